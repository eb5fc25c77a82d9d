package com.zenmedor.tech;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int time_blue=0x7f040000;
    }
    public static final class drawable {
        public static final int art_details_contract=0x7f020000;
        public static final int art_details_expand=0x7f020001;
        public static final int art_more=0x7f020002;
        public static final int art_more_over=0x7f020003;
        public static final int category_meniu_bg=0x7f020004;
        public static final int empty=0x7f020005;
        public static final int ic_article_more_btn=0x7f020006;
        public static final int icon=0x7f020007;
        public static final int intro=0x7f020008;
        public static final int logo=0x7f020009;
        public static final int mock_thumb=0x7f02000a;
        public static final int separator=0x7f02000b;
        public static final int vertical_sep=0x7f02000c;
    }
    public static final class id {
        public static final int app_info_version=0x7f080000;
        public static final int article_author_table_row=0x7f080001;
        public static final int article_author_title=0x7f080002;
        public static final int article_info_conatainer=0x7f080012;
        public static final int article_list_date_tv=0x7f080009;
        public static final int article_list_expand_article=0x7f08000c;
        public static final int article_list_time_tv=0x7f08000a;
        public static final int article_list_title_tv=0x7f08000d;
        public static final int article_list_vert_separator=0x7f08000b;
        public static final int article_main_image=0x7f080015;
        public static final int article_publish_date=0x7f080013;
        public static final int article_source_table_row=0x7f080003;
        public static final int article_source_title=0x7f080004;
        public static final int article_source_url_table_row=0x7f080005;
        public static final int article_source_url_title=0x7f080006;
        public static final int article_text=0x7f080017;
        public static final int article_title=0x7f080011;
        public static final int article_view_footer_placeholder=0x7f080019;
        public static final int expandable_row=0x7f08000e;
        public static final int expandable_row_more=0x7f080010;
        public static final int expandable_row_web_view=0x7f08000f;
        public static final int img_separator_0=0x7f080014;
        public static final int img_separator_1=0x7f080016;
        public static final int img_separator_2=0x7f080018;
        public static final int main_category_filter=0x7f080007;
        public static final int main_menu_info=0x7f08001e;
        public static final int main_view_empty_article_container=0x7f08001d;
        public static final int main_view_list=0x7f08001c;
        public static final int progressBar=0x7f08001b;
        public static final int row_date_container=0x7f080008;
        public static final int single_article_scroll_container=0x7f08001a;
    }
    public static final class layout {
        public static final int app_info=0x7f030000;
        public static final int article_footer=0x7f030001;
        public static final int article_list=0x7f030002;
        public static final int article_list_simple_row=0x7f030003;
        public static final int article_view=0x7f030004;
        public static final int single_article_container=0x7f030005;
        public static final int start=0x7f030006;
        public static final int tech_main_view=0x7f030007;
    }
    public static final class menu {
        public static final int menu=0x7f070000;
    }
    public static final class string {
        public static final int alert_article_parsing_error_occured=0x7f050007;
        public static final int alert_could_not_connect=0x7f050006;
        public static final int alert_msg_no_internet_connection=0x7f050005;
        public static final int alert_title_error=0x7f050004;
        public static final int alert_unexpected_error=0x7f050008;
        public static final int app_name=0x7f050000;
        public static final int article_author_title=0x7f050009;
        public static final int article_list_loading=0x7f050002;
        public static final int article_loading=0x7f050003;
        public static final int article_source_title=0x7f05000a;
        public static final int article_source_url_title=0x7f05000b;
        public static final int main_menu_info=0x7f05000c;
        public static final int please_wait=0x7f050001;
        public static final int select_article_info_text=0x7f05000d;
    }
    public static final class style {
        /** Article view footer text style */
        public static final int article_footer=0x7f060000;
        public static final int article_info_text=0x7f060002;
        public static final int article_pub_date=0x7f060001;
        public static final int lr_padding=0x7f060003;
        public static final int popup_style=0x7f060004;
    }
}
