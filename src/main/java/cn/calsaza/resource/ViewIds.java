/*
 * Gathers a flat table of int constants under one final class, each exposed as a public static
 * final field that other code reads directly by name. There are no methods and no instance state,
 * so no call order applies. The fields appear in ASCII order of their names: uppercase letters,
 * then the underscore, then lowercase letters. Where a field has a value, the values rise by one
 * in the same order, so position and number stay in step. No two given values repeat, so they can
 * act as distinct keys in a map or as separate case labels in a switch.
 */
package cn.calsaza.resource;

/**
 * The class is final, so nothing can extend it. It declares no constructor, so Java supplies a
 * public no-argument one, but every member is static and an instance would hold nothing. Each
 * field with an initializer is a compile-time constant. Code that reads it takes in the number
 * when that code is built and keeps it until rebuilt, so changing a value here only reaches
 * callers after they are recompiled too.
 */
public final class ViewIds {
    /**
     * This is the smallest value in the class, 2131361792. Each following initialized field in
     * this run is exactly one higher: BLOCK is 2131361793 and BL_TR is 2131361794. That one-step
     * spacing holds for every adjacent pair of given values in this uppercase block.
     */
    public static final int ALT = 2131361792;
    public static final int BLOCK = 2131361793;
    /**
     * Names are compared character by character on their raw spelling. BL_TR precedes BOTH because
     * 'L' (76) sorts below 'O' (79) at the second character, before the underscore is even
     * reached.
     */
    public static final int BL_TR = 2131361794;
    public static final int BOTH = 2131361795;
    public static final int BOTTOM = 2131361796;
    /**
     * A name that is a prefix of a longer one sorts first. So BOTTOM (2131361796) precedes
     * BOTTOM_END (2131361797), BOTTOM_START (2131361798) and BOTTOM_TOP (2131361799), and those
     * three order by 'E' < 'S' < 'T'.
     */
    public static final int BOTTOM_END = 2131361797;
    public static final int BOTTOM_START = 2131361798;
    public static final int BOTTOM_TOP = 2131361799;
    public static final int BR_TL = 2131361800;
    /**
     * This is the first mixed-case name. It follows BR_TL because lowercase 'a' (97) sorts above
     * uppercase 'R' (82) at the second character, which gives Backward the next value, 2131361801,
     * after BR_TL's 2131361800.
     */
    public static final int Backward = 2131361801;
    /**
     * The four BaseQuickAdapter_ fields hold 2131361802 through 2131361805 in a row. Their order
     * comes from the first differing letter, 'd' < 'd' < 's' < 'v', with databinding before
     * dragging because 'a' < 'r'. Keeping both the ordering and the one-step spacing means a name
     * added inside this run pushes every later value up by one.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131361802;
    public static final int BaseQuickAdapter_dragging_support = 2131361803;
    public static final int BaseQuickAdapter_swiping_support = 2131361804;
    public static final int BaseQuickAdapter_viewholder_support = 2131361805;
    public static final int CENTER = 2131361806;
    public static final int CTRL = 2131361807;
    public static final int Emoji_GridView = 2131361808;
    public static final int FUNCTION = 2131361809;
    public static final int FixedBehind = 2131361810;
    public static final int FixedFront = 2131361811;
    public static final int Forward = 2131361812;
    public static final int LEFT = 2131361813;
    public static final int LEFT_RIGHT = 2131361814;
    public static final int META = 2131361815;
    public static final int MatchLayout = 2131361816;
    public static final int NONE = 2131361817;
    public static final int NORMAL = 2131361818;
    public static final int NO_DEBUG = 2131361819;
    public static final int RIGHT = 2131361820;
    public static final int RIGHT_LEFT = 2131361821;
    public static final int SELECT = 2131361822;
    public static final int SHIFT = 2131361823;
    public static final int SHOW_ALL = 2131361824;
    public static final int SHOW_PATH = 2131361825;
    public static final int SHOW_PROGRESS = 2131361826;
    public static final int SYM = 2131361827;
    public static final int Scale = 2131361828;
    public static final int TL_BR = 2131361829;
    public static final int TOP = 2131361830;
    public static final int TOP_BOTTOM = 2131361831;
    public static final int TOP_END = 2131361832;
    public static final int TOP_START = 2131361833;
    public static final int TRIANGLE = 2131361834;
    public static final int TR_BL = 2131361835;
    public static final int Translate = 2131361836;
    /**
     * This is the first name starting with a lowercase letter. Every field from here to the end of
     * the class starts lowercase, so all of them sort after the whole uppercase block. accelerate
     * therefore follows Translate (2131361836) and takes 2131361837.
     */
    public static final int accelerate = 2131361837;
    public static final int accessibility_action_clickable_span = 2131361838;
    /**
     * The numbered accessibility_custom_action_ fields follow string order, not numeric order, so
     * multi-digit suffixes sit between single digits. Traced: _0 is 2131361839, _1 is 2131361840,
     * _10 is 2131361841, _19 is 2131361850, and only then _2 at 2131361851. A caller cannot
     * compute one of these by adding its suffix to _0's value; it must name the field.
     */
    public static final int accessibility_custom_action_0 = 2131361839;
    public static final int accessibility_custom_action_1 = 2131361840;
    public static final int accessibility_custom_action_10 = 2131361841;
    public static final int accessibility_custom_action_11 = 2131361842;
    public static final int accessibility_custom_action_12 = 2131361843;
    public static final int accessibility_custom_action_13 = 2131361844;
    public static final int accessibility_custom_action_14 = 2131361845;
    public static final int accessibility_custom_action_15 = 2131361846;
    public static final int accessibility_custom_action_16 = 2131361847;
    public static final int accessibility_custom_action_17 = 2131361848;
    public static final int accessibility_custom_action_18 = 2131361849;
    public static final int accessibility_custom_action_19 = 2131361850;
    public static final int accessibility_custom_action_2 = 2131361851;
    public static final int accessibility_custom_action_20 = 2131361852;
    public static final int accessibility_custom_action_21 = 2131361853;
    public static final int accessibility_custom_action_22 = 2131361854;
    public static final int accessibility_custom_action_23 = 2131361855;
    public static final int accessibility_custom_action_24 = 2131361856;
    public static final int accessibility_custom_action_25 = 2131361857;
    public static final int accessibility_custom_action_26 = 2131361858;
    public static final int accessibility_custom_action_27 = 2131361859;
    public static final int accessibility_custom_action_28 = 2131361860;
    public static final int accessibility_custom_action_29 = 2131361861;
    public static final int accessibility_custom_action_3 = 2131361862;
    public static final int accessibility_custom_action_30 = 2131361863;
    public static final int accessibility_custom_action_31 = 2131361864;
    public static final int accessibility_custom_action_4 = 2131361865;
    public static final int accessibility_custom_action_5 = 2131361866;
    public static final int accessibility_custom_action_6 = 2131361867;
    public static final int accessibility_custom_action_7 = 2131361868;
    public static final int accessibility_custom_action_8 = 2131361869;
    public static final int accessibility_custom_action_9 = 2131361870;
    /**
     * action0 precedes action_bar because the digit '0' (48) sorts below the underscore (95). That
     * gives action0 2131361871 and action_bar 2131361872, and the whole action_ family follows in
     * order up to action_text at 2131361888.
     */
    public static final int action0 = 2131361871;
    public static final int action_bar = 2131361872;
    public static final int action_bar_activity_content = 2131361873;
    public static final int action_bar_container = 2131361874;
    public static final int action_bar_root = 2131361875;
    public static final int action_bar_spinner = 2131361876;
    public static final int action_bar_subtitle = 2131361877;
    public static final int action_bar_title = 2131361878;
    public static final int action_container = 2131361879;
    public static final int action_context_bar = 2131361880;
    public static final int action_divider = 2131361881;
    public static final int action_image = 2131361882;
    public static final int action_menu_divider = 2131361883;
    public static final int action_menu_presenter = 2131361884;
    public static final int action_mode_bar = 2131361885;
    public static final int action_mode_bar_stub = 2131361886;
    public static final int action_mode_close_button = 2131361887;
    public static final int action_text = 2131361888;
    /**
     * actions follows every action_ name because 's' (115) sorts above '_' (95) at the seventh
     * character. That puts it at 2131361889, after action_text.
     */
    public static final int actions = 2131361889;
    public static final int activity_chooser_view_content = 2131361890;
    public static final int add = 2131361891;
    public static final int address_view = 2131361892;
    public static final int adjust_height = 2131361893;
    public static final int adjust_width = 2131361894;
    public static final int alertTitle = 2131361895;
    public static final int aligned = 2131361896;
    public static final int all = 2131361897;
    public static final int always = 2131361898;
    public static final int amap;
    public static final int animateToEnd = 2131361900;
    public static final int animateToStart = 2131361901;
    public static final int animoji_container_view = 2131361902;
    public static final int animoji_item_rv = 2131361903;
    public static final int animoji_put_away_btn = 2131361904;
    public static final int animoji_reset_btn = 2131361905;
    public static final int appbar;
    public static final int appbarlayout_shop;
    public static final int appwidget_text = 2131361908;
    public static final int asConfigured = 2131361909;
    public static final int async = 2131361910;
    public static final int authsdk_back_btn = 2131361911;
    public static final int authsdk_checkbox_view = 2131361912;
    public static final int authsdk_iv_loading = 2131361913;
    public static final int authsdk_lly_loading = 2131361914;
    public static final int authsdk_login_view = 2131361915;
    public static final int authsdk_logorl_view = 2131361916;
    public static final int authsdk_nologobg_view = 2131361917;
    public static final int authsdk_number_view = 2131361918;
    public static final int authsdk_progressBar = 2131361919;
    public static final int authsdk_protocol_view = 2131361920;
    public static final int authsdk_switch_view = 2131361921;
    public static final int authsdk_title_rl = 2131361922;
    public static final int authsdk_title_tv = 2131361923;
    public static final int authsdk_title_view = 2131361924;
    public static final int authsdk_webview = 2131361925;
    public static final int auto = 2131361926;
    public static final int autoComplete = 2131361927;
    public static final int autoCompleteToEnd = 2131361928;
    public static final int autoCompleteToStart = 2131361929;
    public static final int autofs_img = 2131361930;
    public static final int automatic = 2131361931;
    /**
     * back (2131361932) precedes back_tiny (2131361933) by the prefix rule. The same rule and
     * letter comparisons set the order throughout the long lowercase section that follows.
     */
    public static final int back = 2131361932;
    public static final int back_tiny = 2131361933;
    public static final int baidu_map;
    public static final int banner_data_key = 2131361935;
    /**
     * banner_data_key (2131361935) and banner_pos_key (2131361936) are adjacent only because 'd'
     * sorts before 'p'. Nothing in this class ties the two values together beyond that order.
     */
    public static final int banner_pos_key = 2131361936;
    public static final int banner_tabLayout;
    public static final int barrier = 2131361938;
    public static final int baseline = 2131361939;
    public static final int battery_level = 2131361940;
    public static final int battery_time_layout = 2131361941;
    public static final int beauty_beauty_menuPanel;
    public static final int beauty_bottom_control_layout = 2131361943;
    public static final int beauty_compare_iv = 2131361944;
    public static final int beauty_item_rv = 2131361945;
    public static final int beauty_menu_panel = 2131361946;
    public static final int beauty_mid_content_tab_layout = 2131361947;
    public static final int beauty_mid_content_title_tv = 2131361948;
    public static final int beauty_mid_content_view_pager = 2131361949;
    public static final int beauty_panel_parent_container = 2131361950;
    public static final int beauty_panel_son_container = 2131361951;
    public static final int beauty_panel_tab_items = 2131361952;
    public static final int beauty_panel_tabs = 2131361953;
    public static final int beauty_put_away_btn = 2131361954;
    public static final int beauty_reset_btn = 2131361955;
    public static final int beauty_rl_item = 2131361956;
    public static final int beauty_rl_seek_bar = 2131361957;
    public static final int beauty_rl_tab = 2131361958;
    public static final int beauty_scenes_items_scrollview = 2131361959;
    public static final int beauty_seekpanel_seekbar = 2131361960;
    public static final int beauty_seekpanel_value = 2131361961;
    public static final int beauty_subpanel_bar = 2131361962;
    public static final int beauty_subpanel_bar_back = 2131361963;
    public static final int beauty_subpanel_bar_title = 2131361964;
    public static final int beauty_subpanel_items_scrollview = 2131361965;
    public static final int beauty_tab_line = 2131361966;
    public static final int beauty_top_adjust_layout = 2131361967;
    public static final int beauty_top_adjust_title_tv = 2131361968;
    public static final int beauty_top_adjust_value_sb = 2131361969;
    public static final int beauty_view;
    public static final int beginning = 2131361972;
    public static final int bgaqrcode_camera_preview = 2131361973;
    public static final int blocking = 2131361974;
    /**
     * Java names are case-sensitive, so bottom (2131361975) and BOTTOM (2131361796) are separate
     * fields with different values. A caller must match the case exactly, or it silently reads the
     * other constant.
     */
    public static final int bottom = 2131361975;
    /**
     * bottomLine (2131361976) and bottom_line (2131361979) are distinct constants. The camel-case
     * spelling comes first because 'L' (76) sorts below '_' (95), which leaves bottom_container
     * and bottom_divider between them.
     */
    public static final int bottomLine = 2131361976;
    public static final int bottom_container = 2131361977;
    public static final int bottom_divider = 2131361978;
    public static final int bottom_line = 2131361979;
    public static final int bottom_progress = 2131361980;
    public static final int bottom_seek_progress = 2131361981;
    public static final int bounce = 2131361982;
    public static final int brightness_progressbar = 2131361983;
    /**
     * btnCheck (2131361984) and btnOk (2131361985) precede every btn_ name because uppercase
     * letters sort below the underscore. btnCheck leads since 'C' sorts below 'O'.
     */
    public static final int btnCheck = 2131361984;
    public static final int btnOk = 2131361985;
    public static final int btn_add_live;
    public static final int btn_add_topic;
    public static final int btn_buy_orderby;
    public static final int btn_cancel = 2131361989;
    public static final int btn_car;
    public static final int btn_check_more;
    public static final int btn_city_video;
    public static final int btn_close;
    public static final int btn_comment_orderby;
    public static final int btn_commit = 2131361995;
    public static final int btn_delete;
    public static final int btn_filter;
    public static final int btn_fllow_video;
    public static final int btn_follow;
    public static final int btn_fw_video;
    public static final int btn_go_bm;
    public static final int btn_go_cj;
    public static final int btn_go_me;
    public static final int btn_grbm;
    public static final int btn_input_type;
    public static final int btn_js;
    public static final int btn_more_dt;
    public static final int btn_more_shop;
    public static final int btn_more_video;
    public static final int btn_mouren;
    public static final int btn_new;
    public static final int btn_pic;
    public static final int btn_pice_orderby;
    public static final int btn_px;
    public static final int btn_qyyx;
    public static final int btn_regist;
    public static final int btn_search;
    public static final int btn_select_city;
    public static final int btn_send_gift;
    public static final int btn_share;
    public static final int btn_submit;
    public static final int btn_sure;
    public static final int btn_title;
    public static final int btn_tj_video;
    public static final int btn_tuijian;
    public static final int btn_video;
    public static final int business_nav = 2131362027;
    public static final int buttonPanel = 2131362028;
    public static final int button_capture_record;
    public static final int button_capture_record_fake = 2131362030;
    public static final int bwv_content;
    public static final int cameraView = 2131362032;
    public static final int camera_scroller;
    public static final int cancel_action = 2131362034;
    public static final int cancel_button = 2131362035;
    public static final int capture_layout = 2131362036;
    public static final int car_number_plate = 2131362037;
    public static final int cb_area;
    public static final int cb_brand;
    public static final int cb_category;
    public static final int cb_city_buy;
    public static final int cb_comment_up;
    public static final int cb_concern;
    public static final int cb_current_sort;
    public static final int cb_distance;
    public static final int cb_expand_collapse_more_address;
    public static final int cb_face;
    public static final int cb_filter_city_business;
    public static final int cb_first_category;
    public static final int cb_follow;
    public static final int cb_follow_status;
    public static final int cb_image_select;
    public static final int cb_in_opening;
    public static final int cb_nearby_dynamic;
    public static final int cb_nearby_people;
    public static final int cb_nearby_people_down;
    public static final int cb_original = 2131362057;
    public static final int cb_password_toggle;
    public static final int cb_pay_type_select;
    public static final int cb_price;
    public static final int cb_privacy_toggle;
    public static final int cb_reply_up;
    public static final int cb_sales;
    public static final int cb_selection;
    public static final int cb_sort;
    public static final int cb_sort_category;
    public static final int cb_submit;
    public static final int cb_tuan_gou;
    public static final int cb_up;
    /**
     * center (2131362070) is a separate field from CENTER (2131361806), which sits 264 values
     * earlier in the uppercase block. center_container, center_horizontal and center_vertical then
     * follow in letter order from 2131362072 to 2131362074.
     */
    public static final int center = 2131362070;
    public static final int center_banner;
    public static final int center_container = 2131362072;
    public static final int center_horizontal = 2131362073;
    public static final int center_vertical = 2131362074;
    public static final int chain = 2131362075;
    public static final int chart_face_gv;
    public static final int chat = 2131362078;
    public static final int check = 2131362079;
    public static final int check_add;
    public static final int check_area;
    public static final int check_collect;
    public static final int check_dial_follow;
    public static final int check_dial_follow_icon;
    public static final int check_expand_to_close;
    public static final int check_fast;
    public static final int check_hide = 2131362087;
    public static final int check_live_func;
    public static final int check_more;
    public static final int check_news_category;
    public static final int check_no_album = 2131362091;
    public static final int check_no_dynamic = 2131362092;
    public static final int check_normal;
    public static final int check_quite_fast;
    public static final int check_quite_slow;
    public static final int check_resold_list_style;
    public static final int check_select;
    public static final int check_slow;
    public static final int check_up;
    public static final int check_up_count;
    public static final int check_voice_keyboard;
    /**
     * checkbox (2131362102) comes after all the check_ names. At the sixth character the
     * underscore (95) sorts below 'b' (98), so every check_ field precedes it, and checked follows
     * at 2131362103.
     */
    public static final int checkbox = 2131362102;
    public static final int checked = 2131362103;
    public static final int chip = 2131362104;
    /**
     * chip (2131362104), chip1, chip2 and chip3 (2131362105 to 2131362107) come before chip_group
     * (2131362108). Digits sort below the underscore, and each numbered suffix has one digit, so
     * string and numeric order agree here.
     */
    public static final int chip1 = 2131362105;
    public static final int chip2 = 2131362106;
    public static final int chip3 = 2131362107;
    public static final int chip_group = 2131362108;
    public static final int chronometer = 2131362109;
    public static final int circle = 2131362110;
    public static final int circle_center = 2131362111;
    public static final int circle_title_bar;
    public static final int city_alpha_bar;
    public static final int city_view;
    public static final int ckeckPassWd;
    public static final int clamp = 2131362116;
    public static final int clarity = 2131362117;
    public static final int clear_text = 2131362118;
    public static final int clip_horizontal = 2131362119;
    public static final int clip_vertical = 2131362120;
    public static final int clockwise = 2131362121;
    public static final int collapseActionView = 2131362122;
    public static final int com_facebook_fragment_container = 2131362123;
    public static final int com_facebook_login_activity_progress_bar = 2131362124;
    public static final int comment_above_line = 2131362125;
    public static final int comment_below_line = 2131362126;
    public static final int common_nav = 2131362127;
    public static final int compatible = 2131362128;
    public static final int complete_container = 2131362129;
    public static final int confirm_button = 2131362130;
    public static final int consecutive_scroll_view;
    public static final int consecutive_scroll_view_nearby;
    public static final int container = 2131362133;
    public static final int content = 2131362134;
    public static final int contentPanel = 2131362135;
    public static final int contiguous = 2131362136;
    public static final int controls_shadow = 2131362137;
    public static final int controls_wrapper = 2131362138;
    public static final int coordinator = 2131362139;
    public static final int coordinator_store = 2131362140;
    public static final int cos = 2131362141;
    public static final int counterclockwise = 2131362142;
    public static final int cover_view = 2131362143;
    public static final int cpi_first_deploy = 2131362144;
    public static final int ctv_category;
    public static final int ctv_comment;
    public static final int ctv_content;
    public static final int ctv_first_area;
    public static final int ctv_flash;
    public static final int ctv_general;
    public static final int ctv_hot_sale;
    public static final int ctv_sort;
    /**
     * curr_time (2131362153) precedes current (2131362154). At the fifth character the underscore
     * (95) sorts below 'e' (101), even though current is the shorter name.
     */
    public static final int curr_time = 2131362153;
    public static final int current = 2131362154;
    public static final int custom = 2131362155;
    public static final int customPanel = 2131362156;
    public static final int cut = 2131362157;
    public static final int dark = 2131362158;
    public static final int date_picker_actions = 2131362159;
    public static final int decelerate = 2131362160;
    public static final int decelerateAndComplete = 2131362161;
    public static final int decor_content_parent = 2131362162;
    public static final int default_activity_button = 2131362163;
    public static final int deltaRelative = 2131362164;
    public static final int design_bottom_sheet = 2131362165;
    public static final int design_menu_item_action_area = 2131362166;
    public static final int design_menu_item_action_area_stub = 2131362167;
    public static final int design_menu_item_text = 2131362168;
    public static final int design_navigation_view = 2131362169;
    public static final int dialog_button = 2131362170;
    public static final int disableHome = 2131362173;
    public static final int disjoint = 2131362176;
    public static final int divider;
    public static final int divider_certificate_business;
    public static final int divider_point;
    public static final int dots_container;
    public static final int dragDown = 2131362181;
    public static final int dragEnd = 2131362182;
    public static final int dragLeft = 2131362183;
    public static final int dragRight = 2131362184;
    public static final int dragStart = 2131362185;
    public static final int dragUp = 2131362186;
    public static final int drawer_layout;
    public static final int dropdown_menu = 2131362188;
    public static final int duration_image_tip = 2131362189;
    public static final int duration_progressbar = 2131362190;
    /**
     * easeIn (2131362191) is a prefix of easeInOut (2131362192), so it comes first. easeOut
     * (2131362193) follows because 'O' sorts after 'I'.
     */
    public static final int easeIn = 2131362191;
    public static final int easeInOut = 2131362192;
    public static final int easeOut = 2131362193;
    public static final int edit_query = 2131362194;
    public static final int education = 2131362195;
    public static final int education_nav = 2131362196;
    public static final int elastic = 2131362197;
    public static final int emojicon_icon = 2131362198;
    public static final int emojicons = 2131362199;
    public static final int emojis_backspace = 2131362200;
    public static final int emojis_pager = 2131362201;
    public static final int emojis_tab = 2131362202;
    /**
     * Each emojis_tab_ field has a single-digit index, so its position matches its number, unlike
     * the accessibility_custom_action_ block. Traced: tab 0 is 2131362203, and each step adds one,
     * up to tab 5 at 2131362208.
     */
    public static final int emojis_tab_0_recents = 2131362203;
    public static final int emojis_tab_1_people = 2131362204;
    public static final int emojis_tab_2_nature = 2131362205;
    public static final int emojis_tab_3_objects = 2131362206;
    public static final int emojis_tab_4_cars = 2131362207;
    public static final int emojis_tab_5_punctuation = 2131362208;
    public static final int enable_service_text = 2131362209;
    /**
     * end (2131362210) leads its family, then endToStart (2131362211), because 'T' sorts below
     * '_'. After that comes end_lin (2131362212), which is a prefix of end_line (2131362213), and
     * end_padder (2131362214) follows since 'p' sorts above 'l'.
     */
    public static final int end = 2131362210;
    public static final int endToStart = 2131362211;
    public static final int end_lin = 2131362212;
    public static final int end_line = 2131362213;
    public static final int end_padder = 2131362214;
    public static final int enterAlways = 2131362215;
    public static final int enterAlwaysCollapsed = 2131362216;
    public static final int et_city_search;
    public static final int et_comment;
    public static final int et_contact;
    public static final int et_end_point;
    public static final int et_end_point_sticky;
    public static final int et_enter_code;
    public static final int et_enter_delivery_address;
    public static final int et_enter_phone;
    public static final int et_high_price;
    public static final int et_input_password;
    public static final int et_live_comment;
    public static final int et_low_price;
    public static final int et_password;
    public static final int et_phone;
    public static final int et_post_content;
    public static final int et_push_count;
    public static final int et_reply;
    public static final int et_report_content;
    public static final int et_reward = 2131362235;
    public static final int et_reward_money;
    public static final int et_search;
    public static final int et_search_content;
    public static final int et_search_edit;
    public static final int et_single_password;
    public static final int et_start_point;
    public static final int et_start_point_sticky;
    public static final int et_title;
    public static final int et_type;
    public static final int et_username;
    public static final int et_verify_code;
    public static final int et_video_url;
    /**
     * et_view (2131362248) sorts after every et_ field above it because 'v' is the highest first
     * letter among their suffixes. exitUntilCollapsed at 2131362249 then follows, since 'x' sorts
     * above 't' at the second character.
     */
    public static final int et_view = 2131362248;
    public static final int exitUntilCollapsed = 2131362249;
    public static final int expand_activities_button = 2131362250;
    public static final int expanded_menu = 2131362251;
    public static final int fab_post;
    public static final int fab_top;
    public static final int faceView;
    public static final int face_dot;
    public static final int face_keyboard = 2131362256;
    /**
     * fade is the last and largest value in the class, 2131362257. The given values therefore span
     * 2131361792 to 2131362257, a width of 465, and all sit well inside the positive int range,
     * whose maximum is 2147483647.
     */
    public static final int fade = 2131362257;
}
