/*
 * Runs DataUploadTask against the server from StandIn.start, which the test expects to append each
 * upload to uploads.log as one JSON line. The first test creates events by answering a push popup
 * and by sending AlarmReceiver's broadcast, then checks the upload's host, token, channel and that
 * both events are in its logs. The second checks timing: nothing is recorded without a server,
 * only one upload follows a success, and another is sent once the stored report time is more than
 * a day old.
 */
package com.torvonix.android.applock.pro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.StandIn;
import com.torvonix.android.applock.pro.TestHost;
import com.torvonix.android.applock.pro.analytics.AppUtils;
import com.torvonix.android.applock.pro.push.rule.ActivityPushHandler;
import com.torvonix.android.applock.pro.receiver.AlarmReceiver;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.ui.push.PushActivity;
import com.torvonix.android.common.DeviceUuid;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import server.MakerServer;

@RunWith(RobolectricTestRunner.class)
public class StatsUploadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private File uploads;
    private MakerServer server;

    @Before
    public void setUp() throws Exception {
        // The log lives in a TemporaryFolder, so each test starts with no uploads; lines() reads a
        // missing file as empty.
        uploads = new File(folder.getRoot(), "uploads.log");
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void screenAndDailyAlarmEventsAreUploadedAndRecorded() throws Exception {
        server = StandIn.start(uploads);
        new ActivityPushHandler().onPush(app, new JSONObject().put("id", 4001).put("title", "T").put("content", "C")
                .put("url", "http://apps-portal.example/files/photo-vault.apk").put("positive", "Yes").put("negative", "No"));
        Robolectric.buildActivity(PushActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The popup's buttons are reached by position: the content view, its first child, then
        // that child's third child, whose first child is clicked.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        buttons.getChildAt(0).performClick();
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        // Idling lets AlarmReceiver handle its broadcast before the upload is built.
        shadowOf(Looper.getMainLooper()).idle();

        new DataUploadTask(Robolectric.buildService(MainService.class).get()).run();
        // The upload finishes after run() returns, so the test waits for the line instead of
        // reading at once.
        TestHost.waitFor(() -> lines().size() == 1);
        JSONObject upload = new JSONObject(lines().get(0));
        assertEquals("stat.example", upload.getString("host"));
        assertEquals(DeviceUuid.get(app), upload.getString("token"));
        assertEquals(app.getString(R.string.channel), upload.getString("channel"));
        String logs = upload.getJSONArray("logs").toString();
        assertTrue(logs.contains("\"name\":\"" + app.getString(R.string.flurry_push_desktop_popup_event) + "\""));
        assertTrue(logs.contains("\"name\":\"" + app.getString(R.string.applock_flurry_event_setting) + "\""));
    }

    @Test
    public void reportIsRetriedAfterAFailureAndWaitsADayAfterASuccess() throws Exception {
        MainService service = Robolectric.buildService(MainService.class).get();
        String channel = AppUtils.getChannel(app);
        new DataUploadTask(service).run();
        // With no server the attempt fails and the report time stays -1, so the next run tries
        // again.
        Thread.sleep(500);
        assertEquals(-1, AppLockPreferences.getInstance(app).getZdboxReportPassiveTime());

        server = StandIn.start(uploads);
        new DataUploadTask(service).run();
        TestHost.waitFor(() -> AppLockPreferences.getInstance(app).getZdboxReportPassiveTime() > 0);
        new DataUploadTask(service).run();
        // A run right after a success adds no line, because the stored report time is recent.
        Thread.sleep(500);
        assertEquals(1, lines().size());
        assertEquals(channel, AppUtils.getChannel(app));

        // Setting the report time 25 hours back, more than a day, lets the next run upload a
        // second line.
        AppLockPreferences.getInstance(app).setZdboxReportPassiveTime(System.currentTimeMillis() - 25 * 3600 * 1000L);
        new DataUploadTask(service).run();
        TestHost.waitFor(() -> lines().size() == 2);
    }

    private List<String> lines() {
        try {
            return uploads.exists() ? Files.readAllLines(uploads.toPath()) : Collections.<String>emptyList();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
