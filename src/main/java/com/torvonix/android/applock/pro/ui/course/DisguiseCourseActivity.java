/*
 * Walks the user through the disguise feature. onCreate labels the first button by whether
 * disguise is already on and gives both buttons a DisguiseClickListener. That listener shows a
 * dialog and sets disguised, and the next focus loss makes onWindowFocusChanged attach an overlay
 * view and a hint text near the dialog through the WindowManager. The dialog's finish button,
 * back, or onDestroy tears these down, each nulling windowManager. Every finish returns RESULT_OK
 * with resultIntent, which carries the disguise extra only after the dialog's finish is taken.
 */
package com.torvonix.android.applock.pro.ui.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.icon.ActivityBarHelper;
import com.torvonix.android.applock.pro.view.DialogBuilder;
import com.torvonix.android.applock.pro.view.OverlayView;

public class DisguiseCourseActivity extends Activity {

    /**
     * Handed back on every finish(); DisguiseDialogListener adds the disguise extra to it.
     */
    Intent resultIntent;
    AppLockPreferences settings;
    DialogBuilder dialog;
    RelativeLayout layout1;
    RelativeLayout layout2;
    /**
     * Non-null only while the overlay and hint windows are attached; every removal path sets it
     * back to null.
     */
    WindowManager windowManager;
    OverlayView overlayView;
    TextView hintView;
    /**
     * Set by the first button's click and cleared on the first focus loss after it, so the
     * overlays are added at most once per click.
     */
    boolean disguised;
    private TextView firstButton;
    private TextView secondButton;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disguise_course);
        disguised = false;

        settings = AppLockPreferences.getInstance(this);
        resultIntent = new Intent();

        ActivityBarHelper.setTitleRes(this, R.string.home_disguise_text);
        firstButton = (TextView)findViewById(R.id.disguise_course1_button);
        // The first button's label depends on whether disguise is already enabled in the stored
        // preferences.
        if(settings.isDisguiseEnabled()) {
            firstButton.setText(getString(R.string.applock_disguise_course_1_button_text1));
        } else {
            firstButton.setText(getString(R.string.applock_disguise_course_1_button_text));
        }
        secondButton = (TextView)findViewById(R.id.disguise_course2_button);
        layout1 = (RelativeLayout)findViewById(R.id.disguise_course_layout1);
        layout2 = (RelativeLayout)findViewById(R.id.disguise_course_layout2);

        // Each button gets its own listener instance; the listener tells them apart by view id.
        firstButton.setOnClickListener(createClickListener());
        secondButton.setOnClickListener(createClickListener());
    }

    private View.OnClickListener createClickListener() {
        return new DisguiseClickListener(this);
    }

    /**
     * Builds params for a wrap-content window that neither takes key focus nor holds touches
     * outside its bounds. The caller works out its offsets relative to the middle of the display.
     */
    private static LayoutParams createOverlayParams(int xOffset, int yOffset) {
        LayoutParams lp = new LayoutParams();
        lp.type = LayoutParams.LAST_APPLICATION_WINDOW;
        lp.format = PixelFormat.RGBA_8888;
        lp.flags = (LayoutParams.FLAG_NOT_TOUCH_MODAL
                | LayoutParams.FLAG_NOT_FOCUSABLE);

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.x = xOffset;
        lp.y = yOffset;

        return lp;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes through the overridden finish(), so the result is set, and the super call
        // still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Every exit reports RESULT_OK. Whether disguise was switched on is carried only by the
        // extra in resultIntent.
        setResult(Activity.RESULT_OK, resultIntent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Overlays still attached when the activity goes are removed with it.
        if (windowManager != null) {
            windowManager.removeView(overlayView);
            windowManager.removeView(hintView);
            windowManager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs only on the focus loss that follows the first button's click. Clearing disguised
        // first keeps later focus changes from adding a second pair of views.
        if(!hasFocus && dialog != null && disguised) {
            disguised = false;
            int[] location = new int[2];
            int xOffset = 0;
            int yOffset = 0;

            // Without a content view both offsets stay 0.
            if(dialog.getContentView() != null) {
                dialog.getContentView().getLocationOnScreen(location);
                final int width = dialog.getContentView().getWidth();
                final int height = dialog.getContentView().getHeight();
                int windowWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
                int windowHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
                // Example: content at x=100, width 600, display width 1080 gives 100-540+600-30 =
                // 130. Content at y=700, height 400, display height 1920 gives 700-960+400 = 140.
                xOffset = location[0] - windowWidth/2 + width - 30;
                yOffset = location[1] - windowHeight/2 + height;
            }

            overlayView = new OverlayView(DisguiseCourseActivity.this);
            hintView = new TextView(DisguiseCourseActivity.this);
            hintView.setText(getString(R.string.applock_disguise_course_2_text));
            hintView.setTextSize(18.0f);
            hintView.setTextColor(getResources().getColor(R.color.white));
            windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            // Both views stay attached until the dialog is confirmed, back is pressed or the
            // activity is destroyed. Each removes them and nulls windowManager.
            windowManager.addView(overlayView, createOverlayParams(xOffset, yOffset));
            // The hint sits at horizontal offset 0, 120 pixels below the overlay's vertical
            // offset.
            windowManager.addView(hintView, createOverlayParams(0, yOffset + 120));
            overlayView.show();
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
