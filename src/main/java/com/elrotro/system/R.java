package com.elrotro.system;

public final class R {
    public static final class drawable {
        public static final int title_logo=0x7f0201c7;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int hello_world=0x7f080001;
        public static final int menu_settings=0x7f080002;
        public static final int title_activity_main=0x7f080003;
        public static final int error_message_auto_translation =0x7f080004;
        public static final int error_message_twitter_account_register_suceeded =0x7f080005;
        public static final int error_message_twitter_account_register_failed =0x7f080006;
        public static final int error_message_crowdroid_account_register_suceeded =0x7f080007;
        public static final int error_message_crowdroid_account_register_failed =0x7f080008;
        public static final int error_message_communication_handler_suceeded =0x7f080009;
        public static final int error_message_communication_handler_authorization_failed =0x7f08000a;
        public static final int error_message_communication_handler_server_error =0x7f08000b;
        public static final int error_message_communication_handler_communication_error =0x7f08000c;
        public static final int error_message_communication_handler_client_error =0x7f08000d;
        public static final int error_message_communication_handler_overtime_error =0x7f08000e;
    }
    public static final class color{
    	public static final int page_bg=0x7f0a0000;
    	public static final int text_color=0x7f0a0001;
		public static final int trade_table_head_bg=0x7f0a0002;
        public static final int trade_table_row_odd_bg=0x7f0a0003;
        public static final int trade_table_row_even_bg=0x7f0a0004;
        public static final int up_color=0x7f0a0005;
        public static final int down_color=0x7f0a0006;
        public static final int announce_tip_color=0x7f0a0007;
        public static final int none=0x7f0a0008;
        public static final int system_button_fill_normal=0x7f0a0009;
        public static final int system_button_fill_press=0x7f0a000a;
        public static final int system_split=0x7f0a000b;
    }

}
