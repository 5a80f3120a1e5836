/*
 * Long-running service started by ServiceStarter.startMainService. onCreate starts the lock
 * service if locking is enabled and registers the screen receiver. It also schedules a four-hourly
 * update check and a two-hourly report task on daemon timers, starts PushService, and sets a daily
 * AlarmReceiver alarm. onDestroy unregisters the receiver and cancels both timers; it leaves the
 * alarm and PushService alone. As the UpdateListener, it records the check date, which limits
 * checkForUpdates to one started check per day once a result arrives.
 */
package com.torvonix.android.applock.pro.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.AppUtils;
import com.torvonix.android.applock.pro.analytics.DateUtil;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.push.rule.ActivityPushHandler;
import com.torvonix.android.applock.pro.push.rule.NotifyPushHandler;
import com.torvonix.android.applock.pro.receiver.AlarmReceiver;
import com.torvonix.android.applock.pro.receiver.ScreenLockReceiver;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.common.AndroidVersion;
import com.torvonix.android.common.DeviceUuid;
import com.torvonix.android.common.language.LanguageHelper;
import com.torvonix.android.common.push.CommonPushHandler;
import com.torvonix.android.common.push.PushParams;
import com.torvonix.android.common.push.PushService;
import com.torvonix.android.common.update.UpdateInfo;
import com.torvonix.android.common.update.UpdateListener;
import com.torvonix.android.common.update.UpdateManager;
import com.torvonix.android.common.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class MainService extends Service implements UpdateListener {
	
	private ScreenLockReceiver screenLockReceiver = new ScreenLockReceiver();
	/**
	 * Daemon timers do not keep the process alive. A cancelled Timer cannot take new tasks, so
	 * each service instance needs its own pair.
	 */
	private Timer updateTimer = new Timer(true);
	private Timer reportTimer = new Timer(true);
	
	public static String mobileDataValue = "mobile_data";
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// Goes first so locking resumes as soon as this service is created; ServiceStarter checks
		// whether locking is enabled.
		ServiceStarter.startLockService(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenLockReceiver, filter);
        
		IntentFilter packageAddFilter = new IntentFilter();
		packageAddFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageAddFilter.addDataScheme("package");
		IntentFilter packageChangeFilter = new IntentFilter();
		packageChangeFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageChangeFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageChangeFilter.addDataScheme("package");
        // The first check runs after 60,000 ms, then every 14,400,000 ms (4 h).
        updateTimer.schedule(new UpdateCheckTask(this), 60 * 1000, 60 * 60 * 1000 * 4);
		// 启动推送
		Context context = this.getApplicationContext();
		// PushService gets these handlers in the order they are added here.
		List pushHandlers = new ArrayList();
		pushHandlers.add(new CommonPushHandler());
		pushHandlers.add(new ActivityPushHandler());
		pushHandlers.add(new NotifyPushHandler());
		Context ctx = getApplicationContext();
        Map<String, String> pushParams = new HashMap<String, String>();
		pushParams.put("uuid", DeviceUuid.get(ctx));
		pushParams.put("pm", AndroidVersion.getProductModel()); //Product
		pushParams.put("channel", AppUtils.getChannel(ctx));
		pushParams.put("ver", AndroidVersion.getAppVersion(ctx));
		// The returned instance is discarded; the call only comes before the static getLanguage.
		LanguageHelper.getInstance();
		pushParams.put("language", LanguageHelper.getLanguage());
		pushParams.put("sys", AndroidVersion.getSystemVersion());
		pushParams.put("gp_exist", AppUtils.hasGoogleAccount(ctx) ? "1" : "0");
		// String concatenation turns a null result into the text "null" rather than leaving the
		// map value null.
		pushParams.put("ip_address", "" + AndroidVersion.getIpAddress());
		pushParams.put("mac_address", "" + AndroidVersion.getMacAddress(ctx));
		pushParams.put("android_id", AndroidVersion.getAndroidId(ctx));
		pushParams.put("country", AndroidVersion.getCountry(ctx));
		// If PushService fails to start, the exception is only printed and the rest of onCreate
		// still runs.
		try {
			Intent pushIntent = new Intent(context, PushService.class);
			pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			pushIntent.putExtra("extra_intent_push_params", new PushParams(pushHandlers, pushParams));
			context.startService(pushIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every onCreate,
        // so setRepeating replaces the earlier alarm instead of adding one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // It first fires 2 s from now and then about once a day, waking the device if asleep.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, TimeUtils.now() + 2000, AlarmManager.INTERVAL_DAY, pendingIntent);
        // The first run is after 60,000 ms, then every 7,200,000 ms (2 h).
        reportTimer.schedule(new DataUploadTask(this), 60 * 1000, 60 * 60 * 1000 * 2);
	}
	
	@Override
	public void onDestroy() {
		unregisterReceiver(screenLockReceiver);
		updateTimer.cancel();
		reportTimer.cancel();
		super.onDestroy();
	}
	@Override
	public final void onUpdateStateChanged(final UpdateInfo info) {
		// States 0 and 1 both store the check date, so checkForUpdates starts no further check
		// that day; any other state leaves the date alone, and the next four-hourly tick retries.
		int state = info.getState();
		if (state == 0
				|| state == 1) {
			AppLockPreferences.getInstance(this).setUpdateCheckDate(System.currentTimeMillis());
		}
		if (state == 1) { // 有新版本 
			// The version name is formatted into the title string; the summary is fixed text.
			ComponentProvider.getNotificationHelper(this).showUpdateNotification(getString(R.string.update_notify_title, info.getVersionName()),
					getString(R.string.update_notify_summary));
		}
	}

	@Override
	public final void onDownloadProgress() {
	}

	/**
     * 联网自动更新检查。
     */
    protected final void checkForUpdates() {
        // UpdateCheckTask calls this on the timer thread. A check starts only when auto-check is
        // enabled and DateUtil reports that the stored date and now fall on different days.
        // Example: last stored check at 23:00 yesterday, now 01:00, different days, so a check
        // starts.
        AppLockPreferences settings = AppLockPreferences.getInstance(this);
        
        if(settings.isAutoUpdateCheck()) {
	        long checkDate = settings.getUpdateCheckDate();
	        long now = System.currentTimeMillis();
	        
	        if(!DateUtil.isSameDay(checkDate, now)) {
	        	// The stored date changes only in onUpdateStateChanged. Until a state 0 or 1
	        	// result arrives, every tick that passes the gate starts another check.
	        	UpdateManager.getInstance(this)
					.start(this, "http://update-server.example/", AppUtils.createUpdateChecker(this, false));
	        }
        }
    }
}
