/*
 * Lists the selectable languages. setLanguage finds an option by its constant name through
 * valueOf, so renaming a constant breaks stored setting values. Each constant passes its own name
 * as both displayName and localeCode.
 */
package com.torvonix.android.applock.pro.analytics;

public enum LanguageOption {
    system("system", "system"),
    en("en", "en"),
    es("es", "es"),
    es_VE("es_VE", "es_VE"),
    ja("ja", "ja"),
    pl("pl", "pl"),
    it("it", "it"),
    sk_SK("sk_SK", "sk_SK"),
    zh_CN("zh_CN", "zh_CN"),
    zh_TW("zh_TW", "zh_TW"),
    th("th", "th"),
    tr("tr", "tr"),
    ca_ES("ca_ES", "ca_ES"),
    fr("fr", "fr"),
    vi_VN("vi_VN", "vi_VN"),
    de("de", "de"),
    ru("ru", "ru"),
    ko("ko", "ko"),
    pt("pt", "pt"),
    fi("fi", "fi"),
    nl("nl", "nl"),
    cs_CZ("cs_CZ", "cs_CZ");

    private String displayName;
    private String localeCode;

    private LanguageOption(String displayName, String localeCode) {
        this.displayName = displayName;
        this.localeCode = localeCode;
    }

}
