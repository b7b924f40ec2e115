package com.huawei.hms.baselegacyapi;

public final class R {

    public static final class color {
        public static final int emui_color_gray_1 = 2131100133;
        public static final int emui_color_gray_10 = 2131100134;
        public static final int emui_color_gray_7 = 2131100135;

        private color() {
        }
    }

    public static final class id {
        public static final int enable_service_text = 2131296700;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131492897;

        private layout() {
        }
    }

    public static final class string {
        public static final int hms_apk_not_installed_hints = 2131691023;
        public static final int hms_bindfaildlg_message = 2131691024;
        public static final int hms_bindfaildlg_title = 2131691025;
        public static final int hms_confirm = 2131691026;
        public static final int hms_is_spoof = 2131691027;
        public static final int hms_spoof_hints = 2131691029;

        private string() {
        }
    }

    public static final class style {
        public static final int Base_Translucent = 2131755175;

        private style() {
        }
    }

    private R() {
    }
}
