/*
 * getLanguage is static and reads the default locale on each call, for example en for en_US. The
 * instance holds no state.
 */
package com.torvonix.android.common.language;

import java.util.Locale;

/** Gives the language of the current default locale. */
public final class LanguageHelper {

    private static final LanguageHelper instance = new LanguageHelper();

    public static LanguageHelper getInstance() {
        return instance;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
