package com.elrotro.custom;

public final class R {
    public static final class attr {
        public static final int borderColor=0x7f010005;
        public static final int borderWidth=0x7f010006;
        public static final int check_color=0x7f010002;
        public static final int check_drawable=0x7f010000;
        public static final int count=0x7f010004;
        public static final int minTextSize=0x7f010007;
        public static final int precision=0x7f010008;
        public static final int sizeToFit=0x7f010009;
        public static final int uncheck_color=0x7f010003;
        public static final int uncheck_rawable=0x7f010001;
    }
    public static final class color {
        /**
         * 背景色
         */
        public static final int page_bg=0x7f0a0000;
        /**
         * 前景色
         */
        public static final int text_color=0x7f0a0001;
        /**
         * 交易列表，表头背景色
         */
        public static final int trade_table_head_bg=0x7f0a0002;
        /**
         * 交易列表，行背景色，奇数
         */
        public static final int trade_table_row_odd_bg=0x7f0a0003;
        /**
         * 交易列表，行背景色，偶数
         */
        public static final int trade_table_row_even_bg=0x7f0a0004;
        /**
         * 上涨色
         */
        public static final int up_color=0x7f0a0005;
        /**
         * 下跌色
         */
        public static final int down_color=0x7f0a0006;
        /**
         * 提示信息颜色
         */
        public static final int announce_tip_color=0x7f0a0007;
        public static final int none=0x7f0a0008;
        /**
         * 系统按钮填充
         */
        public static final int system_button_fill_normal=0x7f0a0009;
        /**
         * 系统按钮填充，点击态
         */
        public static final int system_button_fill_press=0x7f0a000a;
        /**
         * 系统按钮分隔线
         */
        public static final int system_split=0x7f0a000b;
        public static final int check_item_bg=0x7f0a000c;
        public static final int k_tab_bg=0x7f0a000d;
        public static final int uncheck_color=0x7f0a000e;
    }
    public static final class drawable {
        public static final int ic_action_search=0x7f0200b2;
        public static final int ic_launcher=0x7f0200b3;
        public static final int k_period_bg=0x7f0200c9;
        public static final int k_period_selected=0x7f0200ca;
        public static final int title_logo=0x7f0201c7;
        public static final int z_arrow_down=0x7f0201f5;
        public static final int z_arrow_up=0x7f0201f6;
    }
    public static final class id {
        public static final int bottomrow=0x7f0e0080;
        public static final int cmschartView=0x7f0e007c;
        public static final int cmsksetview=0x7f0e007b;
        public static final int gridrowlistview_header=0x7f0e01db;
        public static final int gridrowlistview_listview=0x7f0e01dc;
        public static final int kchartquotepan=0x7f0e007d;
        public static final int label=0x7f0e0084;
        public static final int left=0x7f0e0081;
        public static final int menu_settings=0x7f0e01da;
        public static final int middle=0x7f0e0082;
        public static final int midrow=0x7f0e007f;
        public static final int pulldown_header_arrow=0x7f0e00de;
        public static final int pulldown_header_date=0x7f0e00e0;
        public static final int pulldown_header_loading=0x7f0e00e1;
        public static final int pulldown_header_text=0x7f0e00df;
        public static final int right=0x7f0e0083;
        public static final int textView1=0x7f0e0005;
        public static final int textView2=0x7f0e0006;
        public static final int textView3=0x7f0e0008;
        public static final int textView4=0x7f0e0009;
        public static final int textView5=0x7f0e000d;
        public static final int textView6=0x7f0e000e;
        public static final int textView7=0x7f0e0010;
        public static final int textView8=0x7f0e0011;
        public static final int toprow=0x7f0e007e;
        public static final int value=0x7f0e0085;
    }
    public static final class integer {
        public static final int kchart_perpage_size=0x7f0b0000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030002;
        public static final int kchartmainview=0x7f030021;
        public static final int kchartquote=0x7f030022;
        public static final int kchartquoterow=0x7f030023;
        public static final int kchartquoteunit=0x7f030024;
        public static final int ksetview=0x7f030025;
        public static final int pulldown_footer=0x7f03004a;
        public static final int pulldown_header=0x7f03004b;
    }
    public static final class menu {
        public static final int activity_main=0x7f0d0000;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int error_message_auto_translation=0x7f080004;
        public static final int error_message_communication_handler_authorization_failed=0x7f08000a;
        public static final int error_message_communication_handler_client_error=0x7f08000d;
        public static final int error_message_communication_handler_communication_error=0x7f08000c;
        public static final int error_message_communication_handler_overtime_error=0x7f08000e;
        public static final int error_message_communication_handler_server_error=0x7f08000b;
        public static final int error_message_communication_handler_suceeded=0x7f080009;
        public static final int error_message_crowdroid_account_register_failed=0x7f080008;
        public static final int error_message_crowdroid_account_register_suceeded=0x7f080007;
        public static final int error_message_twitter_account_register_failed=0x7f080006;
        public static final int error_message_twitter_account_register_suceeded=0x7f080005;
        public static final int hello_world=0x7f080001;
        public static final int menu_settings=0x7f080002;
        public static final int title_activity_main=0x7f080003;
    }
    public static final class styleable {
        /**
        
        
                     Attributes that can be used with a AutofitTextView.
                     <p>Includes the following attributes:</p>
                     <table>
                     <colgroup align="left" />
                     <colgroup align="left" />
                     <tr><th>Attribute</th><th>Description</th></tr>
                     <tr><td><code>{@link #AutofitTextView_minTextSize com.elrotro.custom:minTextSize}</code></td><td>Minimum text size for AutofitTextView.</td></tr>
                     <tr><td><code>{@link #AutofitTextView_precision com.elrotro.custom:precision}</code></td><td></td></tr>
                     <tr><td><code>{@link #AutofitTextView_sizeToFit com.elrotro.custom:sizeToFit}</code></td><td></td></tr>
                     </table>
                     @see #AutofitTextView_minTextSize
                     @see #AutofitTextView_precision
                     @see #AutofitTextView_sizeToFit
         */
        public static final int[] AutofitTextView={ 0x7f010007, 0x7f010008, 0x7f010009 };
        /**
         * <p>This symbol is the offset where the {@link com.elrotro.custom.R.attr#minTextSize}
         * attribute's value can be found in the {@link #AutofitTextView} array.
         * @see Attribute information for com.elrotro.custom:minTextSize
         */
        public static final int AutofitTextView_minTextSize=0;
        /**
         * <p>This symbol is the offset where the {@link com.elrotro.custom.R.attr#precision}
         * attribute's value can be found in the {@link #AutofitTextView} array.
         * @see Attribute information for com.elrotro.custom:precision
         */
        public static final int AutofitTextView_precision=1;
        /**
         * <p>This symbol is the offset where the {@link com.elrotro.custom.R.attr#sizeToFit}
         * attribute's value can be found in the {@link #AutofitTextView} array.
         * @see Attribute information for com.elrotro.custom:sizeToFit
         */
        public static final int AutofitTextView_sizeToFit=2;
        /**
        
        
                     Attributes that can be used with a CheckedTextView.
                     <p>Includes the following attributes:</p>
                     <table>
                     <colgroup align="left" />
                     <colgroup align="left" />
                     <tr><th>Attribute</th><th>Description</th></tr>
                     <tr><td><code>{@link #CheckedTextView_check_color com.elrotro.custom:check_color}</code></td><td></td></tr>
                     <tr><td><code>{@link #CheckedTextView_check_drawable com.elrotro.custom:check_drawable}</code></td><td></td></tr>
                     <tr><td><code>{@link #CheckedTextView_uncheck_color com.elrotro.custom:uncheck_color}</code></td><td></td></tr>
                     <tr><td><code>{@link #CheckedTextView_uncheck_rawable com.elrotro.custom:uncheck_rawable}</code></td><td></td></tr>
                     </table>
                     @see #CheckedTextView_check_color
                     @see #CheckedTextView_check_drawable
                     @see #CheckedTextView_uncheck_color
                     @see #CheckedTextView_uncheck_rawable
         */
        public static final int[] CheckedTextView={ 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003 };
        /**
         * <p>This symbol is the offset where the {@link com.elrotro.custom.R.attr#check_color}
         * attribute's value can be found in the {@link #CheckedTextView} array.
         * @see Attribute information for com.elrotro.custom:check_color
         */
        public static final int CheckedTextView_check_color=2;
        /**
         * <p>This symbol is the offset where the {@link com.elrotro.custom.R.attr#check_drawable}
         * attribute's value can be found in the {@link #CheckedTextView} array.
         * @see Attribute information for com.elrotro.custom:check_drawable
         */
        public static final int CheckedTextView_check_drawable=0;
        /**
         * <p>This symbol is the offset where the {@link com.elrotro.custom.R.attr#uncheck_color}
         * attribute's value can be found in the {@link #CheckedTextView} array.
         * @see Attribute information for com.elrotro.custom:uncheck_color
         */
        public static final int CheckedTextView_uncheck_color=3;
        /**
         * <p>This symbol is the offset where the {@link com.elrotro.custom.R.attr#uncheck_rawable}
         * attribute's value can be found in the {@link #CheckedTextView} array.
         * @see Attribute information for com.elrotro.custom:uncheck_rawable
         */
        public static final int CheckedTextView_uncheck_rawable=1;
        /**
        
        
                     Attributes that can be used with a CmsPassword.
                     <p>Includes the following attributes:</p>
                     <table>
                     <colgroup align="left" />
                     <colgroup align="left" />
                     <tr><th>Attribute</th><th>Description</th></tr>
                     <tr><td><code>{@link #CmsPassword_borderColor com.elrotro.custom:borderColor}</code></td><td></td></tr>
                     <tr><td><code>{@link #CmsPassword_borderWidth com.elrotro.custom:borderWidth}</code></td><td></td></tr>
                     <tr><td><code>{@link #CmsPassword_count com.elrotro.custom:count}</code></td><td></td></tr>
                     </table>
                     @see #CmsPassword_borderColor
                     @see #CmsPassword_borderWidth
                     @see #CmsPassword_count
         */
        public static final int[] CmsPassword={ 0x7f010004, 0x7f010005, 0x7f010006 };
        /**
         * <p>This symbol is the offset where the {@link com.elrotro.custom.R.attr#borderColor}
         * attribute's value can be found in the {@link #CmsPassword} array.
         * @see Attribute information for com.elrotro.custom:borderColor
         */
        public static final int CmsPassword_borderColor=1;
        /**
         * <p>This symbol is the offset where the {@link com.elrotro.custom.R.attr#borderWidth}
         * attribute's value can be found in the {@link #CmsPassword} array.
         * @see Attribute information for com.elrotro.custom:borderWidth
         */
        public static final int CmsPassword_borderWidth=2;
        /**
         * <p>This symbol is the offset where the {@link com.elrotro.custom.R.attr#count}
         * attribute's value can be found in the {@link #CmsPassword} array.
         * @see Attribute information for com.elrotro.custom:count
         */
        public static final int CmsPassword_count=0;
    }
    public static final class style {
        /**
        
            Application theme.
        
         */
        public static final int AppTheme=0x7f090001;
    }
}
