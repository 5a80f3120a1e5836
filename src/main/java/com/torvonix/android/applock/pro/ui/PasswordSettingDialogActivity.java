/*
 * Shows a themed dialog asking the user to set a password before using locking, with separate
 * listener classes for the set button, the close button and cancellation. Any result from an
 * activity started for a result finishes this one, whatever the request or result code.
 */
package com.torvonix.android.applock.pro.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.ThemedDialogs;

public class PasswordSettingDialogActivity extends Activity {
    /**
     * Finishes on any result, regardless of request or result code.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlertDialog.Builder builder = ThemedDialogs.themedBuilder(this, true);
        builder.setTitle(R.string.widget_applock_text);
        builder.setMessage(R.string.applock_needpassword_start);
        
        builder.setPositiveButton(R.string.applock_password_set, new PasswordSettingOkListener(PasswordSettingDialogActivity.this));
        builder.setNegativeButton(R.string.cancel_text, new PasswordSettingCloseListener(PasswordSettingDialogActivity.this));
        builder.setOnCancelListener(new PasswordSettingCancelListener(PasswordSettingDialogActivity.this));
        builder.show();
    }
}
