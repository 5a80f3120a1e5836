/*
 * Checks the flow that swaps the app's launcher entry for another icon and name. The settings
 * preference opens ChangeApplockIconActivity for a result, and pickIcon builds that screen from
 * the captured intent and clicks a grid cell. The pick leaves the chosen entry as the only
 * launcher activity, disables the default guide and stores the choice. The returned result then
 * makes settings keep the shortcut name, toast it and update the preference summary. When a home
 * app's favourites hold a shortcut under the old name, the result also sends remove and add
 * shortcut broadcasts and restarts that home app.
 */
package com.torvonix.android.applock.pro.ui.changicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.GridView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.TestHost;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.ui.AppLockSettingActivity;
import com.torvonix.android.applock.pro.ui.guide.DefaultGuideActivity;
import com.torvonix.android.applock.pro.ui.guide.GuideMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChangeIconTest {

    private Application app;

    @Before
    public void lockIsOn() {
        // Fetched in each setup because Robolectric creates a new application for every test.
        app = RuntimeEnvironment.getApplication();
        AppLockPreferences.getInstance(app).setLockSet(true);
    }

    @Test
    public void pickingAnIconSwitchesTheLauncherEntryAndKeepsTheChoice() {
        ActivityController<AppLockSettingActivity> screen = Robolectric.buildActivity(AppLockSettingActivity.class).setup();
        AppLockSettingActivity settings = screen.get();
        ShadowActivity.IntentForResult iconScreen = clickChangeIcon(settings);
        assertEquals(1, iconScreen.requestCode);
        // Per the assertions below, position 2 makes GuideMapActivity the launcher entry with the
        // map label and logo, and 2 is stored as the selected index.
        ChangeApplockIconActivity icons = pickIcon(iconScreen.intent, 2);

        PackageManager pm = app.getPackageManager();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = pm.queryIntentActivities(launch, 0);
        // Exactly one launcher activity remains, so the default entry is not left beside the new
        // one.
        assertEquals(1, launchers.size());
        assertEquals(GuideMapActivity.class.getName(), launchers.get(0).activityInfo.name);
        assertEquals(app.getString(R.string.zd_map), launchers.get(0).loadLabel(pm).toString());
        assertEquals(R.drawable.zdlock_map_logo, launchers.get(0).activityInfo.getIconResource());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, DefaultGuideActivity.class)));
        assertEquals(2, AppLockPreferences.getInstance(app).getIconSelectedNum());

        // Hands the icon screen's own result code and data back to settings, as the system would
        // when that screen finishes.
        shadowOf(settings).receiveResult(iconScreen.intent, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());
        assertEquals(app.getString(R.string.zd_map), AppLockPreferences.getInstance(app).getShortcutName(app));
        assertEquals(String.format(app.getString(R.string.change_icon_successful_toast), app.getString(R.string.zd_map)),
                ShadowToast.getTextOfLatestToast());
        // No home app is registered in this test, and no shortcut broadcasts are sent.
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());
        // Pausing and resuming makes the settings screen show the new name as the preference
        // summary.
        screen.pause().resume();
        assertEquals(app.getString(R.string.zd_map), settings.findPreference("applock_change_app_icon").getSummary().toString());
    }

    @Test
    public void tappingTheCurrentIconChangesNothing() {
        // Position 0 is the icon already in use: the screen stays open and the default entry's
        // enabled setting is never written, so it still reads DEFAULT.
        ChangeApplockIconActivity icons = pickIcon(new Intent(app, ChangeApplockIconActivity.class), 0);
        assertFalse(icons.isFinishing());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, DefaultGuideActivity.class)));
    }

    @Test
    public void aHomeShortcutOfTheOldIconIsReplacedAndTheLauncherRestarted() {
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new android.content.pm.ActivityInfo();
        home.activityInfo.packageName = "com.example.home";
        home.activityInfo.name = "com.example.home.Launcher";
        // Registers a home app resolving MAIN with HOME and DEFAULT, so the icon change can find
        // the launcher to query and restart.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME).addCategory(Intent.CATEGORY_DEFAULT), home);
        ProviderInfo favorites = new ProviderInfo();
        favorites.authority = "com.example.home.settings";
        // Creates Favorites under an authority in the home package, so the lookup for a shortcut
        // under the old name finds one.
        Robolectric.buildContentProvider(Favorites.class).create(favorites);

        AppLockSettingActivity settings = Robolectric.buildActivity(AppLockSettingActivity.class).setup().get();
        ShadowActivity.IntentForResult iconScreen = clickChangeIcon(settings);
        ChangeApplockIconActivity icons = pickIcon(iconScreen.intent, 2);
        shadowOf(settings).receiveResult(iconScreen.intent, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());

        // The shadow ActivityManager records the package whose background processes were killed,
        // and that package must be the home app.
        assertEquals("com.example.home", shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The order is asserted: first the old shortcut, named app_name and pointing at
        // DefaultGuideActivity, is uninstalled, then the new one with the map name and
        // GuideMapActivity is installed.
        assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", sent.get(0).getAction());
        assertEquals(app.getString(R.string.app_name), sent.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(DefaultGuideActivity.class.getName(), ((Intent) sent.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.get(1).getAction());
        assertEquals(app.getString(R.string.zd_map), sent.get(1).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(GuideMapActivity.class.getName(), ((Intent) sent.get(1).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
    }

    private static ShadowActivity.IntentForResult clickChangeIcon(AppLockSettingActivity settings) {
        TestHost.tapPreference(settings, "applock_change_app_icon");
        return shadowOf(settings).getNextStartedActivityForResult();
    }

    private static ChangeApplockIconActivity pickIcon(Intent intent, int position) {
        ChangeApplockIconActivity icons = Robolectric.buildActivity(ChangeApplockIconActivity.class, intent).setup().visible().get();
        GridView grid = (GridView) icons.findViewById(R.id.icon_gridview);
        // Clicks the child at the position, passing the position as id too, then idles so work
        // posted by the click handler runs.
        grid.performItemClick(grid.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
        return icons;
    }

    /** The home launcher's favourites, holding one shortcut: the app under its first name. */
    public static class Favorites extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns a row only when the first selection argument equals app_name, holding that name
         * and an empty second column, so only the old name finds a shortcut; the projection must
         * therefore have two columns.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (getContext().getString(R.string.app_name).equals(args[0])) {
                cursor.addRow(new Object[] {args[0], ""});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Inserts and deletes change nothing here, so the test checks the shortcut broadcasts
         * instead of stored rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
