/*
 * Builds AlertDialog builders with a dialog theme. On API 11 and up, holoLight chooses between
 * Holo Light and Holo dark; below that the plain Theme_Dialog is used and the flag is ignored.
 */
package com.torvonix.android.applock.pro.analytics;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.ContextThemeWrapper;

public final class ThemedDialogs {


    public static AlertDialog.Builder themedBuilder(Context context, boolean holoLight) {
        int themeId;
        if (Build.VERSION.SDK_INT >= 11) {
            themeId = holoLight ? android.R.style.Theme_Holo_Light_Dialog : android.R.style.Theme_Holo_Dialog;
        } else {
            themeId = android.R.style.Theme_Dialog;
        }
        return new AlertDialog.Builder(
            new ContextThemeWrapper(context, themeId));
    }
}
