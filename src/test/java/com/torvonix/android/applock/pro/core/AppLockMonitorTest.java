/*
 * Drives AppLockService under Robolectric through LockHost: top puts an app and activity in front,
 * broadcast sends a system intent, and tick's result is checked as the lock screen's start intent,
 * with null meaning none. The tests check which foreground apps bring up
 * ApplockPasswordNoHistoryActivity, and with which extras. They also check when the lock service
 * is started again after a kill, a boot or screen-on.
 */
package com.torvonix.android.applock.pro.core;

import static com.torvonix.android.applock.pro.core.LockHost.app;
import static com.torvonix.android.applock.pro.core.LockHost.broadcast;
import static com.torvonix.android.applock.pro.core.LockHost.tick;
import static com.torvonix.android.applock.pro.core.LockHost.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.torvonix.android.applock.pro.db.StoreProvider;
import com.torvonix.android.applock.pro.service.AppLockService;
import com.torvonix.android.applock.pro.service.MainService;
import com.torvonix.android.applock.pro.ui.ApplockPasswordNoHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AppLockMonitorTest {

    private static final String MAIL = "com.example.mail";
    private static final String NEWS = "com.example.news";
    /**
     * PHOTOS names an activity outside PLUS's package; one test saves it as an entry under PLUS.
     */
    private static final String PLUS = "com.google.android.apps.plus";
    private static final String PHOTOS = "com.google.android.apps.photos.phone.PhotosHomeActivity";

    @Before
    public void setUp() throws Exception {
        // Each test starts with MAIL locked as a whole package and NEWS and PLUS installed but not
        // locked, on top of the state FreshProcess reset.
        LockHost.lockApp(MAIL, "Mail");
        LockHost.install(NEWS, "News");
        LockHost.install(PLUS, "Plus");
    }

    @Test
    public void lockedAppOnTopOpensItsLockScreenAlsoAfterScreenOffAndOn() {
        Robolectric.buildService(MainService.class).create();
        ServiceController<AppLockService> service = LockHost.startLockService();
        top(MAIL, MAIL + ".Inbox");
        Intent lock = tick();
        assertEquals(ApplockPasswordNoHistoryActivity.class.getName(), lock.getComponent().getClassName());
        // The lock screen receives password_intent 2, the locked package and its label as extras.
        assertEquals(2, lock.getIntExtra("password_intent", -1));
        assertEquals(MAIL, lock.getStringExtra("package name"));
        assertEquals("Mail", lock.getStringExtra("applock_label_name"));

        top(NEWS, NEWS + ".Main");
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertNull(tick());
        broadcast(Intent.ACTION_SCREEN_ON);
        // Screen-on only asks for AppLockService to start. Robolectric records startService
        // without running it, so startCommand delivers the command to the existing controller.
        assertEquals(AppLockService.class.getName(), lastStartedService().getComponent().getClassName());
        LockHost.startCommand(service);
        top(MAIL, MAIL + ".Inbox");
        // MAIL locks again after the screen has gone off and on.
        assertEquals(MAIL, tick().getStringExtra("package name"));
    }

    @Test
    public void killedLockServiceIsStartedAgainUnlessTheLockWasSwitchedOff() {
        ServiceController<AppLockService> service = LockHost.startLockService();
        // Cleared first, so only starts caused by destroy are seen.
        shadowOf(app()).clearStartedServices();
        service.destroy();
        // Idling runs any work posted from onDestroy before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppLockService.class.getName(), lastStartedService().getComponent().getClassName());

        service = LockHost.startLockService();
        shadowOf(app()).clearStartedServices();
        // With the lock switched off, destroy must start nothing, leaving the queue of started
        // services empty.
        ComponentProvider.getLockManager(app()).setLockEnabled(false);
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void bootStartsTheLockService() {
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(AppLockService.class.getName(), lastStartedService().getComponent().getClassName());
    }

    @Test
    public void ownAppUnlockedAppsAndJustUnlockedAppAreLetThrough() {
        LockHost.startLockService();
        // The app's own lock screen on top never triggers another lock screen.
        top(app().getPackageName(), ApplockPasswordNoHistoryActivity.class.getName());
        assertNull(tick());
        top(NEWS, NEWS + ".Main");
        assertNull(tick());
        // allowPackage lets MAIL through while it stays in front.
        AppLockMonitor.allowPackage(MAIL);
        top(MAIL, MAIL + ".Inbox");
        assertNull(tick());
        top(NEWS, NEWS + ".Main");
        // The result is ignored; this tick lets the monitor see NEWS in front, which ends MAIL's
        // allowance.
        tick();
        top(MAIL, MAIL + ".Inbox");
        assertEquals(MAIL, tick().getStringExtra("package name"));
    }

    @Test
    public void entriesLockWholePackagesOrSingleActivitiesAndAliasActivitiesOnlyByTheirOwnEntry() {
        // saveEntry with an activity name locks only that activity of the package.
        AppLockMonitor.saveEntry(StoreProvider.getAppLockStore(app()), NEWS, NEWS + ".Video", true);
        AppLockMonitor.saveEntry(StoreProvider.getAppLockStore(app()), PLUS, PHOTOS, true);
        LockHost.startLockService();
        top(MAIL, MAIL + ".Compose");
        // A whole-package lock sends an empty multiple_entry_activity_name.
        assertEquals("", tick().getStringExtra("multiple_entry_activity_name"));
        top(NEWS, NEWS + ".Main");
        assertNull(tick());
        top(NEWS, NEWS + ".Video");
        assertEquals(NEWS, tick().getStringExtra("package name"));
        top(PLUS, PLUS + ".Stream");
        assertNull(tick());
        top(PLUS, PHOTOS);
        // The alias entry is matched by its activity name and sent back in
        // multiple_entry_activity_name.
        assertEquals(PHOTOS, tick().getStringExtra("multiple_entry_activity_name"));

        // An empty activity name locks all of PLUS, so PLUS.Stream now locks with an empty entry
        // name.
        AppLockMonitor.saveEntry(StoreProvider.getAppLockStore(app()), PLUS, "", true);
        top(PLUS, PLUS + ".Stream");
        assertEquals("", tick().getStringExtra("multiple_entry_activity_name"));
    }

    /**
     * getAllStartedServices lists starts in order, so the last one wins; the result is null when
     * no service was started.
     */
    private static Intent lastStartedService() {
        Intent last = null;
        for (Intent started : shadowOf(app()).getAllStartedServices()) {
            last = started;
        }
        return last;
    }
}
