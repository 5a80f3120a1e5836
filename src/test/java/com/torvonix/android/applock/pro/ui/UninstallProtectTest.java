/*
 * Drives the settings screen's uninstall-protection checkbox under Robolectric and checks that it
 * follows device-admin state. Each test taps the preference, confirms the dialog and captures the
 * ACTION_ADD_DEVICE_ADMIN request. It then plays the system's part: it marks the admin active or
 * inactive in the shadow DevicePolicyManager, broadcasts the enabled or disabled action to the
 * receiver and delivers the activity result. assertProtected requires three places to agree: the
 * stored preference, the checkbox, and whether the store locks the system's device-admin screen.
 */
package com.torvonix.android.applock.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.TestHost;
import com.torvonix.android.applock.pro.db.StoreProvider;
import com.torvonix.android.applock.pro.receiver.RequireDeviceAdminReceiver;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UninstallProtectTest {
    /**
     * Preference key of the checkbox; it is tapped through TestHost and read back in
     * assertProtected.
     */
    private static final String KEY = "applock_uninstall_protect";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The admin component that the request intent must carry and that system() addresses its
     * broadcasts to.
     */
    private final ComponentName admin = new ComponentName(app, RequireDeviceAdminReceiver.class);
    private final DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);

    @Before
    public void lockIsOn() throws Exception {
        // Runs before each activity is built, so the settings screen always opens with the lock
        // already set.
        AppLockPreferences.getInstance(app).setLockSet(true);
    }

    @Test
    public void switchAsksForDeviceAdminAndFollowsItsReceiver() {
        AppLockSettingActivity settings = Robolectric.buildActivity(AppLockSettingActivity.class).setup().get();
        ShadowActivity.IntentForResult request = requestAdmin(settings);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        assertEquals(admin, request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        // Makes the admin active first, as the system would before it broadcasts the enabled
        // action and returns RESULT_OK.
        shadowOf(dpm).setActiveAdmin(admin);
        system(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED);
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertProtected(settings, true);

        // A second tap while protected turns protection off. The app itself deactivates the admin,
        // and the disabled broadcast that follows leaves all three places unchecked.
        TestHost.tapPreference(settings, KEY);
        assertFalse(dpm.isAdminActive(admin));
        system(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED);
        assertProtected(settings, false);
    }

    @Test
    public void refusedAdminLeavesProtectionOff() {
        AppLockSettingActivity settings = Robolectric.buildActivity(AppLockSettingActivity.class).setup().get();
        ShadowActivity.IntentForResult request = requestAdmin(settings);
        // A declined request arrives as RESULT_CANCELED with no receiver broadcast; the screen
        // shows the failure toast and protection stays off everywhere.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.device_admin_failed), ShadowToast.getTextOfLatestToast());
        assertProtected(settings, false);
    }

    @Test
    public void adminDeactivatedInSystemSettingsUnchecksTheSwitchOnReturn() {
        ActivityController<AppLockSettingActivity> controller = Robolectric.buildActivity(AppLockSettingActivity.class).setup();
        ShadowActivity.IntentForResult request = requestAdmin(controller.get());
        shadowOf(dpm).setActiveAdmin(admin);
        system(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED);
        shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_OK, null);

        // The admin is removed while the screen is stopped, as from the system's own settings;
        // restart and resume must re-read the state and uncheck the box.
        controller.pause().stop();
        dpm.removeActiveAdmin(admin);
        system(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED);
        controller.restart().resume();
        assertProtected(controller.get(), false);
    }

    private static ShadowActivity.IntentForResult requestAdmin(AppLockSettingActivity settings) {
        TestHost.tapPreference(settings, KEY);
        // Tapping the unchecked box shows a confirmation dialog first, and the admin request is
        // started only after its positive button; idling lets any posted start run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(settings).getNextStartedActivityForResult();
    }

    /** The system tells the admin receiver, by its component, that the admin changed. */
    private void system(String action) {
        app.sendBroadcast(new Intent(action).setComponent(admin));
        // Idling the main looper makes the receiver run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private void assertProtected(AppLockSettingActivity settings, boolean on) {
        assertEquals(on, AppLockPreferences.getInstance(app).isUninstallProtect());
        assertEquals(on, ((CheckBoxPreference) settings.findPreference(KEY)).isChecked());
        // While protected, the app lock store reports the system Settings' device-admin-add
        // activity as locked; when protection is off, it does not.
        assertEquals(on, StoreProvider.getAppLockStore(app)
                .isAppLocked("com.android.settings", "com.android.settings.DeviceAdminAdd"));
    }
}
