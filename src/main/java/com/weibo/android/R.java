package com.weibo.android;

public final class R {
    public static final class color {
        public static final int dialog_title_blue = 0x7f070008;
        public static final int transparent12 = 0x7f070006;
        public static final int text_num_gray = 0x7f070007;
    }
    public static final class drawable {
        public static final int bg_btn = 0x7f02007b;
        public static final int bg_content = 0x7f02007c;
        public static final int del_pic = 0x7f0200b7;
        public static final int dota = 0x7f0200bb;
        public static final int bg_delwords = 0x7f02007d;
        public static final int icon = 0x7f0200ca;
        public static final int icon_delwords = 0x7f0200cb;
        public static final int image_background = 0x7f0200cc;
        public static final int title_logo = 0x7f020128;
        public static final int bg_title = 0x7f020080;
        public static final int bg_delwords_nor = 0x7f02007e;
        public static final int bg_delwords_sel = 0x7f02007f;
        public static final int dialog_bg = 0x7f0200b9;
        public static final int close_press = 0x7f0200ae;
        public static final int close_normal = 0x7f0200ad;
        public static final int close_selector = 0x7f0200af;
    }
    public static final class id {
        public static final int llImage = 0x7f0a0170;
        public static final int rlTitle = 0x7f0a016d;
        public static final int btnClose = 0x7f0a016e;
        public static final int btnSend = 0x7f0a016f;
        public static final int rlTotal = 0x7f0a0171;
        public static final int ll_text_limit_unit = 0x7f0a0172;
        public static final int tv_text_limit = 0x7f0a0173;
        public static final int flPic = 0x7f0a0174;
        public static final int ivDelPic = 0x7f0a0175;
        public static final int ivImage = 0x7f0a0176;
        public static final int etEdit = 0x7f0a0177;
    }
    public static final class style {
        public static final int ContentOverlay = 0x7f0c0059;
    }
    public static final class string {
        public static final int app_name = 0x7f0b0012;
        public static final int hello = 0x7f0b0011;
        public static final int send = 0x7f0b0013;
        public static final int attention = 0x7f0b000d;
        public static final int cancel = 0x7f0b0010;
        public static final int close = 0x7f0b0014;
        public static final int del_pic = 0x7f0b0019;
        public static final int delete_all = 0x7f0b000e;
        public static final int ok = 0x7f0b000f;
        public static final int please_login = 0x7f0b0016;
        public static final int send_failed = 0x7f0b0018;
        public static final int send_sucess = 0x7f0b0017;
        public static final int share_dialog_title = 0x7f0b0015;
    }
    public static final class layout {
        public static final int share_mblog_view = 0x7f030081;
    }
    public static final class dimen {
        public static final int dialog_left_margin = 0x7f08000f;
        public static final int dialog_right_margin = 0x7f080011;
        public static final int dialog_top_margin = 0x7f080010;
        public static final int dialog_bottom_margin = 0x7f080012;
        public static final int dialog_btn_close_right_margin = 0x7f080013;
        public static final int dialog_btn_close_top_margin = 0x7f080014;
        public static final int dialog_title_height = 0x7f080016;
        public static final int dialog_title_logo_left_margin = 0x7f080015;
    }
}
