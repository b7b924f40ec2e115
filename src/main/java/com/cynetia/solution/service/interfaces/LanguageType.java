package com.cynetia.solution.service.interfaces;

public enum LanguageType {
    LANG_NULL(""),
    LANG_ZH_HANS("zh-Hans"),
    LANG_EN("en");

    private final String value;

    LanguageType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
