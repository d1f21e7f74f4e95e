package fr.pridenix.wsvolley;

public final class R {
    public static final class attr {
        public static final int border_color=0x7f01000b;
        public static final int border_width=0x7f01000c;
        public static final int corner_radius=0x7f01000e;
        public static final int custom_ratio=0x7f01000f;
        public static final int fade_in_time=0x7f010011;
        public static final int is_oval=0x7f010015;
        public static final int ratio=0x7f010017;
        public static final int ratio_target=0x7f010018;
        public static final int round_background=0x7f010019;
    }
    public static final class id {
        public static final int custom_height=0x7f0e0014;
        public static final int custom_width=0x7f0e0015;
        public static final int height=0x7f0e0016;
        public static final int standard=0x7f0e0017;
        public static final int width=0x7f0e0018;
    }
    public static final class styleable {
        public static final int[] NetworkImageView={
            0x0101011d, 0x7f01000b, 0x7f01000c, 0x7f01000e,
            0x7f01000f, 0x7f010011, 0x7f010015, 0x7f010017,
            0x7f010018, 0x7f010019
        };
        public static final int NetworkImageView_android_scaleType = 0;
        public static final int NetworkImageView_border_color = 1;
        public static final int NetworkImageView_border_width = 2;
        public static final int NetworkImageView_corner_radius = 3;
        public static final int NetworkImageView_custom_ratio = 4;
        public static final int NetworkImageView_fade_in_time = 5;
        public static final int NetworkImageView_is_oval = 6;
        public static final int NetworkImageView_ratio = 7;
        public static final int NetworkImageView_ratio_target = 8;
        public static final int NetworkImageView_round_background = 9;
    };
}
