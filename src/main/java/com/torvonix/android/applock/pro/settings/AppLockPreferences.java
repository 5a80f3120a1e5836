/*
 * Wraps the default SharedPreferences in a singleton created on first use and exposes typed
 * getters and setters with one key per setting. Each write commits through an editor, which writes
 * synchronously. Missing keys fall back to defaults chosen by each getter: -1 for unset longs,
 * password code and screen delay, "" for the pattern, and true or false for flags. Some settings
 * are bit sets kept in one int, read with hasFlag and changed with addFlag. getLastStoreTime saves
 * a value the first time it is read.
 */
package com.torvonix.android.applock.pro.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.ui.AppLockSettingActivity;
import com.torvonix.android.common.AndroidVersion;

public final class AppLockPreferences {
    // 第一次打开的标示
    private static final String TAG_FIRST_OPEN = "applock_first_open";

    /**
     * Read with a default of true, so it counts as on until setLockState writes false.
     */
    private static final String TAG_LOCK_STATE = "applock_state";

    /**
     * Read with a default of 0.
     */
    public static final String TAG_INTERVAL_CLICKNUM = "applock_interval_clicknum";

    public static final String TAG_CURRENT_TIME = "applock_current_time";

    public static final String TAG_FIRST_DAY_LOCK = "applock_first_day_use_lock_function_time";

    // 应用锁图标选择
    public static final String TAG_ICON_SELECTED_NUM = "applock_icon_selected_num";

    // 应用锁的应用label
    public static final String TAG_LOCK_APP_LABEL = "applock_lockapp_label";

    /** 应用锁运行时的保护状态 */
    public static final String TAG_DEFENCED_MODE = "applock_defenced_mode";

    // 应用锁屏保锁显示状态
    public static final String TAG_SCREEN_MODE = "applock_screen_mode";

    /**
     * 0 means password and any other value means pattern; AppLockMonitor switches it when a code
     * or pattern is saved.
     */
    public static final String TAG_PW_STYLE = "applock_pw_style";

    /**
     * Stored as an int; -1 means no code is saved.
     */
    public static final String TAG_PASSWORD = "applockPassword";

    /**
     * Stored as a string; "" means no pattern is saved.
     */
    public static final String TAG_PATTERN = "applock_pw_pattern";

    /**
     * Delay in milliseconds, compared with elapsedRealtime in AppLockMonitor.checkScreenDelay; -1
     * when unset.
     */
    private static final String TAG_SCREEN_DELAY = "applock_screen_delay";

    /**
     * When unset, getShortcutName falls back to the first entry of
     * AppLockSettingActivity.appNameIds.
     */
    private static final String TAG_SHORTCUT_NAME = "shortcut_name";

    // 应用锁是否开启
    private static final String TAG_APPLOCK_STATE = "applockSet";

    // 自动检测升级的日期
    private static final String TAG_UPDATECHECK_DATE = "updatecheck_date";

    // 保存日志的APP版本号
    private static final String TAG_LOG_VERSION = "log_version";

    /**
     * Read with a default of 3.
     */
    private static final String TAG_THEME_LOCAL_TYPE = "theme_local_type";

    /**
     * Read with a default of 2.
     */
    private static final String TAG_THEME_LOCAL_BG_TYPE = "theme_local_bg_type";

    /**
     * Read with a default of "system".
     */
    private static final String TAG_LANGUAGE_SELECT = "setting_language_select";

    private static final String TAG_LANGUAGE_SELECT_ENABLE = "setting_language_select_enable";

    /** 应用锁卸载保护的TAG_KEY */
    private static final String TAG_UNINSTALL_PROTECT = "is_uninstall_protect";

    /** 防护模式对话框选项的新标记 */
    private static final String TAG_SETTING_DEFENCE_MODE_DIALOG_ITEM_NEW_MARK = "applock_setting_defence_mode_dialog_item_new_mark_key";

    /** 防护模式对话框复选框是否选中 */
    private static final String TAG_SETTING_DEFENCE_MODE_DIALOG_CHECKBOX_CHECK_STATE = "applock_setting_defence_mode_dialog_checkbox_check_state";

    /** 是否启用推荐 */
    private static final String TAG_RECOMMEND_ENABLE = "is_recommend_enable";

    // 无痕解锁时是否震动
    private static final String IS_VIBRATE_TRACELESS_UNLOCK = "is_vibrate_traceless_unlock";

    // 是否隐藏密码轨迹
    private static final String TAG_IS_HIDE_PW_TRACE = "is_hide_pw_trace";

    /** 标识用户是否可以看到卸载保护提示  */
    private static final String TAG_DEVICE_ADMIN_DIALOG_SHOWED = "device_admin_dialog_showed";

    /** 卸载保护是否显示新标记 */
    private static final String TAG_UNINSTALL_PROTECT_NEW_MARK_SHOWED = "uninstall_protect_new_mark_showed";

    /** Zdbox检查是否有被动激活的时间 */
    private static final String TAG_ZDBOX_REPORT_PASSIVE_TIME = "zdbox_report_passive_time";

    /** 是否显示修改应用图标的NEWMARK */
    private static final String TAG_CHANGE_APP_ICON_NEW_MARK_SHOWED = "applock_setting_change_app_icon_new_mark_key";

    /** 是否显示过去访问译者页的新标记 */
    private static final String TAG_VOLUNTEER_TRANSLATE_NEW_MARK_SHOWED = "volunteer_translate_new_mark_showed";

    private static final String TAG_VOLUNTEER_THANKS_NEW_MARK_SHOWED = "volunteer_thanks_new_mark_showed";

    /** 是否展示了WATCH RECEIVER的新标记 */
    private static final String TAG_WATCH_INSTALL_NEW_MARK_SHOWED = "watch_install_new_mark_showed";

    /**
     * Read with a default of true, so the dialog may show until it is turned off.
     */
    private static final String TAG_CAN_SHOW_WATCH_INSTALL_RECEIVER_DIALOG = "can_show_watch_install_receiver_dialog";

    private static final String TAG_SCORE_STATE = "applock_score_state";

    private static final String TAG_ADD_GOOGLE_PLUS_PHOTO = "applock_add_google_plus_photo";

    // 标识用户是否播放过伪装处理引导图
    public static final String TAG_GUIDE_PLAY_STATE = "applock_disguise_guide_show_state";
    // 标识用户是否使用过伪装功能
    public static final String TAG_USE_DISGUISE_STATE = "applock_disguise_state_used";
    // 保存最后一次记次日期
    private static final String TAG_LAST_STORE_TIME = "last_store_time";


	/**
	 * Used only for string resources and the version name.
	 */
	private final Context context;
	private final SharedPreferences preferences;

	private AppLockPreferences(Context context) {
		this.context = context;
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Created on the first getInstance call; the context passed later is ignored, and the first
	 * one is kept.
	 */
	private static AppLockPreferences instance;

	public static AppLockPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new AppLockPreferences(context);
		}
		return instance;
	}

	// 写入sharedpreference的辅助方法
	private void putLongValue(String key, long value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	private void putStringValue(String key, String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	private void putBooleanValue(String key, boolean value) {
	    SharedPreferences.Editor editor = preferences.edit();
	    editor.putBoolean(key, value);
	    editor.commit();
	}

	private String getStringValue(String key, String defaultValue) {
	    return preferences.getString(key, defaultValue);
	}

	private void putIntValue(String key, int value) {
	    SharedPreferences.Editor editor = preferences.edit();
	    editor.putInt(key, value);
	    editor.commit();
	}

	private int getIntValue(String key, int defaultValue) {
	    return preferences.getInt(key, defaultValue);
	}

	/**
	 * Defaults to false; getters that need true as default read preferences directly.
	 */
	private boolean getBooleanValue(String key) {
		return preferences.getBoolean(key, false);
	}

	/**
	 * Defaults to -1, which marks a time that was never saved.
	 */
	private long getLongValue(String key) {
		return preferences.getLong(key, -1);
	}

	public final boolean isLockState() {
		return preferences.getBoolean(TAG_LOCK_STATE, true);
	}

	public final void setIconSelectedNum(int num) {
	    putIntValue(TAG_ICON_SELECTED_NUM, num);
	}

	public final int getIconSelectedNum() {
		return preferences.getInt(TAG_ICON_SELECTED_NUM, 0);
	}

	public final long getFirstDayUseLockFunctionTime() {
		return getLongValue(TAG_FIRST_DAY_LOCK);
	}

	public final long getCurrentTime() {
		return getLongValue(TAG_CURRENT_TIME);
	}

	public final int getIntervalClickNum() {
		return preferences.getInt(TAG_INTERVAL_CLICKNUM, 0);
	}

	/**
	 * Reads true until hideDeviceAdminDialog writes false.
	 */
	public final boolean isDeviceAdminDialogShown() {
	    return preferences.getBoolean(TAG_DEVICE_ADMIN_DIALOG_SHOWED, true);
	}

	public final void hideDeviceAdminDialog() {
	    putBooleanValue(TAG_DEVICE_ADMIN_DIALOG_SHOWED, false);
	}

	/**
	 * Reads true until hideUninstallProtectMark writes false.
	 */
	public final boolean isUninstallProtectMarkShown() {
	    return preferences.getBoolean(TAG_UNINSTALL_PROTECT_NEW_MARK_SHOWED, true);
	}

	public final void hideUninstallProtectMark() {
	    putBooleanValue(TAG_UNINSTALL_PROTECT_NEW_MARK_SHOWED, false);
	}

	public final int getNotificationColor() {
	    // Kept as a string and parsed, with "0" as default; a value that is not a number throws
	    // NumberFormatException.
	    return Integer.parseInt(preferences.getString(context.getString(R.string.notification_color_key), "0"));
	}

	public final boolean isDefenceModeCheckboxChecked() {
	    return getBooleanValue(TAG_SETTING_DEFENCE_MODE_DIALOG_CHECKBOX_CHECK_STATE);
	}

	public final void setDefenceCheckboxChecked(boolean isChecked) {
	    putBooleanValue(TAG_SETTING_DEFENCE_MODE_DIALOG_CHECKBOX_CHECK_STATE, isChecked);
	}

	public final boolean isDefenceModeDialogItemNewMarkShown() {
	    // Tests bit 1 (mask 2): a stored 2 gives true, a stored 1 gives false.
	    return hasFlag(TAG_SETTING_DEFENCE_MODE_DIALOG_ITEM_NEW_MARK, 1);
	}

	public final void setPwStyle(int num) {
		putIntValue(TAG_PW_STYLE, num);
	}

	public final int getPwStyle() {
		return preferences.getInt(TAG_PW_STYLE, 0);
	}

	/**
	 * False until setChangeAppIconNewMarkShown writes true.
	 */
	public final boolean isChangeAppIconNewMark() {
	    return preferences.getBoolean(TAG_CHANGE_APP_ICON_NEW_MARK_SHOWED, false);
	}

	/**
	 * 标识是否显示过该新标记
	 */
	public final void setChangeAppIconNewMarkShown() {
	    putBooleanValue(TAG_CHANGE_APP_ICON_NEW_MARK_SHOWED, true);
	}

	public final boolean isUninstallProtect() {
		return getBooleanValue(TAG_UNINSTALL_PROTECT);
	}

	public final void setUninstallProtect(boolean isActive) {
		putBooleanValue(TAG_UNINSTALL_PROTECT, isActive);
	}

	public final void setAppLockUninstallProtect(boolean isActive) {
		putBooleanValue("applock_uninstall_protect", isActive);
	}

	public final boolean isVolunteerTranslateMarkShown() {
	    return getBooleanValue(TAG_VOLUNTEER_TRANSLATE_NEW_MARK_SHOWED);
	}

	public final void setVolunteerTranslateMarkShown() {
	    putBooleanValue(TAG_VOLUNTEER_TRANSLATE_NEW_MARK_SHOWED, true);
	}

	public final boolean isVolunteerThanksMarkShown() {
	    return getBooleanValue(TAG_VOLUNTEER_THANKS_NEW_MARK_SHOWED);
	}

	public final void setVolunteerThanksMarkShown() {
	    putBooleanValue(TAG_VOLUNTEER_THANKS_NEW_MARK_SHOWED, true);
	}

	public final boolean canShowWatchInstallDialog() {
	    return preferences.getBoolean(TAG_CAN_SHOW_WATCH_INSTALL_RECEIVER_DIALOG, true);
	}

	public final void setCanShowWatchInstallDialog(boolean canShow) {
	    putBooleanValue(TAG_CAN_SHOW_WATCH_INSTALL_RECEIVER_DIALOG, canShow);
	}

	public final boolean isWatchInstallMarkShown() {
	    return getBooleanValue(TAG_WATCH_INSTALL_NEW_MARK_SHOWED);
	}

	public final void setWatchInstallMarkShown() {
	    putBooleanValue(TAG_WATCH_INSTALL_NEW_MARK_SHOWED, true);
	}

	public final boolean isScoreState() {
		return getBooleanValue(TAG_SCORE_STATE);
	}

	public final void markScoreState() {
		putBooleanValue(TAG_SCORE_STATE, true);
	}

	public final boolean isGooglePlusPhotoAdded() {
		return getBooleanValue(TAG_ADD_GOOGLE_PLUS_PHOTO);
	}

	public final void setGooglePlusPhotoAdded() {
		putBooleanValue(TAG_ADD_GOOGLE_PLUS_PHOTO, true);
	}

	public final void setLockAppLabel(String label) {
		putStringValue(TAG_LOCK_APP_LABEL, label);
	}

	/**
	 * 标识用户已打开过
	 */
	public final void markFirstOpenDone() {
		// Writes false, since isFirstOpen reads true when the key is missing.
		putBooleanValue(TAG_FIRST_OPEN, false);
	}

	/**
	 * 标识用户是否第一次打开
	 */
	public final boolean isFirstOpen() {
		return preferences.getBoolean(TAG_FIRST_OPEN, true);
	}

	/**
	 *  标识用户播放过伪装处理引导图
	 */
	public final void markDisguiseGuideShown() {
		putBooleanValue(TAG_GUIDE_PLAY_STATE, true);
	}

	/**
	 *  标识用户是否播放过伪装处理引导图
	 */
	public final boolean isDisguiseGuideShown() {
		return preferences.getBoolean(TAG_GUIDE_PLAY_STATE, false);
	}

	/**
	 * 标识用户使用过伪装功能
	 */
	public final void markDisguiseStateUsed() {
		putBooleanValue(TAG_USE_DISGUISE_STATE, true);
	}

	/**
	 * 标识用户是否使用过伪装功能
	 */
	public final boolean isDisguiseStateUsed() {
		return preferences.getBoolean(TAG_USE_DISGUISE_STATE, false);
	}

	/**
	 * 是否开启伪装功能
	 */
	public final boolean isDisguiseEnabled() {
		// Uses the same literal key as setDisguiseEnabled.
		return preferences.getBoolean("applock_disguise_enable", false);
	}


	public final void setDisguiseEnabled(boolean enable) {
		putBooleanValue("applock_disguise_enable", enable);
	}

	public final boolean isAutoUpdateCheck() {
		// The key comes from a string resource; it defaults to true.
		return preferences.getBoolean(context.getString(R.string.auto_update_check_key), true);
	}

	public final boolean isRecommendEnabled() {
		return getBooleanValue(TAG_RECOMMEND_ENABLE);
	}

	/**
	 * Returns a boxed Boolean, false when unset.
	 */
	public final Boolean isLockSet() {
		return preferences.getBoolean(TAG_APPLOCK_STATE, false);
	}

	public final String getPatternCode() {
		return preferences.getString(TAG_PATTERN, "");
	}

	/**
	 * -1 when unset; AppLockMonitor.hasPassword and isPasswordMatch rely on this.
	 */
	public final int getPasswordCode() {
		return preferences.getInt(TAG_PASSWORD, -1);
	}

	/**
	 * -1 when unset, which AppLockMonitor.checkScreenDelay treats as no delay.
	 */
	public final int getScreenDelay() {
		return preferences.getInt(TAG_SCREEN_DELAY, -1);
	}

	public final long getUpdateCheckDate() {
		return preferences.getLong(TAG_UPDATECHECK_DATE, -1);
	}

	public final boolean isHidePwTrace() {
		return preferences.getBoolean(TAG_IS_HIDE_PW_TRACE, false);
	}

	public final String getChannel() {
		// Null when never set.
		return preferences.getString("channel", null);
	}

	public final String getShortcutName(Context context) {
	    // The default label is read through the context passed in, not the stored one.
	    return getStringValue(TAG_SHORTCUT_NAME, context.getString(AppLockSettingActivity.appNameIds[0]));
	}

	public final boolean isScreenMode() {
	    return preferences.getBoolean(TAG_SCREEN_MODE, false);
	}

	public final void setLockState(boolean isStart) {
	    putBooleanValue(TAG_LOCK_STATE, isStart);
	}

	public final void setFirstDayUseLockFunctionTime(long date) {
		putLongValue(TAG_FIRST_DAY_LOCK, date);
	}

	public final void setCurrentTime(long time) {
		putLongValue(TAG_CURRENT_TIME, time);
	}

	public final void setIntervalClickNum(int num) {
	    putIntValue(TAG_INTERVAL_CLICKNUM, num);
	}

	public final void setZdboxReportPassiveTime(long time) {
	    putLongValue(TAG_ZDBOX_REPORT_PASSIVE_TIME, time);
	}

	public final long getZdboxReportPassiveTime() {
        return getLongValue(TAG_ZDBOX_REPORT_PASSIVE_TIME);
	}

	public final int getSecurityQuestion() {
		return getIntValue("security_question_question", -1);
	}

	public final void setSecurityQuestion(int question) {
		putIntValue("security_question_question", question);
	}

	public final void saveLogVersion() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(TAG_LOG_VERSION, AndroidVersion.getVersionName(context));
		editor.commit();
	}

	public final boolean isLogVersionCurrent() {
		// Reads "0" when never saved, so it is false until saveLogVersion stores the current
		// version name, and false again once that name changes.
		return preferences.getString(TAG_LOG_VERSION, "0").equals(AndroidVersion.getVersionName(context));
	}

	public final boolean isLanguageSelectEnabled() {
		return getBooleanValue(TAG_LANGUAGE_SELECT_ENABLE);
	}

	public final void enableLanguageSelect() {
		putBooleanValue(TAG_LANGUAGE_SELECT_ENABLE, true);
	}

	public final String getLanguageSelect() {
		return getStringValue(TAG_LANGUAGE_SELECT, "system");
	}

	public final int getDefencedMode() {
		// AppLockMonitor.start polls every 1000 ms for mode 0 and every 200 ms for any other
		// value.
		return preferences.getInt(TAG_DEFENCED_MODE, 0);
	}

	public final boolean hasFlag(String tag, int feature) {
		// With a stored value of 5 (binary 101), feature 0 and 2 give true and feature 1 gives
		// false. Java uses only the low five bits of an int shift count, so feature 32 tests the
		// same bit as 0.
		return (preferences.getInt(tag, 0) & (1 << feature)) != 0;
	}

	public final int getThemeLocalType() {
		return getIntValue(TAG_THEME_LOCAL_TYPE, 3);
	}

	public final int getThemeLocalBgType() {
		return getIntValue(TAG_THEME_LOCAL_BG_TYPE, 2);
	}

	public final String getSecurityAnswer() {
	    return getStringValue("security_question_answer", "");
	}

	public final boolean isVibrateTracelessUnlock() {
		return preferences.getBoolean(IS_VIBRATE_TRACELESS_UNLOCK, true);
	}

	/**
	 * Takes a boxed Boolean; passing null throws a NullPointerException when it is unboxed.
	 */
	public final void setLockSet(Boolean lockState) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(TAG_APPLOCK_STATE, lockState);
		editor.commit();
	}

	public final void setUpdateCheckDate(long checkdate) {
		putLongValue(TAG_UPDATECHECK_DATE, checkdate);
	}

	/**
	 * AppLockMonitor.setPasswordCode pairs this with setPwStyle(0).
	 */
	public final void setPasswordCode(int passWordCode) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(TAG_PASSWORD, passWordCode);
		editor.commit();
	}

	public final void setChannel(String channel) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("channel", channel);
		editor.commit();
	}

	public final void setPattern(String pattern) {
	    putStringValue(TAG_PATTERN, pattern);
	}

	/**
	 * Mode 0 polls every 1000 ms and any other mode every 200 ms, taking effect at the next
	 * AppLockMonitor.start.
	 */
	public final void setDefencedMode(int mode) {
	    putIntValue(TAG_DEFENCED_MODE, mode);
	}

	public final void setLastStoreTime(long time) {
	    putLongValue(TAG_LAST_STORE_TIME, time);
	}

	public final long getLastStoreTime() {
		// The first read saves whole days since the epoch, e.g. 172800000 ms / DAY_IN_MILLIS gives
		// 2. Later reads return that day until setLastStoreTime changes it.
		long time = preferences.getLong(TAG_LAST_STORE_TIME, -1);
		if(time == -1) {
			time = System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS;
			putLongValue(TAG_LAST_STORE_TIME, time);
		}
		return time;
	}

	public final void setScreenMode(boolean enabledScreenSaver) {
	    putBooleanValue(TAG_SCREEN_MODE, enabledScreenSaver);
	}

	public final void setScreenDelay(int delay) {
	    putIntValue(TAG_SCREEN_DELAY, delay);
	}

	public final void setLanguageSelect(String language) {
		putStringValue(TAG_LANGUAGE_SELECT, language);
	}

	public final void setThemeLocalType(int themeLocalType) {
	    putIntValue(TAG_THEME_LOCAL_TYPE, themeLocalType);
	}

	public final void setShortcutName(String shortcutname) {
		putStringValue(TAG_SHORTCUT_NAME, shortcutname);
	}

	public final void setThemeLocalBgType(int themeLocalBgType) {
	    putIntValue(TAG_THEME_LOCAL_BG_TYPE, themeLocalBgType);
	}

	public final void addFlag(String tag, int feature) {
		// Sets one bit and keeps the others: a stored 1 with feature 2 becomes 5. Setting a bit
		// that is already on changes nothing.
		putIntValue(tag, preferences.getInt(tag, 0) | (1 << feature));
	}

	public final void setSecurityAnswer(String answer) {
	    putStringValue("security_question_answer", answer);
	}

	public final void setVibrateTracelessUnlock(boolean vibrate) {
	    putBooleanValue(IS_VIBRATE_TRACELESS_UNLOCK, vibrate);
	}

	public final void setHidePwTrace(boolean isHide) {
		// Chains the edit but still commits synchronously, like the other setters.
		preferences.edit().putBoolean(TAG_IS_HIDE_PW_TRACE, isHide).commit();
	}
}
