package com.mobile.photoview;

public final class R {

    public static final class color {
        public static final int background = 2131361804;
    }

    public static final class drawable {
        public static final int img_default;

        static {
            img_default = 2130837753;
        }
    }

    public static final class id {
        public static final int image_show;
        public static final int pager;
        public static final int text_number;

        static {
            image_show = 2131494772;
            pager = 2131494773;
            text_number = 2131494774;
        }
    }

    public static final class layout {
        public static final int image_detail_fragment;
        public static final int image_detail_pager;

        static {
            image_detail_fragment = 2130968879;
            image_detail_pager = 2130968880;
        }
    }

    public static final class string {
        public static final int viewpager_indicator;

        static {
            viewpager_indicator = 2131297147;
        }
    }
}
