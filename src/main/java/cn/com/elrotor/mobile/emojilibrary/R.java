package cn.com.elrotor.mobile.emojilibrary;

public final class R {

    public static final class drawable {

        private drawable() {
        }

        public static final int emoji_cursor_1 = 2131231061;

        public static final int emoji_cursor_2 = 2131231062;

        public static final int emoji_1 = 2131231048;

        public static final int emoji_2 = 2131231051;

        public static final int emoji_3 = 2131231052;

        public static final int emoji_4 = 2131231053;

        public static final int emoji_5 = 2131231054;

        public static final int emoji_6 = 2131231055;

        public static final int emoji_7 = 2131231056;

        public static final int emoji_8 = 2131231057;

        public static final int emoji_9 = 2131231058;

        public static final int emoji_10 = 2131231049;

        public static final int emoji_11 = 2131231050;

        public static final int emoji_item_delete = 2131231063;

        public static final int emoji_xlj_1 = 2131231064;

        public static final int emoji_xlj_2 = 2131231065;

        public static final int emoji_xlj_3 = 2131231066;

        public static final int emoji_xlj_4 = 2131231067;

        public static final int emoji_xlj_5 = 2131231068;

        public static final int emoji_xlj_6 = 2131231069;

        public static final int emoji_xlj_7 = 2131231070;
    }

    public static final class string {

        private string() {
        }

        public static final int app_name = 2131951665;
    }
}
