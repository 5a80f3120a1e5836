/*
 * Shows a pattern-entry screen whose behaviour is chosen by the integer "password_intent" extra
 * read in onCreate. Modes 0 and 4 take a new pattern twice and store it only when both entries
 * match; modes 1, 2, 3, 5 and 6 carry out one action (disable locking, allow the locked package,
 * open AppLockActivity, or launch the lock screen for a result) once handlePattern is called, then
 * finish. onCreate must set the themed layout before any view lookup and read the mode before
 * updateHint, the header and the forgot-password link depend on it. Every key event is consumed,
 * and back goes through exitToHome, which sends the user to the home screen in modes 2 and 3
 * unless an action was already handled.
 */
package com.torvonix.android.applock.pro.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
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
import com.torvonix.android.applock.pro.ui.themestore.ThemeManager;
import com.torvonix.android.applock.pro.view.DialogBuilder;
import com.torvonix.android.applock.pro.view.LockPatternView;
import com.torvonix.android.applock.pro.view.PatternCell;
import com.torvonix.android.applock.pro.view.PatternResult;
import com.torvonix.android.common.ActivityLauncher;
import com.torvonix.android.common.AndroidVersion;
import com.torvonix.stat.StatAgent;

import java.util.ArrayList;
import java.util.List;

public class ApplockPatternActivity extends Activity implements View.OnClickListener {
    /**
     * Package name from the "package name" extra; only set in mode 2, where it feeds the header
     * label and icon.
     */
    private String lockedPackage;
    /**
     * Pattern code read from settings in onCreate; checkPassword compares input against it.
     */
    private String storedPassword;
    /**
     * First of the two entries in modes 0 and 4; the second entry must be the identical string.
     */
    private String firstPattern;

    private LinearLayout forgetPasswordLayout;
    private AppLockPreferences settings;
    FlurryStats usageTracker;

    private AppLockMonitor passwordManager;

    long lastActionTime;

    /**
     * Switches modes 0 and 4 between the first entry and the confirming entry, and selects which
     * hint updateHint shows.
     */
    private boolean firstPatternEntered = false;
    /**
     * Set once handlePattern acts in any mode other than 0 or 4, so a later exitToHome only
     * finishes and does not start the home screen.
     */
    private boolean actionHandled = false;

    // Value of the "password_intent" extra
    int mode;

    /**
     * Pattern input view; its listener is attached in onCreate after storedPassword is loaded.
     */
    LockPatternView patternView;
    final Handler handler = new Handler();

    /**
     * Banner created and loaded at the end of onCreate.
     */
    private AdView adView;

    /**
     * Picks the hint text from the mode; modes 2, 3, 5 and 6 also log an unlock event with the
     * pattern mode value on every call, mode 1 logs nothing, and any other value, such as the -1
     * default, leaves the hint as the layout set it.
     */
    protected final void updateHint() {
        TextView hintView = (TextView) findViewById(R.id.applock_password_hint);

        if (mode == 3) {
            hintView.setText(R.string.input_password);

            usageTracker.logUnlock(getString(R.string.applock_flurry_param_mode),
                               getString(R.string.applock_flurry_value_mode_pattern
                                         ));
        } else if (mode == 2) {
            hintView.setText(R.string.input_password);

            usageTracker.logUnlock(getString(R.string.applock_flurry_param_mode),
                               getString(R.string.applock_flurry_value_mode_pattern
                                         ));
        } else if (mode == 1) {
            hintView.setText(R.string.disable_applock_text);
        } else if (mode == 0 || mode == 4) {
            // Hint depends on firstPatternEntered, so handlePattern calls this again after each
            // change of that flag.
            if (!firstPatternEntered) {
                hintView.setText(getString(R.string.set_password));
            } else {
                hintView.setText(getString(R.string.ensure_password));
            }
        } else if (mode == 5 || mode == 6) {
            hintView.setText(R.string.confirm_pattern_password_text);

            usageTracker.logUnlock(getString(R.string.applock_flurry_param_mode),
                               getString(R.string.applock_flurry_value_mode_pattern
                ));
        }
    }

    public final void showResult(boolean isCorrect) {
        // Switches the view's display to the correct or wrong state; handlePattern uses the wrong
        // state for a short or mismatched pattern.
        patternView.setDisplayMode(isCorrect ? PatternResult.Correct : PatternResult.Wrong);
    }

    public final boolean checkPassword(String digits) {
        // Exact string equality; digits must be non-null, while a null storedPassword simply gives
        // false.
        return digits.equals(storedPassword);
    }

    /**
     * Only modes 2 and 3 without a handled action start the home screen; every path ends in
     * finish.
     */
    protected final void exitToHome() {
        if (!actionHandled) {
            if (mode == 2 || mode == 3) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                PackageManager pm = getPackageManager();
                ResolveInfo info = pm.resolveActivity(intent, 0);
                // A resolved package of "android" means the system chooser answered instead of a
                // home app, so the first matching home activity is taken and the intent is pinned
                // to its package.
                if (info.activityInfo.packageName.equals("android")) {
                    List<ResolveInfo> allApps = pm.queryIntentActivities(intent, 0);
                    if (allApps != null) {
                        info = allApps.get(0);
                        String activityPackage = info.activityInfo.packageName;
                        // setPackage is only used from API level 4.
                        if (AndroidVersion.getSdkVersion() >= 4) {
                            intent.setPackage(activityPackage);
                        }
                    }
                }
                
                startActivity(intent);
            }
        }
        finish();
    }

    /**
     * Pattern arrives as a string of digit characters, one per cell.
     */
    protected final void handlePattern(String pattern) {
        if (mode == 0 || 4 == mode) {
            if (!firstPatternEntered) {
                List<PatternCell> patternCells = new ArrayList<PatternCell>();

                int patternSize = pattern.length();

                for (int i = 0; i < patternSize; i++) {
                    // Each character minus '0' gives a cell index 0 to 8, mapped to row id / 3 and
                    // column id % 3; for example "5" gives id 5, row 1, column 2.
                    int id = pattern.getBytes()[i] - 0x30;
                    patternCells.add(PatternCell.of(id / 3, id % 3));
                }

                // A pattern of fewer than four cells is rejected; for example "012" has three
                // cells, so a toast shows, the view turns wrong and the screen stays on the first
                // entry.
                if (patternCells.size() < 4) {
                    Toast.makeText(this, R.string.pattern_password_short, Toast.LENGTH_SHORT).show();
                    showResult(false);
                } else {
                    // Keeps the first entry and moves to the confirming step.
                    firstPattern = pattern;
                    firstPatternEntered = true;
                    updateHint();
                }
            } else {
                if (firstPattern.equals(pattern)) {
                    if (mode == 0) {
                        // hasPassword is read before setPattern below, so the message tells apart
                        // changing a pattern from setting the first one; only the first set opens
                        // SecurityQuestionActivity with target_key 1.
                        boolean hasPwd = passwordManager.hasPassword();
                        if (hasPwd) {
                            MessageUtil.show(this, R.string.modify_password_success);
                        } else {
                            MessageUtil.show(this, R.string.set_password_success);

                            Bundle bundle = new Bundle();
                            bundle.putInt("target_key", 0x01);
                            ActivityLauncher.launchWithExtras(this, SecurityQuestionActivity.class, bundle);
                        }

                        // Stores the pattern and turns locking on, then leaves the screen.
                        passwordManager.setPattern(pattern);
                        passwordManager.setLockEnabled(true);
                        finish();
                    } else if (mode == 4) {
                        MessageUtil.show(this, R.string.reset_password_success);
                        // Reset stores the new pattern and lets the package named by the "package
                        // name" extra through.
                        ComponentProvider.getLockManager(this).setPattern(pattern);
                        AppLockMonitor.allowPackage(getIntent().getStringExtra("package name"));
                        finish();
                    }
                } else {
                    // Mismatch clears the confirming step, so the user has to enter the first
                    // pattern again.
                    Toast.makeText(this, getString(R.string.set_password_fail), Toast.LENGTH_SHORT).show();
                    firstPatternEntered = false;
                    updateHint();
                    showResult(false);
                }
            }
        } else {
            // Marks the action done so that exitToHome will not also send the user home.
            actionHandled = true;

            if (mode == 3) {
                ActivityLauncher.launch(this, AppLockActivity.class);
            } else if (mode == 2) {
                AppLockMonitor.allowPackage(getIntent().getStringExtra("package name"));
            } else if (mode == 1) {
                ComponentProvider.getLockManager(this).setLockEnabled(false);
            } else if (mode == 5) {
                // Modes 5 and 6 launch the same lock screen and differ only in the final boolean
                // argument.
                LockScreenLauncher.launchForResult(this, getPackageName(), 0, false);
            } else if (mode == 6) {
                LockScreenLauncher.launchForResult(this, getPackageName(), 0, true);
            }

            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Forgot-password tap opens SecurityQuestionActivity with target_key 2 and passes on the
        // locked package name.
        if (v.getId() == R.id.forget_password_hint) {
            Bundle bundle = new Bundle();
            bundle.putInt("target_key", 0x02);

            bundle.putString("package name", getIntent().getStringExtra("package name"));
            ActivityLauncher.launchWithExtras(this, SecurityQuestionActivity.class, bundle);
        }
    }

    private ThemeManager themeManager;

    /**
     * Order matters: the themed layout is set first so every findViewById below finds its view.
     */
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        themeManager = ThemeManager.getInstance(this);
        setContentView(ThemeManager.getPatternLayout(themeManager.getCurrentThemeId()));

        mode = getIntent().getIntExtra("password_intent", -1);

        settings = AppLockPreferences.getInstance(this);
        usageTracker = ComponentProvider.getFlurryStats(this);
        passwordManager = ComponentProvider.getLockManager(this);

        // Mode 2 fills the header with the locked app's name and icon.
        if (mode == 2) {
            lockedPackage = getIntent().getStringExtra("package name");

            findViewById(R.id.topinfo).setVisibility(View.VISIBLE);

            TextView appName = (TextView) findViewById(R.id.appname);
            ImageView appIcon = (ImageView) findViewById(R.id.appicon);

            // An empty "multiple_entry_activity_name" means the whole package, so label and icon
            // come from the package; otherwise they come from the named activity, with an empty
            // label and the default icon if it is not found.
            if (getIntent().getStringExtra("multiple_entry_activity_name").length() == 0) {
                PackageInfo info = null;
                try {
                    info = getPackageManager().getPackageInfo(lockedPackage, 0);
                    
                    // The package installer gets a fixed uninstall text instead of its own label.
                    if ("com.android.packageinstaller".equals(lockedPackage)) {
                        appName.setText(R.string.applock_system_uninstall_text);
                    } else {
                        appName.setText(info.applicationInfo.loadLabel(getPackageManager()).toString());
                    }
                    appIcon.setImageDrawable(info.applicationInfo.loadIcon(getPackageManager()));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                ActivityInfo activityInfo = AppUtils.findActivityInfo(this, lockedPackage, getIntent().getStringExtra("multiple_entry_activity_name"));
                if (activityInfo != null) {
                    appName.setText(activityInfo.loadLabel(getPackageManager()));
                    appIcon.setImageDrawable(activityInfo.loadIcon(getPackageManager()));
                } else {
                    appName.setText("");
                    appIcon.setImageResource(android.R.drawable.sym_def_app_icon);
                }
            }
        }

        updateHint();
        
        // The breakup layout and dialog appear only when disguise is enabled in settings and the
        // intent carries is_disguised true; the message places the "applock_label_name" extra
        // between two strings.
        if (settings.isDisguiseEnabled()) {
            Intent intent = getIntent();
            if (intent.getBooleanExtra("is_disguised", false)) {
                findViewById(R.id.pattern_breakup_layout).setVisibility(View.VISIBLE);
                
                DialogBuilder dialogBuilder = DialogBuilder.create(this);
                dialogBuilder.setMessage(getString(R.string.applock_break_up_dialog_message1) + intent.getStringExtra("applock_label_name") + " " + getString(R.string.applock_break_up_dialog_message2)).
                              setButton(getString(R.string.finish_text), new PatternBreakupCallback(this, dialogBuilder)).show();
                
            } else {
                findViewById(R.id.pattern_breakup_layout).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.pattern_breakup_layout).setVisibility(View.GONE);
        }

        View layout = findViewById(R.id.applock_pattern_relativelayout);
        themeManager.applyBackground(layout);

        storedPassword = settings.getPatternCode();
        patternView = (LockPatternView) findViewById(R.id.password);
        forgetPasswordLayout = (LinearLayout) findViewById(R.id.forget_password_hint);

        patternView.setOnPatternListener(new PatternInputCallback(this));

        int securityQuestion = settings.getSecurityQuestion();
        // Forgot link appears only when a security question is stored (not -1) and the mode is not
        // 0 or 4, since those modes set a pattern rather than check one.
        if (-1 != securityQuestion && mode != 0 && mode != 4) {
            forgetPasswordLayout.setVisibility(View.VISIBLE);
            TextView forgetTextView = ((TextView) findViewById(R.id.forget_text));
            forgetTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            forgetPasswordLayout.setOnClickListener(this);
        }

        patternView.clearPattern();

        // Trace hiding and traceless vibration both come from settings.
        boolean hidePattern = settings.isHidePwTrace();
        patternView.setHidePwTrace(hidePattern);

        boolean vibrateTraceless = settings.isVibrateTracelessUnlock();
        patternView.setVibrateTraceless(vibrateTraceless);
        
        ((TextView) findViewById(R.id.forget_text)).setTextColor(themeManager.getPasswordTextColor(themeManager.getCurrentThemeId()));

        // Banner is added only if the layout has an ad container, but is loaded in any case; the
        // listener receives the container, which may be null.
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        adView.setAdSize(AdSize.BANNER);
        final ViewGroup adContainer = (ViewGroup) findViewById(R.id.ad_container);
        if (adContainer != null) {
            adContainer.addView(adView);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new PatternAdListener(this, adContainer));
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent keyEvent) {
        // Long presses are consumed so they have no default effect here.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back goes through exitToHome instead of the default back handling; every other key is
        // also consumed.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            exitToHome();
        }
        return true;
    }

    @Override
    protected void onPause() {
        StatAgent.onPause(this, "http://stat.example/");
        super.onPause();
    }

    @Override
    protected void onResume() {
        StatAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        // The usage tracker session spans onStart to onStop.
        usageTracker.startSession();
        super.onStart();
    }

    @Override
    protected void onStop() {
        usageTracker.endSession();
        super.onStop();
    }
}
