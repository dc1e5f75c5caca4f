package com.telnenor.tunion;

public final class R {
    public static final class string {
        public static final int alisdk_message_17_action = 2131361898;
        public static final int alisdk_message_17_message = 2131361899;
        public static final int alisdk_message_17_name = 2131361900;
        public static final int alisdk_message_17_type = 2131361901;
        public static final int aliusersdk_network_error = 2131361902;
        public static final int aliusersdk_session_error = 2131361903;
        public static final int auth_sdk_message_10003_action = 2131361920;
        public static final int auth_sdk_message_10003_message = 2131361921;
        public static final int auth_sdk_message_10003_name = 2131361922;
        public static final int auth_sdk_message_10003_type = 2131361923;
        public static final int auth_sdk_message_10004_action = 2131361924;
        public static final int auth_sdk_message_10004_message = 2131361925;
        public static final int auth_sdk_message_10004_name = 2131361926;
        public static final int auth_sdk_message_10004_type = 2131361927;
        public static final int auth_sdk_message_10005_action = 2131361928;
        public static final int auth_sdk_message_10005_message = 2131361929;
        public static final int auth_sdk_message_10005_name = 2131361930;
        public static final int auth_sdk_message_10005_type = 2131361931;
        public static final int auth_sdk_message_10010_action = 2131361932;
        public static final int auth_sdk_message_10010_message = 2131361933;
        public static final int auth_sdk_message_10010_name = 2131361934;
        public static final int auth_sdk_message_10010_type = 2131361935;
        public static final int auth_sdk_message_10015_action = 2131361936;
        public static final int auth_sdk_message_10015_message = 2131361937;
        public static final int auth_sdk_message_10015_name = 2131361938;
        public static final int auth_sdk_message_10015_type = 2131361939;
        public static final int auth_sdk_message_10101_action = 2131361940;
        public static final int auth_sdk_message_10101_message = 2131361941;
        public static final int auth_sdk_message_10101_name = 2131361942;
        public static final int auth_sdk_message_10101_type = 2131361943;
        public static final int auth_sdk_message_15_action = 2131361944;
        public static final int auth_sdk_message_15_message = 2131361945;
        public static final int auth_sdk_message_15_name = 2131361946;
        public static final int auth_sdk_message_15_type = 2131361947;
        public static final int com_taobao_tae_sdk_alert_message = 2131362007;
        public static final int com_taobao_tae_sdk_authorize_title = 2131362008;
        public static final int com_taobao_tae_sdk_back_message = 2131362009;
        public static final int com_taobao_tae_sdk_bind_title = 2131362010;
        public static final int com_taobao_tae_sdk_close_message = 2131362011;
        public static final int com_taobao_tae_sdk_confirm = 2131362012;
        public static final int com_taobao_tae_sdk_confirm_cancel = 2131362013;
        public static final int com_taobao_tae_sdk_loading_progress_message = 2131362014;
        public static final int com_taobao_tae_sdk_login_progress_message = 2131362015;
        public static final int com_taobao_tae_sdk_logout_fail_message = 2131362016;
        public static final int com_taobao_tae_sdk_network_not_available_message = 2131362017;
        public static final int com_taobao_tae_sdk_ssl_error_info = 2131362018;
        public static final int com_taobao_tae_sdk_ssl_error_title = 2131362019;
        public static final int com_taobao_tae_sdk_system_exception = 2131362020;
    }

    public static final class id {
        public static final int com_taobao_tae_sdk_web_view_title_bar = 2131690255;
        public static final int com_taobao_tae_sdk_web_view_title_bar_back_button = 2131690256;
        public static final int com_taobao_tae_sdk_web_view_title_bar_close_button = 2131690258;
        public static final int com_taobao_tae_sdk_web_view_title_bar_title = 2131690257;
        public static final int login_layout = 2131690775;
    }

    public static final class layout {
        public static final int com_taobao_tae_sdk_web_view_activity = 2130968732;
        public static final int com_taobao_tae_sdk_web_view_title_bar = 2130968733;
        public static final int login_hidden = 2130968969;
    }

    public static final class drawable {
        public static final int com_taobao_tae_sdk_web_view_title_bar_back = 2130837905;
        public static final int com_taobao_tae_sdk_web_view_title_bar_close = 2130837906;
    }

    public static final class style {
        public static final int tae_sdk_login_qr_activity_style = 2131427800;
    }
}
