/*
 * Builds and starts the Activity that sets or checks the lock. createLockIntent picks the screen
 * from passwordIntent and from whether lockMode is password (0) or pattern. launchLockSetup asks
 * the user for a mode when passwordIntent is 0 and otherwise uses the stored style, while
 * launchForResult can flip the stored style. joinPatternCodes turns a drawn pattern into a digit
 * string.
 */
package com.torvonix.android.applock.pro.analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.settings.AppLockPreferences;
import com.torvonix.android.applock.pro.ui.AppLockPasswordActivity;
import com.torvonix.android.applock.pro.ui.AppLockPasswordSetActivity;
import com.torvonix.android.applock.pro.ui.ApplockPasswordNoHistoryActivity;
import com.torvonix.android.applock.pro.ui.ApplockPatternActivity;
import com.torvonix.android.applock.pro.ui.ApplockPatternNoHistoryActivity;
import com.torvonix.android.applock.pro.ui.ApplockPatternSetActivity;
import com.torvonix.android.applock.pro.view.PatternCell;

import java.util.List;

public final class LockScreenLauncher {
    public static Intent createLockIntent(final Context context, final int lockMode, final int passwordIntent, final String packageName) {
        Intent intent;
        switch (passwordIntent) {
            // Codes 5 and 6 open the no-history screens, 0 and 4 open the set-up screens, and any
            // other code opens the normal check screens.
            case 5:
            case 6:
                intent = new Intent(context, lockMode == 0 ? ApplockPasswordNoHistoryActivity.class : ApplockPatternNoHistoryActivity.class);
                break;
            default:
                intent = new Intent(context, lockMode == 0 ? AppLockPasswordActivity.class : ApplockPatternActivity.class);
                break;
            case 0:
            case 4:
                intent = new Intent(context, lockMode == 0 ? AppLockPasswordSetActivity.class : ApplockPatternSetActivity.class);
                break;
        }
        Bundle args = new Bundle();
        args.putInt("password_intent", passwordIntent);
        // The key contains a space, so whatever reads this extra must use the same spelling.
        args.putString("package name", packageName);

        // Every code except 0 gets the new-task flag; code 0 is launched through the mode dialog
        // from an Activity.
        if (passwordIntent != 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(args);

        return intent;
    }

    public static String joinPatternCodes(List<PatternCell> pattern) {
        if (pattern == null) {
            return "";
        }
        final int patternSize = pattern.size();

        StringBuilder res = new StringBuilder();
        for (int i = 0; i < patternSize; i++) {
            PatternCell cell = pattern.get(i);
            // row * 3 + column numbers a three-column grid from 0 to 8, so the diagonal (0,0),
            // (1,1), (2,2) gives "048". A null pattern gives "".
            res.append((cell.getRow() * 3 + cell.getColumn()));
        }
        return res.toString();
    }

    public static void launchLockSetup(final Context context, final int passwordIntent, final String packageName) {
        // Code 0 shows a chooser of password modes, and ModeClickListener starts the chosen
        // screen.
        if (passwordIntent == 0) {
            AlertDialog.Builder builder = ThemedDialogs.themedBuilder(context, true);
            builder.setTitle(R.string.password_mode);
            builder.setItems(R.array.password_mode_array,
                    new ModeClickListener(context, passwordIntent, packageName));
            builder.setOnCancelListener(new ActivityFinishListener(context));
            builder.show();
        } else {
            int lockMode = AppLockPreferences.getInstance(context).getPwStyle();
            Intent intent = createLockIntent(context, lockMode, passwordIntent, packageName);
            context.startActivity(intent);
        }
    }

    public static void launchForResult(Context context, String packageName, int passwordIntent, boolean noHistory) {
        int lockMode = AppLockPreferences.getInstance(context).getPwStyle();
        // 为 true 时使用与当前设置相反的解锁方式
        final int passwordMode = !noHistory
                ? lockMode == 0 ? 0 : 1
                : lockMode == 0 ? 1 : 0;

        // Any nonzero stored style counts as pattern (1). The context must be an Activity for the
        // cast below, and the result comes back with request code 0.
        Intent intent = createLockIntent(context, passwordMode, passwordIntent, packageName);
        ((Activity) context).startActivityForResult(intent, 0);
    }
}
