/*
 * Collects a numeric code and acts on it according to an integer mode taken from the launching
 * intent's "password_intent" extra. onCreate reads the mode, preferences and stats tracker, shows
 * the disguise dialog and the locked app's name and icon when they apply, attaches a banner ad,
 * and ends with resetEntry, which sets the hint text for the mode. Modes 0 and 4 take the code
 * twice and store it only when both entries match. Every other mode compares the code with the
 * stored one, and on a match runs that mode's action and finishes. onCancel sends modes 2 and 3 to
 * the home screen unless the code was already accepted.
 */
package com.torvonix.android.applock.pro.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.AppUtils;
import com.torvonix.android.applock.pro.analytics.LockScreenLauncher;
import com.torvonix.android.applock.pro.icon.MessageUtil;
import com.torvonix.android.applock.pro.core.AppLockMonitor;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.core.FlurryStats;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.view.DialogBuilder;
import com.torvonix.android.common.ActivityLauncher;
import com.torvonix.android.common.AndroidVersion;
import com.torvonix.stat.StatAgent;

import java.util.List;

public class AppLockPasswordActivity extends PasswordBaseActivity {

	/**
	 * Defaults to -1 when the extra is missing, which matches no branch, so the hint keeps its
	 * layout text and any entered code goes down the checking path with no mode action.
	 */
	private int mode;
	private LinearLayout forgetPasswordHint;
	private AppLockPreferences settings;
	/**
	 * False means the next entry is the first of the two; true means it is the confirmation,
	 * compared against pendingPassword.
	 */
	private boolean passwordEntered = false;
	private int pendingPassword;
	private AdView adView;
	private FlurryStats tracker;
	/**
	 * Assigned only in mode 2, from the "package name" extra.
	 */
	private String lockedPackage;
	/**
	 * Set once a code matches, so a later onCancel does not redirect to the home screen.
	 */
	private boolean unlocked = false;

	/**
	 * Refreshes the hint for the current mode and step; it runs after each rejected or
	 * half-finished entry as well as at the end of onCreate.
	 */
	@Override
	protected final void resetEntry() {
		super.resetEntry();
		TextView hintView = (TextView) findViewById(R.id.applock_password_hint);
		forgetPasswordHint = (LinearLayout) findViewById(R.id.forget_password_hint);

		if (mode == 3 || mode == 2) {
			hintView.setText(R.string.input_password);
			tracker.logUnlock(getString(R.string.applock_flurry_param_mode), this
			        .getString(R.string.applock_flurry_value_mode_num));
		} else if (mode == 1) {
			hintView.setText(R.string.disable_applock_text);
		} else if (mode == 0 || mode == 4) {
			// For example, the first pass in mode 0 shows set_password, and after one code is held
			// it shows ensure_password.
			if (!passwordEntered) {
				hintView.setText(getString(R.string.set_password));
			} else {
				hintView.setText(getString(R.string.ensure_password));
			}
		} else if (mode == 5 || mode == 6) {
			hintView.setText(R.string.confirm_number_password_text);
			tracker.logUnlock(getString(R.string.applock_flurry_param_mode), this
			        .getString(R.string.applock_flurry_value_mode_num));
		}

		// -1 means no security question has been set
		if (-1 != settings.getSecurityQuestion()
		        && mode != 0
		        && mode != 4) {
			// Shown only when a security question exists and the mode checks an existing code; the
			// two setting modes never offer it.
			forgetPasswordHint.setVisibility(View.VISIBLE);
			TextView forgetHintText = (TextView) findViewById(R.id.forget_text);
			forgetHintText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			// Clicks go to this activity's own onClick handler.
			forgetPasswordHint.setOnClickListener(this);
		}
	}

	/**
	 * Either advances the two-step setting flow (modes 0 and 4) or verifies the code and performs
	 * the mode's action.
	 */
	@Override
	protected final void onPasswordEntered(int password) {
		// modes 0 and 4 set a new password, the other modes check the entered one
		if (mode == 0 || mode == 4) {
			if (!passwordEntered) {
				// For example, entering 1234 then 1234 stores 1234, while 1234 then 5678 shows a
				// failure toast and restarts at the first entry.
				pendingPassword = password;
				passwordEntered = true;
				resetEntry();
			} else {
				if (pendingPassword != password) {
					Toast.makeText(this, getString(R.string.set_password_fail), Toast.LENGTH_SHORT)
					        .show();
					passwordEntered = false;
					resetEntry();
				} else {
					if (mode == 0) {
						// This check must come before setPasswordCode below; the security
						// question screen opens only when no password was set yet.
						if (ComponentProvider.getLockManager(this).hasPassword()) {
							// Modify the successful information
							MessageUtil.show(this, R.string.modify_password_success);
						} else {
							MessageUtil.show(this, R.string.set_password_success);
							// Information was set up successfully prompted set the
							// security questions
							Bundle extras = new Bundle();
							extras.putInt("target_key", 1);
							ActivityLauncher.start(this, SecurityQuestionActivity.class, extras);
						}
						// Both mode 0 cases end here, so the stored code and the enabled lock do
						// not depend on whether the security question screen opened.
						passwordManager.setPasswordCode(password);
						passwordManager.setLockEnabled(true);
						finish();
					} else if (mode == 4) {
						MessageUtil.show(this, R.string.reset_password_success);
						ComponentProvider.getLockManager(this).setPasswordCode(password);
						// After a reset, the package that triggered it is let through without
						// asking again.
						AppLockMonitor.allowPackage(getIntent().getStringExtra("package name"));
						finish();
					}
				}
			}
		} else {
			// A wrong code logs the failure, clears the entry and keeps the activity open for
			// another try.
			if (!passwordManager.isPasswordMatch(password)) {
				Toast.makeText(this, getString(R.string.input_fail), Toast.LENGTH_SHORT).show();
				tracker.logUnlock(
						getString(R.string.applock_flurry_param_password_wrong),
						this.getString(R.string.applock_flurry_value_password_wrong_num));
				resetEntry();
			} else {
				unlocked = true;
				if (mode == 3) {
					ActivityLauncher.start(this, AppLockActivity.class);
				} else if (mode == 2) {
					AppLockMonitor.allowPackage(getIntent().getStringExtra("package name"));
				} else if (mode == 1) {
					ComponentProvider.getLockManager(this).setLockEnabled(false);
				} else if (mode == 5) {
					// Modes 5 and 6 make the same call and differ only in the last argument, false
					// here and true below.
					LockScreenLauncher.launchForResult(this, this.getPackageName(), 0, false);
				} else if (mode == 6) {
					LockScreenLauncher.launchForResult(this, this.getPackageName(), 0, true);
				}
				finish();
			}
		}
	}

	/**
	 * Finishes in every mode; only modes 2 and 3 without a matched code also leave for the home
	 * screen.
	 */
	@Override
	protected final void onCancel() {
		if (!unlocked) {
			if (mode == 2 || mode == 3) {
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.addCategory(Intent.CATEGORY_HOME);
				PackageManager pm = this.getPackageManager();
				final ResolveInfo homeInfo = pm.resolveActivity(home, 0);
				// A home intent that resolves to the "android" package has no single default
				// launcher, so the first matching home activity is chosen and, on SDK 4 and above,
				// the intent is pinned to it.
				if (homeInfo.activityInfo.packageName.equals("android")) {
					List<ResolveInfo> homeActivities = pm.queryIntentActivities(home, 0);
					if (homeActivities != null) {
						ResolveInfo nextInfo = homeActivities.get(0);
						if (AndroidVersion.getSdkVersion() >= 4) {
							home.setPackage(nextInfo.activityInfo.packageName);
						}
					}
				}
				startActivity(home);
			}
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every branch in the class reads this value, so it must be set before resetEntry runs.
		mode = getIntent().getIntExtra("password_intent", -1);
		settings = AppLockPreferences.getInstance(this);

		tracker = ComponentProvider.getFlurryStats(this);

		// The break-up layout and its dialog appear only when disguise is enabled in the settings
		// and the intent also carries is_disguised set to true.
		if (settings.isDisguiseEnabled()) {
			if (getIntent().getBooleanExtra("is_disguised", false)) {
				findViewById(R.id.password_breakup_layout).setVisibility(View.VISIBLE);
				DialogBuilder dlgBuilder = DialogBuilder.create(this);
				dlgBuilder.setMessage(
						getString(R.string.applock_break_up_dialog_message1)
								+ getIntent()
										.getStringExtra("applock_label_name")
								+ " " + getString(R.string.applock_break_up_dialog_message2))
						.setButton(getString(R.string.finish_text), new PasswordBreakupCallback(this,
								dlgBuilder))
						.show();
			} else {
				findViewById(R.id.password_breakup_layout).setVisibility(View.GONE);
			}
		} else {
			findViewById(R.id.password_breakup_layout).setVisibility(View.GONE);
		}
		// Only mode 2 shows which app is being unlocked.
		if (mode == 2) {
			lockedPackage = getIntent().getStringExtra("package name");
			findViewById(R.id.topinfo).setVisibility(View.VISIBLE);
			TextView appNameTextView = (TextView) findViewById(R.id.appname);
			ImageView appIconImageView = (ImageView) findViewById(R.id.appicon);
			// An empty activity name means the whole package is shown; the package installer gets
			// a fixed label instead of its own.
			if (getIntent().getStringExtra("multiple_entry_activity_name").length() == 0) {
				try {
					PackageInfo info = getPackageManager().getPackageInfo(lockedPackage, 0);
					if ("com.android.packageinstaller".equals(lockedPackage)) {
						appNameTextView.setText(R.string.applock_system_uninstall_text);
					} else {
						appNameTextView.setText(info.applicationInfo.loadLabel(getPackageManager())
								.toString());
					}
					appIconImageView.setImageDrawable(info.applicationInfo
							.loadIcon(getPackageManager()));
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				// Otherwise the label and icon come from the named activity, falling back to an
				// empty name and the default app icon.
				ActivityInfo activityInfo = AppUtils.findActivityInfo(this, lockedPackage,
						getIntent()
								.getStringExtra("multiple_entry_activity_name"));
				if (activityInfo != null) {
					appNameTextView.setText(activityInfo.loadLabel(getPackageManager()));
					appIconImageView.setImageDrawable(activityInfo.loadIcon(getPackageManager()));
				} else {
					appNameTextView.setText("");
					appIconImageView.setImageResource(android.R.drawable.sym_def_app_icon);
				}
			}
		}
		// ---------------------------------------------------------
		// For admob
		this.adView = new AdView(this);
		this.adView.setAdUnitId("YOUR_AD_UNIT_ID");
		this.adView.setAdSize(AdSize.BANNER);
		ViewGroup adContainer = (ViewGroup) findViewById(R.id.ad_container);
		// Without a container the ad is still requested but never attached to the screen.
		if (adContainer != null) {
			adContainer.addView(adView);
		}
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// The listener receives the container, which may be null.
		adView.setAdListener(new AdVisibilityListener(this, adContainer));
		// Must come last because it reads mode, settings and tracker set above.
		resetEntry();
	}

	@Override
	protected void onPause() {
		StatAgent.onPause(this, "http://stats.example/");
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onStart() {
		// The session opened here is closed in onStop; tracker is set in onCreate, which runs
		// before onStart.
		tracker.startSession();
		super.onStart();
	}

	@Override
	protected void onStop() {
		tracker.endSession();
		super.onStop();
	}
}
