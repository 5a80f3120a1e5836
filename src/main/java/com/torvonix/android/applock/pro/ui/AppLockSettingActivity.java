/*
 * Builds the lock settings screen in code as a single PreferenceScreen whose items carry explicit
 * order numbers from 0 to 22, grouped into advanced, basic, security and language sections with
 * divider rows between them. Most items are made dependent on the "applockSet" lock switch, so
 * turning the lock off greys them out. Every listener is built with a reference to this activity,
 * and the static helpers take the activity as an argument to update stored settings, item titles
 * and resultIntent. An APPLOCK_CHANGED receiver is registered for the screen's lifetime, the
 * pendingRefresh flag makes onResume rebuild items whose titles depend on stored state, and
 * onActivityResult handles disguise, device admin and icon-change results.
 */
package com.torvonix.android.applock.pro.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.Html;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.receiver.WidgetSettingReceiver;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.settings.GuideConfig;
import com.torvonix.android.applock.pro.core.AppLockMonitor;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.core.FlurryStats;
import com.torvonix.android.applock.pro.analytics.DeviceAdminHelper;
import com.torvonix.android.applock.pro.analytics.LanguageHelper;
import com.torvonix.android.applock.pro.analytics.ThemedDialogs;
import com.torvonix.android.applock.pro.analytics.UrlHelper;
import com.torvonix.android.applock.pro.analytics.AppUtils;
import com.torvonix.android.applock.pro.icon.ActivityBarHelper;
import com.torvonix.android.applock.pro.ui.course.DisguiseCourseActivity;
import com.torvonix.android.applock.pro.view.preference.CustomCheckPreference;
import com.torvonix.android.applock.pro.view.preference.CustomDiverPreference;
import com.torvonix.android.applock.pro.view.preference.CustomListPreference;
import com.torvonix.android.applock.pro.view.preference.CustomPreference;
import com.torvonix.android.applock.pro.view.preference.CustomPreferenceCategory;
import com.torvonix.android.applock.pro.view.preference.CustomSwitchCheckPreference;
import com.torvonix.android.common.ActivityLauncher;
import com.torvonix.android.common.AndroidVersion;
import com.torvonix.stat.StatAgent;

import java.util.Arrays;
import java.util.List;

public class AppLockSettingActivity extends PreferenceActivity {

    /**
     * Entry values are string forms of the stored int modes; list values are strings, so the setup
     * code passes Integer.toString of the stored int to setValue.
     */
    private static final String[] passwordModeValues = {"0", "1"};
    private static final String[] defenceModeValues = {"0", "1"};

    /**
     * Indexed by the stored password style, so with style 0 the modify item shows the
     * number-password text and with style 1 the pattern text.
     */
    private static final int[] passwordModeTitles = new int[]{
            R.string.applock_modify_number_password_text,
            R.string.applock_modify_pattern_password_text
    };

    /**
     * Index 0 is used while no security question is stored (getSecurityQuestion returns -1), and
     * index 1 once one is.
     */
    private static final int[] securityQuestionTitles = new int[]{
            R.string.applock_security_question_set_text,
            R.string.applock_security_question_modify_text
    };

    /**
     * The three public arrays are parallel: index i in each describes the same launcher identity,
     * and the stored getIconSelectedNum value indexes them together, so they must keep the same
     * length and order.
     */
    public static final int[] appNameIds = {
            R.string.app_name,
            R.string.zd_settings,
            R.string.zd_map,
            R.string.zd_download,
            R.string.zd_browser,
            R.string.zd_equalizer
    };

    public static final int[] appIconIds = {
            R.drawable.zdlock_changeicon_default_icon,
            R.drawable.zdlock_changeicon_setting_icon,
            R.drawable.zdlock_changeicon_map_icon,
            R.drawable.zdlock_changeicon_download_icon,
            R.drawable.zdlock_changeicon_browse_icon,
            R.drawable.zdlock_changeicon_equalizer_icon
    };
    public static final int[] appLogoIds = {
            R.drawable.zdlock_default_logo,
            R.drawable.zdlock_setting_logo,
            R.drawable.zdlock_map_logo,
            R.drawable.zdlock_download_logo,
            R.drawable.zdlock_browse_logo,
            R.drawable.zdlock_equalizer_logo};

    /**
     * Shared settings instance set in onCreate; the static helpers read and write it through the
     * activity argument.
     */
    AppLockPreferences appPreferences;
    AppLockMonitor lockStatusManager;
    FlurryStats statsTracker;
    /**
     * Created and passed to setResult at the start of onCreate; the same object later receives
     * extras such as the menu-mark refresh flag and the disguise flag, so the caller sees them
     * when this activity finishes.
     */
    Intent resultIntent;

    private PreferenceScreen preferenceScreen;
    private CustomPreference modifyPasswordPref;
    /**
     * These item fields are kept because onResume removes them from the screen and builds new
     * ones.
     */
    CustomListPreference passwordModePref;   // 设置-密码方式
    private CustomPreference securityQuestionPref;
    CustomCheckPreference hidePwTracePref;  // 设置-轨迹隐藏
    CustomCheckPreference vibrateTracePref;
    CustomCheckPreference uninstallProtectPref;
    CustomPreference changeIconPref;

    /**
     * Kept so onDestroy can unregister it.
     */
    private WidgetSettingReceiver settingsReceiver;

    /**
     * Set by requestRefresh and consumed by the next onResume, which clears it before rebuilding.
     */
    boolean pendingRefresh = false;

    /**
     * Returns a new listener on each call; showSuperDefenceDialog uses two separate instances, one
     * per button, built with the same preference, items and mode.
     */
    final DialogInterface.OnClickListener createChoiceListener(CustomListPreference preference, String[] values, int position) {
        return new SuperDefencedConfirmListener(this, preference, values, position);
    }

    /**
     * Reads the stored password style and uses it both as the selected value and as the index of
     * the summary text, so the style must be a valid index into the mode array. Order 8 puts the
     * item right after the basic settings category (order 7).
     */
    private void addPasswordModePref() {
        passwordModePref = new CustomListPreference(this);
        passwordModePref.setOrder(8);
        passwordModePref.setKey("applock_pw_style");
        passwordModePref.setTitle(R.string.applock_password_mode_text);
        passwordModePref.setEntriesResId(R.array.applock_password_mode_array);
        passwordModePref.setEntryValues(passwordModeValues);

        int pwStyle = appPreferences.getPwStyle();
        String[] items = getResources().getStringArray(R.array.applock_password_mode_array);
        passwordModePref.setValue(Integer.toString(pwStyle));

        // With stored style 1 the value becomes "1" and the summary is the second entry of the
        // mode array.
        passwordModePref.setSummary(items[pwStyle]);
        passwordModePref.setTitle(getString(R.string.applock_password_mode_text));
        passwordModePref.setItemsResId(R.array.applock_password_mode_array);

        passwordModePref.setPreClickListener(new PasswordModePreClickListener(this));

        passwordModePref.setOnPreferenceChangeListener(new PasswordModeChangeListener(this));
        // Called from onCreate and again from onResume, which removes the previous instance first
        // so the key is not on the screen twice.
        preferenceScreen.addPreference(passwordModePref);
    }

    // add Divider
    private void addDivider(int order) {
        CustomDiverPreference diverPref = new CustomDiverPreference(this);
        diverPref.setOrder(order);
        preferenceScreen.addPreference(diverPref);
    }

    /**
     * Opens a new instance with request code 0 and then finishes this one.
     */
    static void restartSettings(AppLockSettingActivity activity) {
        ActivityLauncher.startForResult(activity, AppLockSettingActivity.class, 0);
        activity.finish();
    }

    /**
     * Clears the "new" mark only once: the first call records it as shown, resets the title to the
     * plain string and flags the result so the caller refreshes its menu mark; later calls do
     * nothing.
     */
    static void markVolunteerTranslateVisited(AppLockSettingActivity activity, Preference preference) {
        if (!activity.appPreferences.isVolunteerTranslateMarkShown()) {
            activity.appPreferences.setVolunteerTranslateMarkShown();
            preference.setTitle(R.string.volunteer_translate_title);
            activity.resultIntent.putExtra("refresh_menu_setting_new_mark", true);
        }
    }

    static void markWatchInstallVisited(AppLockSettingActivity activity, CustomCheckPreference preference) {
        if (!activity.appPreferences.isWatchInstallMarkShown()) {
            activity.appPreferences.setWatchInstallMarkShown();
            preference.setTitle(R.string.watch_install_title);
            activity.resultIntent.putExtra("refresh_menu_setting_new_mark", true);
        }
    }

    /**
     * Stores the chosen defence mode and shows its text as the summary; mode must be a valid index
     * into items.
     */
    static void applyDefencedMode(AppLockSettingActivity activity, CustomListPreference preference, String[] items, int mode) {
        activity.appPreferences.setDefencedMode(mode);
        preference.setSummary(items[mode]);
    }

    /**
     * Makes the item dependent on the lock switch so it is disabled while the switch is off. The
     * key must already be on the screen, because findPreference returns null for a missing key.
     */
    private void setDependencyOn(String key) {
        getPreferenceScreen().findPreference(key).setDependency("applockSet");
    }

    /**
     * Keeps the stored flag and the checkbox in step; a statistics event is logged only when
     * protection is gained, not when it is lost.
     */
    private void setDeviceAdminEnabled(boolean enabled) {
        appPreferences.setUninstallProtect(enabled);
        uninstallProtectPref.setChecked(enabled);
        if (enabled) {
            statsTracker.logOtherEvent(getString(R.string.applock_flurry_param_device_admin_effect), getString(R.string.applock_flurry_value_device_admin_gain));
        }
    }

    /**
     * Returns the stored language's index in the values array, 0 when no language is stored, and
     * -1 from indexOf when the stored value is not in the array.
     */
    static int getLanguageCheckPosition(AppLockSettingActivity activity) {
        String language = activity.appPreferences.getLanguageSelect();
        List<String> values = Arrays.asList(activity.getResources().getStringArray(R.array.language_setting_values));
        return language != null ? values.indexOf(language) : 0;
    }

    /**
     * The title follows the stored style through passwordModeTitles; order 9 places the item right
     * after the password mode list.
     */
    private void addModifyPasswordPref() {
        modifyPasswordPref = new CustomPreference(this);

        int pwStyle = appPreferences.getPwStyle();
        modifyPasswordPref.setKey("applock_modify_password");
        modifyPasswordPref.setOrder(9);
        modifyPasswordPref.setTitle(passwordModeTitles[pwStyle]);
        modifyPasswordPref.setOnPreferenceClickListener(new PasswordModifyClickListener(this));
        preferenceScreen.addPreference(modifyPasswordPref);
    }

    /**
     * Same one-time pattern as the translate mark: record it as shown, reset the title to plain
     * text and flag the result for a menu refresh.
     */
    static void markVolunteerAcknowledgementVisited(AppLockSettingActivity activity, Preference preference) {
        if (!activity.appPreferences.isVolunteerThanksMarkShown()) {
            activity.appPreferences.setVolunteerThanksMarkShown();
            preference.setTitle(R.string.volunteer_acknowledgement);
            activity.resultIntent.putExtra("refresh_menu_setting_new_mark", true);
        }
    }

    /**
     * Builds a dialog from a layout that holds a message and a checkbox whose changes go to a
     * separate listener; both buttons get a choice listener with the same preference, items and
     * mode.
     */
    static void showSuperDefenceDialog(AppLockSettingActivity activity, CustomListPreference preference, String[] items, int mode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.applock_super_defenced_value);
        String message = activity.getString(R.string.applock_setting_super_defenced_dialog_message);
        String checkboxText = activity.getString(R.string.applock_setting_super_defenced_dialog_checkbox_text);
        View view = LayoutInflater.from(activity).inflate(R.layout.applock_checkbox_dialog_layout, null);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.dialog_checkbox);
        ((TextView) view.findViewById(R.id.dialog_text)).setText(message);
        checkBox.setText(checkboxText);
        checkBox.setOnCheckedChangeListener(new SuperDefenceCheckListener(activity));
        AlertDialog dialog = builder.setView(view)
                .setNegativeButton(R.string.btn_cancel_name, activity.createChoiceListener(preference, items, mode))
                .setPositiveButton(R.string.applock_setting_super_defenced_dialog_positive_button,
                        activity.createChoiceListener(preference, items, mode)).create();
        dialog.show();
        // The button sizes are set after show(), since getButton returns the buttons only once the
        // dialog has been built.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(15.5F);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(15.5F);
    }

    /**
     * The summary tells whether the install-watch dialog is on or off.
     */
    static void updateWatchInstallSummary(CustomCheckPreference checkPref, boolean isChecked) {
        checkPref.setSummary(isChecked ? R.string.watch_install_summary_open : R.string.watch_install_summary_close);
    }

    private void addSecurityQuestionPref() {
        securityQuestionPref = new CustomPreference(this);
        securityQuestionPref.setOrder(17);
        // A stored question of -1 gives index 0 and the "set" title; any other value gives index 1
        // and the "modify" title.
        int index = appPreferences.getSecurityQuestion() != -1 ? 1 : 0;
        String title = getString(securityQuestionTitles[index]);
        securityQuestionPref.setKey("applock_security_question");
        securityQuestionPref.setTitle(Html.fromHtml(title));
        securityQuestionPref.setSummary(R.string.applock_security_question_summary);
        securityQuestionPref.setOnPreferenceClickListener(new SecurityQuestionPreferenceListener(this));
        preferenceScreen.addPreference(securityQuestionPref);
    }

    /**
     * The summary names the launcher identity currently selected, taken from appNameIds at the
     * stored index. Order 4 places the item between the disguise switch (3) and the defence mode
     * list (5).
     */
    private void addChangeIconPref() {
        changeIconPref = new CustomPreference(this);
        int index = appPreferences.getIconSelectedNum();
        changeIconPref.setKey("applock_change_app_icon");
        changeIconPref.setOrder(4);
        String title = UrlHelper.getStringWithMark(this, R.string.change_icon_preference_title, !appPreferences.isChangeAppIconNewMark());
        changeIconPref.setTitle(Html.fromHtml(title));
        changeIconPref.setSummary(appNameIds[index]);
        changeIconPref.setOnPreferenceClickListener(new ChangeIconClickListener(this));
        preferenceScreen.addPreference(changeIconPref);
    }

    /**
     * Opens the volunteer translation project page through AppUtils.openUri.
     */
    static void openTranslateProject(AppLockSettingActivity activity) {
        AppUtils.openUri(activity, "https://translate.example/project/app-lock/invite");
    }

    /**
     * Builds the lock delay list. Its summary is looked up from a map that links each numeric
     * delay value to its display text.
     */
    private void addLockIntervalPref() {
        String[] intervalArray = getResources().getStringArray(R.array.applock_lock_interval_array);
        String[] intervalValueArray = getResources().getStringArray(R.array.applock_lock_interval_items_value);
        // Key为时间值, Value为时间的文字描述
        final SparseArray<String> sparseArray = new SparseArray<String>();
        // The value and text arrays are parallel; each value is parsed as an int, so an entry that
        // is not a number throws NumberFormatException here.
        for (int i = 0; i < intervalValueArray.length; i++) {
            sparseArray.append(Integer.parseInt(intervalValueArray[i]), intervalArray[i]);
        }
        final CustomListPreference lockIntervalPref = new CustomListPreference(this);
        lockIntervalPref.setOrder(10);
        lockIntervalPref.setKey("applock_screen_delay");
        lockIntervalPref.setTitle(R.string.applock_lock_interval_text);
        lockIntervalPref.setEntryValues(intervalValueArray);

        int screenDelay = appPreferences.getScreenDelay();
        lockIntervalPref.setValue(Integer.toString(screenDelay));

        // SparseArray.get returns null when the stored delay is not among the listed values, which
        // leaves the summary empty.
        lockIntervalPref.setSummary(sparseArray.get(screenDelay));
        lockIntervalPref.setTitle(getString(R.string.applock_lock_interval_text));
        lockIntervalPref.setItemsResId(R.array.applock_lock_interval_array);
        lockIntervalPref.setPreClickListener(new LockIntervalPreClickListener(this, lockIntervalPref));
        lockIntervalPref.setOnPreferenceChangeListener(new LockIntervalChangeListener(this, lockIntervalPref, sparseArray));

        preferenceScreen.addPreference(lockIntervalPref);
    }

    /**
     * Shows the thanks dialog; its message is formatted with the names string, and the positive
     * button asks the user to become a volunteer.
     */
    static void showAcknowledgementDialog(AppLockSettingActivity activity) {
        AlertDialog.Builder builder = ThemedDialogs.themedBuilder(activity, true);
        builder.setTitle(R.string.volunteer_acknowledgement);
        builder.setMessage(activity.getString(R.string.volunteer_thanks_all,
                activity.getString(R.string.volunteer_thanks_all_name)));
        builder.setPositiveButton(R.string.become_volunteer, new SettingDialogClickListener(activity));
        AlertDialog dialog = builder.create();
        dialog.show();
        // The message view exists only after show(), and it is only resized and left-aligned when
        // it is found.
        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setTextSize(14.0F);
            messageView.setGravity(Gravity.LEFT);
        }
    }

    /**
     * Always returns true; the rebuild itself waits for the next onResume.
     */
    static boolean requestRefresh(AppLockSettingActivity activity) {
        activity.pendingRefresh = true;
        return true;
    }

    /**
     * Unlike the enable path, this logs no statistics event.
     */
    static void disableDeviceAdmin(AppLockSettingActivity activity) {
        activity.setDeviceAdminEnabled(false);
    }

    /**
     * Called when the lock was switched elsewhere (the widget): brings the lock switch back in
     * step with the stored state.
     */
    static void updateWidgetState(AppLockSettingActivity activity) {
        CheckBoxPreference lockSwitchPref = (CheckBoxPreference) activity.getPreferenceScreen().findPreference("applockSet");
        lockSwitchPref.setChecked(activity.lockStatusManager.isLockEnabled());
    }

    static DialogInterface.OnClickListener createDeviceAdminDialogListener(AppLockSettingActivity activity) {
        return new DeviceAdminDialogListener(activity);
    }

    /**
     * Records the disguise state as used and starts the course with request code 0;
     * onActivityResult copies that result's disguise flag and finishes this screen.
     */
    static void startDisguiseCourse(AppLockSettingActivity activity) {
        activity.appPreferences.markDisguiseStateUsed();
        ActivityLauncher.startForResult(activity, DisguiseCourseActivity.class, 0);
    }

    /**
     * Branch order matters: request code 0 is handled first, then the device admin helper may
     * claim the code, and only then is code 1 treated as an icon change.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            // Copies the disguise flag into the result, defaulting to false, before closing the
            // settings screen.
            resultIntent.putExtra("disguise", data.getBooleanExtra("disguise", false));
            finish();
            return;
        }

        // When the helper claims the result, protection counts as enabled only on RESULT_OK; any
        // other code turns it off.
        if (DeviceAdminHelper.handleResult(this, requestCode, resultCode)) {
            setDeviceAdminEnabled(resultCode == RESULT_OK);
            return;
        }

        // A previous index of -1 means the icon did not change. Otherwise the old shortcut is
        // swapped for a new one: for example, going from 0 to 2 removes the stored-name shortcut
        // for guideActivities[0] and adds one labelled appNameIds[2] for guideActivities[2] with
        // appLogoIds[2].
        if (requestCode == 1) {
            int index = appPreferences.getIconSelectedNum();
            if (null != data) {
                int previousIndex = data.getIntExtra("previous_selected_zdlock_icon_index", -1);
                if (previousIndex != -1) {
                    AppUtils.removeShortcut(this, appPreferences.getShortcutName(this), GuideConfig.guideActivities[previousIndex]);
                    AppUtils.addShortcut(this, getString(appNameIds[index]), GuideConfig.guideActivities[index], appLogoIds[index]);
                }
                Toast.makeText(getApplicationContext(),
                        String.format(getString(R.string.change_icon_successful_toast), getString(appNameIds[index])),
                        Toast.LENGTH_SHORT).show();
            }
            // The stored shortcut name is updated even when data is null, so the next removal
            // looks for the name of the current identity.
            appPreferences.setShortcutName(getString(appNameIds[index]));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.preference_background);
        // Uses the Holo light theme on API 11 and above only.
        if (AndroidVersion.getSdkVersion() >= 11) {
            setTheme(android.R.style.Theme_Holo_Light);
        }

        appPreferences = AppLockPreferences.getInstance(this);
        lockStatusManager = ComponentProvider.getLockManager(this);
        statsTracker = ComponentProvider.getFlurryStats(this);

        // The result is set before any item can add extras to it.
        resultIntent = new Intent();
        setResult(RESULT_OK, resultIntent);

        ActivityBarHelper.setTitleRes(this, R.string.home_setting_text);

        preferenceScreen = getPreferenceManager().createPreferenceScreen(this);
        modifyPasswordPref = new CustomPreference(this);
        setPreferenceScreen(preferenceScreen);

        // Turning off ordering-as-added makes the setOrder values decide each item's position, so
        // items that onResume adds again return to their old places.
        preferenceScreen.setOrderingAsAdded(false);

        CustomSwitchCheckPreference lockSwitchPref = new CustomSwitchCheckPreference(this);
        lockSwitchPref.setOrder(0);
        lockSwitchPref.setKey("applockSet");
        lockSwitchPref.setTitle(R.string.applock_switch_text);
        lockSwitchPref.setChecked(lockStatusManager.isLockEnabled());

        // The lock switch is added first (order 0); the other items make themselves dependent on
        // its key.
        lockSwitchPref.setOnPreferenceChangeListener(new LockToggleListener(this));
        preferenceScreen.addPreference(lockSwitchPref);
        addDivider(1);

        final PreferenceCategory advancedFuncCate = new CustomPreferenceCategory(this, false);
        advancedFuncCate.setOrder(2);
        advancedFuncCate.setTitle(getString(R.string.applock_advanced_function_title));

        preferenceScreen.addPreference(advancedFuncCate);
        final CheckBoxPreference disguiseAppPref = new CustomCheckPreference(this);
        disguiseAppPref.setOrder(3);
        disguiseAppPref.setKey("applock_disguise_enable");
        disguiseAppPref.setTitle(R.string.applock_disguise_switch_text);
        disguiseAppPref.setChecked(appPreferences.isDisguiseEnabled());
        // The checkbox saves its own value only after the disguise course has been marked as used.
        disguiseAppPref.setPersistent(appPreferences.isDisguiseStateUsed());
        disguiseAppPref.setOnPreferenceChangeListener(new DisguiseChangeListener(this));
        preferenceScreen.addPreference(disguiseAppPref);

        addChangeIconPref();

        final CustomListPreference defenceModePref = new CustomListPreference(this);
        defenceModePref.setOrder(5);
        defenceModePref.setKey("applock_defenced_mode");

        String title = UrlHelper.getStringWithMark(this, R.string.applock_defenced_mode_text, !appPreferences.isDefenceModeDialogItemNewMarkShown());
        defenceModePref.setTitle(Html.fromHtml(title));

        defenceModePref.setTitleText(getString(R.string.applock_defenced_mode_text));
        defenceModePref.setEntriesResId(R.array.applock_defenced_mode_array);
        defenceModePref.setEntryValues(defenceModeValues);

        int defencedMode = appPreferences.getDefencedMode();
        String[] items = getResources().getStringArray(R.array.applock_defenced_mode_array);
        defenceModePref.setValue(Integer.toString(defencedMode));

        // The stored defence mode indexes the mode text array, so it must be 0 or 1 to match
        // defenceModeValues.
        defenceModePref.setSummary(items[defencedMode]);
        defenceModePref.setKeyIndices("applock_setting_defence_mode_dialog_item_new_mark_key", new int[]{1});
        defenceModePref.setItemsResId(R.array.applock_defenced_mode_array);
        defenceModePref.setPreClickListener(new DefenceModePreClickListener(this, defenceModePref));
        defenceModePref.setChangeListener(new DefenceModeTitleListener(this, defenceModePref));
        defenceModePref.setOnPreferenceChangeListener(new DefenceModeChangeListener(this, defenceModePref, items));
        preferenceScreen.addPreference(defenceModePref);

        // Dependencies are set only after the three advanced items are on the screen, since
        // setDependencyOn looks them up by key.
        addDivider(6);
        setDependencyOn("applock_disguise_enable");
        setDependencyOn("applock_change_app_icon");
        setDependencyOn("applock_defenced_mode");

        final PreferenceCategory basicSettingCate = new CustomPreferenceCategory(this, false);
        basicSettingCate.setOrder(7);
        basicSettingCate.setTitle(R.string.applock_basic_settings_title);

        preferenceScreen.addPreference(basicSettingCate);

        addPasswordModePref();
        addModifyPasswordPref();
        addLockIntervalPref();

        CustomCheckPreference checkPref = new CustomCheckPreference(this);
        checkPref.setOrder(11);
        checkPref.setKey("can_show_watch_install_receiver_dialog");
        checkPref.setTitle(Html.fromHtml(UrlHelper.getStringWithMark(this, R.string.watch_install_title, !appPreferences.isWatchInstallMarkShown())));
        // The summary and the check state both come from canShowWatchInstallDialog, so they start
        // out matching.
        updateWatchInstallSummary(checkPref, appPreferences.canShowWatchInstallDialog());
        checkPref.setChecked(appPreferences.canShowWatchInstallDialog());
        checkPref.setOnPreferenceChangeListener(new WatchInstallChangeListener(this, checkPref));
        preferenceScreen.addPreference(checkPref);

        hidePwTracePref = new CustomCheckPreference(this);
        hidePwTracePref.setOrder(12);
        // The trace options are enabled only for password styles other than 0, the style whose
        // modify title is the number-password text.
        hidePwTracePref.setEnabled(appPreferences.getPwStyle() != 0);

        hidePwTracePref.setKey("is_hide_pw_trace");
        hidePwTracePref.setTitle(R.string.applock_unlock_traceless_text);
        hidePwTracePref.setChecked(appPreferences.isHidePwTrace());
        hidePwTracePref.setOnPreferenceChangeListener(new HidePwTraceChangeListener(this));

        preferenceScreen.addPreference(hidePwTracePref);

        vibrateTracePref = new CustomCheckPreference(this);
        vibrateTracePref.setOrder(13);
        vibrateTracePref.setKey("is_vibrate_traceless_unlock");
        vibrateTracePref.setEnabled(appPreferences.getPwStyle() != 0);
        vibrateTracePref.setTitle(R.string.applock_unlock_vibrate_text);
        vibrateTracePref.setSummary(R.string.applock_unlock_vibrate_summary);
        vibrateTracePref.setChecked(appPreferences.isVibrateTracelessUnlock());
        vibrateTracePref.setOnPreferenceChangeListener(new VibrateChangeListener(this));
        preferenceScreen.addPreference(vibrateTracePref);
        this.addDivider(14);

        // 添加相关依赖
        setDependencyOn("applock_pw_style");
        setDependencyOn("applock_modify_password");
        setDependencyOn("can_show_watch_install_receiver_dialog");
        setDependencyOn("applock_screen_delay");
        setDependencyOn("is_hide_pw_trace");
        setDependencyOn("is_vibrate_traceless_unlock");
        // A preference holds one dependency key, so this replaces the lock switch dependency set
        // just above: the vibrate option then follows the hide-trace checkbox.
        getPreferenceScreen().findPreference("is_vibrate_traceless_unlock").setDependency("is_hide_pw_trace");

        final PreferenceCategory securitySettingsCategory = new CustomPreferenceCategory(this, false);
        securitySettingsCategory.setOrder(15);
        securitySettingsCategory.setTitle(R.string.applock_security_title);
        preferenceScreen.addPreference(securitySettingsCategory);

        // Built with this activity so it can act on the screen.
        uninstallProtectPref = new DeviceAdminCheckPreference(this, this);
        String titleWithMark = UrlHelper.getStringWithMark(this, R.string.applock_uninstall_protect_text, appPreferences.isUninstallProtectMarkShown());

        uninstallProtectPref.setOrder(16);
        uninstallProtectPref.setKey("applock_uninstall_protect");
        uninstallProtectPref.setTitle(Html.fromHtml(titleWithMark));
        uninstallProtectPref.setSummary(R.string.applock_uninstall_protect_summary);
        DeviceAdminHelper.init(this);

        boolean uninstallProtect = appPreferences.isUninstallProtect();
        // The checkbox starts from the stored flag; onResume brings it back in step whenever the
        // flag changes later.
        uninstallProtectPref.setChecked(uninstallProtect);

        preferenceScreen.addPreference(uninstallProtectPref);

        addSecurityQuestionPref();
        this.addDivider(18);
        setDependencyOn("applock_uninstall_protect");
        setDependencyOn("applock_security_question");

        final PreferenceCategory languageSettingCate = new CustomPreferenceCategory(this, true);

        languageSettingCate.setOrder(19);
        languageSettingCate.setTitle(R.string.language_setting_text);
        preferenceScreen.addPreference(languageSettingCate);
        final CustomListPreference languagePref = new CustomListPreference(this);
        languagePref.setOrder(20);
        languagePref.setKey("setting_language_select");
        languagePref.setTitle(R.string.language_setting_text);
        languagePref.setEntriesResId(R.array.language_setting_texts);

        languagePref.useLanguageEntryValues();
        String language = appPreferences.getLanguageSelect();
        languagePref.setDefaultValue(language);

        // The summary shows the readable name of the stored language rather than its raw value.
        String languageText = LanguageHelper.getLanguageText(this, language);
        languagePref.setSummary(languageText);
        languagePref.setTitle(getString(R.string.language_select_text));
        languagePref.setItemsResId(R.array.language_setting_texts);
        languagePref.setPreClickListener(new LanguagePreClickListener(this, languagePref));
        languagePref.setOnPreferenceChangeListener(new LanguageChangeListener(this, languagePref));

        preferenceScreen.addPreference(languagePref);

        // This item and the acknowledgement item have no key, so they are not tied to the lock
        // switch and stay usable when the lock is off.
        Preference volunteerTranslatePref = new CustomPreference(this);
        volunteerTranslatePref.setOrder(21);
        String volunteerTranslateText = UrlHelper.getStringWithMark(this, R.string.volunteer_translate_title, !appPreferences.isVolunteerTranslateMarkShown());
        volunteerTranslatePref.setTitle(Html.fromHtml(volunteerTranslateText));
        volunteerTranslatePref.setSummary(R.string.volunteer_translate_summary);
        volunteerTranslatePref.setOnPreferenceClickListener(new VolunteerTranslateClickListener(this, volunteerTranslatePref));
        preferenceScreen.addPreference(volunteerTranslatePref);

        Preference volunteerAcknowledgementPref = new CustomPreference(this);
        volunteerAcknowledgementPref.setOrder(22);
        String titleMarked = UrlHelper.getStringWithMark(this, R.string.volunteer_acknowledgement, !appPreferences.isVolunteerThanksMarkShown());
        volunteerAcknowledgementPref.setTitle(Html.fromHtml(titleMarked));
        volunteerAcknowledgementPref.setOnPreferenceClickListener(new SettingToggleClickListener(this, volunteerAcknowledgementPref));
        preferenceScreen.addPreference(volunteerAcknowledgementPref);

        // Registered last and removed in onDestroy; the receiver is built with this activity, and
        // updateWidgetState takes the activity to bring the lock switch back in step.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.APPLOCK_CHANGED");
        settingsReceiver = new SettingWidgetReceiverImpl(this);
        this.registerReceiver(settingsReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // The field is null if onCreate did not reach registration.
        if (settingsReceiver != null) {
            this.unregisterReceiver(settingsReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        StatAgent.onPause(this, "http://stats.example/");
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Removes the four items whose titles or summaries depend on stored state and builds them
        // again from current values. The saved order numbers put them back in place, and the new
        // objects need their lock switch dependencies set again.
        if (pendingRefresh) {
            pendingRefresh = false;
            preferenceScreen.removePreference(passwordModePref);
            preferenceScreen.removePreference(modifyPasswordPref);
            preferenceScreen.removePreference(securityQuestionPref);
            preferenceScreen.removePreference(changeIconPref);

            addPasswordModePref();
            addModifyPasswordPref();
            addSecurityQuestionPref();
            addChangeIconPref();

            setDependencyOn("applock_pw_style");
            setDependencyOn("applock_modify_password");
            setDependencyOn("applock_security_question");
            setDependencyOn("applock_change_app_icon");
            // The trace options follow the stored style, also when the switch was cancelled.
            hidePwTracePref.setEnabled(appPreferences.getPwStyle() != 0);
            vibrateTracePref.setEnabled(appPreferences.getPwStyle() != 0);
        }

        // The stored flag may have changed while the screen was paused, for example through a
        // device admin result handled before onResume, so the checkbox is corrected when the two
        // differ.
        boolean uninstallProtect = appPreferences.isUninstallProtect();
        if (uninstallProtectPref.isChecked() != uninstallProtect) {
            uninstallProtectPref.setChecked(uninstallProtect);
        }

        StatAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Starts the statistics session here; onStop ends it, so the two calls stay paired across
        // each start and stop.
        statsTracker.startSession();
        super.onStart();
    }

    @Override
    protected void onStop() {
        statsTracker.endSession();
        super.onStop();
    }
}
