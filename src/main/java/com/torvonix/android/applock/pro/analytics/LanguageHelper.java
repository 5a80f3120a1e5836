/*
 * Maps language setting values to display text and applies a chosen language. getLanguageText
 * finds the value in one string array and returns the entry at the same index of a parallel text
 * array, so the two arrays must keep the same length and order. setLanguage turns a LanguageOption
 * name into a Locale and hands it to AndroidVersion.setLocale.
 */
package com.torvonix.android.applock.pro.analytics;

import android.content.Context;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.common.AndroidVersion;

import java.util.EnumMap;
import java.util.Locale;

public final class LanguageHelper {

    public static boolean localeOverridden = false;

    public static String getLanguageText(Context context, String language) {
        String[] languages = context.getResources().getStringArray(R.array.language_setting_texts);
        String[] languageValues = context.getResources().getStringArray(R.array.language_setting_values);
        int index = 0;

        // An unmatched value leaves index at 0, so the first text entry is returned as a fallback.
        for (int i = 0; i < languageValues.length; i++) {
            if (language.equals(languageValues[i])) {
                index = i;
                break;
            }
        }

        return languages[index];
    }

    public static void setLanguage(Context context, String locale) {
        EnumMap<LanguageOption, Locale> localeMap = new EnumMap<LanguageOption, Locale>(LanguageOption.class);
        Locale systemLocale = Locale.getDefault();
        // system maps to the current default locale's language and country only, and drops any
        // variant.
        localeMap.put(LanguageOption.system,
                new Locale(systemLocale.getLanguage(), systemLocale.getCountry()));
        localeMap.put(LanguageOption.en, Locale.ENGLISH);
        localeMap.put(LanguageOption.es, new Locale("es"));
        localeMap.put(LanguageOption.es_VE, new Locale("es", "VE"));
        localeMap.put(LanguageOption.ja, Locale.JAPANESE);
        localeMap.put(LanguageOption.pl, new Locale("pl"));
        localeMap.put(LanguageOption.it, new Locale("it"));
        localeMap.put(LanguageOption.fr, new Locale("fr"));
        localeMap.put(LanguageOption.sk_SK, new Locale("sk", "SK"));
        localeMap.put(LanguageOption.zh_CN, Locale.SIMPLIFIED_CHINESE);
        localeMap.put(LanguageOption.zh_TW, Locale.TAIWAN);
        localeMap.put(LanguageOption.th, new Locale("th"));
        localeMap.put(LanguageOption.tr, new Locale("tr"));
        localeMap.put(LanguageOption.ca_ES, new Locale("ca", "ES"));
        localeMap.put(LanguageOption.vi_VN, new Locale("vi", "VN"));
        localeMap.put(LanguageOption.de, new Locale("de"));
        localeMap.put(LanguageOption.ru, new Locale("ru"));
        localeMap.put(LanguageOption.ko, new Locale("ko"));
        localeMap.put(LanguageOption.pt, new Locale("pt"));
        localeMap.put(LanguageOption.fi, new Locale("fi"));
        localeMap.put(LanguageOption.nl, new Locale("nl"));
        localeMap.put(LanguageOption.cs_CZ, new Locale("cs", "CZ"));
        // valueOf needs the exact constant name, such as "zh_TW"; any other string throws
        // IllegalArgumentException. Every constant has a map entry, so a valid name never yields a
        // null Locale.
        AndroidVersion.setLocale(context, localeMap.get(LanguageOption.valueOf(locale)));
    }
}
