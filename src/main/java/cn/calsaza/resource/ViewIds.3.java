/*
 * Holds a flat table of named int constants and nothing else: there are no methods, no changing
 * state and no calls between members, so there is no call order to keep. Callers read a field by
 * name to get its integer. The names run in character-code order, where capitals and the
 * underscore sort before lower-case letters, and the assigned values rise along that same order.
 * Fields with an initializer are compile-time constants that javac copies into each class that
 * reads them. Fields without one are blank finals, which become values only when the class is
 * initialized at run time.
 */
package cn.calsaza.resource;

/**
 * Because the class is final, nothing can extend it. It declares no constructor, so Java supplies
 * an implicit public no-argument one, but an instance carries nothing because every field is
 * static. Access goes through the class name; for example, ViewIds.layout_concern yields
 * 2131362777. Every field is final, so none can be reassigned once the class is initialized. The
 * assigned values increase strictly in declaration order, so no two of them are equal, and a
 * reverse lookup from an assigned value finds exactly one name.
 */
public final class ViewIds {

    /**
     * This is a blank final: it has no value at its declaration. Java requires it to be assigned
     * exactly once during class initialization and treats it as a run-time value, not a constant
     * expression. A read compiles to a field load on ViewIds, which initializes the class on first
     * use. The field cannot appear as a case label in a switch, and it is not copied into callers'
     * class files.
     */
    public static final int layout_comment;
    public static final int layout_comment_input;
    public static final int layout_commodity;
    /**
     * This is the first initialized field. Its value is a constant expression, so javac inlines
     * 2131362776 at every use site in other classes. A caller compiled against this number keeps
     * it even after this declaration changes, until that caller is recompiled. Such a field is
     * also allowed as a switch case label, unlike the blank finals around it.
     */
    public static final int layout_commodity1 = 2131362776;
    /**
     * Adjacent initialized lines differ by one: layout_commodity1 is 2131362776 and this next line
     * is 2131362777. Across the two blank finals that follow, layout_contact jumps to 2131362780,
     * three above this field, which is one step for each declaration in between.
     */
    public static final int layout_concern = 2131362777;
    public static final int layout_concern_media;
    public static final int layout_confirm;
    public static final int layout_contact = 2131362780;
    public static final int layout_content;
    public static final int layout_convenience_tools = 2131362782;
    public static final int layout_coordinator = 2131362783;
    public static final int layout_count_info;
    public static final int layout_countdown = 2131362785;
    public static final int layout_coupon_discount;
    public static final int layout_coupon_price;
    public static final int layout_cover = 2131362788;
    public static final int layout_created;
    public static final int layout_data;
    public static final int layout_dating;
    public static final int layout_dating_info1 = 2131362792;
    public static final int layout_dating_matcher;
    public static final int layout_dating_text = 2131362794;
    public static final int layout_delete;
    public static final int layout_dial = 2131362796;
    public static final int layout_dial_follow_bg;
    public static final int layout_disclaimer = 2131362798;
    public static final int layout_discount;
    public static final int layout_discount_price = 2131362800;
    public static final int layout_discount_youhui;
    public static final int layout_driver_tab;
    public static final int layout_enter_code = 2131362803;
    public static final int layout_enter_phone = 2131362804;
    public static final int layout_enter_shop;
    public static final int layout_enterprise;
    public static final int layout_estate_intermediary;
    public static final int layout_estate_manager;
    public static final int layout_estate_market_news;
    public static final int layout_estate_pager = 2131362810;
    public static final int layout_estate_show = 2131362811;
    public static final int layout_expand_collapse_address;
    public static final int layout_favorite = 2131362813;
    public static final int layout_filter = 2131362814;
    public static final int layout_filter_city_business;
    public static final int layout_first_hot_tuan;
    public static final int layout_first_order;
    public static final int layout_first_rec_tuan;
    public static final int layout_first_reply;
    public static final int layout_first_topic;
    public static final int layout_flash_sale_ads;
    public static final int layout_flash_sales;
    public static final int layout_flash_sec_kill_ads;
    public static final int layout_float_func;
    public static final int layout_focus_current_loc;
    public static final int layout_follow_dynamics;
    public static final int layout_friend_card;
    public static final int layout_full_reduction;
    public static final int layout_func;
    public static final int layout_gaoxiao;
    public static final int layout_go_publish;
    public static final int layout_grab_red;
    public static final int layout_hd_organizer;
    /**
     * A long run of blank finals comes before this line. Even so, the value 2131362834 is exactly
     * twenty above layout_filter at 2131362814, which matches the twenty declarations from
     * layout_filter down to here. The blanks in between therefore sit where their order places
     * them.
     */
    public static final int layout_hide = 2131362834;
    public static final int layout_history_search;
    public static final int layout_homemaking_nav;
    public static final int layout_homemaking_news = 2131362837;
    public static final int layout_host_recommend_enterprise;
    public static final int layout_hot_course;
    public static final int layout_hot_estate = 2131362840;
    public static final int layout_hot_huodong;
    public static final int layout_hot_search;
    public static final int layout_hot_service;
    public static final int layout_hot_topic_rank;
    public static final int layout_hottest;
    public static final int layout_house_activity;
    public static final int layout_house_cell_ads;
    public static final int layout_house_infos;
    public static final int layout_huodong_title;
    public static final int layout_image;
    public static final int layout_image_bonus = 2131362851;
    public static final int layout_image_container = 2131362852;
    public static final int layout_image_loading_bg;
    public static final int layout_in_loading;
    public static final int layout_indicator;
    public static final int layout_innovation_view;
    public static final int layout_input = 2131362857;
    public static final int layout_input_password = 2131362858;
    public static final int layout_invalid_tag;
    public static final int layout_involved;
    public static final int layout_item_bg;
    public static final int layout_job_apply;
    public static final int layout_job_apply_pager = 2131362863;
    public static final int layout_job_recruit;
    public static final int layout_life_news = 2131362865;
    public static final int layout_line_ads;
    public static final int layout_line_bonus;
    public static final int layout_link;
    public static final int layout_link_style2;
    public static final int layout_live_func;
    public static final int layout_live_news;
    public static final int layout_live_pause;
    public static final int layout_load_message;
    public static final int layout_loading;
    public static final int layout_loc;
    public static final int layout_local_business;
    public static final int layout_locate = 2131362877;
    public static final int layout_location;
    public static final int layout_login = 2131362879;
    public static final int layout_logo = 2131362880;
    public static final int layout_lower = 2131362881;
    public static final int layout_main_container = 2131362882;
    public static final int layout_mall_ads;
    public static final int layout_mall_nav;
    public static final int layout_manager;
    public static final int layout_map;
    public static final int layout_marriage_selection_hotel;
    public static final int layout_mask_blank;
    public static final int layout_media = 2131362889;
    public static final int layout_megagame_banner;
    public static final int layout_module_nav;
    public static final int layout_more;
    public static final int layout_more_reply;
    public static final int layout_msg = 2131362894;
    public static final int layout_multi_ads;
    public static final int layout_my = 2131362896;
    public static final int layout_name = 2131362897;
    public static final int layout_nav;
    /**
     * Numbered names sort by character, not by number. layout_nav2 through layout_nav5 take
     * 2131362899 to 2131362902 in step. A name ending in 10 would sort between layout_nav and
     * layout_nav2, because the character 1 comes before 2. Its place in the list, and so its
     * value, would not follow numeric order.
     */
    public static final int layout_nav2 = 2131362899;
    public static final int layout_nav3 = 2131362900;
    public static final int layout_nav4 = 2131362901;
    public static final int layout_nav5 = 2131362902;
    public static final int layout_nav_bar;
    public static final int layout_nav_cell_ads;
    public static final int layout_nav_home = 2131362905;
    public static final int layout_nav_item = 2131362906;
    public static final int layout_nearby_dynamics;
    public static final int layout_nearby_people;
    public static final int layout_nearby_restaurant;
    public static final int layout_nearby_sex_type;
    public static final int layout_new_house;
    public static final int layout_newest;
    public static final int layout_newest_enterprise = 2131362913;
    public static final int layout_newest_recommend_enterprise;
    public static final int layout_newest_recruit_position;
    public static final int layout_newest_settle;
    public static final int layout_news;
    public static final int layout_news1;
    public static final int layout_news2;
    public static final int layout_news_cell_ads;
    public static final int layout_news_live;
    public static final int layout_news_specific;
    public static final int layout_no_album = 2131362923;
    public static final int layout_no_dynamic = 2131362924;
    public static final int layout_no_search_data;
    public static final int layout_note;
    public static final int layout_number_cell_ads;
    public static final int layout_offline_store;
    public static final int layout_on_sale_progress = 2131362929;
    public static final int layout_order;
    public static final int layout_passenger = 2131362931;
    public static final int layout_passenger_tab;
    public static final int layout_personal_vehicle;
    public static final int layout_phone = 2131362934;
    public static final int layout_pic = 2131362935;
    public static final int layout_picture = 2131362936;
    public static final int layout_play_record;
    public static final int layout_play_voice = 2131362938;
    public static final int layout_post_category;
    public static final int layout_post_content;
    public static final int layout_preview_select;
    public static final int layout_price = 2131362942;
    public static final int layout_price_bg;
    public static final int layout_privacy = 2131362944;
    public static final int layout_prize_amount;
    public static final int layout_publish = 2131362946;
    public static final int layout_publish_hint;
    public static final int layout_quick_login = 2131362948;
    public static final int layout_rank_tab;
    public static final int layout_rank_tuan;
    public static final int layout_rating_count = 2131362951;
    public static final int layout_rec_business;
    public static final int layout_rec_huodong;
    public static final int layout_rec_organization;
    public static final int layout_rec_top;
    public static final int layout_rec_vip;
    public static final int layout_recommend_business;
    public static final int layout_recommend_news;
    public static final int layout_recommend_page_news;
    public static final int layout_record = 2131362960;
    public static final int layout_record_bottom = 2131362961;
    public static final int layout_record_duration;
    public static final int layout_record_rate = 2131362963;
    public static final int layout_recruit_func;
    public static final int layout_recruit_short;
    public static final int layout_red_amount = 2131362966;
    public static final int layout_red_from = 2131362967;
    public static final int layout_red_normal = 2131362968;
    public static final int layout_register_login;
    public static final int layout_rent_house;
    public static final int layout_reply;
    public static final int layout_reset;
    public static final int layout_resold_cell_ads;
    public static final int layout_resold_house;
    public static final int layout_resold_info;
    public static final int layout_resold_level1_nav;
    public static final int layout_resold_nav;
    public static final int layout_rewards;
    public static final int layout_root;
    public static final int layout_rotate_wheel = 2131362980;
    public static final int layout_sale_distance = 2131362981;
    public static final int layout_scale_wheel = 2131362982;
    public static final int layout_search;
    public static final int layout_search_button = 2131362984;
    public static final int layout_search_content;
    public static final int layout_search_location;
    public static final int layout_search_results_with_keyword;
    public static final int layout_select;
    public static final int layout_select_hint;
    public static final int layout_select_sitecity_tab = 2131362990;
    public static final int layout_selection;
    public static final int layout_selection_brands;
    public static final int layout_send;
    public static final int layout_serial_num = 2131362994;
    public static final int layout_settle = 2131362995;
    public static final int layout_sfc_info_driver;
    public static final int layout_sfc_info_passenger;
    public static final int layout_shadow;
    public static final int layout_share;
    public static final int layout_show = 2131363000;
    public static final int layout_show_results_count;
    public static final int layout_show_store;
    public static final int layout_sort;
    public static final int layout_special_ads;
    public static final int layout_special_estate;
    public static final int layout_special_offer;
    public static final int layout_star = 2131363007;
    public static final int layout_sticky;
    public static final int layout_sticky_search = 2131363009;
    public static final int layout_sticky_tab = 2131363010;
    public static final int layout_store_name;
    public static final int layout_sy_recommend_enterprise;
    public static final int layout_system_notification;
    public static final int layout_tab;
    public static final int layout_tab_sticky;
    public static final int layout_takeout_business;
    public static final int layout_ticket;
    public static final int layout_tieba;
    public static final int layout_time = 2131363019;
    public static final int layout_title;
    public static final int layout_title_bar;
    public static final int layout_tool_bar;
    public static final int layout_top;
    public static final int layout_top1;
    public static final int layout_top2;
    /**
     * layout_top1 and layout_top2 above are blank finals, while layout_top3 and layout_top4 are
     * constants 2131363026 and 2131363027. Code that switches over the four top fields can
     * therefore use only the last two as case labels. The first two must be compared with if
     * statements against the run-time values.
     */
    public static final int layout_top3 = 2131363026;
    public static final int layout_top4 = 2131363027;
    public static final int layout_top_banner;
    public static final int layout_top_func = 2131363029;
    public static final int layout_top_info;
    public static final int layout_top_news;
    public static final int layout_top_tool;
    public static final int layout_topic;
    public static final int layout_topic_content = 2131363034;
    public static final int layout_topics;
    public static final int layout_travel_seasonal_hot;
    public static final int layout_travel_selection_hotel;
    public static final int layout_travel_spot_recommend;
    public static final int layout_travel_strategy;
    public static final int layout_travel_top_news;
    public static final int layout_travel_video;
    public static final int layout_tuan_hot_group;
    public static final int layout_tuan_recommend;
    public static final int layout_turn_on_notification;
    public static final int layout_type;
    public static final int layout_up;
    public static final int layout_up_count = 2131363047;
    public static final int layout_user_address = 2131363048;
    public static final int layout_user_info;
    public static final int layout_username;
    public static final int layout_verify_code = 2131363051;
    public static final int layout_video;
    public static final int layout_view_detail;
    public static final int layout_view_more;
    public static final int layout_voice;
    public static final int layout_weekly_hot;
    public static final int layout_whole_search;
    public static final int layout_whole_tab;
    public static final int layout_yellow_book = 2131363059;
    public static final int layout_youhui;
    public static final int layout_zph_recruit_position;
    /**
     * The layout_ prefix ends just above. This field follows in sort order with 2131363062, three
     * above layout_yellow_book's 2131363059. That counts the two blank finals between them plus
     * this line.
     */
    public static final int left = 2131363062;
    /**
     * leftToRight sorts before left_back because the capital T has character code 84 and the
     * underscore has 95. The values 2131363063 and 2131363064 follow that order.
     */
    public static final int leftToRight = 2131363063;
    public static final int left_back = 2131363064;
    public static final int light = 2131363065;
    public static final int line = 2131363066;
    public static final int line1 = 2131363067;
    public static final int line3 = 2131363068;
    public static final int linear = 2131363069;
    public static final int link_video_webview;
    /**
     * By the same character rule, listMode at 2131363071 comes before list_item at 2131363072. The
     * capital M has code 77, which is below the underscore's 95.
     */
    public static final int listMode = 2131363071;
    public static final int list_item = 2131363072;
    public static final int live_love_layout;
    public static final int live_preview;
    public static final int ll_gift_root;
    public static final int ll_left_sub_item = 2131363076;
    public static final int ll_portrait = 2131363077;
    public static final int ll_tap = 2131363078;
    /**
     * Three load_more_ constants run 2131363079 to 2131363081. load_more_load_end_view and
     * load_more_load_fail_view come before load_more_loading_view because, after the shared load
     * prefix, the underscore (95) sorts before i (105).
     */
    public static final int load_more_load_end_view = 2131363079;
    public static final int load_more_load_fail_view = 2131363080;
    public static final int load_more_loading_view = 2131363081;
    public static final int loading = 2131363082;
    public static final int loading_progress = 2131363083;
    public static final int loading_text = 2131363084;
    public static final int lock = 2131363085;
    public static final int login_hint_view;
    public static final int longImg = 2131363087;
    public static final int lottie_animator_layout;
    public static final int lottie_layer_name = 2131363089;
    public static final int lottie_svga_view;
    public static final int lottie_view;
    public static final int love_viewgroup;
    /**
     * m_root at 2131363093 sorts before mall at 2131363095, because the underscore (95) is below a
     * (97). The blank final m_smart between them accounts for the skipped 2131363094.
     */
    public static final int m_root = 2131363093;
    public static final int m_smart;
    public static final int mall = 2131363095;
    public static final int mall_home = 2131363096;
    public static final int mall_nav = 2131363097;
    public static final int mall_title_bar;
    public static final int mapView;
    public static final int marriage_nav = 2131363100;
    public static final int masked = 2131363101;
    /**
     * From here to material_value_index, nineteen constants occupy the unbroken range 2131363102
     * to 2131363120, one value per line with no blank finals. Every field in this group can serve
     * as a switch case label. Its value can be found by adding its offset in the group to
     * 2131363102; material_label, the ninth, is 2131363110.
     */
    public static final int material_clock_display = 2131363102;
    public static final int material_clock_face = 2131363103;
    public static final int material_clock_hand = 2131363104;
    public static final int material_clock_period_am_button = 2131363105;
    public static final int material_clock_period_pm_button = 2131363106;
    public static final int material_clock_period_toggle = 2131363107;
    public static final int material_hour_text_input = 2131363108;
    public static final int material_hour_tv = 2131363109;
    public static final int material_label = 2131363110;
    public static final int material_minute_text_input = 2131363111;
    public static final int material_minute_tv = 2131363112;
    public static final int material_textinput_timepicker = 2131363113;
    public static final int material_timepicker_cancel_button = 2131363114;
    public static final int material_timepicker_container = 2131363115;
    public static final int material_timepicker_edit_text = 2131363116;
    public static final int material_timepicker_mode_button = 2131363117;
    public static final int material_timepicker_ok_button = 2131363118;
    public static final int material_timepicker_view = 2131363119;
    public static final int material_value_index = 2131363120;
    public static final int media_actions = 2131363121;
    public static final int menu_copyright = 2131363122;
    public static final int menu_copyright_link = 2131363123;
    public static final int menu_crop = 2131363124;
    public static final int menu_loader = 2131363125;
    /**
     * message at 2131363126 sorts before message_comment because a name that is a prefix of
     * another comes first. The message_ group then mixes constants with the blank finals
     * message_delete_view, message_title_bar and message_view. Only message, message_comment,
     * message_fans and message_up are usable where a constant expression is required.
     */
    public static final int message = 2131363126;
    public static final int message_comment = 2131363127;
    public static final int message_delete_view;
    public static final int message_fans = 2131363129;
    public static final int message_title_bar;
    public static final int message_up = 2131363131;
    public static final int message_view;
    public static final int middle = 2131363133;
    public static final int mini = 2131363134;
    public static final int mirror = 2131363135;
    public static final int mixed = 2131363136;
    public static final int module_nav_bar;
    public static final int module_title_bar;
    public static final int month_grid = 2131363139;
    public static final int month_navigation_bar = 2131363140;
    public static final int month_navigation_fragment_toggle = 2131363141;
    public static final int month_navigation_next = 2131363142;
    public static final int month_navigation_previous = 2131363143;
    public static final int month_title = 2131363144;
    public static final int motion_base = 2131363145;
    /**
     * The mtrl_ group is another unbroken run: twenty-three constants from 2131363146 to
     * 2131363168, with no blank finals among them. As elsewhere, a capital letter in a name like
     * mtrl_card_checked_layer_id would sort ahead of any lower-case letter at the same position.
     */
    public static final int mtrl_anchor_parent = 2131363146;
    public static final int mtrl_calendar_day_selector_frame = 2131363147;
    public static final int mtrl_calendar_days_of_week = 2131363148;
    public static final int mtrl_calendar_frame = 2131363149;
    public static final int mtrl_calendar_main_pane = 2131363150;
    public static final int mtrl_calendar_months = 2131363151;
    public static final int mtrl_calendar_selection_frame = 2131363152;
    public static final int mtrl_calendar_text_input_frame = 2131363153;
    public static final int mtrl_calendar_year_selector_frame = 2131363154;
    public static final int mtrl_card_checked_layer_id = 2131363155;
    public static final int mtrl_child_content_container = 2131363156;
    public static final int mtrl_internal_children_alpha_tag = 2131363157;
    public static final int mtrl_motion_snapshot_view = 2131363158;
    public static final int mtrl_picker_fullscreen = 2131363159;
    public static final int mtrl_picker_header = 2131363160;
    public static final int mtrl_picker_header_selection_text = 2131363161;
    public static final int mtrl_picker_header_title_and_selection = 2131363162;
    public static final int mtrl_picker_header_toggle = 2131363163;
    public static final int mtrl_picker_text_input_date = 2131363164;
    public static final int mtrl_picker_text_input_range_end = 2131363165;
    public static final int mtrl_picker_text_input_range_start = 2131363166;
    public static final int mtrl_picker_title_text = 2131363167;
    public static final int mtrl_view_tag_bottom_padding = 2131363168;
    public static final int multi_line_point;
    public static final int multi_title;
    public static final int multiply = 2131363171;
    public static final int musicSeekBar = 2131363172;
    public static final int my_title_bar;
    public static final int nav_my = 2131363174;
    public static final int nav_order = 2131363175;
    public static final int nav_tuan = 2131363176;
    public static final int navigation_header_container = 2131363177;
    public static final int nested_scrollview;
    public static final int net_warning_layout = 2131363179;
    public static final int never = 2131363180;
    public static final int no_rating_icon;
    /**
     * never is 2131363180, and this field is 2131363183, yet only one declaration, the blank final
     * no_rating_icon, stands between them. The step here is three, not two. A neighbour's value
     * therefore cannot be worked out from line spacing alone; use only the number written on an
     * initialized line.
     */
    public static final int none = 2131363183;
    public static final int normal = 2131363184;
    public static final int notification_background = 2131363185;
    public static final int notification_main_column = 2131363186;
    public static final int notification_main_column_container = 2131363187;
    public static final int off = 2131363188;
    public static final int on = 2131363189;
    public static final int outline = 2131363190;
    public static final int outward = 2131363191;
    public static final int packed = 2131363192;
    /**
     * The pager_ group is almost all blank finals. Of the twenty-four pager_ fields, only
     * pager_guide carries a constant, 2131363200. Code that must branch on these in a switch can
     * do so only for pager_guide; every other pager_ field needs equality tests at run time.
     */
    public static final int pager_banner;
    public static final int pager_bargain_binge;
    public static final int pager_car_model;
    public static final int pager_circle;
    public static final int pager_estate;
    public static final int pager_face;
    public static final int pager_func;
    public static final int pager_guide = 2131363200;
    public static final int pager_homemaking;
    public static final int pager_job_apply;
    public static final int pager_mall;
    public static final int pager_mall_list;
    public static final int pager_mall_nav;
    public static final int pager_marriage_set;
    public static final int pager_news;
    public static final int pager_post;
    public static final int pager_rec_hd_cover;
    public static final int pager_resold;
    public static final int pager_resold_func;
    public static final int pager_strategy;
    /**
     * pager_tabLayout sorts before pager_takeout_business because b is below k at the fifth
     * character after the prefix. The capital L plays no part, since the order is already decided
     * before it.
     */
    public static final int pager_tabLayout;
    public static final int pager_takeout_business;
    public static final int pager_tuan;
    public static final int pager_welcome_business;
    /**
     * panel_container at 2131363217 is seventeen above pager_guide's 2131363200, matching the
     * sixteen blank pager_ finals between them plus this line. So the long blank run still keeps
     * the one-per-declaration spacing at this point.
     */
    public static final int panel_container = 2131363217;
    public static final int panel_menu_container = 2131363218;
    public static final int parallax = 2131363219;
    public static final int parent = 2131363220;
    public static final int parentPanel = 2131363221;
    /**
     * parentRelative at 2131363222 and parent_matrix at 2131363223 keep the rule that capitals
     * come before the underscore. parentPanel and parentRelative order by their own first
     * differing letters, P before R.
     */
    public static final int parentRelative = 2131363222;
    public static final int parent_matrix = 2131363223;
    public static final int password_toggle = 2131363224;
    public static final int path = 2131363225;
    public static final int pathRelative = 2131363226;
    public static final int pay = 2131363227;
    public static final int pb_category;
    public static final int pb_loading;
    public static final int pb_locate;
    public static final int pb_login;
    public static final int pb_sale;
    public static final int pb_search_image = 2131363233;
    /**
     * pb_search_image is 2131363233 on the line above, and this field is 2131363235, with no
     * declaration between them. The assigned values can leave a gap, so they are not a dense
     * index. An array sized or indexed by value offsets would have unused slots.
     */
    public static final int percent = 2131363235;
    public static final int performance = 2131363236;
    public static final int pictureLeftBack = 2131363237;
    public static final int picture_id_preview = 2131363238;
    public static final int picture_recycler = 2131363239;
    public static final int picture_right = 2131363240;
    public static final int picture_title = 2131363241;
    public static final int picture_tv_cancel = 2131363242;
    public static final int picture_tv_ok = 2131363243;
    public static final int picture_tv_photo = 2131363244;
    public static final int picture_tv_video = 2131363245;
    public static final int pin = 2131363246;
    /**
     * The last group, ten places_autocomplete_ constants, fills 2131363247 to 2131363256 without
     * gaps or blank finals. A field that sorts after places_autocomplete_progress keeps the
     * ascending-value rule only if its value is above 2131363256. A field that sorts inside the
     * group has no free value left between its neighbours.
     */
    public static final int places_autocomplete_back_button = 2131363247;
    public static final int places_autocomplete_clear_button = 2131363248;
    public static final int places_autocomplete_content = 2131363249;
    public static final int places_autocomplete_error_message = 2131363250;
    public static final int places_autocomplete_list = 2131363251;
    public static final int places_autocomplete_powered_by_google = 2131363252;
    public static final int places_autocomplete_powered_by_google_separator = 2131363253;
    public static final int places_autocomplete_prediction_primary_text = 2131363254;
    public static final int places_autocomplete_prediction_secondary_text = 2131363255;
    public static final int places_autocomplete_progress = 2131363256;
}
