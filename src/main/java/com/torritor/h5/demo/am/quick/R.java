package com.torritor.h5.demo.am.quick;

public final class R {

    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int black = 2130968606;

        public static final int purple_200 = 2130968652;

        public static final int purple_500 = 2130968653;

        public static final int purple_700 = 2130968654;

        public static final int teal_200 = 2130968677;

        public static final int teal_700 = 2130968678;

        public static final int white = 2130968681;

        public static final int wx_wdjh_default_transparency_color = 2130968687;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_launcher_background = 2131099733;

        public static final int ic_launcher_foreground = 2131099734;

        public static final int wdjh_icon = 2131099792;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int ic_launcher = 2131361792;

        public static final int ic_launcher_round = 2131361793;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131427367;

        public static final int demo_app_name = 2131427368;
    }

    public static final class style {
        private style() {
        }

        public static final int Theme_AppMarket_Quick = 2131493130;

        public static final int wdjh_h5_sdk_style = 2131493219;
    }
}
