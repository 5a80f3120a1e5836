package com.torvonix.android.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;

import com.torvonix.android.applock.pro.StandIn;
import com.torvonix.android.applock.pro.model.PushKeyValue;
import com.torvonix.android.applock.pro.push.rule.ActivityPushHandler;
import com.torvonix.android.applock.pro.push.rule.PushFilter;
import com.torvonix.android.applock.pro.service.DownloadService;
import com.torvonix.android.applock.pro.service.MainService;
import com.torvonix.android.applock.pro.ui.push.NotifyPushDealActivity;
import com.torvonix.android.applock.pro.ui.push.PushActivity;
import com.torvonix.android.common.DeviceUuid;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import server.MakerServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String APK_URL = "http://apps-portal.example/files/photo-vault.apk?uid=";
    private final Application app = RuntimeEnvironment.getApplication();
    private MakerServer server;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(PushFilter.idsFilePath).delete();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void mainServicePushesShowAsNotificationAndDialogWhoseButtonsWork() throws Exception {
        server = StandIn.start(null);
        Robolectric.buildService(MainService.class).create();
        Intent start = shadowOf(app).getNextStartedService();
        while (!PushService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        ServiceController<PushService> push = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
        push.get().poll();
        push.destroy();

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1001);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(NotifyPushDealActivity.class, tap).setup();
        assertDownloadStarted();

        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(PushActivity.class.getName(), dialog.getComponent().getClassName());
        PushActivity later = Robolectric.buildActivity(PushActivity.class, dialog).setup().get();
        button(0).performClick();
        assertTrue(later.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
        PushActivity download = Robolectric.buildActivity(PushActivity.class, dialog).setup().get();
        assertEquals("Download", button(1).getText().toString());
        button(1).performClick();
        assertTrue(download.isFinishing());
        assertDownloadStarted();
    }

    @Test
    public void pushForAnInstalledAppShowsOnlyWhenItsVersionIsNewer() throws Exception {
        install("com.example.a", "2.0.1");
        assertTrue(shows(2001, "com.example.b", "1.0"));
        assertTrue(shows(2002, "com.example.a", "2.1.0"));
        assertFalse(shows(2003, "com.example.a", "2.0.1"));
        assertFalse(shows(2004, "com.example.a", "2.0.0"));
        install("com.example.a", "1.4");
        assertTrue(shows(2005, "com.example.a", "1.5"));
        install("com.example.a", "1.2.3.4");
        assertTrue(shows(2006, "com.example.a", "1.2.3.5"));
        install("com.example.a", "7");
        assertTrue(shows(2007, "com.example.a", "8"));
    }

    @Test
    public void pushIsShownOnceEvenWithALongId() throws Exception {
        assertTrue(shows(3000000001L, null, null));
        assertTrue(shows(3000000002L, null, null));
        assertFalse(shows(3000000001L, null, null));
    }

    private boolean shows(long id, String pkg, String version) throws Exception {
        JSONObject push = new JSONObject().put("id", id).put("type", "activity").put("title", "T").put("content", "C")
                .put("url", APK_URL).put("positive", "Yes").put("negative", "No").put("package", pkg).put("version", version);
        new ActivityPushHandler().onPush(app, push);
        return shadowOf(app).getNextStartedActivity() != null;
    }

    private void install(String pkg, String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The dialog's buttons: 0 negative, 1 positive. */
    private static Button button(int index) {
        ViewGroup content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        return (Button) ((ViewGroup) content.getChildAt(2)).getChildAt(index);
    }

    private void assertDownloadStarted() {
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        PushKeyValue info = (PushKeyValue) service.getSerializableExtra("recommendInfo");
        assertEquals("Photo Vault", info.getKey());
        assertEquals(APK_URL + DeviceUuid.get(app), info.getValue());
    }
}
