/*
 * Builds the dialog lazily through a fluent builder. create, setMessage and setButton only store
 * fields, build lays out the views and creates the Dialog, and show builds on first use. The
 * builder itself listens to the button and the dialog, so every user action reaches the one
 * callback set by setButton. onKey reads the back listener per event, so it can be set at any
 * time.
 */
package com.torvonix.android.applock.pro.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Fake crash dialog: a message and one button. A click, a long press and a cancel go to the
 * BreakupCallback, which dismisses the dialog itself; key events go to the back listener first.
 */
public class DialogBuilder implements View.OnClickListener, View.OnLongClickListener,
        DialogInterface.OnCancelListener, DialogInterface.OnKeyListener {
    private final Activity activity;
    private String message;
    private String buttonText;
    private BreakupCallback callback;
    private KeyEventCallback backListener;
    private Dialog dialog;
    private View contentView;

    private DialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public static DialogBuilder create(Activity activity) {
        return new DialogBuilder(activity);
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setButton(String buttonText, BreakupCallback callback) {
        this.buttonText = buttonText;
        this.callback = callback;
        return this;
    }

    /**
     * Each call makes a fresh layout and Dialog and replaces both fields; a dialog already showing
     * is not dismissed by this.
     */
    public DialogBuilder build() {
        // 16 dp in pixels, for example 48 at density 3.0.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        layout.addView(messageView);
        Button button = new Button(activity);
        button.setText(buttonText);
        // Message and button text are read here, so setting them after build leaves a built dialog
        // unchanged. The callback is different: onClick reads that field on each event, so a later
        // setButton still takes effect.
        button.setOnClickListener(this);
        button.setOnLongClickListener(this);
        layout.addView(button);

        dialog = new Dialog(activity);
        // Must precede setContentView, or the window feature request fails.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setOnCancelListener(this);
        dialog.setOnKeyListener(this);
        contentView = layout;
        return this;
    }

    public void show() {
        // Only a missing dialog triggers build, so fields set before the first show take effect
        // and later text changes do not.
        if (dialog == null) {
            build();
        }
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before build.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void setBackListener(KeyEventCallback backListener) {
        this.backListener = backListener;
    }

    @Override
    public void onClick(View v) {
        // callback must be set before any click, or this throws NullPointerException.
        callback.onBreakupFinish();
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press so no click follows; false lets the click run on
        // release too.
        return callback.onBreakupBack();
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        callback.onBreakupCancel();
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Without a back listener this returns false and the dialog handles the key itself; for
        // example, Back cancels it and reaches onCancel.
        return backListener != null && backListener.onBackKey(keyCode, event);
    }
}
