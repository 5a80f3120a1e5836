/*
 * Builds a dialog in code: a vertical layout holding a 20sp header, a message and a row of two
 * equal-width buttons, negative on the left and positive on the right. Callers fill it through
 * getHeader, setMessage and the two button setters, then show it.
 */
package com.torvonix.android.applock.pro.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog with a header, a message and a negative and a positive button. The buttons only call
 * their listeners.
 */
public class CustomDialog extends Dialog {
    private final TextView header;
    private final TextView messageView;
    private final Button positiveButton;
    private final Button negativeButton;

    public CustomDialog(Context context) {
        super(context);
        // Must come before setContentView, since window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, truncated by the cast: density 2.0 gives 32, and 1.33 gives 21.28,
        // which becomes 21.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        header = new TextView(context);
        header.setTextSize(20);
        layout.addView(header);
        messageView = new TextView(context);
        messageView.setPadding(0, padding, 0, padding);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new Button(context);
        // Width 0 with weight 1 on both buttons gives each half of the row.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        positiveButton = new Button(context);
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
    }

    public TextView getHeader() {
        return header;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        // Calling again replaces both the text and the listener; a null listener leaves a button
        // that does nothing when clicked.
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
    }
}
