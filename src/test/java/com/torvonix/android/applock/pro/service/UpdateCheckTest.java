/*
 * Exercises update checking against the server from StandIn.start, both through UpdateCheckTask's
 * daily check and through the UpdateActivity screen. With the server up, the daily check posts a
 * notification for version 1.1.0 that opens UpdateActivity and records today as the check date;
 * with no server the date stays -1 and no notification appears. The screen shows the offered
 * version, downloads it on a tap with a progress summary, and then starts the package installer.
 * It reports a network error when there is no server, and says there is no update once the
 * installed version equals the offered one.
 */
package com.torvonix.android.applock.pro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.StandIn;
import com.torvonix.android.applock.pro.TestHost;
import com.torvonix.android.applock.pro.analytics.DateUtil;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.ui.settings.UpdateActivity;
import com.torvonix.android.common.update.UpdateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;

import server.MakerServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Notifications are looked up by the id R.string.update_notifiy, which is also the id the
     * notification is posted under.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    private MakerServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void dailyCheckNotifiesNewerVersion() throws Exception {
        server = StandIn.start(null);
        MainService service = Robolectric.buildService(MainService.class).get();
        new UpdateCheckTask(service).run();

        // run() returns before the check ends, so the test polls for the notification.
        TestHost.waitFor(() -> notifications.getNotification(R.string.update_notifiy) != null);
        Notification notification = notifications.getNotification(R.string.update_notifiy);
        assertEquals(app.getString(R.string.update_notify_title, "1.1.0"),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(UpdateActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(DateUtil.isSameDay(AppLockPreferences.getInstance(app).getUpdateCheckDate(), System.currentTimeMillis()));
    }

    @Test
    public void dailyCheckFailureIsTriedAgainLater() throws Exception {
        MainService service = Robolectric.buildService(MainService.class).get();
        new UpdateCheckTask(service).run();

        // State -1 marks the failed check; the check date then stays unset, so a later daily run
        // tries again.
        TestHost.waitFor(() -> UpdateManager.getInstance(service).getUpdateInfo().getState() == -1);
        assertEquals(-1, AppLockPreferences.getInstance(app).getUpdateCheckDate());
        assertNull(notifications.getNotification(R.string.update_notifiy));
    }

    @Test
    public void updateScreenChecksDownloadsWithProgressAndPromptsInstall() throws Exception {
        server = StandIn.start(null);
        UpdateActivity activity = Robolectric.setupActivity(UpdateActivity.class);
        Preference newVersion = activity.findPreference(activity.getString(R.string.new_version_key));
        // waitFor polls until the background check has set the new-version summary to the expected
        // text.
        TestHost.waitFor(() -> activity.getString(R.string.update_available_text, "1.1.0", "0K")
                .equals(String.valueOf(newVersion.getSummary())));

        // Clicking list position 1, the new-version row, starts the download.
        activity.getListView().performItemClick(null, 1, 0);
        // Busy-waits until the install intent is queued; peek leaves it there for
        // getNextStartedActivity below.
        while (shadowOf(app).peekNextStartedActivity() == null) {
            Thread.sleep(20);
        }
        // Runs at most nine main-looper tasks, stopping once the summary leaves the default detail
        // text, so the progress text posted by the download gets applied.
        for (int i = 0; i < 9 && activity.getString(R.string.default_detail_text).equals(newVersion.getSummary()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(activity.getString(R.string.update_progress_text) + "0K/0K", newVersion.getSummary());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file must be the same length as the APK the server offers.
        assertEquals(new File("stubs/server/data/files/applock-1.1.0.apk").length(), new File(install.getData().getPath()).length());
        TestHost.waitFor(() -> activity.getString(R.string.click_to_install).equals(newVersion.getSummary()));
    }

    @Test
    public void updateScreenSaysNetworkFailureOrNewest() throws Exception {
        UpdateActivity activity = Robolectric.setupActivity(UpdateActivity.class);
        Preference newVersion = activity.findPreference(activity.getString(R.string.new_version_key));
        TestHost.waitFor(() -> activity.getString(R.string.network_err_text).equals(newVersion.getSummary()));

        server = StandIn.start(null);
        // Setting the installed versionName to 1.1.0, the offered version, means the second check
        // finds nothing newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1.0";
        // The tap runs the check again, now that the server is up.
        activity.getListView().performItemClick(null, 1, 0);
        TestHost.waitFor(() -> activity.getString(R.string.no_update_detail_text).equals(newVersion.getSummary()));
    }
}
