/*
 * Covers the recommended-app page and the DownloadService it feeds. Starting a download only
 * records a service start with the shadow application; deliverDownloads turns those starts into
 * startCommand calls on a DownloadService controller. Progress, failure and success are read from
 * notifications, and a notification's tap is answered through the DownloadCtrlActivity dialog it
 * opens. Downloads run on another thread, so every outcome is awaited with TestHost.waitFor, and a
 * finished download shows up as a started package-archive VIEW intent.
 */
package com.torvonix.android.applock.pro.ui.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.StandIn;
import com.torvonix.android.applock.pro.TestHost;
import com.torvonix.android.applock.pro.analytics.LinkHelper;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.core.RecommendManager;
import com.torvonix.android.applock.pro.service.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

import server.MakerServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendDownloadTest {
    /**
     * Downloading this fails until StandIn.start has run and succeeds after it, which the retry
     * test depends on.
     */
    private static final String APK_URL = "http://apps-portal.example/files/photo-vault.apk";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    private ServiceController<DownloadService> downloads;
    private MakerServer server;

    @Before
    public void setUp() throws Exception {
        // Every test runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        // Only tests that started the server set this field, so in the other tests it stays null.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void recommendPageShowsScreenshotPagesAndDownloadsTheAppForInstall() throws Exception {
        server = StandIn.start(null);
        // Opening the recommended app only records an activity start; the page is built from that
        // intent so it gets the same URL.
        LinkHelper.openRecommendedApp(app, "http://recommend-portal.example/zdrecom/index");
        RecommendActivity page = Robolectric.buildActivity(RecommendActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        assertEquals("http://recommend-portal.example/zdrecom/index", shadowOf(page.webView).getLastLoadedUrl());
        // The web view client is called directly to play the page load; finishing it sets the
        // detail title.
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, "http://recommend-portal.example/zdrecom/index");
        assertEquals(page.getString(R.string.recommend_title_detail), page.titleView.getText().toString());

        // A type=img detail link opens the screenshot pager: the two image URLs here give four
        // pages, and location=1 makes index 2 current.
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView,
                "http://recommend-portal.example/zdrecom/detail?type=img&imgurls=files/shot-1.png|files/shot-2.png&location=1");
        assertEquals(4, page.viewPager.getAdapter().getCount());
        assertEquals(2, page.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, page.markLayout.getVisibility());
        ImageView shot = (ImageView) page.pageViews.get(2);
        Drawable placeholder = shot.getDrawable();
        // The screenshot loads in the background; the wait ends once the image is no longer the
        // drawable it started with.
        TestHost.waitFor(() -> shot.getDrawable() != placeholder);

        // A package-archive download from the page closes it and records a DownloadService start,
        // which deliverDownloads then delivers.
        shadowOf(page.webView).getDownloadListener().onDownloadStart(APK_URL, "", "", "application/vnd.android.package-archive", 172);
        assertTrue(page.isFinishing());
        deliverDownloads();
        Intent install = waitForInstall();
        assertEquals(new File(RecommendManager.downloadDir, "photo-vault.apk").getPath(), install.getData().getPath());
        // The saved file must be as long as the served file, so the whole body was written.
        assertEquals(new File("stubs/server/data/files/photo-vault.apk").length(), new File(install.getData().getPath()).length());
    }

    @Test
    public void cancelFromTheProgressNotificationStopsAndDeletesTheDownload() throws Exception {
        // Keeps the slow server's response open after its first 2048 bytes until the test cancels.
        CountDownLatch cancelled = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            // Announces 100000 bytes but sends 2048, so the download stays in progress with a
            // partly written file.
            exchange.sendResponseHeaders(200, 100000);
            OutputStream out = exchange.getResponseBody();
            out.write(new byte[2048]);
            out.flush();
            try {
                cancelled.await();
                out.write(new byte[2048]);
                out.flush();
            } catch (InterruptedException | java.io.IOException e) {
                // the download is gone
            }
        });
        slow.start();
        try {
            ComponentProvider.getRecommendManager(app).startRecommendDownload("big.apk",
                    "http://127.0.0.1:" + slow.getAddress().getPort() + "/big.apk");
            deliverDownloads();
            // Only one notification exists at this point, so its id is the progress
            // notification's.
            int id = ids().iterator().next();
            Notification progress = notifications.getNotification(id);
            // While the download runs, the progress notification carries the ongoing flag.
            assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);
            // Waits until bytes reach disk, so the cancel has a partial file to delete.
            TestHost.waitFor(() -> new File(RecommendManager.downloadDir, "big.apk").length() > 0);

            // The positive button of the progress dialog cancels, and the start it records goes to
            // the running service.
            answer(progress, DialogInterface.BUTTON_POSITIVE);
            deliverDownloads();
            // Lets the server write again, so the blocked read returns and the download thread can
            // act on the cancel.
            cancelled.countDown();
            // The download thread drops the notification first and deletes the file after it.
            TestHost.waitFor(() -> notifications.getNotification(id) == null
                    && !new File(RecommendManager.downloadDir, "big.apk").exists());
        } finally {
            // Counting down again does nothing once the latch is at zero; this releases the
            // handler if an assertion failed earlier.
            cancelled.countDown();
            slow.stop(0);
        }
    }

    @Test
    public void failedDownloadIsRetriedUnderItsNotificationOrForgottenOnDelete() throws Exception {
        // Started before any server runs, so this first attempt fails.
        ComponentProvider.getRecommendManager(app).startRecommendDownload("photo-vault.apk", APK_URL);
        deliverDownloads();
        int first = ids().iterator().next();
        waitForFailure(first);
        // The negative answer drops this download; the next start of the same file then gets a
        // notification id different from the first.
        answer(notifications.getNotification(first), DialogInterface.BUTTON_NEGATIVE);

        ComponentProvider.getRecommendManager(app).startRecommendDownload("photo-vault.apk", APK_URL);
        deliverDownloads();
        int second = ids().stream().filter(id -> id != first).findFirst().get();
        waitForFailure(second);
        // With the server now running, the retry can succeed.
        server = StandIn.start(null);
        // The positive answer retries under the same notification: the set below holds just the
        // two ids, with no third one.
        answer(notifications.getNotification(second), DialogInterface.BUTTON_POSITIVE);
        deliverDownloads();
        assertEquals(new TreeSet<Integer>(Arrays.asList(first, second)), ids());
        waitForInstall();
        assertEquals(app.getString(R.string.download_success),
                notifications.getNotification(second).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Hands the services the app started to the running DownloadService, or to a new one once it stopped itself. */
    private void deliverDownloads() {
        // Loops until the shadow's queue of started services is empty, passing flags 0 and start
        // id 1 each time.
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            if (downloads == null || shadowOf(downloads.get()).isStoppedBySelf()) {
                downloads = Robolectric.buildService(DownloadService.class).create();
            }
            downloads.withIntent(start).startCommand(0, 1);
        }
    }

    private Set<Integer> ids() {
        Set<Integer> ids = new TreeSet<Integer>();
        // Collects the active notification ids into a sorted set, so comparing with an expected
        // set ignores order.
        for (StatusBarNotification shown : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            ids.add(shown.getId());
        }
        return ids;
    }

    private void waitForFailure(int id) throws InterruptedException {
        // The service stopping itself marks the end of the failed attempt; only then is the
        // failure text checked.
        TestHost.waitFor(() -> shadowOf(downloads.get()).isStoppedBySelf());
        assertEquals(app.getString(R.string.download_fail),
                notifications.getNotification(id).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    private Intent waitForInstall() throws InterruptedException {
        // Peeks without consuming while waiting, then takes the intent once it is there.
        TestHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        return install;
    }

    /** Taps the notification and answers the download dialog it opens. */
    private void answer(Notification notification, int button) {
        // The saved intent is what a tap on the notification would start; building
        // DownloadCtrlActivity from it shows the dialog.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(DownloadCtrlActivity.class, tap).setup();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the work the button click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
