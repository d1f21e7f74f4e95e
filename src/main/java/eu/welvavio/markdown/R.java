package eu.welvavio.markdown;

public final class R {
    public static final class attr {
        public static final int md_array_body_color=0x7f01006b;
        public static final int md_array_header_color=0x7f01006a;
        public static final int md_array_spacing=0x7f01006d;
        public static final int md_cell_padding=0x7f01006e;
        public static final int md_padding_left=0x7f01006f;
        public static final int md_padding_right=0x7f010070;
        public static final int md_text_color=0x7f01006c;
    }
    public static final class id {
        public static final int markdown_area=0x7f0e016a;
    }
    public static final class layout {
        public static final int markdown_view=0x7f040055;
    }
    public static final class styleable {
        public static final int[] MarkdownView={
            0x7f01006a, 0x7f01006b, 0x7f01006c, 0x7f01006d,
            0x7f01006e, 0x7f01006f, 0x7f010070
        };
        public static final int MarkdownView_md_array_body_color = 1;
        public static final int MarkdownView_md_array_header_color = 0;
        public static final int MarkdownView_md_array_spacing = 3;
        public static final int MarkdownView_md_cell_padding = 4;
        public static final int MarkdownView_md_padding_left = 5;
        public static final int MarkdownView_md_padding_right = 6;
        public static final int MarkdownView_md_text_color = 2;
    };
}
