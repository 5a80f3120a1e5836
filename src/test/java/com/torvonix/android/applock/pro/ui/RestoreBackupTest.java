/*
 * Exercises the first-open restore from another package's backup database. backup writes an SQLite
 * file at BackupRestorer's path, and installToolbox registers that package with a version.
 * openMainScreen starts AppLockActivity and closes its what's-new dialog, so the restore offer
 * becomes the next dialog. AsyncTask work runs inline from setUp, so after each click and looper
 * idle the store, toast and preferences already show the outcome.
 */
package com.torvonix.android.applock.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.BackupRestorer;
import com.torvonix.android.applock.pro.db.StoreProvider;
import com.torvonix.android.applock.pro.db.api.LockStore;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RestoreBackupTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // With the executor replaced, tasks run on the calling thread, so the restore finishes
        // within the click that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Writes the backup database where the other app keeps it (the path BackupRestorer reads). */
    private static void backup(String... packages) throws Exception {
        // BACKUP_PATH is private, so it is read by reflection; it is static, hence get(null).
        Field path = BackupRestorer.class.getDeclaredField("BACKUP_PATH");
        path.setAccessible(true);
        File file = new File((String) path.get(null));
        file.getParentFile().mkdirs();
        file.delete(); // the path is fixed when the class loads, so an earlier test may have left a file there
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Each row has disguised_state 0 and an empty activity name, so each package should come
        // back as a whole-app lock, which the check below reads with "".
        db.execSQL("create table if not exists applock_list (id INTEGER primary key autoincrement,"
                + " package_name TEXT, disguised_state INTEGER, multiple_entry_activity_name TEXT)");
        for (String name : packages) {
            db.execSQL("insert into applock_list (package_name, disguised_state, multiple_entry_activity_name) values (?, 0, '')",
                    new Object[] {name});
        }
        db.close();
    }

    private void installToolbox(String version) {
        PackageInfo toolbox = new PackageInfo();
        toolbox.packageName = "com.torvonix.android.toolbox";
        toolbox.versionName = version;
        shadowOf(app.getPackageManager()).installPackage(toolbox);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private AppLockActivity openMainScreen() {
        // Unlike MainListHost, this does not mark the changelog as seen and does not call
        // visible(), so the what's-new dialog is the latest one and its negative button closes it.
        AppLockActivity main = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // closes "What's new"
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void firstOpenRestoresToolboxBackupIntoLockList() throws Exception {
        installToolbox("4.2.500");
        backup("com.example.mail", "com.example.photos");
        AppLockActivity main = openMainScreen();
        // The latest dialog is now the restore offer.
        assertEquals(app.getString(R.string.grade_dialog_ask_for_get_zdbox_data_message), shadowOf(dialog()).getMessage());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        LockStore locks = StoreProvider.getAppLockStore(app);
        assertTrue(locks.isAppLocked("com.example.mail", "") && locks.isAppLocked("com.example.photos", ""));
        assertEquals(app.getString(R.string.grade_synchronized_success_toast_message), ShadowToast.getTextOfLatestToast());
        // Accepting the restore clears the first-open flag.
        assertFalse(AppLockPreferences.getInstance(app).isFirstOpen());
        // The Toolbox (newer than 4.2.425) is offered for its own lock's settings.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("com.torvonix.android.toolbox.ui.applock.AppLockSettingActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyBackupIsNotOffered() throws Exception {
        installToolbox("4.2.500");
        backup();
        openMainScreen();
        // No new dialog appears for an empty backup, so the latest dialog is still the closed
        // what's-new one and isShowing is false. The first-open flag stays set.
        assertFalse(dialog().isShowing());
        assertTrue(AppLockPreferences.getInstance(app).isFirstOpen());
    }
}
