/*
 * Collects a four-digit PIN from a keypad grid whose adapter is PasswordKeypadController, building
 * the number in enteredValue and filling one of four dot images per digit. enterDigit takes digit
 * keys, -1 to delete the last digit and -2 to cancel; the fourth digit starts PasswordDelayThread,
 * and input is ignored until resetEntry clears the count, the value and all dots. Back and the
 * cancel key both call onCancel, and every key event is consumed. The forgot-password handler
 * opens SecurityQuestionActivity with target_key 2 and the package name from the intent.
 */
package com.torvonix.android.applock.pro.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.core.AppLockMonitor;
import com.torvonix.android.applock.pro.core.ComponentProvider;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.ui.themestore.ThemeManager;
import com.torvonix.android.common.ActivityLauncher;

/**
 * Base for four-digit PIN screens. Subclasses override onCancel and onPasswordEntered, which here
 * just finish.
 */
public class PasswordBaseActivity extends Activity implements View.OnClickListener {

    /**
     * Number of digits entered, 0 to 4; it is also one more than the index of the last filled dot.
     */
    private int digitCount;
    /**
     * Digits accumulated as a decimal number; for example 1, 2, 0, 5 gives 1205, while 0, 0, 1, 2
     * gives 12, so leading zeros are lost and the value alone does not show the length.
     */
    int enteredValue;

    private ImageView dotViews[];

    protected AppLockMonitor passwordManager;

    /**
     * Message handler bound to this activity.
     */
    Handler handler = new PasswordMessageHandler(this);
    private AppLockPreferences settings;
    private ThemeManager themeManager;

    /**
     * Uses digitCount - 1 as the dot index, so it must run after the increment for a new digit and
     * before the decrement for a delete.
     */
    private void updateDot(boolean entered) {
        final int currentThemeId = themeManager.getCurrentThemeId();
        ImageView view = dotViews[digitCount - 1];
        if (entered) {
            view.setImageResource(themeManager.getPasswordCheckedDrawable(currentThemeId));
        } else {
            view.setImageResource(themeManager.getPasswordUncheckedDrawable(currentThemeId));
        }
    }

    protected void resetEntry() {
        digitCount = 0;
        enteredValue = 0;

        // Reset the dots
        for (ImageView dot : dotViews) {
            dot.setImageResource(themeManager.getPasswordUncheckedDrawable(themeManager.getCurrentThemeId()));
        }
    }

    protected void onPasswordEntered(int password) {
        finish();
    }

    protected void onCancel() {
        finish();
    }

    /**
     * Nothing is accepted once four digits are in, not even cancel, until resetEntry sets the
     * count back to 0.
     */
    public final void enterDigit(int key) {
        if (digitCount < 4) {
            if (key == -2) {
                onCancel();
            } else {
                if (key == -1) {
                    // 删除
                    if (digitCount > 0) {
                        // Integer division drops the last digit; for example 1205 becomes 120.
                        enteredValue /= 10;
                        updateDot(false);
                        digitCount--;
                    }
                } else {
                    // Appends the digit; for example 12 followed by key 3 gives 123.
                    enteredValue = enteredValue * 10 + key;
                    digitCount++;
                    updateDot(true);

                    // The count stays at 4, which blocks further input while the delay thread
                    // runs.
                    if (digitCount == 4) {
                        new PasswordDelayThread(this).start();
                    }
                }
            }
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.forget_password_hint) {
            Bundle bundle = new Bundle();
            
            bundle.putString("package name", getIntent().getStringExtra("package name"));
            bundle.putInt("target_key", 0x02);
            ActivityLauncher.launchWithExtras(this, SecurityQuestionActivity.class, bundle);
        }
    }

    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        themeManager = ThemeManager.getInstance(this);
        // The themed layout is set before any view lookup below.
        setContentView(ThemeManager.getPasswordLayout(themeManager.getCurrentThemeId()));

        settings = AppLockPreferences.getInstance(this);
        passwordManager = ComponentProvider.getLockManager(this);
        
        View layout = findViewById(R.id.applock_num_relativelayout);
        themeManager.applyBackground(layout);
        
        GridView grid = (GridView) findViewById(R.id.password);
        // Dot order matches digit order, so dot n shows digit n.
        dotViews = new ImageView[] { (ImageView) findViewById(R.id.password1),
                                    (ImageView) findViewById(R.id.password2),
                                    (ImageView) findViewById(R.id.password3),
                                    (ImageView) findViewById(R.id.password4) };

        // The controller is the grid's adapter and also takes the trace-hiding and vibration
        // settings.
        PasswordKeypadController controller = new PasswordKeypadController(this);
        grid.setAdapter(controller);
        
        final boolean hidePwTrace = settings.isHidePwTrace();
        controller.setHidePwTrace(hidePwTrace);

        final boolean vibrateTraceless = settings.isVibrateTracelessUnlock();
        controller.setVibrateTraceless(vibrateTraceless);
        ((TextView) findViewById(R.id.forget_text)).setTextColor(themeManager.getPasswordTextColor(themeManager.getCurrentThemeId()));

    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels through onCancel, which subclasses can override; all keys are consumed.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onCancel();
        }
        return true;
    }
}
