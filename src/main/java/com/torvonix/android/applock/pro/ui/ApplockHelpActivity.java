/*
 * Asks the user to set a password through a themed dialog, with a set-password button, a cancel
 * button and a cancel listener, each built with this activity. The activity has no layout of its
 * own and finishes as soon as any activity it started returns, whatever the request or result
 * code.
 */
package com.torvonix.android.applock.pro.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.ThemedDialogs;

public class ApplockHelpActivity extends Activity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this activity after any returned result, so it does not stay behind the dialog.
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AlertDialog.Builder builder = ThemedDialogs.themedBuilder(this, true);

        builder.setTitle(R.string.widget_applock_text);
        builder.setMessage(R.string.applock_needpassword_start);
        builder.setPositiveButton(R.string.applock_password_set, new HelpOkClickListener(this));
        builder.setNegativeButton(R.string.cancel_text, new HelpCloseClickListener(this));
        builder.setOnCancelListener(new HelpCancelListener(this));
        builder.show();
    }
}
