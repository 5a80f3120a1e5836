/*
 * Collects static helpers used across the app. They cover package and activity lookups through
 * PackageManager; intents for email, store pages, image picking and capture, launcher shortcuts
 * and settings screens; and view show and hide animations. Most methods keep no state and act only
 * through the Context passed in. The mutable static state is the animationRunning flag, which
 * hideWithAnimation sets and HideAnimationListener clears when the hide ends, and the density
 * cache that getDensity fills lazily. getChannel reads, and may write, the channel stored in
 * AppLockPreferences, and LinkHelper builds its channel parameter from it.
 */
package com.torvonix.android.applock.pro.analytics;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.common.ActivityLauncher;
import com.torvonix.android.common.AndroidVersion;
import com.torvonix.android.common.update.UpdateChecker;
import com.torvonix.android.common.utils.UpdateParams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public final class AppUtils {
	public static final List entries = new ArrayList<>();

	/**
	 * Guards hideWithAnimation against starting a second hide while one plays. It is set before
	 * the animation starts, and only HideAnimationListener.onAnimationEnd resets it, so if that
	 * callback never runs, later hides are ignored.
	 */
	static boolean animationRunning = false;
	
	/**
	 * Compares dotted numeric versions part by part from the left and returns 1, -1 or 0 at the
	 * first difference; versions with a different number of parts return -2 without comparing. For
	 * example, 1.2.3 against 1.10.0 stops at the second part, 2 < 10, and returns -1, while 1.2
	 * against 1.2.0 returns -2. A part that is not a decimal integer makes parseInt throw
	 * NumberFormatException.
	 */
	public static int compareVersions(String v1, String v2) {
		String[] vs1split = v1.split("\\.");
        String[] vs2split = v2.split("\\.");
        if (vs1split.length != vs2split.length) {
        	return -2;
        }
        
        for(int index = 0;index<vs2split.length;index++) {
            int vs1int = Integer.parseInt(vs1split[index]);
            int vs2int = Integer.parseInt(vs2split[index]);
            if (vs1int > vs2int) {
            	return 1;
            } else if (vs1int < vs2int) {
            	return -1;
            }
        }
        
        return 0;
	}
	
	/**
	 * Creates a filter holding only the given action when none is passed; an existing filter is
	 * returned unchanged, without the action being added.
	 */
	public static IntentFilter ensureActionFilter(IntentFilter intentFilter, String action) {
		if (intentFilter == null) {
		    intentFilter = new IntentFilter();
		    intentFilter.addAction(action);
		}
		
		return intentFilter;
	}
	
	public static UpdateChecker createUpdateChecker(Context context, boolean isAuto) {
		return new UpdateChecker(UpdateParams.create(context), isAuto);
	}
	
	/**
	 * Opens a GET stream for the URL and returns null on any failure, including a malformed URL or
	 * a scheme whose connection fails the HttpURLConnection cast; the caller must check for null
	 * and close the stream.
	 */
	public static InputStream openUrlStream(String url) {
		InputStream stream = null;
		try {
			stream = ((HttpURLConnection) new URL(url).openConnection()).getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stream;
	}
	
	public static void pickImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI , "image/*");
		// Request code 2 identifies the picker result in the activity's onActivityResult, distinct
		// from the 1 used by captureImage.
		activity.startActivityForResult(intent, 2);
	}
	
	public static void captureImage(Activity activity, String outputPath) throws IOException {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File out = new File(outputPath);
		// The output file is created empty if missing; an IOException from createNewFile reaches
		// the caller before any intent is sent.
		if (!out.exists()) {
			out.createNewFile();
		}

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		activity.startActivityForResult(intent, 1);
	}
	
	public static void removeShortcut(Activity activity, String title, String cls) {
		/* Remove shortcut from desktop. */
		Intent shortcutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		
		// The target intent is built like the one in addShortcut (ACTION_MAIN, launcher category,
		// a component of this package), so it matches what addShortcut placed under the same name.
		Intent destIntent = new Intent(Intent.ACTION_MAIN)
							.addCategory(Intent.CATEGORY_LAUNCHER)
							.setComponent(new ComponentName(activity.getPackageName(), cls));
	
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, destIntent);
		activity.sendBroadcast(shortcutIntent);
	}
	
	public static void sendFeedbackEmail(Context context) {
		String version = AndroidVersion.getAppVersion(context);
		
		/* Action Send: Send mail to email client. */
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");

		/* Put recipient address. */
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});

		/* Put subject. */
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.str_feedback_title, version));

		// getSubscriberId and getDeviceId need the phone-state permission and throw
		// SecurityException without it; a null result is concatenated as the text null.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		String imei = tm.getDeviceId();
		// The body starts with blank lines for the user's message, followed by the tips text and
		// one device property per line.
		String extraText = "\n\n" +
			"\n" + context.getResources().getString(R.string.tips) + "\n" +
			"ROM:" + android.os.Build.BOARD + "\n" + 
			"API:" + android.os.Build.VERSION.SDK_INT + "\n" +
			"Model:" + (Build.MODEL != null ? Build.MODEL : "") + "\n" +
			"Country:" + Locale.getDefault().getCountry() + "\n" +
			"IMEI:" + imei + "\n" +
			"IMSI:" + imsi;
		intent.putExtra(Intent.EXTRA_TEXT, extraText);
		context.startActivity(Intent.createChooser(intent , context.getString(R.string.str_select_email_client)));
	}
	
	/**
	 * Starts the store activity explicitly only when the store package is installed and an account
	 * exists. Otherwise, or when no store activity resolves the URI, it shows a chooser over every
	 * ACTION_VIEW handler.
	 */
	public static void openInStore(Context context, Uri uri) {
		boolean hasGoogleAccount = hasGoogleAccount(context);
		Intent intent = null;
		if (hasGoogleAccount) {
			intent = new Intent(Intent.ACTION_VIEW, uri);
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			// Among the resolvers, the first whose package is the store package is started by
			// component; if none matches, intent stays null and the chooser branch below runs.
			if (infos != null && infos.size() > 0) {
				/* Only the Play Store activity is used; otherwise fall back to the chooser. */
				intent = null;
				for (ResolveInfo info : infos) {
					if ("com.android.vending".equals(info.activityInfo.packageName)) {
						intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
						break;
					}
				}
			} else {
				intent = null;
			}
		}

		if (intent != null) {
			context.startActivity(intent);
		} else {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			// A null chooser title lets the system use its default title.
			context.startActivity(Intent.createChooser(intent, null));
		}
	}
	
	/**
	 * Plays the scale-hide animation on the view. The view stays visible until
	 * HideAnimationListener sets it GONE at the end, and calls made while a hide is running return
	 * at once.
	 */
	public static void hideWithAnimation(Context context, View view) {
		if (animationRunning) {
			return;
		}

		animationRunning = true;
		Animation hide = AnimationUtils.loadAnimation(context, R.anim.menu_scale_hide);
		hide.setAnimationListener(new HideAnimationListener(view));
		view.startAnimation(hide);
	}
	
	/**
	 * Open an email client chooser with the given recipient and subject.
	 */
	public static void sendEmail(Context context, String emailAddr, String title) {
		/* Action Send: Send mail to email client. */
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");

		/* Put recipient address. */
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddr});

		/* Put title */
		intent.putExtra(Intent.EXTRA_SUBJECT, title);

		context.startActivity(Intent.createChooser(intent , context.getString(R.string.str_select_email_client)));
	}
	
	/**
	 * @param appTitle shortcut name
	 * @param appAction class name of the activity started by the shortcut
	 * @param appIcon shortcut icon resource id
	 */
	public static void addShortcut(Context context, String appTitle, String appAction, int appIcon) {
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appTitle);
		shortcutIntent.putExtra("duplicate", false); /* Do not create duplicate shortcuts. */
		
		// setClassName resolves appAction against this app's package, so the shortcut can only
		// start an activity of this app.
		Intent destIntent = new Intent(Intent.ACTION_MAIN)
								.addCategory(Intent.CATEGORY_LAUNCHER)
								.setClassName(context, appAction);
	
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, destIntent);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, 
					Intent.ShortcutIconResource.fromContext(context, appIcon));
		
		context.sendBroadcast(shortcutIntent);
	}
	
    
	/**
	 * Kill the first launcher (home screen) application found.
	 */
	private static void killLauncherProcess(PackageManager pm, ActivityManager am) {
        /* Find the launcher application. */
        Intent intent = new Intent(Intent.ACTION_MAIN)
        				.addCategory(Intent.CATEGORY_HOME)
        				.addCategory(Intent.CATEGORY_DEFAULT);
        // Only the first resolved home activity that has activity info is used; the loop breaks
        // after handling it, so on devices with several home apps the others are untouched.
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        
        for (ResolveInfo info : infos) {
            if (info.activityInfo == null) {
                continue;
            }
            
            String packageName = info.activityInfo.packageName;
            // API 8 and later use killBackgroundProcesses, which needs the
            // KILL_BACKGROUND_PROCESSES permission; older releases fall back to restartPackage.
            if (AndroidVersion.getSdkVersion() >= 8) {
                am.killBackgroundProcesses(packageName);
            } else {
                am.restartPackage(packageName);
            }
            
            break;
        }
	}
	
	/**
	 * Check if the specified package is installed.
	 * 
	 * @return true if the specified package is installed, otherwise false
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		// Delegates to checkPackageInstalled, where 1 means found and 0 means not found.
		return checkPackageInstalled(context, packageName) != 0;
	}

	/**
	 * Returns 1 when PackageManager knows the package and 0 when it throws NameNotFoundException;
	 * hasGoogleAccount compares this int directly.
	 */
	private static int checkPackageInstalled(Context context, String packageName) {
		int flag = 0;

		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			if (pi != null) {
				flag = 1;
			}
		} catch (NameNotFoundException e) {
		}

		return flag;
	}

	/**
	 * Reports whether sqlite_master has an entry named tableName whose CREATE statement contains
	 * field anywhere, tested with LIKE '%field%'. The test is a substring match on the whole
	 * statement: a field of age also matches a column named page, % and _ in field act as
	 * wildcards, ASCII case is ignored, and a missing table gives false.
	 */
	public static boolean hasSchemaEntry(SQLiteDatabase db, String tableName, String field) {
		boolean result = false;
		Cursor cursor = null;
		try {
			StringBuilder builder = new StringBuilder();
			builder.append("select * from sqlite_master");
			builder.append(" where name = ?");
			builder.append(" and sql like ?");
			
			cursor = db.rawQuery(builder.toString(), new String[]{tableName, "%" + field + "%"});
			
			if (cursor != null && cursor.getCount() > 0) {
				result = true;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return result;
	}
	
	/**
	 * Return the icon of the specified package name.
	 * 
	 * @return the application icon of the specified package, or null if it is not installed
	 */
	public static Drawable loadAppIcon(Context context, String packageName) {
		Drawable drawable = null;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(packageName, 0);
			drawable = pinfo.applicationInfo.loadIcon(context.getPackageManager());
		} catch (NameNotFoundException e) {
		}
		return drawable;
	}

	/**
	 * Return app name of the specified package name.
	 * 
	 * @return app name of the specified package name
	 */
	public static String loadAppLabel(Context context, String packageName) {
		// Stays null when the package is not installed, so callers must handle a null label.
		String label = null;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(packageName, 0);
			label = pinfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
		} catch (NameNotFoundException e) {
		}
		return label;
	}

	/**
	 * Return version name of the specified package name.
	 * @return version name of the specified package name
	 */
	public static String getVersionName(Context context, String packageName) {
		// Unlike getInstalledVersionName, returns an empty string rather than null for a missing
		// package, a null or empty version name, or any other exception.
		String verName = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			verName = packageInfo.versionName;
			if (verName == null || verName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
		}
		
		return verName;
	}
	
	/**
	 * Shows the view at once with the scale-show animation when it is INVISIBLE or GONE. A visible
	 * view is hidden through hideWithAnimation, so a toggle during a running hide does nothing.
	 */
	public static void toggleVisibility(Context context, View showHideBtn) {
		if (showHideBtn.getVisibility() != View.VISIBLE) {
			Animation show = AnimationUtils.loadAnimation(context, R.anim.menu_scale_show);
			showHideBtn.setVisibility(View.VISIBLE);
			showHideBtn.startAnimation(show);
		} else {
			hideWithAnimation(context, showHideBtn);
		}
	}
	
	/**
	 * Cached screen density, with -1 meaning not yet read; getDensity fills it once and then
	 * returns the cached value.
	 */
	public static float density = -1;
	
	/**
	 * Checks the launcher's favorites table for a shortcut with the given title. The content
	 * authority is the package of the first home activity plus .settings; if no home activity
	 * resolves, the URI has an empty authority. A null cursor or zero matching rows gives false,
	 * and title must be non-null because it is trimmed.
	 */
	public static boolean isFavoriteShortcut(Activity activity, String title) {
		boolean exists = false;
		ContentResolver cr = activity.getContentResolver();
		PackageManager pm = activity.getPackageManager();
		activity.getSystemService(Context.ACTIVITY_SERVICE);
		
		String authority = null;
		Intent intent = new Intent(Intent.ACTION_MAIN)
			.addCategory(Intent.CATEGORY_HOME)
			.addCategory(Intent.CATEGORY_DEFAULT);
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo info : infos) {
			if (info.activityInfo == null) {
				continue;
			}
			
			authority = info.activityInfo.packageName;
			break;
		}
		
        if (authority != null) {
        	authority += ".settings";
        } else {
        	authority = "";
        }
        Uri uri = Uri.parse("content://" + authority + "/favorites?" + "notify=true");
        Cursor cursor = null;
        try {
        	cursor = cr.query(uri, new String[] { "title", "iconResource" }, "title=?", new String[]{ title.trim() }, null);
        	if (cursor != null) {
        		if (cursor.getCount() > 0) {
        			exists = true;
        		}
        	}
        	
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

		return exists;
	}
	
	public static float getDensity(Context context) {
		// Reads the metrics only while the cache still holds -1; with a null context and an empty
		// cache, it returns -1.
		if (density == -1 && context != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			display.getMetrics(metrics);
			density = metrics.density;
		}
		return density;
	}
	
	/**
	 * Return application label of an activity, for example the label of 
	 * <pre> <activity android:label="foo">; </pre>
	 * is foo.
	 * 
	 * @param packageName package name.
	 * @param activityName activity class name.
	 * @return the label of an activity
	 */
	public static String loadActivityLabel(Context context, String packageName, String activityName) {
		String label = null;
		// findActivityInfo returns null for an unknown package or activity, which leaves the label
		// null.
		ActivityInfo info = findActivityInfo(context, packageName, activityName);
		if (info != null) {
			label = info.loadLabel(
					context.getPackageManager()).toString();
		}
		
		return label;
	}
	
	/**
	 * Return application icon of an activity, for example the icon of 
	 * <pre> <activity android:icon="foo">; </pre>
	 * is foo.
	 * 
	 * @param packageName package name.
	 * @param activityName activity class name.
	 * @return the icon of an activity
	 */
	public static Drawable loadActivityIcon(Context context, String packageName, String activityName) {
		Drawable drawable = null;
		// As with the label, a null ActivityInfo leaves the icon null.
		ActivityInfo info = findActivityInfo(context, packageName, activityName);
		if (info != null) {
			drawable = info.loadIcon(context.getPackageManager());
		}

		return drawable;
	}
	
	/**
	 * Launch Installed applications Details in Settings Application.
	 */
	public static boolean openAppSettings(Context context, String packageName) {
		/* Try the legacy InstalledAppDetails activity first. */
		Intent intent = new Intent();
		intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
		intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
		intent.putExtra("pkg", packageName);
		
		// If the legacy component does not resolve, the newer InstalledAppDetails class is
		// addressed with a package: URI; the extras of the first intent are not carried over.
		if (!ActivityLauncher.isIntentAvailable(context, intent)) {
			intent = new Intent();
			intent.setClassName("com.android.settings", "com.android.settings.applications.InstalledAppDetails");
			intent.setData(Uri.fromParts("package", packageName, null));
		}
		
		return ActivityLauncher.tryStartActivity(context, intent);
	}
	
	/**
	 * Loads the package with its activities and compares each entry's name with activityName,
	 * which must be the fully qualified class name. The loop does not stop at a match, so the last
	 * equal entry wins. A missing package is logged and, like a missing activity, yields null.
	 */
	public static ActivityInfo findActivityInfo(Context context, 
			String packageName, String activityName) {
		ActivityInfo activityInfo = null;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo pinfo = manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			ActivityInfo[] activityInfos = pinfo.activities;
			if (activityInfos != null) {
				for (int i = 0; i < activityInfos.length; i++) {
					if (activityInfos[i].name.equals(activityName)) {
						activityInfo = activityInfos[i];
					}
				}
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return activityInfo;
	}

    /**
     * Kill launcher and setup certain action to application provider components.
     */
    public static void setComponentsEnabled(Context context, String componentEnabled, String componentDisabled) {
        PackageManager pm = context.getPackageManager();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        
        // Both names are class names in this app's package; DONT_KILL_APP keeps this app's process
        // running while the states change.
        ComponentName receiver = new ComponentName(context, componentEnabled);
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        
        receiver = new ComponentName(context, componentDisabled);
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        
        // The home app's process is stopped only after both component states are written.
        killLauncherProcess(pm, am);
    }
    
    /**
     * Check if network available or not.
     * 
     * @return true if network is available, otherwise false
     */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// Only the active network is checked; when there is no active network the result is false.
		return networkInfo != null && networkInfo.isAvailable();
	}
    
    /**
     * Return app package version name of the specified package name.
     * 
     * @return the app package version name of the specified package
     */
    public static String getInstalledVersionName(Context context, String packageName) {
		// Returns null for a missing package and can also return null when the package has no
		// version name; getVersionName maps both cases to an empty string.
		String verName = null;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(packageName, 0);
			verName = pinfo.versionName;
		} catch (NameNotFoundException e) {
		}
		
		return verName;
	}
    
	@SuppressLint("NewApi")
	public static boolean hasGoogleAccount(Context context) {
		AccountManager accountManager = AccountManager.get(context);
		// True only when the store package is installed, the query for the com.google account type
		// returns an array, and the device has at least one account. The count uses getAccounts,
		// which covers accounts of every type.
		return 1 == checkPackageInstalled(context, "com.android.vending")
				&& accountManager.getAccountsByType("com.google") != null
				&& accountManager.getAccounts().length > 0;
	}
	
	/**
	 * Show a network settings dialog.
	 */
	public static void showNetworkDialog(Context context) {
		// The positive button opens network settings through NetworkSettingsListener; the negative
		// button and cancel both end in dialog.cancel(), so the dialog closes with no further
		// action.
		AlertDialog.Builder builder = ThemedDialogs.themedBuilder(context, true);
		builder.setTitle(R.string.hint_text).setMessage(R.string.set_network_msg_text);
		builder.setPositiveButton(R.string.set_network_text, new NetworkSettingsListener(context))
			   .setNegativeButton(R.string.cancel_text, new CancelClickListener())
			   .setCancelable(true)
			   .setOnCancelListener(new DismissOnCancelListener())
			   .create().show();
	}

	/**
	 * Check whether the specified package is resolvable or not.
	 * 
	 * @return true if the specified package is resolvable, otherwise false
	 */
	public static boolean isPackageResolvable(Context context, String packageName) {
		// Same lookup as checkPackageInstalled, but it also requests activity data and logs the
		// NameNotFoundException stack trace.
		boolean result = false;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			if (info != null) {
				result = true;
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	public static void openUri(Context context, String uri) {
		// Opens the URI with any ACTION_VIEW handler through ActivityLauncher.tryStartActivity;
		// the result is discarded.
		ActivityLauncher.tryStartActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
	
	/**
	 * Returns the stored channel unless it is missing or equals 1020000001; in that case the
	 * channel string resource is returned instead. The resource is written back only when it
	 * differs from 1020000001. Example: stored null and resource 2001 return 2001 and store it;
	 * stored 1020000001 and resource 1020000001 return 1020000001 and store nothing, so the next
	 * call reads the resource again.
	 */
	public static String getChannel(Context context) {
        AppLockPreferences prefs = AppLockPreferences.getInstance(context);
        String channel = prefs.getChannel();
        if (channel == null || channel.equals("1020000001")) {
            String tmp = context.getString(R.string.channel);
            channel = tmp;
            if (!tmp.equals("1020000001")) { 
                prefs.setChannel(tmp);
            }
        }
        
        return channel;
    }
	
    /**
     * Always reads the resource and ignores preferences; LinkHelper sends it alongside
     * getChannel's result.
     */
    public static String getChannelResource(Context context) {
        return context.getString(R.string.channel);
    }
}
