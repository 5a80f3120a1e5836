/*
 * Main app-lock screen. A pager holds two pages, unlocked apps at index 0 and locked apps at index
 * 1, and that index convention is shared by every two-element array here. onCreate builds the
 * pages, menu and receiver. onPostCreate either shows the changelog once per version, or asks
 * about importing toolbox data, or starts loadApps. Tapping a row moves its entry between the two
 * lists with a flying-icon animation and persists it through lockStore, while reloadLists
 * re-splits both lists through lockManager. The back key hides the menu, may show a rating prompt
 * on a day schedule, and otherwise exits only on a second press within 2000 ms.
 */
package com.torvonix.android.applock.pro.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.AppUtils;
import com.torvonix.android.applock.pro.analytics.BackupRestorer;
import com.torvonix.android.applock.pro.analytics.DateUtil;
import com.torvonix.android.applock.pro.analytics.DeviceAdminHelper;
import com.torvonix.android.applock.pro.analytics.LanguageHelper;
import com.torvonix.android.applock.pro.analytics.LockScreenLauncher;
import com.torvonix.android.applock.pro.analytics.ThemedDialogs;
import com.torvonix.android.applock.pro.icon.ActivityBarHelper;
import com.torvonix.android.applock.pro.icon.MessageUtil;
import com.torvonix.android.applock.pro.core.AppLockMonitor;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.core.FlurryStats;
import com.torvonix.android.applock.pro.db.StoreProvider;
import com.torvonix.android.applock.pro.db.api.LabelResolver;
import com.torvonix.android.applock.pro.db.api.LockStore;
import com.torvonix.android.applock.pro.model.FlaggedPushInfo;
import com.torvonix.android.applock.pro.model.PushContent;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.ui.course.DisguiseCourseActivity;
import com.torvonix.android.applock.pro.ui.settings.AboutActivity;
import com.torvonix.android.applock.pro.ui.settings.UpdateActivity;
import com.torvonix.android.applock.pro.view.LoadingView;
import com.torvonix.android.applock.pro.view.MyViewPager;
import com.torvonix.android.applock.pro.view.RecommendPagerAdapter;
import com.torvonix.android.applock.pro.view.SlideListView;
import com.torvonix.android.applock.pro.view.TitleIndicatorSlider;
import com.torvonix.android.common.ActivityLauncher;
import com.torvonix.android.common.AndroidVersion;
import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.stat.StatAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AppLockActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Tab title prefixes by page index, 0 unlocked and 1 locked; updateTabTitles appends each
	 * adapter's count to these.
	 */
	private static final int[] stateTextIds = new int[] { R.string.applock_unlocked_text, R.string.applock_locked_text };
	/**
	 * Empty-list hint for each page, using the same index as stateTextIds.
	 */
	private static final int[] emptyTextIds = new int[] { R.string.applock_unlocked_empty_text, R.string.applock_locked_empty_text };

	/**
	 * appAdapters[i] is given appLists[i] through setItems. onItemClick sorts appLists[i] right
	 * after changing appAdapters[i], which only reorders the shown rows if the adapter keeps the
	 * list it was given.
	 */
	AppListAdapter[] appAdapters = new AppListAdapter[2];
	List[] appLists = new List[2];


	RelativeLayout[] pageLayouts = new RelativeLayout[2];
	SlideListView[] listViews = new SlideListView[2];
	private TextView[] emptyViews = new TextView[2];

	/**
	 * Kept so onDestroy can cancel it; loadApps replaces it on each call.
	 */
	private LoadAppsTask loadTask;
	LoadingView loadingView;
	RelativeLayout menuLayout;
	AppLockPreferences settings;

	MyViewPager viewPager;

	private List pageViews;

	private MenuAdapter menuAdapter;

	private BroadcastReceiver refreshReceiver;

	FlurryStats stats;


	AppLockMonitor lockManager;

	LockStore lockStore;

	/**
	 * Set by the first back press in handleBackPress and cleared by resetBackPressed; a second
	 * press while it is true exits.
	 */
	boolean backPressed = false;

	TitleIndicatorSlider tabSlider;
	/**
	 * onItemClick skips unlocking a row whose position equals this value; the initial -1 matches
	 * no row.
	 */
	int lastClickPosition = -1;
	/**
	 * handleBackPress posts message 0 here with a 2000 ms delay.
	 */
	private Handler handler = new AppLockMessageHandler(this);

	/**
	 * 异步加载应用线程
	 */
	final void loadApps() {
		if (loadTask != null) {
			loadTask = null;
		}
		
		// Called from onPostCreate, from continueAfterChangelog and after the device-admin result
		// in onActivityResult.
		loadTask = new LoadAppsTask(this);
		loadTask.execute();
	}

	/**
	 * 锁定操作动画
	 * @param iconView 图标View
	 * @param tabView 目标TabView
	 * @param icon 目标图标
	 */
	private void animateIconToTab(ImageView iconView, TextView tabView, Drawable icon) {
		// Overlays a copy of the row icon on the root layout at the icon's on-screen spot, then
		// slides it to the target tab's centre while fading it out.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.applock);
		Rect rect = new Rect();
		iconView.getGlobalVisibleRect(rect);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rect.right - rect.left, rect.bottom - rect.top);
		layoutParams.leftMargin = rect.left;
		int top = rect.top;
		Rect visibleFrame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
		// Global rects are in screen coordinates, so the top of the visible frame (below the
		// status bar) is subtracted to get a margin inside the layout; the left margin is used
		// unchanged.
		layoutParams.topMargin = top - visibleFrame.top;
		ImageView imageView = new ImageView(this);
		imageView.setImageDrawable(icon);
		imageView.setLayoutParams(layoutParams);
		layout.addView(imageView);
		AppLockAnimationListener appLockAnimationListener = new AppLockAnimationListener(this, imageView);

		Rect iconRect = new Rect();
		Rect tabRect = new Rect();
		iconView.getGlobalVisibleRect(iconRect);
		tabView.getGlobalVisibleRect(tabRect);
		float[] xy = new float[2];
		// Offset from the icon's centre to the tab's centre, used as the translation end point.
		xy[0] = tabRect.centerX() - iconRect.centerX();
		xy[1] = tabRect.centerY() - iconRect.centerY();
		AnimationSet animationSet = new AnimationSet(false);
		TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, xy[0], 0.0F, xy[1]);
		double distance = FloatMath.sqrt(xy[0] * xy[0] + xy[1] * xy[1]);

		int screenWidth = MessageUtil.getScreenSize(this)[0];

		// Short flights get more milliseconds per pixel. With a screen width of 720 the thresholds
		// are 240 and 480 (integer division): a distance of 200 gives 300 ms, 400 gives 440 ms,
		// and 600 gives 480 ms.
		long duration = (long) (distance * 0.8F);
		if (screenWidth / 3 >= distance) {
			duration = (long) (distance * 1.5F);
		}

		else if (screenWidth / 3 < distance && screenWidth / 3 * 2 >= distance) {
			duration = (long) (distance * 1.1F);
		}
		translateAnimation.setDuration(duration);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
		// The fade starts after the first third and lasts the remaining two thirds, so it ends
		// with the move; for 300 ms that is an offset of 100 and a fade of 200.
		alphaAnimation.setStartOffset(duration / 3);
		alphaAnimation.setDuration(duration * 2 / 3);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		// Fill-after keeps the copy at its end state, faded out at the tab, instead of snapping
		// back to the row.
		animationSet.setFillEnabled(true);
		animationSet.setFillAfter(true);
		animationSet.setAnimationListener(appLockAnimationListener);
		imageView.startAnimation(animationSet);
	}

	/**
	 * 设置伪装标识
	 * @param textView 目标视图
	 * @param pointPrefixTextView 底部提示视图
	 * @param showDisguiseLabel 是否显示伪装标识
	 * @param disguiseApp 底部提示文字
	 */
	static void setDisguiseLabel(TextView textView, TextView pointPrefixTextView, boolean showDisguiseLabel, String disguiseApp) {
		// The drawable and bottom text are always set; only the label's visibility depends on
		// showDisguiseLabel.
		textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.app_isdisguised, 0, 0, 0);
		pointPrefixTextView.setText(disguiseApp);

		if (showDisguiseLabel) {
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	/**
	 * 切换当前滑动项的伪装状态
	 */
	static void toggleDisguise(AppLockActivity activity, View view) {
		// Acts on the locked-list entry at the list's current slide position, and reads the row's
		// text views from view. The entry's clicked flag serves as its disguise state and is
		// persisted with updateEntry; stats are logged only when disguise is turned on.
		TextView disguiseText = (TextView) view.findViewById(R.id.disguise_text);
		TextView bottomText = (TextView) view.findViewById(R.id.item_bottom_text);
		TextView labelText = (TextView) view.findViewById(R.id.item_lable);
		FlaggedPushInfo entry = activity.appAdapters[1].getItemAt(activity.listViews[1].getSlidePosition());
		if (!entry.isClicked()) {
			entry.setClicked(true);
			activity.stats.logMainAction(activity.getString(R.string.applock_flurry_value_disguise));
			activity.stats.logDisguiseState(labelText.getText().toString());
			activity.lockStore.updateEntry(entry);
			setDisguiseLabel(disguiseText, bottomText, true,
					activity.getString(R.string.applock_disguise_bottom_guide_remove_disguise));
		} else {
			entry.setClicked(false);
			activity.lockStore.updateEntry(entry);
			setDisguiseLabel(disguiseText, bottomText, false,
					activity.getString(R.string.applock_disguise_bottom_guide_add_disguise));
		}
	}

	/**
	 * 更新应用显示名称
	 */
	static void refreshLabel(AppLockActivity activity, FlaggedPushInfo entry) {
		// Entries use the content title as the package name and the body as the activity class, as
		// the entry built in onCreate shows. The override title becomes the resolved label, except
		// for the package installer, which gets the uninstall text.
		LabelResolver labelStore = StoreProvider.getAppNameStore(activity);
		PushContent content = entry.getContent();
		content.setOverrideTitle(labelStore.getActivityLabel(content.getTitle(), content.getBody()));
		if ("com.android.packageinstaller".equals(content.getTitle())) {
			content.setOverrideTitle(activity.getString(R.string.applock_system_uninstall_text));
		}
	}

	/**
	 * Guide显示 / 隐藏处理
	 * @param visible 是否显示Guide
	 */
	private void setGuideVisible(boolean visible) {
		// Does nothing while the locked list has no rows, because the first row's height is needed
		// to size guide_img2 to match a list row.
		if (this.listViews[1].getChildCount() != 0) {
			int height = listViews[1].getChildAt(0).getHeight();
			int visibility = visible ? View.VISIBLE : View.GONE;
			findViewById(R.id.guide_img1).setVisibility(visibility);
			findViewById(R.id.guide_img2).setVisibility(visibility);
			findViewById(R.id.guide_img3).setVisibility(visibility);
			findViewById(R.id.guide_img).setVisibility(visibility);
			findViewById(R.id.guide_text).setVisibility(visibility);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.guide_img2).getLayoutParams();
			layoutParams.height = height;
			findViewById(R.id.guide_img2).setLayoutParams(layoutParams);
		}
	}

	/**
	 * Always returns false.
	 */
	static boolean resetBackPressed(AppLockActivity activity) {
		activity.backPressed = false;
		return false;
	}

	/**
	 * 更新日志关闭后，按需弹出设备管理器对话框，否则加载应用
	 */
	static void continueAfterChangelog(AppLockActivity activity) {
		// If promptZdboxData shows its dialog, nothing more happens here. Otherwise the
		// device-admin dialog may be shown (API 8 and up), and apps load here only when it is not
		// shown. After an admin result, onActivityResult calls loadApps instead.
		boolean dialogShown = true;
		if (!activity.promptZdboxData()) {
			if (activity.settings.isLogVersionCurrent() && activity.settings.isDeviceAdminDialogShown()
					&& AndroidVersion.getSdkVersion() >= 8) {
				DeviceAdminHelper.showAdminDialog(activity, R.string.device_admin_dialog_title,
						R.string.device_admin_dialog_msg, new DeviceAdminClickListener(activity),
						new DeviceAdminCancelListener(activity));
				activity.settings.hideDeviceAdminDialog();
			} else {
				dialogShown = false;
			}
			if (!dialogShown) {
				activity.loadApps();
			}
		}
	}

	/**
	 * 菜单项点击处理
	 * @param iconRes 菜单项图标资源
	 */
	static void onMenuItemSelected(AppLockActivity activity, int iconRes) {
		// Items are matched by icon resource rather than by position. Request codes 0 and 1 select
		// the matching branches in onActivityResult. The score item also sets the score state,
		// which makes the back key skip the rating prompt from then on.
		if (iconRes == R.drawable.applock_menu_setting_icon) {
			ActivityLauncher.startForResult(activity, AppLockSettingActivity.class, 0);
			activity.stats.logMenuClick(activity.getString(R.string.applock_flurry_value_menu_set));
		} else if (iconRes == R.drawable.applock_menu_disguise_icon) {
			ActivityLauncher.startForResult(activity, DisguiseCourseActivity.class, 1);
			activity.stats.logMenuClick(activity.getString(R.string.applock_flurry_value_menu_disguise));
		} else if (iconRes == R.drawable.applock_menu_update_icon) {
			ActivityLauncher.start(activity, UpdateActivity.class);
			activity.stats.logMenuClick(activity.getString(R.string.applock_flurry_value_menu_update));
		} else if (iconRes == R.drawable.applock_menu_feedback_icon) {
			AppUtils.sendFeedbackEmail(activity);
			activity.stats.logMenuClick(activity.getString(R.string.applock_flurry_value_menu_feedback));
		} else if (iconRes == R.drawable.applock_menu_score_icon) {
			activity.settings.markScoreState();
			activity.stats.logMenuClick(activity.getString(R.string.applock_flurry_value_score));
			activity.openStorePage();
		} else if (iconRes == R.drawable.applock_menu_about_icon) {
			ActivityLauncher.start(activity, AboutActivity.class);
			activity.stats.logMenuClick(activity.getString(R.string.applock_flurry_value_about));
		}
	}

	/**
	 * 判断是否需要拉取工具箱的数据，如果需要则弹框
	 * @return 是否已弹框
	 */
	final boolean promptZdboxData() {
		// The dialog shows only when all four hold: the toolbox package is installed, a backup
		// exists, the changelog version is current and this is the first open. markFirstOpenDone
		// then keeps it from showing again. A true result tells callers not to call loadApps,
		// leaving the dialog listeners to continue.
		boolean shown = false;
		if (AppUtils.isPackageInstalled(this, "com.torvonix.android.toolbox") && BackupRestorer.hasBackup()
				&& settings.isLogVersionCurrent() && settings.isFirstOpen()) {
			shown = true;
		}
		
		if (shown) {
			AlertDialog.Builder builder = ThemedDialogs.themedBuilder(this, true);
			builder.setTitle(getString(R.string.grade_dialog_ask_for_get_zdbox_data_title));
			builder.setMessage(getString(R.string.grade_dialog_ask_for_get_zdbox_data_message));
	
			builder.setPositiveButton(getString(R.string.grade_dialog_ask_for_get_zdbox_data_positive_button_name),
					new ConfirmActionClickListener(this));
			
			builder.setNegativeButton(getString(R.string.grade_dialog_ask_for_get_zdbox_data_negative_button_name),
					new CloseClickListener(this));
			builder.setOnCancelListener(new CloseCancelListener(this));
			builder.create().show();
			
			settings.markFirstOpenDone();
		}
		
		return shown;
	}

	/**
	 * 拦截后退键处理逻辑
	 */
	private void handleBackPress() {
		// The first press arms exit and shows a hint; a press within the 2000 ms before the
		// delayed message arrives calls exitApp.
		if (!backPressed) {
			backPressed = true;
			handler.sendEmptyMessageDelayed(0, 2000);
			Toast.makeText(this, R.string.applock_back_up_hint, Toast.LENGTH_SHORT).show();
		}else {
			exitApp();
		}
	}

	/**
	 * 判断是否需要显示点击标识
	 */
	final boolean isSetupComplete() {
		// True when five of the marks report shown and isUninstallProtectMarkShown reports false;
		// onActivityResult uses it to decide whether to hide the menu's new mark.
		return settings.isDefenceModeDialogItemNewMarkShown() && settings.isChangeAppIconNewMark() && !settings.isUninstallProtectMarkShown()
				&& settings.isVolunteerTranslateMarkShown() && settings.isVolunteerThanksMarkShown() && settings.isWatchInstallMarkShown();
	}

	/**
	 * 根据需要显是Guide
	 */
	final void showGuideIfNeeded() {
		// Shown at most once: it needs the guide not yet marked, rows in the locked list and
		// disguise enabled. Scrolling to row 0 lines the first row up with the guide images.
		if (!settings.isDisguiseGuideShown() && listViews[1].getChildCount() != 0 && settings.isDisguiseEnabled()) {
			settings.markDisguiseGuideShown();
			listViews[1].setSelection(0);
			setGuideVisible(true);
		}
	}


	/**
	 * 更新Tab的名称
	 */
	final void updateTabTitles() {
		// For example, with 3 locked apps tab 1 reads the locked text followed by the count string
		// formatted with 3.
		for (int i = 0; i < stateTextIds.length; i++) {
			int count = appAdapters[i].getCount();
			tabSlider.setTabText(i, getString(stateTextIds[i]) + getString(R.string.applock_app_count_text, count));
		}
	}

	/**
	 * 重新分组并刷新应用列表
	 */
	private void reloadLists() {
		// Rebuilds both lists from scratch, so entries changed elsewhere (for example in settings)
		// end up on the right page.
		List locked = new ArrayList();
		List unlocked = new ArrayList();
		Iterator iterator;
		
		// Both lists are merged and split again by the lock manager, so entries whose state changed
		// elsewhere move to the right tab.
		for (iterator = appLists[0].iterator(); iterator.hasNext();) {
			FlaggedPushInfo entry = (FlaggedPushInfo) iterator.next();
			lockManager.sortEntry(entry, unlocked, locked);
		}

		for (iterator = appLists[1].iterator(); iterator.hasNext();) {
			FlaggedPushInfo entry = (FlaggedPushInfo) iterator.next();
			lockManager.sortEntry(entry, unlocked, locked);
		}

		// New list objects replace the old ones, and each adapter is pointed at its new list
		// through setItems.
		appLists[0] = unlocked;
		appLists[1] = locked;
		for (int i = 0; i < appLists.length; i++) {
			Collections.sort(appLists[i], lockManager.getCommonAppComparator());
			appAdapters[i].setItems(appLists[i]);
		}

		updateTabTitles();
	}

	static void startSyncTask(AppLockActivity activity) {
		// A new SyncDataTask is started on each call.
		new SyncDataTask(activity).execute();
	}
	
	/**
	 * 打开应用商店APP下载页面
	 */
	final void openStorePage() {
		// Opens this app's own store listing.
		AppUtils.openInStore(this, Uri.parse("https://play.google.com/store/apps/details?id=com.torvonix.android.applock.pro"));
	}

	/**
	 * 退出应用程序
	 */
	final void exitApp() {
		// Pushes stats configuration and logs before the activity finishes.
		StatAgent.updateOnlineConfig(this, "http://stat.example/get_online_config");
		StatAgent.uploadLogs(this, "http://stat.example/", "http://report.example/");
		finish();
	}

	/**
	 * 同步成功后，按工具箱版本弹出提示框
	 */
	static void showSyncSuccessDialog(AppLockActivity activity) {
		// Only when the toolbox package is installed. The dialog is skipped when the version
		// comparison returns -2; any other result is passed on to the positive-button listener.
		if (AppUtils.isPackageInstalled(activity, "com.torvonix.android.toolbox")) {
			int result = AppUtils.compareVersions(AppUtils.getVersionName(activity,
					"com.torvonix.android.toolbox"), "4.2.425");
			if (result != -2) {
				AlertDialog.Builder builder = ThemedDialogs.themedBuilder(activity, true);
				builder.setTitle(activity.getString(R.string.grade_dialog_sync_success_title));
				builder.setMessage(activity.getString(R.string.grade_dialog_sync_success_message));
				builder.setPositiveButton(activity.getString(R.string.grade_dialog_sync_success_positive_button_name),
						new AppLockDialogListener(activity, result));
				builder.setNegativeButton(activity.getString(R.string.grade_dialog_ask_for_get_zdbox_data_negative_button_name),
						null);
				builder.create().show();
			}
		}
	}

	static void openToolboxAppLock(AppLockActivity activity) {
		// Uses an explicit component in the toolbox package, so the launch needs that app and
		// activity to be installed.
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.torvonix.android.toolbox",
				"com.torvonix.android.toolbox.ui.applock.AppLockActivity"));
		activity.startActivity(intent);
	}

	static void openToolboxAppLockSettings(AppLockActivity activity) {
		// The explicit component decides the target; the action string is carried along with it.
		Intent intent = new Intent("com.torvonix.android.toolbox.AppLockSettingActivity");
		intent.setComponent(new ComponentName("com.torvonix.android.toolbox",
				"com.torvonix.android.toolbox.ui.applock.AppLockSettingActivity"));
		activity.startActivity(intent);
	}

	static void hideMenu(AppLockActivity activity) {
		// Only changes visibility when the menu is currently showing.
		if (activity.menuLayout.getVisibility() == View.VISIBLE) {
			activity.menuLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = false;

		// guide_img1 stands for the whole guide, since setGuideVisible toggles all guide views
		// together.
		View guideView = findViewById(R.id.guide_img1);
		// While the guide shows, any touch only hides it and is consumed without reaching the
		// views below.
		if (guideView.getVisibility() == View.VISIBLE) {
			setGuideVisible(false);
			handled = true;
		}else {
			handled = super.dispatchTouchEvent(event);
		}
		
		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 comes from settings and 1 from the disguise course, both launched in
		// onMenuItemSelected; other codes go to DeviceAdminHelper.handleResult.
		if (requestCode == 0) {
			// 更新菜单项
			int hideNewMark = 0;
			if (data != null) {
				// Only menu row 0 carries a new mark (setNewMarkIds in onCreate). It is hidden
				// only when settings asked for it and every setup mark is in place.
				boolean refreshMark = data.getBooleanExtra("refresh_menu_setting_new_mark", false);
				if (refreshMark && isSetupComplete()) {
					hideNewMark = 1;
					settings.addFlag("applock_menu_new_mark_key", 0);
				}
			}
			if (hideNewMark != 0) {
				ListView menuList = (ListView) findViewById(R.id.menu_list);
				if (menuList != null) {
					View firstRow = menuList.getChildAt(0);
					if (firstRow != null)
						firstRow.findViewById(R.id.menu_item_new_mark).setVisibility(View.GONE);
				}
			}
			// 更新应用锁
			if (data != null) {
				// 加锁
				if (data.getBooleanExtra("protect", false)) {
					// Lock state may have changed in settings, so both lists are re-split.
					reloadLists();
				}
				// 伪装
				else if (data.getBooleanExtra("disguise", false)) {
					this.listViews[1].setDisguiseEnabled(settings.isDisguiseEnabled());
					// The last pager page is the locked list, where disguise applies.
					this.viewPager.setCurrentItem(viewPager.getChildCount() - 1);
					reloadLists();
					showGuideIfNeeded();
				}
			}
		}
		// 伪装教程返回
		else if (requestCode == 1 && data != null) {
			//伪装
			if (data.getBooleanExtra("disguise", false)) {
				this.listViews[1].setDisguiseEnabled(settings.isDisguiseEnabled());
				this.viewPager.setCurrentItem(viewPager.getChildCount() - 1);
				reloadLists();
				showGuideIfNeeded();
			}
		}
		//安装DM后返回，检测是否激活
		else if (DeviceAdminHelper.handleResult(this, requestCode, resultCode)) {
			// Stores whether admin was granted and loads apps, since continueAfterChangelog
			// skipped loading when it showed the admin dialog.
			boolean granted = resultCode == Activity.RESULT_OK;
			this.settings.setUninstallProtect(granted);
			this.stats.logOtherEvent(getString(R.string.applock_flurry_param_device_admin_effect),
					getString(granted ? R.string.applock_flurry_value_device_admin_gain : R.string.applock_flurry_value_device_admin_cancel));
			loadApps();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Keeps the tab indicator on the pager's current page when the configuration changes.
		this.tabSlider.setCurrentTab(this.viewPager.getCurrentItem());
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		settings = AppLockPreferences.getInstance(this);
		// 语言设置
		if (settings.isLanguageSelectEnabled()) {
			String language = settings.getLanguageSelect();
			// The language is applied before setContentView so the layout inflates with the chosen
			// locale. The flag is then cleared, so onResume restarts the activity only if
			// something sets it again later.
			LanguageHelper.setLanguage(this, language);
		}
		LanguageHelper.localeOverridden = false;

		setContentView(R.layout.applock);

		// 初始化：组件
		this.lockManager = ComponentProvider.getLockManager(this);
		this.stats = ComponentProvider.getFlurryStats(this);
		this.lockStore = StoreProvider.getAppLockStore(this);


		Intent intent = getIntent();
		// 应用锁快捷方式
		if (intent.getBooleanExtra("shortcut", false) && this.lockManager.hasPassword()) {
			LockScreenLauncher.launchLockSetup(this, 3, getPackageName());
			finish();
		}

		// 添加GooglePlus Photos组件
		if (!settings.isGooglePlusPhotoAdded() && lockStore.isAppLocked("com.google.android.apps.plus", "")) {
			FlaggedPushInfo entry = new FlaggedPushInfo();
			entry.getContent().setTitle("com.google.android.apps.plus");
			entry.getContent().setBody("com.google.android.apps.photos.phone.PhotosHomeActivity");
			entry.setShown(true);
			entry.setClicked(false);
			lockStore.saveEntry(entry, true);
		}
		settings.setGooglePlusPhotoAdded();

		// 初始化：标题栏
		ActivityBarHelper.setupMenu(this, stats);
		ActivityBarHelper.setTitleRes(this, R.string.app_name);
		
		//隐藏箭头
		findViewById(R.id.guid_arrow).setVisibility(View.GONE);
		//标题栏不可点击
		findViewById(R.id.backLL).setClickable(false);

		// loading初始化
		loadingView = (LoadingView) findViewById(R.id.applock_loading);
		loadingView.start();

		tabSlider = (TitleIndicatorSlider) findViewById(R.id.slideTab);
		tabSlider.setTabListener(new AppLockTabListener(this));

		// 列表初始化
		for (int i = 0; i < this.listViews.length; i++) {
			// pager init
			pageLayouts[i] = (RelativeLayout) getLayoutInflater().inflate(R.layout.listview_layout, null);
			pageLayouts[i].setVisibility(View.GONE);
			listViews[i] = (SlideListView) pageLayouts[i].findViewById(R.id.listview);
			emptyViews[i] = (TextView) pageLayouts[i].findViewById(R.id.empty);
			// 空列表提示
			emptyViews[i].setText(emptyTextIds[i]);
			// setup adapter
			if (i == 0) {
				appAdapters[i] = new AppListAdapter(this, settings, false);
			} else {
				appAdapters[i] = new AppListAdapter(this, settings, true);
			}
			// setup list
			// - setup long-press/slide
			listViews[i].setListIndex(i);
			listViews[i].setDisguiseEnabled(settings.isDisguiseEnabled());
			listViews[i].initSlide();
			listViews[i].setOnItemClickListener(this);
			listViews[i].setOnSlideListener(new AppLockPageListener(this));

			// Lists start empty and are filled later by the load task.
			appLists[i] = new ArrayList();
			appAdapters[i].setItems(appLists[i]);
			listViews[i].setAdapter(appAdapters[i]);
			listViews[i].setEmptyView(emptyViews[i]);
		}

		viewPager = (MyViewPager) findViewById(R.id.viewPager);

		pageViews = new ArrayList();
		pageViews.add(pageLayouts[0]);
		pageViews.add(pageLayouts[1]);
		// Page order matches the array index: page 0 unlocked, page 1 locked.
		viewPager.setAdapter(new RecommendPagerAdapter(pageViews));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		viewPager.setSwipeEnabled(true);

		// 菜单 init menu list and its adapter
		ListView menuList = (ListView) findViewById(R.id.menu_list);
		menuLayout = (RelativeLayout) findViewById(R.id.menu_list_layout);
		menuAdapter = new MenuAdapter(this, this);
		menuAdapter.setNewMarkIds(new int[] { 0 });
		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(new AppLockItemClickListener(this, this));
		
		//主题换肤
		View themeLL = findViewById(R.id.theme_btn_layout);
		themeLL.setOnClickListener(new AppLockThemeClickListener(this));

		//关联listen & receiver 刷新列表
		IntentFilter filter = new IntentFilter();
		this.refreshReceiver = new AppLockReceiver(this);
		filter.addAction("action_refresh_applock_activity_list");
		// Registered here and unregistered in onDestroy; the broadcast action triggers a list
		// refresh.
		registerReceiver(this.refreshReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Clears icon caches, cancels loading, saves the locked labels and unregisters the
		// receiver before calling super.
		for(AppListAdapter adapter: appAdapters) {
			if (adapter != null) {
				adapter.clearIconCache();
			}
		}

		if (loadTask != null) {
			loadTask.cancel(true);
		}

		//保存已加锁应用列表
		String lockedLabels = AppLockMonitor.joinNames(this.appLists[1]);
		if ((lockedLabels != null) && (!"".equals(lockedLabels))) {
			this.settings.setLockAppLabel(lockedLabels);
		}

		//取消广播接收器
		if (this.refreshReceiver != null) {
			unregisterReceiver(this.refreshReceiver);
		}
		
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// 获取视图对象
		ImageView iconImageView = (ImageView) view.findViewById(R.id.item_icon);
		TextView labelView = (TextView) view.findViewById(R.id.item_lable);
		
		//加锁
		if (this.listViews[0] == parent) {
			// Locking: the row moves to the front of the locked list and is then re-sorted. It is
			// saved as locked and not disguised, then updated in the store.
			Drawable icon = iconImageView.getDrawable().getConstantState().newDrawable();
			animateIconToTab(iconImageView, this.tabSlider.getTabView(1), icon);
			this.stats.logMainAction(getString(R.string.applock_flurry_value_lock));
			FlaggedPushInfo entry = this.appAdapters[0].removeItem(position);
			this.stats.logAppLockState(getString(R.string.applock_flurry_param_lock_action), labelView.getText().toString());
			entry.setShown(true);
			entry.setClicked(false);
			this.appAdapters[1].addItemFirst(entry);
			Collections.sort(this.appLists[1], this.lockManager.getCommonAppComparator());
			// Saved as locked, then updateEntry writes the cleared clicked (disguise) flag.
			this.lockStore.saveEntry(entry, true);
			this.lockStore.updateEntry(entry);
		}
		//解锁
		if (this.listViews[1] == parent) {
			// When a row's slide panel is open, the tap closes it instead of unlocking.
			if (this.listViews[1].isSlideOpen()) {
				this.listViews[1].closeSlide();
			}else if (position != lastClickPosition) {
				Drawable icon = iconImageView.getDrawable().getConstantState().newDrawable();
				animateIconToTab(iconImageView, this.tabSlider.getTabView(0), icon);
				this.stats.logMainAction(getString(R.string.applock_flurry_value_unlock));
				FlaggedPushInfo entry = this.appAdapters[1].removeItem(position);
				entry.setShown(false);
				// Appended, then the list is re-sorted with the same comparator as the locked
				// list.
				this.appAdapters[0].addItem(entry);
				Collections.sort(this.appLists[0], this.lockManager.getCommonAppComparator());
				// Saved as unlocked.
				this.lockStore.saveEntry(entry, false);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		
		//显示菜单
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			handled = true;
			AppUtils.toggleVisibility(getApplicationContext(), this.menuLayout);
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			//如果菜单显示状态下，隐藏菜单
			if (menuLayout.getVisibility() == View.VISIBLE) {
				AppUtils.hideWithAnimation(getApplicationContext(), menuLayout);
				handled = true;
			}else {
				handled = true;
				// The result is set before any exit path, whether or not this press leads to
				// finish.
				setResult(Activity.RESULT_OK);
				//判断是否需要展示五星气泡
				if (!settings.isScoreState()) {
					// A negative time means first use is not recorded yet. It is recorded only
					// when the locked list has rows, and that same time becomes the last prompt
					// time.
					if (settings.getFirstDayUseLockFunctionTime() < 0L) {
						//设置时间
						if (listViews[1].getCount() != 0) {
							settings.setFirstDayUseLockFunctionTime(TimeUtils.now());
							settings.setCurrentTime(TimeUtils.now());
						}
						handleBackPress();
					}else {
						long lastPromptTime = settings.getCurrentTime();
						long now = TimeUtils.now();
						boolean showPrompt = false;
						// 同一天内不再弹出
						if (!DateUtil.isSameDay(lastPromptTime, now)) {
							//判断时间（按天计）
							double firstDayFraction = (TimeUtils.endOfDay(settings.getFirstDayUseLockFunctionTime()) - settings.getFirstDayUseLockFunctionTime())
									/ 8.64E07;
							double daysSinceFirstUse = (TimeUtils.now() - settings.getFirstDayUseLockFunctionTime()) / 8.64E07;

							// The rating prompt follows a day schedule counted from the first time
							// the locked list was non-empty. One day is 8.64E07 ms.
							// firstDayFraction is the part of that first day still left at first
							// use. Windows fall at [f, 1+f), [10+f, 11+f) and [30+f, 31+f]; past
							// 32 days, one comes every 20 days. Example: first use at 18:00 gives
							// f = 0.25, so the first window is the whole next calendar day; at
							// 10:00 that day daysSinceFirstUse ≈ 0.67, which falls in the window.
							if (daysSinceFirstUse <= 32) {
								if (((daysSinceFirstUse >= firstDayFraction) && (daysSinceFirstUse < 1 + firstDayFraction))
										|| ((daysSinceFirstUse >= 10 + firstDayFraction) && (daysSinceFirstUse < 11 + firstDayFraction))
										|| ((daysSinceFirstUse >= 30 + firstDayFraction) && (daysSinceFirstUse <= 31 + firstDayFraction))) {
									settings.setCurrentTime(now);
									showPrompt = true;
								}
							}else if (((daysSinceFirstUse - 30) % 20 >= firstDayFraction) && ((daysSinceFirstUse - 30) % 20 < 1 + firstDayFraction)) {
								settings.setCurrentTime(now);
								showPrompt = true;
							}
						}

						//满足条件
						if (showPrompt) {
							AlertDialog.Builder builder = ThemedDialogs.themedBuilder(this, false).setIcon(R.drawable.applock_top_bar_logo);
							builder.setTitle(getString(R.string.grade_dialog_title));
							builder.setMessage(getString(R.string.grade_dialog_message));
							// Below API 11 each label sits on the opposite button from the API 11+
							// layout, and the two ranges use different listener classes.
							if (AndroidVersion.getSdkVersion() < 11) {
								builder.setPositiveButton(getString(R.string.grade_dialog_negative_button_name), new AppLockCancelDialogListener(this))
										.setNegativeButton(getString(R.string.grade_dialog_positive_button_name), new AppLockGuideDialogListener(this));
							} else {
								builder.setPositiveButton(getString(R.string.grade_dialog_positive_button_name), new EffectScoreClickListener(this))
										.setNegativeButton(getString(R.string.grade_dialog_negative_button_name), new ConfirmClickListener(this));
							}
							builder.create().show();
							// A back press that shows the prompt does not arm the double-press
							// exit.
							stats.logOtherEvent(getString(R.string.applock_flurry_param_guide_dialog_effect), getString(R.string.applock_flurry_value_effect_show));
						}else {
							handleBackPress();
						}
					}
				}else { //已经展示完五星气泡
					handleBackPress();
				}
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}

	@Override
	protected void onPause() {
		// Stats pause is reported before super; onResume reports resume after super.
		StatAgent.onPause(this, "http://stat.example/");
		super.onPause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// When the changelog is current, the app either asks about toolbox data or loads apps.
		// Otherwise the changelog is shown, and continueAfterChangelog handles loading once that
		// dialog closes.
		if (this.settings.isLogVersionCurrent()) {
			//加载主界面时，先判断是否需要拉取工具箱的数据
			if (!promptZdboxData()) {
				loadApps();
			}
		} else {
			// Skipped when onCreate already finished the activity through the shortcut path.
			if (!isFinishing()) {
				AlertDialog.Builder dialogBuilder = ThemedDialogs.themedBuilder(this, false);
				dialogBuilder.setTitle(getString(R.string.changelog_title_special, AndroidVersion.getVersionName(this)));
				dialogBuilder.setView(getLayoutInflater().inflate(R.layout.changelog_dialogview, null));
				dialogBuilder.setNegativeButton(R.string.close_text, new RetryClickListener(this));
				dialogBuilder.setOnCancelListener(new RetryCancelListener(this));
				dialogBuilder.create().show();
			}
			// The version is saved so the next launch takes the first branch.
			this.settings.saveLogVersion();
			
			DeviceAdminHelper.init(this);
			boolean admin = DeviceAdminHelper.isAdminActive();
			
			// Brings the uninstall-protect setting in line with the real admin state. When admin
			// is active, a locked entry for the system device-admin screen is saved as well.
			if (this.settings.isUninstallProtect() && !admin) {
				this.settings.setUninstallProtect(false);
			} else {
				this.settings.hideDeviceAdminDialog();
				if (admin) {
					this.settings.setUninstallProtect(true);
					AppLockMonitor.saveEntry(this.lockStore, "com.android.settings", "com.android.settings.DeviceAdminAdd", true);
				}
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatAgent.onResume(this);
		// When the locale flag is set, the activity restarts so views reload in the new language.
		if (LanguageHelper.localeOverridden) {
			finish();
			ActivityLauncher.start(this, AppLockActivity.class);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Stats sessions follow onStart and onStop in pairs.
		this.stats.startSession();
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.stats.endSession();
	}

}
