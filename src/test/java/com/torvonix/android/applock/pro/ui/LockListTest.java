/*
 * Checks the lock store and the main list through the real code paths. Entries are written with
 * AppLockMonitor.saveEntry and read back from the LockStore or from the main screen's tab lists,
 * sometimes after TestHost.newProcess so that only persisted state counts. One test calls the lock
 * manager's loadAppList directly with two output lists. The others start the main screen through
 * MainListHost and read its appLists. Rows are compared by their FlaggedPushInfo content: the
 * title holds the package and the body holds the activity name, which is empty for a whole-app
 * entry.
 */
package com.torvonix.android.applock.pro.ui;

import static com.torvonix.android.applock.pro.core.LockHost.install;
import static com.torvonix.android.applock.pro.ui.MainListHost.packages;
import static com.torvonix.android.applock.pro.ui.MainListHost.start;
import static com.torvonix.android.applock.pro.ui.MainListHost.startPastChangelog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.torvonix.android.applock.pro.TestHost;
import com.torvonix.android.applock.pro.core.AppLockMonitor;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.core.LockHost;
import com.torvonix.android.applock.pro.db.StoreProvider;
import com.torvonix.android.applock.pro.db.api.LockStore;
import com.torvonix.android.applock.pro.model.FlaggedPushInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Which entries count as locked, which apps the list holds, and in what order. */
@RunWith(RobolectricTestRunner.class)
public class LockListTest {
    private static final String PLUS = "com.google.android.apps.plus";
    /**
     * PHOTOS is an activity name, not a package; it is stored as an entry body next to PLUS.
     */
    private static final String PHOTOS = "com.google.android.apps.photos.phone.PhotosHomeActivity";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These are output lists for loadAppList; JUnit builds a new instance for each test, so every
     * test starts with both lists empty.
     */
    private final List<FlaggedPushInfo> locked = new ArrayList<>();
    private final List<FlaggedPushInfo> unlocked = new ArrayList<>();

    @Test
    public void mainScreenLocksThePhotosEntryOnceWhenGooglePlusIsLocked() throws Exception {
        install(PLUS, "Google+");
        AppLockMonitor.saveEntry(StoreProvider.getAppLockStore(app), PLUS, "", true);
        AppLockActivity screen = startPastChangelog();
        // Locking PLUS as a whole app (empty activity) yields two rows on tab 1: the "" row and a
        // PHOTOS row. The sets ignore their order.
        assertEquals(new HashSet<>(Arrays.asList("", PHOTOS)), new HashSet<>(bodies(screen.appLists[1])));

        // Unlocking only the PHOTOS entry and restarting in a new process must leave exactly the
        // whole-app row, so the PHOTOS row does not come back from the PLUS lock.
        AppLockMonitor.saveEntry(StoreProvider.getAppLockStore(app), PLUS, PHOTOS, false);
        screen = start().get();
        assertEquals(Arrays.asList(""), bodies(screen.appLists[1]));
    }

    @Test
    public void lockedTwiceThenUnlockedOnceIsUnlocked() throws Exception {
        LockStore store = StoreProvider.getAppLockStore(app);
        // Locks are not counted: two locks and one unlock leave the entry unlocked, both in the
        // live store and in the store a new process reads.
        AppLockMonitor.saveEntry(store, "com.example.bank", "", true);
        AppLockMonitor.saveEntry(store, "com.example.bank", "", true);
        AppLockMonitor.saveEntry(store, "com.example.bank", "", false);
        assertFalse(store.isAppLocked("com.example.bank", ""));
        TestHost.newProcess();
        assertFalse(StoreProvider.getAppLockStore(app).isAppLocked("com.example.bank", ""));
    }

    @Test
    public void listHoldsEachAppOnceWithMessagingContactsAndTheUninstaller() {
        install("com.example.bank", "Bank");
        // A second launcher activity of the same package must not add a second row.
        LockHost.addActivity(new ComponentName("com.example.bank", "com.example.bank.Cards"), Intent.CATEGORY_LAUNCHER);
        install("com.android.mms", "Messaging");
        PackageInfo contacts = new PackageInfo();
        contacts.packageName = "com.android.contacts";
        // Contacts is installed with no activity at all, yet it is listed. The installer and the
        // app's own package are listed without being installed here, which gives 5: bank, mms,
        // contacts, installer and the app itself.
        shadowOf(app.getPackageManager()).installPackage(contacts);

        ComponentProvider.getLockManager(app).loadAppList(locked, unlocked);
        List<String> listed = packages(unlocked);
        assertTrue(locked.isEmpty());
        assertEquals(5, listed.size());
        assertTrue(listed.containsAll(Arrays.asList("com.example.bank", "com.android.mms", "com.android.contacts",
                "com.android.packageinstaller", app.getPackageName())));
    }

    @Test
    public void commonAppsComeFirstThenTheRestByName() throws Exception {
        install("com.example.zebra", "Zebra");
        install("com.android.settings", "Settings");
        install("com.example.atlas", "Atlas");
        install("com.android.mms", "Messaging");
        AppLockActivity screen = startPastChangelog();
        // The expected order is mms, settings, installer and the app itself, then the rest by
        // label. Zebra was installed before Atlas, so the label order, not the install order, puts
        // atlas first.
        assertEquals(Arrays.asList("com.android.mms", "com.android.settings", "com.android.packageinstaller",
                app.getPackageName(), "com.example.atlas", "com.example.zebra"), packages(screen, 0));
    }

    /**
     * Reads each row's body, which for these entries is the activity name.
     */
    private static List<String> bodies(List entries) {
        List<String> bodies = new ArrayList<>();
        for (Object entry : entries) {
            bodies.add(((FlaggedPushInfo) entry).getContent().getBody());
        }
        return bodies;
    }
}
