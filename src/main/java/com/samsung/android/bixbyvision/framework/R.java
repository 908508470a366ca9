package com.samsung.android.bixbyvision.framework;

public final class R {
    private R() {}

    public static final class color {
        public static int colorAccent          = 0x7f040026;
        public static int colorPrimary         = 0x7f040027;
        public static int colorPrimaryDark     = 0x7f040028;

        private color() {}
    }
    
    public static final class integer {
        public static int api_version_code = 0x7f080002;

        private integer() {}
    }

    public static final class mipmap {
        public static int ic_launcher   = 0x7f0a0000;
        public static int samsung_logo  = 0x7f0a0001;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name                   = 0x7f0b0027;
        public static int appid                      = 0x7f0b0028;
        public static int connectionTimeOut          = 0x7f0b0029;
        public static int custom_vendor_name_key     = 0x7f0b002a;
        public static int readTimeOut                = 0x7f0b002b;
        public static int server_url_dev             = 0x7f0b002d;
        public static int server_url_prd             = 0x7f0b002e;
        public static int server_url_prd_cn          = 0x7f0b002f;
        public static int server_url_stg             = 0x7f0b0030;
        public static int use_assetdownloader_in_bvfw= 0x7f0b0032;
        
        private string() {}
    }

    public static final class style {
        public static int AppTheme   = 0x7f0c0005;

        private style() {}
    }

    public static final class xml {
        public static int modelfile_paths   = 0x7f0e0000;

        private xml() {}
    }
}
