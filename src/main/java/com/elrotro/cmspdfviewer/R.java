package com.elrotro.cmspdfviewer;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int center=0x7f020015;
        public static final int ic_launcher=0x7f0200b3;
        public static final int left=0x7f020129;
        public static final int right=0x7f020193;
        public static final int serifs=0x7f020194;
        public static final int zoom=0x7f0201f7;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
    }
    public static final class style {
        /**
        
            Base application theme.
        
         */
        public static final int AppBaseTheme=0x7f090000;
        /**
        
            Application theme.
        
         */
        public static final int AppTheme=0x7f090001;
    }
}
