/*
 * Shows the update settings screen. UpdateManager reports through the UpdateListener callbacks,
 * and each callback only posts message 68 (refresh the state) or 69 (download progress) to
 * UpdateHandler. UpdateHandler reads the updater's UpdateInfo on its own thread, then rewrites
 * newVersionPreference and sets updateState. UpdatePreferenceClickListener acts on updateState
 * when the row is tapped. Fields are package-visible so these helpers can share them.
 */
package com.torvonix.android.applock.pro.ui.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.core.FlurryStats;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.analytics.AppUtils;
import com.torvonix.android.applock.pro.icon.ActivityBarHelper;
import com.torvonix.android.common.AndroidVersion;
import com.torvonix.android.common.update.UpdateInfo;
import com.torvonix.android.common.update.UpdateListener;
import com.torvonix.android.common.update.UpdateManager;

public class UpdateActivity extends PreferenceActivity implements UpdateListener {
	
	private AppLockPreferences prefs;
	
	UpdateManager updater;
	
	private String[] updateSettingTexts;
	
	Preference newVersionPreference;
	
	private FlurryStats statsHelper;
	
	/**
	 * Shared with the helpers: 0 means a start is pending or there is nothing to do, 1 means an
	 * update is available, 2 means check again, and 3 means ready to install.
	 */
	int updateState = 0;
	
	/**
	 * Counts consecutive MENU presses toward the hidden channel toast.
	 */
	private int menuPressCount = 0;
	
	/**
	 * Ensures logNotifyAccess runs once per activity instance rather than on every onStart.
	 */
	private boolean started = false;
	
	/**
	 * Built during field initialization with no Looper argument, so it binds to the thread
	 * constructing the activity. All UI changes from update callbacks therefore run on that
	 * thread.
	 */
	private Handler handler = new UpdateHandler(this);
	
	@Override
	public final void onUpdateStateChanged(UpdateInfo updateInfo) {
		
		// State 2 means the download has finished, so installation starts right away. The refresh
		// message sent next then shows the install prompt.
		if (updateInfo.getState() == 2) { // 下载完成，
			// 默认进行更新安装
			updater.install(this);
		}
		
		// 更新界面信息
		Message message = new Message();
		message.what = 68;
		handler.sendMessage(message);
	}
	
	@Override
	public final void onDownloadProgress() {
		
		Message message = new Message();
		message.what = 69;
		handler.sendMessage(message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.preference_background);
		ActivityBarHelper.setTitleRes(this, R.string.home_update_text);
		
		prefs = AppLockPreferences.getInstance(this);
		
		addPreferencesFromResource(R.xml.home_update);
		updateSettingTexts = getResources().getStringArray(R.array.update_setting_texts);
		
		// version
		Preference versionPreference = getPreferenceManager().findPreference(getString(R.string.version_key));
		versionPreference.setSummary(AndroidVersion.getVersionName(this));
		
		// check update
		newVersionPreference = getPreferenceManager().findPreference(getString(R.string.new_version_key));
		newVersionPreference.setSummary(getString(R.string.default_detail_text));
		newVersionPreference.setOnPreferenceClickListener(new UpdatePreferenceClickListener(this));
		updater = UpdateManager.getInstance(this);
		
		statsHelper = ComponentProvider.getFlurryStats(this);
		
		// 更新界面信息
		Message message = new Message();
		// Initial refresh, so the row reflects whatever state the shared UpdateManager already
		// holds when the screen opens.
		message.what = 68;
		handler.sendMessage(message);
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// 用户进入隐藏的渠道界面
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The eighth consecutive MENU press shows both channel values and resets the count.
			// Any other key resets it too, so seven MENU presses followed by BACK start over from
			// 0.
			menuPressCount++;
			if (menuPressCount >= 8) {
				Toast.makeText(this, 
						getString(R.string.channel)
							+ ", " + prefs.getChannel()
							+ ", " + AppUtils.getChannel(this),
							Toast.LENGTH_SHORT).show();
				menuPressCount = 0;
			}
		} else {
			menuPressCount = 0;
		}
		
		// Always passes the key on to super, so normal key handling still happens.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {

		super.onStart();
		// startSession here pairs with endSession in onStop.
		statsHelper.startSession();
		if (!started) {
			statsHelper.logNotifyAccess(getIntent(), 11);
			started = true;
		}
	}

	@Override
	protected void onStop() {
		
		super.onStop();
		statsHelper.endSession();
	}
}
