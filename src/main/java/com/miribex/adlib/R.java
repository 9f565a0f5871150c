package com.miribex.adlib;

public final class R {

    private R() {
    }

    public static final class id {

        private id() {
        }

        public static int advertiser_textView = 2131361885;

        public static int ad_app_icon = 2131361870;
        public static int ad_body = 2131361872;
        public static int ad_call_to_action = 2131361873;
        public static int ad_headline = 2131361876;
        public static int ad_media = 2131361878;
        public static int ad_options_view = 2131361879;
        public static int body_text_view = 2131361948;
        public static int cta_button = 2131362039;
        public static int icon_image_view = 2131362246;
        public static int ly_adtopbar = 2131362313;
        public static int media_view_container = 2131362535;
        public static int textView = 2131362781;
        public static int title_text_view = 2131362806;
    }

    public static final class layout {

        private layout() {
        }

        public static int native_ad_layout_admob = 2131558626;
        public static int native_ad_layout_admob_coverview = 2131558627;
        public static int native_cutsome_view_s = 2131558629;
    }
}
