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
/*
 * Declares a flat table of int view identifiers as public static final fields of a final class,
 * with no methods, no mutable state and no required call order; callers simply read a field by
 * name. The declarations run in ASCII order of their names, so capitals sort before the underscore
 * and the underscore sorts before lowercase letters. Where a field has a value, the values climb
 * in that same order. A field initialized with a literal is a compile-time constant, so Java
 * copies its value into every class that reads it. Changing a number here therefore reaches a
 * caller only after that caller is recompiled.
 */

/**
 * View resource ids.
 */
  /**
   * fill opens the table at 2131362258. fillCenter, fillEnd, fillStart and fill_horizontal follow
   * at 2131362259 through 2131362262, one apart. The camel-case names come before fill_horizontal
   * because a capital letter sorts ahead of the underscore in ASCII.
   */
  public static final int fill = 2131362258;
  public static final int fillCenter = 2131362259;
  public static final int fillEnd = 2131362260;
  public static final int fillStart = 2131362261;
  public static final int fill_horizontal = 2131362262;
  public static final int fill_vertical = 2131362263;
  /**
   * filled is 2131362264, one above fill_vertical at 2131362263, because lowercase e sorts after
   * the underscore. A name inserted out of alphabetical position keeps its own value but breaks
   * the ascending pattern that the rest of the table follows.
   */
  public static final int filled = 2131362264;
  public static final int filter_view;
  public static final int first_image = 2131362266;
  public static final int fitCenter = 2131362267;
  public static final int fitEnd = 2131362268;
  public static final int fitStart = 2131362269;
  /**
   * fitStart is 2131362269 and fixed is 2131362271, so no field here holds 2131362270. The
   * numbering is not dense, and code must not assume that neighbouring declarations differ by
   * exactly one.
   */
  public static final int fixed = 2131362271;
  public static final int flip = 2131362272;
  public static final int flipper_bargain_info;
  public static final int flipper_hot_search;
  public static final int flipper_news_top;
  public static final int fllow_view;
  public static final int float_tabLayout;
  /**
   * floating, at 2131362278, and folder_list, at 2131362297, are nineteen declarations apart and
   * also nineteen apart in value. Across this run, each declaration advances the sequence by one.
   */
  public static final int floating = 2131362278;
  public static final int flowLayout_full_reduction_tag;
  public static final int flowLayout_history_search;
  public static final int flow_brand;
  public static final int flow_category;
  public static final int flow_child_nav;
  public static final int flow_distance;
  public static final int flow_environment_tags;
  public static final int flow_guarantee;
  public static final int flow_history_search;
  public static final int flow_hot_city;
  public static final int flow_hot_search;
  public static final int flow_location;
  public static final int flow_opening_hours;
  public static final int flow_service_tags;
  public static final int flow_special;
  public static final int flow_special_tag;
  public static final int flow_tags;
  public static final int flow_type;
  /**
   * folder_list at 2131362297 and forever at 2131362299 are two declarations apart and two values
   * apart, so the step stays at one per declaration here.
   */
  public static final int folder_list = 2131362297;
  public static final int footer;
  public static final int forever = 2131362299;
  public static final int frameLayout_area_site;
  public static final int frameLayout_home;
  public static final int frameLayout_lower_city = 2131362302;
  public static final int frameLayout_media;
  public static final int frameLayout_recruit_apply;
  public static final int frameLayout_second_area_in_store_offers;
  public static final int frameLayout_second_category_in_store_offers;
  public static final int frameLayout_town_city = 2131362307;
  public static final int frameLayout_town_site;
  /**
   * friend_bar, front and fullscreen take 2131362309, 2131362310 and 2131362311 in turn. Their
   * order follows their second letters, r before u, since all three begin with f.
   */
  public static final int friend_bar = 2131362309;
  public static final int front = 2131362310;
  public static final int fullscreen = 2131362311;
  public static final int func_tabLayout;
  /**
   * geetest_view, ghost_view and ghost_view_holder hold the consecutive values 2131362313 to
   * 2131362315. ghost_view and ghost_view_holder are separate ids, so anything keyed by these ints
   * treats them as two distinct entries.
   */
  public static final int geetest_view = 2131362313;
  public static final int ghost_view = 2131362314;
  public static final int ghost_view_holder = 2131362315;
  public static final int gif_play_record;
  public static final int gif_record_wave;
  public static final int gif_voice;
  /**
   * giftLayout has a capital L, so it comes before gift_bullet_group. gift_text_group, at
   * 2131362323, sits four above giftLayout's 2131362319, across four declarations.
   */
  public static final int giftLayout = 2131362319;
  public static final int gift_bullet_group;
  public static final int gift_group;
  public static final int gift_panel_view_pager;
  public static final int gift_text_group = 2131362323;
  public static final int glide_custom_view_target_tag = 2131362324;
  public static final int go_detail_view;
  public static final int go_scan;
  public static final int go_shop_detail;
  public static final int gone = 2131362328;
  public static final int google_map;
  public static final int google_mapView;
  /**
   * gone is 2131362328 and group_divider is 2131362333. They are three declarations apart but five
   * apart in value, so a value cannot be worked out by counting from a known neighbour; read the
   * literal instead.
   */
  public static final int group_divider = 2131362333;
  /**
   * The gt3 block runs from gt3_ot_iv at 2131362335 to gt3_wait_view1 at 2131362349. It has
   * fifteen fields on fifteen consecutive values with none skipped, and the ot, success and wait
   * groups follow the alphabetical order of those middle words.
   */
  public static final int gt3_ot_iv = 2131362335;
  public static final int gt3_ot_llll = 2131362336;
  public static final int gt3_ot_tv1 = 2131362337;
  public static final int gt3_ot_tvvv = 2131362338;
  public static final int gt3_ot_view3 = 2131362339;
  public static final int gt3_success_iv = 2131362340;
  public static final int gt3_success_lll = 2131362341;
  public static final int gt3_success_tv1 = 2131362342;
  public static final int gt3_success_tvvv = 2131362343;
  public static final int gt3_success_view2 = 2131362344;
  public static final int gt3_wait_iv = 2131362345;
  public static final int gt3_wait_ll = 2131362346;
  public static final int gt3_wait_tv2 = 2131362347;
  public static final int gt3_wait_tvvv = 2131362348;
  public static final int gt3_wait_view1 = 2131362349;
  /**
   * guideline is 2131362350, one above gt3_wait_view1. Comparing the second letters, t before u,
   * places the whole gt3 block ahead of it.
   */
  public static final int guideline = 2131362350;
  public static final int hardware = 2131362351;
  public static final int header;
  public static final int header_title = 2131362353;
  public static final int heart_layout;
  /**
   * header_title is 2131362353 and home is 2131362356. They are only one declaration apart but
   * three apart in value, which is another place where counting declarations would give the wrong
   * number.
   */
  public static final int home = 2131362356;
  public static final int home6_nav = 2131362357;
  public static final int homeAsUp = 2131362358;
  /**
   * home_skin4 is 2131362362 and home_skin6 is 2131362363. The names skip 5 but the values do not,
   * because the values here follow the sorted list of declared names, not the digits inside them.
   */
  public static final int home_skin1 = 2131362359;
  public static final int home_skin2 = 2131362360;
  public static final int home_skin3 = 2131362361;
  public static final int home_skin4 = 2131362362;
  public static final int home_skin6 = 2131362363;
  public static final int homemaking_home = 2131362364;
  /**
   * honorRequest, at 2131362365, and ignoreRequest, at 2131362377, share a suffix but sit twelve
   * values apart. Sorting compares whole names from the first character, so a shared ending does
   * not bring names together.
   */
  public static final int honorRequest = 2131362365;
  public static final int horizontal = 2131362366;
  public static final int house_home = 2131362367;
  public static final int huodong_nav = 2131362368;
  public static final int hybrid = 2131362369;
  /**
   * ib_delete and iv_delete are separate fields even though their names differ by one letter.
   * Check which one a caller means before renaming or reusing either.
   */
  public static final int ib_delete = 2131362370;
  public static final int icon = 2131362371;
  public static final int icon_group = 2131362372;
  public static final int icon_only = 2131362373;
  public static final int id_recycler = 2131362374;
  public static final int ifRoom = 2131362375;
  public static final int ignore = 2131362376;
  public static final int ignoreRequest = 2131362377;
  public static final int image = 2131362378;
  public static final int image_container;
  public static final int image_flash = 2131362380;
  public static final int image_iv = 2131362381;
  public static final int image_preview = 2131362382;
  public static final int image_switch = 2131362383;
  public static final int image_view_crop = 2131362384;
  public static final int image_view_logo = 2131362385;
  /**
   * image_view_state_aspect_ratio, image_view_state_rotate and image_view_state_scale hold
   * 2131362386, 2131362387 and 2131362388. They are ordered only by the last word of each name.
   */
  public static final int image_view_state_aspect_ratio = 2131362386;
  public static final int image_view_state_rotate = 2131362387;
  public static final int image_view_state_scale = 2131362388;
  public static final int info = 2131362389;
  public static final int inside = 2131362390;
  public static final int invisible = 2131362391;
  public static final int inward = 2131362392;
  public static final int italic = 2131362393;
  public static final int item_content = 2131362394;
  public static final int item_image = 2131362395;
  public static final int item_image_focus = 2131362396;
  public static final int item_image_normal = 2131362397;
  public static final int item_touch_helper_previous_elevation = 2131362398;
  public static final int item_value_valid_mark = 2131362399;
  /**
   * iv is 2131362400 and has the shortest name of its prefix, so it sorts first among all the iv
   * names that follow.
   */
  public static final int iv = 2131362400;
  /**
   * ivArrow begins with a capital letter, so it and the other camel-case iv names sort ahead of
   * every iv_ name. The long iv_ run therefore starts only after ivPlay, at 2131362405.
   */
  public static final int ivArrow = 2131362401;
  public static final int ivFull;
  public static final int ivImage = 2131362403;
  public static final int ivPicture = 2131362404;
  public static final int ivPlay = 2131362405;
  public static final int iv_activity;
  public static final int iv_ad;
  public static final int iv_ad1;
  public static final int iv_ad2;
  public static final int iv_ad3;
  public static final int iv_ad4;
  public static final int iv_ad5;
  public static final int iv_ad6;
  public static final int iv_ad_icon;
  public static final int iv_add_album;
  public static final int iv_add_cart;
  public static final int iv_add_friend;
  /**
   * iv_add_icon, at 2131362418, and iv_banner_adv, at 2131362429, are eleven declarations apart
   * and eleven values apart. They keep the one-per-declaration step seen in this part of the
   * table.
   */
  public static final int iv_add_icon = 2131362418;
  public static final int iv_add_image;
  public static final int iv_adv;
  public static final int iv_adv_tag;
  public static final int iv_album;
  public static final int iv_area_next;
  public static final int iv_avatar;
  public static final int iv_back;
  public static final int iv_banner;
  public static final int iv_banner1;
  public static final int iv_banner2;
  public static final int iv_banner_adv = 2131362429;
  public static final int iv_banner_bg;
  public static final int iv_bargain_bg;
  public static final int iv_battery = 2131362432;
  public static final int iv_bg = 2131362433;
  public static final int iv_bonus;
  public static final int iv_bottom_avatar;
  public static final int iv_brand_cover_selected;
  public static final int iv_brand_cover_unselected;
  public static final int iv_brand_tag = 2131362438;
  public static final int iv_btn_image;
  public static final int iv_bubble;
  public static final int iv_business_logo;
  public static final int iv_business_show;
  public static final int iv_buy_down;
  public static final int iv_buy_up;
  public static final int iv_call_phone;
  public static final int iv_capture;
  public static final int iv_capture_out;
  public static final int iv_capture_record = 2131362448;
  public static final int iv_capture_record_out;
  public static final int iv_category_status;
  public static final int iv_cell_ad;
  public static final int iv_cell_ad1;
  public static final int iv_cell_ad2;
  public static final int iv_cell_ad3;
  public static final int iv_cell_ad4;
  public static final int iv_cell_func_ad1;
  public static final int iv_cell_func_ad2;
  public static final int iv_cell_func_ad3;
  public static final int iv_cell_func_ad4;
  public static final int iv_certificate_business_tag;
  public static final int iv_checked;
  public static final int iv_choose_native_video;
  public static final int iv_circle_publish;
  public static final int iv_city_arrow;
  public static final int iv_city_search;
  public static final int iv_city_top_show;
  public static final int iv_clean_history_search;
  public static final int iv_clean_icon = 2131362468;
  public static final int iv_close;
  public static final int iv_close_apply;
  public static final int iv_close_input;
  public static final int iv_close_record_video;
  public static final int iv_close_sfc_info_publish_hint;
  /**
   * iv_collection is 2131362474 and iv_comment is 2131362475. Their values are adjacent because no
   * other declared name sorts between them.
   */
  public static final int iv_collection = 2131362474;
  public static final int iv_comment = 2131362475;
  public static final int iv_comment_avatar;
  public static final int iv_comment_down;
  public static final int iv_comment_up;
  public static final int iv_commodity_cover;
  public static final int iv_company_logo;
  public static final int iv_confirm_bg;
  public static final int iv_content = 2131362482;
  public static final int iv_cover;
  public static final int iv_cover_more;
  public static final int iv_cover_selected;
  public static final int iv_cover_unselected;
  public static final int iv_created = 2131362487;
  public static final int iv_current_loc;
  public static final int iv_dating_image = 2131362489;
  public static final int iv_dating_matcher_avatar;
  public static final int iv_decoration = 2131362491;
  public static final int iv_delete;
  public static final int iv_delete_back;
  public static final int iv_delete_picture;
  public static final int iv_delete_record;
  public static final int iv_delete_video;
  public static final int iv_direction_sticky;
  public static final int iv_divider = 2131362498;
  public static final int iv_dot = 2131362499;
  public static final int iv_end_circle_tag = 2131362500;
  public static final int iv_estate_show;
  public static final int iv_estate_video;
  public static final int iv_fab_generate_poster;
  public static final int iv_fab_grab_red = 2131362504;
  public static final int iv_fab_share_bonus;
  public static final int iv_fab_top;
  public static final int iv_face;
  public static final int iv_fake_image;
  public static final int iv_favorite = 2131362509;
  public static final int iv_filter;
  public static final int iv_filter_select;
  public static final int iv_finish_record_video;
  public static final int iv_first_deploy_pic = 2131362513;
  public static final int iv_first_topic_cover;
  public static final int iv_flash_sec_kill = 2131362515;
  public static final int iv_follow;
  public static final int iv_friend_avatar;
  public static final int iv_friend_list;
  public static final int iv_from_to;
  public static final int iv_func;
  public static final int iv_func_icon;
  public static final int iv_geetest_logo = 2131362522;
  public static final int iv_get_it_now_bg;
  public static final int iv_gift_icon;
  public static final int iv_goods_cover;
  public static final int iv_gradient_bg2;
  public static final int iv_group_tuan_bg;
  public static final int iv_guide;
  public static final int iv_horizontal_video_cover;
  public static final int iv_hot_tag;
  public static final int iv_hot_topic_bg = 2131362531;
  public static final int iv_house_cover;
  public static final int iv_house_type_next;
  public static final int iv_icon = 2131362534;
  public static final int iv_image;
  public static final int iv_image_cover;
  public static final int iv_img;
  public static final int iv_in_loading;
  public static final int iv_indicator;
  public static final int iv_info;
  public static final int iv_info_show;
  public static final int iv_info_show_1;
  public static final int iv_info_show_2;
  public static final int iv_info_show_3;
  public static final int iv_innovation_bottom;
  public static final int iv_intermediary_logo;
  public static final int iv_involved = 2131362547;
  public static final int iv_label_enterprise;
  public static final int iv_label_top;
  public static final int iv_left_view = 2131362550;
  public static final int iv_limit_time_tag = 2131362551;
  public static final int iv_line_bonus;
  public static final int iv_link;
  public static final int iv_link_avatar;
  public static final int iv_link_close;
  public static final int iv_link_cover;
  public static final int iv_live_bottom;
  public static final int iv_live_func_off = 2131362558;
  public static final int iv_live_off;
  public static final int iv_live_share;
  public static final int iv_loading;
  /**
   * iv_loc, at 2131362562, is directly followed by iv_loc_icon, at 2131362563. A shorter name
   * sorts ahead of the longer names that extend it.
   */
  public static final int iv_loc = 2131362562;
  public static final int iv_loc_icon = 2131362563;
  public static final int iv_local_business;
  public static final int iv_location_bg;
  public static final int iv_logo;
  public static final int iv_long_press_record;
  public static final int iv_map;
  public static final int iv_media_avatar;
  public static final int iv_more;
  public static final int iv_more_func;
  public static final int iv_more_user_bg;
  public static final int iv_msg_status;
  public static final int iv_msg_tag;
  /**
   * iv_nav3_selected, at 2131362575, and iv_nav3_unselected, at 2131362576, differ by one. The
   * names without the digit, such as iv_nav_icon and iv_nav_selected, come later because the digit
   * 3 sorts before the underscore.
   */
  public static final int iv_nav3_selected = 2131362575;
  public static final int iv_nav3_unselected = 2131362576;
  public static final int iv_nav_icon;
  public static final int iv_nav_selected;
  public static final int iv_nav_unselected;
  public static final int iv_new_enterprise_show;
  public static final int iv_news = 2131362581;
  public static final int iv_news_show;
  public static final int iv_news_video_switch;
  public static final int iv_next;
  /**
   * iv_no_data is 2131362585 and iv_normal_emoji_type is 2131362586. After the shared letters no,
   * the underscore sorts before r, so iv_no_data takes the lower value.
   */
  public static final int iv_no_data = 2131362585;
  public static final int iv_normal_emoji_type = 2131362586;
  public static final int iv_number_delete;
  public static final int iv_offline = 2131362588;
  public static final int iv_ok;
  public static final int iv_operate_flash_light;
  public static final int iv_organizer_avatar;
  public static final int iv_outdate_tag;
  public static final int iv_pause_cover;
  public static final int iv_pay_type_icon;
  public static final int iv_photo = 2131362595;
  public static final int iv_picture;
  public static final int iv_platform_icon;
  public static final int iv_play;
  public static final int iv_point = 2131362599;
  public static final int iv_poster_image;
  public static final int iv_price_bg;
  public static final int iv_price_down;
  public static final int iv_price_next;
  public static final int iv_price_up;
  public static final int iv_prize = 2131362605;
  public static final int iv_product_image;
  public static final int iv_product_img;
  public static final int iv_push_image;
  public static final int iv_qrcode;
  public static final int iv_rec_organization_tag = 2131362610;
  public static final int iv_rec_tag;
  public static final int iv_recommend_tuan_bg;
  public static final int iv_record;
  public static final int iv_record_hint;
  public static final int iv_record_play;
  public static final int iv_record_video;
  public static final int iv_recy;
  public static final int iv_refresh = 2131362618;
  public static final int iv_renovation;
  /**
   * iv_refresh, at 2131362618, and iv_replay, at 2131362620, have one declaration between them and
   * a value gap of two.
   */
  public static final int iv_replay = 2131362620;
  public static final int iv_reply_avatar;
  public static final int iv_report_icon = 2131362622;
  public static final int iv_resold_show;
  public static final int iv_resume_show;
  public static final int iv_reward;
  /**
   * iv_reward_icon is 2131362626 and iv_rewards is 2131362627. The underscore sorts before
   * lowercase s, so the plural name ends up with the higher value.
   */
  public static final int iv_reward_icon = 2131362626;
  public static final int iv_rewards = 2131362627;
  public static final int iv_sales_ad1;
  public static final int iv_sales_ad2;
  public static final int iv_scale_image;
  public static final int iv_scan;
  public static final int iv_search;
  public static final int iv_search_icon;
  /**
   * iv_search_image, at 2131362634, and iv_search_picture, at 2131362635, are one apart. As
   * separate ids, any int-keyed lookup treats them as different views.
   */
  public static final int iv_search_image = 2131362634;
  public static final int iv_search_picture = 2131362635;
  public static final int iv_select_tag;
  public static final int iv_selected_bg;
  public static final int iv_send;
  public static final int iv_send_user_icon;
  public static final int iv_serial_tag;
  public static final int iv_sfc_category_bg;
  public static final int iv_shadow;
  public static final int iv_share;
  public static final int iv_shop_img;
  public static final int iv_show;
  public static final int iv_show1;
  public static final int iv_show2;
  public static final int iv_show3;
  public static final int iv_single_banner;
  public static final int iv_single_banner2;
  public static final int iv_single_image;
  public static final int iv_single_pic;
  public static final int iv_single_vertical_image;
  public static final int iv_special_offer_bg;
  public static final int iv_splash_ad;
  public static final int iv_star = 2131362656;
  public static final int iv_start;
  /**
   * iv_star is 2131362656 and iv_start_circle_tag is 2131362658, two declarations and two values
   * apart. In the ordering, iv_star comes before iv_start because it is a prefix of it.
   */
  public static final int iv_start_circle_tag = 2131362658;
  public static final int iv_store_cover;
  public static final int iv_store_loc;
  public static final int iv_store_logo = 2131362661;
  public static final int iv_switch_camera;
  public static final int iv_system_announce_bg;
  public static final int iv_tab_icon = 2131362664;
  public static final int iv_tag_manager;
  public static final int iv_tag_shadow;
  public static final int iv_temp_bubble;
  public static final int iv_tieba;
  public static final int iv_tieba_bg;
  public static final int iv_title = 2131362670;
  public static final int iv_tool_icon;
  /**
   * iv_title is 2131362670 and iv_top is 2131362672, with iv_tool_icon declared between them.
   * iv_top_tag, at 2131362679, is seven declarations and seven values past iv_top.
   */
  public static final int iv_top = 2131362672;
  public static final int iv_top_avatar;
  public static final int iv_top_bg;
  public static final int iv_top_commodity_logo;
  public static final int iv_top_fold_bg;
  public static final int iv_top_recommend_tuan_logo;
  public static final int iv_top_single_banner;
  public static final int iv_top_tag = 2131362679;
  public static final int iv_topic_cover;
  public static final int iv_topic_image;
  public static final int iv_triangle;
  public static final int iv_triangle_down;
  public static final int iv_tuan_business_bg;
  public static final int iv_type_list;
  public static final int iv_up;
  public static final int iv_up_animate_bg;
  public static final int iv_update_top_bg;
  public static final int iv_user;
  public static final int iv_user_heard;
  public static final int iv_video;
  public static final int iv_video_cover;
  public static final int iv_video_picture;
  public static final int iv_video_start;
  public static final int iv_video_tag = 2131362695;
  public static final int iv_video_thumbnail;
  public static final int iv_view_more;
  public static final int iv_vip_tag;
  public static final int iv_yellow_book_show;
  /**
   * jumpToEnd, at 2131362700, and jumpToStart, at 2131362701, begin the names starting with j.
   * iv_video_tag, at 2131362695, is five declarations earlier and five values lower.
   */
  public static final int jumpToEnd = 2131362700;
  public static final int jumpToStart = 2131362701;
  public static final int labelGroup = 2131362702;
  public static final int labeled = 2131362703;
  public static final int largeLabel = 2131362704;
  public static final int lay_re = 2131362705;
  /**
   * layout, at 2131362706, sorts ahead of every layout_ name. layout_aspect_ratio, at 2131362721,
   * is fifteen declarations later and fifteen values higher.
   */
  public static final int layout = 2131362706;
  public static final int layout_ad1;
  public static final int layout_ad2;
  public static final int layout_add_address;
  public static final int layout_add_custom_location;
  public static final int layout_add_friend;
  public static final int layout_address;
  public static final int layout_ads;
  public static final int layout_adv;
  public static final int layout_album_category;
  public static final int layout_all_album;
  public static final int layout_all_site;
  public static final int layout_appBar;
  public static final int layout_apply_friend;
  public static final int layout_area;
  public static final int layout_aspect_ratio = 2131362721;
  public static final int layout_auto_banner;
  public static final int layout_banner;
  public static final int layout_banner2;
  public static final int layout_banner_scroll_tab;
  public static final int layout_bargain_price;
  /**
   * layout_beauty and its three suffixed variants take 2131362727 to 2131362730 consecutively.
   * Because they share the same prefix, they stay grouped together.
   */
  public static final int layout_beauty = 2131362727;
  public static final int layout_beauty_item = 2131362728;
  public static final int layout_beauty_main_content = 2131362729;
  public static final int layout_beauty_type_config = 2131362730;
  public static final int layout_bonus;
  public static final int layout_bonus_image = 2131362732;
  public static final int layout_bottom = 2131362733;
  public static final int layout_bottom_function;
  public static final int layout_bottom_info;
  /**
   * layout_bottom is 2131362733 and layout_bottom_navigation is 2131362736, three declarations and
   * three values apart. Only the two other layout_bottom_ names, function and info, sort between
   * them.
   */
  public static final int layout_bottom_navigation = 2131362736;
  public static final int layout_bottom_news;
  public static final int layout_bottom_sheet;
  public static final int layout_brand_selection_ads;
  public static final int layout_browse = 2131362740;
  public static final int layout_business;
  public static final int layout_business_info = 2131362742;
  public static final int layout_business_recommend;
  public static final int layout_call;
  public static final int layout_capture;
  public static final int layout_capture_record;
  public static final int layout_capture_retry;
  public static final int layout_car_news;
  public static final int layout_car_number_plate;
  public static final int layout_career_news = 2131362750;
  public static final int layout_category;
  public static final int layout_category_indicator = 2131362752;
  public static final int layout_cell_ads;
  public static final int layout_cell_ads_middle;
  public static final int layout_cell_ads_top;
  public static final int layout_center_banner;
  public static final int layout_center_news;
  /**
   * layout_certificate_business, at 2131362758, and layout_chat_func, at 2131362759, are adjacent.
   * After the shared layout_c, e sorts before h.
   */
  public static final int layout_certificate_business = 2131362758;
  public static final int layout_chat_func = 2131362759;
  public static final int layout_choose_album;
  public static final int layout_choose_file;
  public static final int layout_choose_photo_capture;
  public static final int layout_circle_hot_topic;
  public static final int layout_circle_topic;
  public static final int layout_city;
  public static final int layout_city_activity;
  public static final int layout_city_resold = 2131362767;
  public static final int layout_city_site;
  public static final int layout_city_top;
  public static final int layout_classified_info;
  public static final int layout_clean;
  /**
   * layout_collect, at 2131362772, is the last declaration and the highest value in the table. It
   * is sixty-six declarations and sixty-six values past layout.
   */
  public static final int layout_collect = 2131362772;
/*
 * Holds a flat table of named int constants and nothing else: there are no methods, no changing
 * state and no calls between members, so there is no call order to keep. Callers read a field by
 * name to get its integer. The names run in character-code order, where capitals and the
 * underscore sort before lower-case letters, and the assigned values rise along that same order.
 * Fields with an initializer are compile-time constants that javac copies into each class that
 * reads them. Fields without one are blank finals, which become values only when the class is
 * initialized at run time.
 */

/**
 * Because the class is final, nothing can extend it. It declares no constructor, so Java supplies
 * an implicit public no-argument one, but an instance carries nothing because every field is
 * static. Access goes through the class name; for example, ViewIds.layout_concern yields
 * 2131362777. Every field is final, so none can be reassigned once the class is initialized. The
 * assigned values increase strictly in declaration order, so no two of them are equal, and a
 * reverse lookup from an assigned value finds exactly one name.
 */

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
/*
 * Holds int identifiers as `public static final` fields of a final class, so callers read them as
 * `ViewIds.name` and never need an instance. The fields are declared in ASCII order of their
 * names, and the values that are assigned rise strictly in that same order, so no shown value
 * repeats. An initialized field of this kind is a compile-time constant: Java copies its value
 * into each class that reads it, so changing a value here only reaches callers once they are
 * recompiled. Being constants, these ids can also serve as `case` labels in a `switch` over an
 * int.
 */

/**
 * View identifier constants.
 */
  /**
   * The values count upward in steps of one, in declaration order. This run goes from 2131363257
   * to 2131363264 across eight names, one step per name. A new entry placed inside a run like this
   * would need a value that is not already taken, or two names would compare equal.
   */
  public static final int places_autocomplete_sad_cloud = 2131363257;
  public static final int places_autocomplete_search_bar = 2131363258;
  public static final int places_autocomplete_search_bar_container = 2131363259;
  public static final int places_autocomplete_search_bar_separator = 2131363260;
  public static final int places_autocomplete_search_button = 2131363261;
  public static final int places_autocomplete_search_input = 2131363262;
  public static final int places_autocomplete_try_again = 2131363263;
  public static final int places_autocomplete_try_again_progress = 2131363264;
  public static final int player_video;
  /**
   * The values skip the declaration above, so this is two steps past
   * `places_autocomplete_try_again_progress`: 2131363264 + 2 = 2131363266. One value per
   * declaration still holds across that gap.
   */
  public static final int pns_nav_return = 2131363266;
  public static final int pns_nav_title = 2131363267;
  public static final int pns_optional_layer_container = 2131363268;
  public static final int pns_protocol_checkbox = 2131363269;
  public static final int pns_protocol_textview = 2131363270;
  /**
   * The ordering is plain ASCII, not dictionary order, which is why `postLayout` comes before
   * `poster`. `L` (76) sorts below `e` (101).
   */
  public static final int position = 2131363271;
  public static final int post = 2131363272;
  public static final int postLayout = 2131363273;
  public static final int poster = 2131363274;
  public static final int preview_image = 2131363275;
  public static final int preview_pager = 2131363276;
  public static final int privacy_phone = 2131363277;
  public static final int pro_percent = 2131363278;
  public static final int prodict_view = 2131363279;
  public static final int progress_bar_parent = 2131363280;
  public static final int progress_circular = 2131363281;
  public static final int progress_horizontal = 2131363282;
  public static final int progress_load;
  /**
   * The `push_big_` run shows the one-per-name rule over a longer span. It starts at 2131363284
   * and ends at 2131363294, eleven names and eleven consecutive values.
   */
  public static final int push_big_bigtext_defaultView = 2131363284;
  public static final int push_big_bigview_defaultView = 2131363285;
  public static final int push_big_defaultView = 2131363286;
  public static final int push_big_notification = 2131363287;
  public static final int push_big_notification_content = 2131363288;
  public static final int push_big_notification_date = 2131363289;
  public static final int push_big_notification_icon = 2131363290;
  public static final int push_big_notification_icon2 = 2131363291;
  public static final int push_big_notification_title = 2131363292;
  public static final int push_big_pic_default_Content = 2131363293;
  public static final int push_big_text_notification_area = 2131363294;
  public static final int push_pure_bigview_banner = 2131363295;
  public static final int push_pure_bigview_expanded = 2131363296;
  public static final int push_pure_close = 2131363297;
  /**
   * The gap from the previous declaration is exactly one (2131363297 to 2131363298).
   * `push_pure_close` and `radio` are neighbours both in name order and in value.
   */
  public static final int radio = 2131363298;
  public static final int rating;
  public static final int ratingbar;
  public static final int rb_live_beauty;
  public static final int rb_live_convert_camera;
  public static final int rb_live_flash;
  public static final int rb_live_pause;
  public static final int rb_live_share;
  /**
   * This value is nine above `radio` (2131363307 − 2131363298 = 9), matching the nine declarations
   * between the two. An id's position in the list therefore tracks its value wherever both ends
   * are assigned.
   */
  public static final int rb_video = 2131363307;
  public static final int record_tab_layout;
  public static final int record_timeline;
  public static final int recruit_home = 2131363310;
  public static final int recruit_home_center = 2131363311;
  public static final int rect = 2131363312;
  public static final int rectangles = 2131363313;
  /**
   * Capital letters sort before the underscore (86 for `V` against 95 for `_`), so `recyclerView`
   * precedes every `recycler_` entry. The same rule places `rootView` before `root_view` further
   * down.
   */
  public static final int recyclerView;
  public static final int recycler_activity;
  public static final int recycler_album;
  public static final int recycler_album_category;
  public static final int recycler_alpha_city = 2131363318;
  public static final int recycler_alphabet;
  public static final int recycler_area_code;
  public static final int recycler_atlas;
  public static final int recycler_avatar;
  public static final int recycler_brand_selection_ads;
  public static final int recycler_business;
  public static final int recycler_business_recommend;
  public static final int recycler_car_model;
  public static final int recycler_car_news;
  public static final int recycler_car_price;
  public static final int recycler_car_type;
  public static final int recycler_career_news;
  public static final int recycler_category;
  public static final int recycler_cell_ads;
  public static final int recycler_channel;
  public static final int recycler_channel_business;
  public static final int recycler_chat;
  public static final int recycler_circle_func;
  public static final int recycler_city;
  public static final int recycler_city_resold;
  public static final int recycler_city_search_result;
  public static final int recycler_classified_info;
  public static final int recycler_collect_avatar_count;
  public static final int recycler_comment;
  public static final int recycler_commodity;
  public static final int recycler_convenience_tools;
  public static final int recycler_coupons;
  public static final int recycler_dating_avatar;
  public static final int recycler_delivery_style;
  public static final int recycler_discount_youhui;
  public static final int recycler_driver_car_type;
  public static final int recycler_driver_time;
  public static final int recycler_estate;
  public static final int recycler_estate_hot;
  public static final int recycler_estate_manager;
  public static final int recycler_estate_market_news;
  public static final int recycler_face;
  public static final int recycler_filter;
  public static final int recycler_first_area;
  public static final int recycler_first_category;
  public static final int recycler_first_category_content;
  public static final int recycler_flash_sec_kill_commodity;
  public static final int recycler_float_nearby_type;
  public static final int recycler_float_recommend_type;
  public static final int recycler_float_topic_type;
  public static final int recycler_friend;
  public static final int recycler_func;
  public static final int recycler_goods;
  public static final int recycler_grid_ads;
  public static final int recycler_group_category;
  public static final int recycler_group_city;
  public static final int recycler_group_tuan;
  public static final int recycler_guide;
  public static final int recycler_hd_cell_ads;
  public static final int recycler_homemaking;
  public static final int recycler_hot_cell_ads;
  public static final int recycler_hot_course;
  public static final int recycler_hot_huodong;
  public static final int recycler_hot_search;
  public static final int recycler_hot_service;
  public static final int recycler_hot_tag;
  public static final int recycler_hot_topics;
  public static final int recycler_house_type;
  public static final int recycler_image;
  public static final int recycler_image1;
  public static final int recycler_image2;
  public static final int recycler_info;
  public static final int recycler_info_item;
  public static final int recycler_intermediary;
  public static final int recycler_job_apply;
  public static final int recycler_life_news;
  public static final int recycler_life_news_type;
  public static final int recycler_line_ads;
  public static final int recycler_live_comment;
  /**
   * This value and the one on `recycler_newest_shop` are thirty declarations apart and differ by
   * exactly thirty: 2131363423 − 2131363393 = 30. That confirms the step of one holds through this
   * whole stretch of the list.
   */
  public static final int recycler_live_product = 2131363393;
  public static final int recycler_location;
  public static final int recycler_location_search;
  public static final int recycler_lower_city;
  public static final int recycler_lower_message;
  public static final int recycler_mall_flash_sale;
  public static final int recycler_mall_hot_tuan;
  public static final int recycler_mall_list;
  public static final int recycler_mall_pin_tuan_special;
  public static final int recycler_mall_special_second_kill;
  public static final int recycler_marriage_set;
  public static final int recycler_media;
  public static final int recycler_media_category;
  public static final int recycler_medias;
  public static final int recycler_message;
  public static final int recycler_module;
  public static final int recycler_module_nav;
  public static final int recycler_multi_image;
  public static final int recycler_my_address;
  public static final int recycler_nav;
  public static final int recycler_nav_line1;
  public static final int recycler_nav_line2;
  public static final int recycler_nearby_address;
  public static final int recycler_nearby_business;
  public static final int recycler_nearby_people;
  public static final int recycler_nearby_restaurant;
  public static final int recycler_nearby_sex;
  public static final int recycler_new_enterprise;
  public static final int recycler_newest_recommend_enterprise;
  public static final int recycler_newest_recruit_position;
  public static final int recycler_newest_shop = 2131363423;
  public static final int recycler_news;
  public static final int recycler_news_category;
  public static final int recycler_note_images;
  public static final int recycler_nov_live;
  public static final int recycler_offline_store;
  public static final int recycler_organizer;
  public static final int recycler_out_special_tags;
  public static final int recycler_passenger_car_type;
  public static final int recycler_passenger_time;
  public static final int recycler_password;
  public static final int recycler_pay_type;
  public static final int recycler_personal_car;
  public static final int recycler_pics;
  public static final int recycler_post;
  public static final int recycler_post_category;
  public static final int recycler_preview_album;
  public static final int recycler_product;
  public static final int recycler_progress_decoration;
  public static final int recycler_publish_album;
  public static final int recycler_rank_tuan;
  /**
   * The value is twenty-one declarations after `recycler_newest_shop` and differs from it by
   * twenty-one (2131363444 − 2131363423).
   */
  public static final int recycler_rec_business = 2131363444;
  public static final int recycler_rec_organization;
  public static final int recycler_recommend_brand;
  public static final int recycler_recommend_business;
  public static final int recycler_recommend_info;
  public static final int recycler_recommend_mall_list;
  public static final int recycler_recommend_topic;
  public static final int recycler_recommend_tuan;
  public static final int recycler_recommend_type;
  public static final int recycler_recruit;
  public static final int recycler_related_address;
  public static final int recycler_rent_house;
  public static final int recycler_reply;
  public static final int recycler_resold;
  public static final int recycler_resold_info;
  public static final int recycler_resold_recommend = 2131363459;
  public static final int recycler_result_category;
  public static final int recycler_search_friend;
  public static final int recycler_search_keywords;
  public static final int recycler_search_stores;
  public static final int recycler_seasonal_hot;
  public static final int recycler_second_area;
  public static final int recycler_second_category;
  public static final int recycler_select;
  public static final int recycler_selection_commodity = 2131363468;
  public static final int recycler_selection_hotel;
  public static final int recycler_selection_house;
  public static final int recycler_share_platform;
  public static final int recycler_short_video;
  public static final int recycler_sort;
  public static final int recycler_special_activity;
  public static final int recycler_special_estate;
  public static final int recycler_special_offers;
  public static final int recycler_specific;
  public static final int recycler_spot_recommend;
  public static final int recycler_system_notification;
  public static final int recycler_temptation;
  public static final int recycler_third_party_login;
  public static final int recycler_top_ads;
  public static final int recycler_top_cell_ads;
  public static final int recycler_top_news;
  public static final int recycler_topic;
  public static final int recycler_topic_rank;
  public static final int recycler_topics;
  public static final int recycler_topics1;
  public static final int recycler_topics2;
  public static final int recycler_topics3;
  /**
   * Together with `recycler_upper_city` nine declarations below at 2131363500, this shows the
   * nine-step difference that the one-per-name order predicts.
   */
  public static final int recycler_trade_area = 2131363491;
  public static final int recycler_travel_strategy;
  public static final int recycler_travel_video;
  public static final int recycler_tuan;
  public static final int recycler_tuan_business;
  public static final int recycler_tuan_category;
  public static final int recycler_tuan_tab;
  public static final int recycler_type;
  public static final int recycler_up_avatar;
  public static final int recycler_upper_city = 2131363500;
  public static final int recycler_video;
  public static final int recycler_weekly_hot_business;
  public static final int recycler_yellow_book;
  public static final int recycler_youhui_selection_commodity;
  /**
   * The `recyler_` spelling is a separate prefix and is used as it stands. Because `y` (121) sorts
   * after `c` (99), this group comes after every `recycler_` entry and before `refreshLayout`.
   */
  public static final int recyler_area;
  public static final int recyler_dynamic;
  public static final int recyler_house_type;
  public static final int recyler_order_info;
  public static final int recyler_price;
  public static final int recyler_sfc_info;
  public static final int recyler_sort_category;
  public static final int recyler_store;
  public static final int refreshLayout;
  /**
   * This value sits fourteen above `recycler_upper_city` (2131363514 − 2131363500), matching the
   * fourteen declarations in between.
   */
  public static final int repeat = 2131363514;
  public static final int replay_text = 2131363515;
  public static final int resold_home = 2131363516;
  public static final int resold_image_container;
  public static final int resold_level1_nav = 2131363518;
  public static final int restart = 2131363519;
  public static final int retry_btn = 2131363520;
  public static final int retry_layout = 2131363521;
  public static final int reverse = 2131363522;
  public static final int reverseSawtooth = 2131363523;
  public static final int right = 2131363524;
  public static final int rightToLeft = 2131363525;
  public static final int right_icon = 2131363526;
  public static final int right_side = 2131363527;
  public static final int right_view = 2131363528;
  /**
   * Mixed-case names keep the ASCII rule: `rlAlbum` and `rlSeekBar` follow `right_view` because
   * `l` (108) sorts after `i` (105). Their values continue the count at 2131363529 and 2131363530.
   */
  public static final int rlAlbum = 2131363529;
  public static final int rlSeekBar = 2131363530;
  public static final int root;
  public static final int rootView = 2131363532;
  public static final int rootViewBg = 2131363533;
  public static final int root_view;
  public static final int rotate_scroll_wheel = 2131363535;
  public static final int roundRect = 2131363536;
  public static final int rounded = 2131363537;
  /**
   * The count stays continuous across the `root`/`rotate`/`round` names: `rootView` at 2131363532
   * and this field at 2131363538 are six declarations and six values apart.
   */
  public static final int row_index_key = 2131363538;
  public static final int rtv_msg_tip = 2131363539;
  /**
   * The `rv_` group begins after `rtv_msg_tip` because `v` (118) sorts after `t` (116). Within the
   * group, `rv_gallery` at 2131363546 and `rv_pic` at 2131363550 are four declarations and four
   * values apart.
   */
  public static final int rv_bottom_list;
  public static final int rv_btn_list;
  public static final int rv_center_ic;
  public static final int rv_dasai_list;
  public static final int rv_filter_list;
  public static final int rv_fllow;
  public static final int rv_gallery = 2131363546;
  public static final int rv_icon;
  public static final int rv_list;
  public static final int rv_mlist;
  public static final int rv_pic = 2131363550;
  public static final int rv_pic_list;
  public static final int rv_pin_pai_list;
  public static final int rv_school;
  public static final int rv_select_product;
  public static final int rv_shop_product;
  public static final int rv_tab;
  public static final int rv_video_list;
  public static final int rv_xuanpin_list;
  /**
   * This value is thirteen above `rv_gallery`, after the thirteen declarations that separate the
   * two names.
   */
  public static final int satellite = 2131363559;
  public static final int save_non_transition_alpha = 2131363560;
  public static final int save_overlay_view = 2131363561;
  public static final int sawtooth = 2131363562;
  public static final int sb_beauty;
  public static final int scale = 2131363564;
  public static final int scale_scroll_wheel = 2131363565;
  public static final int school_view;
  public static final int screen = 2131363567;
  public static final int scroll = 2131363568;
  public static final int scrollIndicatorDown = 2131363569;
  public static final int scrollIndicatorUp = 2131363570;
  public static final int scrollView;
  public static final int scroll_float_func = 2131363572;
  public static final int scroll_poster;
  public static final int scroll_topics;
  public static final int scrollable = 2131363575;
  public static final int scrollview_msg_data = 2131363576;
  public static final int sdv_splash = 2131363577;
  public static final int searchView;
  /**
   * The `search_` run is unbroken from 2131363579 to 2131363591, ending at
   * `select_dialog_listview`. Thirteen names take thirteen consecutive values.
   */
  public static final int search_badge = 2131363579;
  public static final int search_bar = 2131363580;
  public static final int search_button = 2131363581;
  public static final int search_close_btn = 2131363582;
  public static final int search_edit_frame = 2131363583;
  public static final int search_go_btn = 2131363584;
  public static final int search_mag_icon = 2131363585;
  public static final int search_plate = 2131363586;
  public static final int search_src_text = 2131363587;
  public static final int search_voice_btn = 2131363588;
  public static final int seekBar = 2131363589;
  public static final int select_bar_layout = 2131363590;
  public static final int select_dialog_listview = 2131363591;
  public static final int select_video_view;
  public static final int selected = 2131363593;
  public static final int selection_type = 2131363594;
  public static final int sfc_searchView;
  public static final int sfc_searchView_sticky;
  /**
   * The `shadow_` prefix group keeps one value per name. `shadow_logo` at 2131363607 is ten
   * declarations after `shadow` and lands at 2131363597 + 10, so `shadow` sits at the matching
   * position in the count.
   */
  public static final int shadow;
  public static final int shadow_ad1;
  public static final int shadow_ad2;
  public static final int shadow_ad3;
  public static final int shadow_bottom_info;
  public static final int shadow_brand_cover_selected;
  public static final int shadow_brand_cover_unselected;
  public static final int shadow_float_func;
  public static final int shadow_info;
  public static final int shadow_local_business;
  public static final int shadow_logo = 2131363607;
  public static final int shadow_receive = 2131363608;
  public static final int shadow_search = 2131363609;
  public static final int shadow_search_button = 2131363610;
  public static final int shadow_sign = 2131363611;
  public static final int shadow_submit = 2131363612;
  public static final int shadow_tieba;
  public static final int shadow_title_bar;
  public static final int shadow_use_coupon = 2131363615;
  public static final int shortcut = 2131363616;
  public static final int showCustom = 2131363617;
  public static final int showHome = 2131363618;
  public static final int showTitle = 2131363619;
  public static final int sin = 2131363620;
  /**
   * The one-to-one pattern breaks here: `sin` is 2131363620, but `slide` is 2131363622, not
   * 2131363621. No id should be computed from a neighbour by adding an offset; each must be read
   * from its own field.
   */
  public static final int slide = 2131363622;
  public static final int smallLabel = 2131363623;
  public static final int smart_refresh;
  public static final int snackbar_action = 2131363625;
  public static final int snackbar_text = 2131363626;
  public static final int snap = 2131363627;
  /**
   * Another skipped value: `snap` is 2131363627 and this field is 2131363629. After this point,
   * value minus position no longer matches the offset used earlier in the list.
   */
  public static final int socialize_image_view = 2131363629;
  public static final int socialize_text_view = 2131363630;
  public static final int software = 2131363631;
  public static final int spaceTop;
  public static final int spacer = 2131363633;
  public static final int spline = 2131363634;
  public static final int split_action_bar = 2131363635;
  public static final int spread = 2131363636;
  public static final int spread_inside = 2131363637;
  public static final int square = 2131363638;
  public static final int src_atop = 2131363639;
  public static final int src_in = 2131363640;
  public static final int src_over = 2131363641;
  /**
   * The `srl_classics_` run covers 2131363642 to 2131363646, one value per name, and is followed
   * at once by `standard` at 2131363647.
   */
  public static final int srl_classics_arrow = 2131363642;
  public static final int srl_classics_center = 2131363643;
  public static final int srl_classics_progress = 2131363644;
  public static final int srl_classics_title = 2131363645;
  public static final int srl_classics_update = 2131363646;
  public static final int standard = 2131363647;
  public static final int star_line;
  public static final int start = 2131363649;
  public static final int startHorizontal = 2131363650;
  public static final int startToEnd = 2131363651;
  public static final int startVertical = 2131363652;
  public static final int start_layout = 2131363653;
  public static final int start_play = 2131363654;
  public static final int state_aspect_ratio = 2131363655;
  public static final int state_rotate = 2131363656;
  public static final int state_scale = 2131363657;
  public static final int staticLayout = 2131363658;
  public static final int staticPostLayout = 2131363659;
  public static final int status_bar_latest_event_content = 2131363660;
  public static final int status_btn = 2131363661;
  public static final int sticky_params_view;
  public static final int stop = 2131363663;
  public static final int stop_fullscreen = 2131363664;
  public static final int stretch = 2131363665;
  public static final int submenuarrow = 2131363666;
  public static final int submit_area = 2131363667;
  public static final int surface_container = 2131363668;
  public static final int surface_short_video;
  public static final int surface_view;
  public static final int swipe = 2131363671;
  public static final int sys_time = 2131363672;
  public static final int system_notification_title_bar;
  public static final int system_notification_view;
  public static final int tabLayout;
  public static final int tabLayout_estate;
  public static final int tabLayout_job_apply;
  public static final int tabLayout_mall_list;
  public static final int tabLayout_post;
  public static final int tabMode = 2131363680;
  public static final int tab_car_model;
  public static final int tab_face;
  public static final int tab_home;
  public static final int tab_homemaking;
  public static final int tab_item_line = 2131363685;
  public static final int tab_item_title = 2131363686;
  public static final int tab_layout;
  public static final int tab_marriage_type;
  public static final int tab_resold;
  public static final int tab_resold_business_type;
  public static final int tab_takeout_type;
  public static final int tab_title;
  public static final int tab_view_group;
  public static final int tablayout_face;
  /**
   * The `tag_` run is unbroken across thirteen names, from 2131363695 to 2131363707. `takeout`
   * continues straight on at 2131363708.
   */
  public static final int tag_accessibility_actions = 2131363695;
  public static final int tag_accessibility_clickable_spans = 2131363696;
  public static final int tag_accessibility_heading = 2131363697;
  public static final int tag_accessibility_pane_title = 2131363698;
  public static final int tag_on_apply_window_listener = 2131363699;
  public static final int tag_on_receive_content_listener = 2131363700;
  public static final int tag_on_receive_content_mime_types = 2131363701;
  public static final int tag_screen_reader_focusable = 2131363702;
  public static final int tag_state_description = 2131363703;
  public static final int tag_transition_group = 2131363704;
  public static final int tag_unhandled_key_event_manager = 2131363705;
  public static final int tag_unhandled_key_listeners = 2131363706;
  public static final int tag_window_insets_animation_callback = 2131363707;
  public static final int takeout = 2131363708;
  public static final int takeout_home = 2131363709;
  public static final int takeout_list_title_bar;
  public static final int takeout_title_bar;
  public static final int terrain = 2131363712;
  public static final int test_checkbox_android_button_tint = 2131363713;
  public static final int test_checkbox_app_button_tint = 2131363714;
  public static final int test_radiobutton_android_button_tint = 2131363715;
  public static final int test_radiobutton_app_button_tint = 2131363716;
  public static final int text = 2131363717;
  public static final int text2 = 2131363718;
  /**
   * Here the count jumps by two: `text2` is 2131363718 and this field is 2131363720. `textView`
   * below then jumps by three from `textSpacerNoTitle` (2131363721 to 2131363724). Code must not
   * assume that adjacent names hold adjacent values.
   */
  public static final int textSpacerNoButtons = 2131363720;
  public static final int textSpacerNoTitle = 2131363721;
  public static final int textView = 2131363724;
  public static final int textView2 = 2131363725;
  public static final int text_input_end_icon = 2131363726;
  public static final int text_input_error_icon = 2131363727;
  public static final int text_input_start_icon = 2131363728;
  public static final int text_view_crop = 2131363729;
  public static final int text_view_rotate = 2131363730;
  public static final int text_view_scale = 2131363731;
  public static final int textinput_counter = 2131363732;
  public static final int textinput_error = 2131363733;
  public static final int textinput_helper_text = 2131363734;
  public static final int textinput_placeholder = 2131363735;
  public static final int textinput_prefix_text = 2131363736;
  public static final int textinput_suffix_text = 2131363737;
  public static final int texture_img;
  /**
   * From `textinput_suffix_text` at 2131363737 the count continues two declarations later at
   * 2131363739, in step with the list again. It then runs unbroken through `title_tv` at
   * 2131363746.
   */
  public static final int thumb = 2131363739;
  public static final int time = 2131363740;
  public static final int title = 2131363741;
  public static final int titleBar = 2131363742;
  public static final int titleDividerNoCustom = 2131363743;
  public static final int title_container = 2131363744;
  public static final int title_template = 2131363745;
  public static final int title_tv = 2131363746;
  /**
   * This is the last declaration in the list, and it follows the ASCII order after `title_tv`
   * because `i` (105) sorts before `t` (116) at the second character.
   */
  public static final int tiv_charge;
/*
 * Holds integer identifiers for views as public static final int fields of one final class, with
 * no methods, no instances and no mutable state. Callers read a field by its exact name and pass
 * the number on wherever a view identifier is expected. Fields with a literal initializer are
 * compile-time constants, so the number is copied into every class that reads them, and changing
 * one means recompiling those readers. Fields without an initializer are read at run time, after
 * the class's static initialization has given each of them exactly one value.
 */

// Resource IDs for views. Fields declared without a value are assigned elsewhere in the class.
    /**
     * tj_view is a blank final, so it is not a constant variable. Readers fetch it at run time,
     * reading it from another class makes ViewIds initialize first, and it cannot be a switch case
     * label. Its place just before toolbar agrees with character-code order, since 'j' sorts
     * before 'o'.
     */
    public static final int tj_view;
    /**
     * toolbar is the smallest literal here, 2131363750. Like every literal field that follows, it
     * is a constant expression, so it is legal as a switch case label. The compiler copies its
     * number into each reading class, so reading it does not make ViewIds initialize.
     */
    public static final int toolbar = 2131363750;
    /**
     * Values rise by one from toolbar_title (2131363751) through top (2131363752) up to
     * touch_outside (2131363759). Along this run each name also sorts after the one before it, so
     * name order and value order agree.
     */
    public static final int toolbar_title = 2131363751;
    public static final int top = 2131363752;
    public static final int topPanel = 2131363753;
    public static final int top_line = 2131363754;
    public static final int top_view = 2131363755;
    public static final int topic_view = 2131363756;
    public static final int total = 2131363757;
    public static final int total_time = 2131363758;
    /**
     * After touch_outside at 2131363759, the next value, on transition_current_scene, is
     * 2131363762. No field in this class holds 2131363760 or 2131363761, so code must not assume
     * that neighbouring fields differ by exactly one.
     */
    public static final int touch_outside = 2131363759;
    public static final int transition_current_scene = 2131363762;
    public static final int transition_layout_save = 2131363763;
    public static final int transition_position = 2131363764;
    public static final int transition_scene_layoutid_cache = 2131363765;
    public static final int transition_transform = 2131363766;
    public static final int travel_nav = 2131363767;
    public static final int triangle = 2131363768;
    public static final int tuan_nav = 2131363769;
    /**
     * tvCamera, tvCheck and tvTitle use camel case, while most names use underscores. Code refers
     * to each field by its exact spelling, so renaming one to match the others breaks every reader
     * until they are updated and recompiled. Their values, 2131363770 to 2131363772, still follow
     * character-code order because 'C' sorts before '_'.
     */
    public static final int tvCamera = 2131363770;
    public static final int tvCheck = 2131363771;
    public static final int tvTitle = 2131363772;
    /**
     * tv_PlayPause, tv_Quit and tv_Stop hold 2131363773 to 2131363775. Upper-case letters have
     * smaller character codes than lower-case ones, which is why these three come before tv_add in
     * both name order and value order.
     */
    public static final int tv_PlayPause = 2131363773;
    public static final int tv_Quit = 2131363774;
    public static final int tv_Stop = 2131363775;
    /**
     * tv_add jumps by six, from tv_Stop's 2131363775 to 2131363781. The rest of the literal block
     * grows by uneven steps, for example from 2131363789 to 2131363809 between tv_adv_duration and
     * tv_autofs_status. Nothing in this class gives a meaning to the distance between neighbouring
     * values; only equality of IDs is usable.
     */
    public static final int tv_add = 2131363781;
    /**
     * Names in the literal block and the blank block interleave by name. tv_add_a_custom_location
     * here sorts just before tv_add_delivery_address in the blank block below. Java rejects two
     * fields with the same name in one class, so a name added to either block must be checked
     * against both.
     */
    public static final int tv_add_a_custom_location = 2131363782;
    public static final int tv_adv_duration = 2131363789;
    public static final int tv_autofs_status = 2131363809;
    public static final int tv_baidu = 2131363812;
    public static final int tv_brightness = 2131363827;
    public static final int tv_buy = 2131363835;
    public static final int tv_capture_name = 2131363845;
    public static final int tv_check_in = 2131363865;
    public static final int tv_click_and_go = 2131363873;
    public static final int tv_congratulation = 2131363889;
    public static final int tv_current = 2131363907;
    public static final int tv_day_of_week = 2131363919;
    public static final int tv_discount_tag = 2131363940;
    public static final int tv_empty = 2131363950;
    public static final int tv_find_new_version = 2131363977;
    public static final int tv_first_order_tag = 2131363982;
    public static final int tv_folder_name = 2131363990;
    public static final int tv_gaode = 2131364003;
    public static final int tv_gif = 2131364008;
    public static final int tv_go_publish = 2131364014;
    public static final int tv_google = 2131364023;
    public static final int tv_hot_discuss_post = 2131364041;
    /**
     * tv_isGif (2131364080) sits apart from tv_gif (2131364008). Names that look related share
     * nothing but spelling, and each must be used by its own field.
     */
    public static final int tv_isGif = 2131364080;
    public static final int tv_jl = 2131364083;
    public static final int tv_long_chart = 2131364119;
    public static final int tv_map_title = 2131364122;
    public static final int tv_media_num = 2131364125;
    public static final int tv_more_articel = 2131364130;
    public static final int tv_more_topic = 2131364136;
    /**
     * tv_musicStatus, tv_musicTime and tv_musicTotal are consecutive, 2131364140 to 2131364142.
     * The upper-case letter after "music" again places them by character code: 'S' before 'T',
     * then "Time" before "Total" because 'i' sorts before 'o'.
     */
    public static final int tv_musicStatus = 2131364140;
    public static final int tv_musicTime = 2131364141;
    public static final int tv_musicTotal = 2131364142;
    public static final int tv_nearby_business = 2131364149;
    public static final int tv_note_description_title = 2131364173;
    public static final int tv_number_blank = 2131364186;
    public static final int tv_ok = 2131364193;
    public static final int tv_param_tag = 2131364213;
    public static final int tv_percent = 2131364221;
    public static final int tv_phone_divider = 2131364226;
    public static final int tv_pic_num = 2131364228;
    /**
     * tv_price1 and tv_price2 are adjacent, 2131364238 and 2131364239. Nothing in this class
     * guarantees that price1 plus one equals price2, so code should read each field directly
     * rather than compute one from the other.
     */
    public static final int tv_price1 = 2131364238;
    public static final int tv_price2 = 2131364239;
    public static final int tv_prompt = 2131364252;
    public static final int tv_purpose = 2131364262;
    /**
     * tv_rank_selected is 2131364270 and tv_rank_unselected is 2131364272. No field here holds
     * 2131364271, so code that picks between the pair must name both fields rather than add an
     * offset.
     */
    public static final int tv_rank_selected = 2131364270;
    public static final int tv_rank_unselected = 2131364272;
    public static final int tv_rec_business_text = 2131364276;
    /**
     * tv_rec_friend_title closes the literal block at 2131364277. That is 16119370 below
     * Integer.MAX_VALUE (2147483647), and every literal is positive, so all of them fit an int.
     * Across the block no value repeats, and each value is larger than the one above it.
     */
    public static final int tv_rec_friend_title = 2131364277;

    // assigned elsewhere in the class
    public static final int tv_ad;
    /**
     * tv_ad_content and every field below it are blank finals. Java requires each to be definitely
     * assigned exactly once during static initialization; a missing or second assignment is a
     * compile error. Within that initializer, a read through the class name before the assignment
     * runs yields 0.
     */
    public static final int tv_ad_content;
    /**
     * tv_ad_duration here and tv_adv_duration in the literal block differ by one letter. They are
     * separate fields, and using one in place of the other still compiles.
     */
    public static final int tv_ad_duration;
    public static final int tv_ad_name;
    public static final int tv_ad_tag;
    public static final int tv_add_delivery_address;
    public static final int tv_add_friend;
    public static final int tv_addr;
    public static final int tv_address;
    public static final int tv_address_name;
    public static final int tv_address_tag;
    public static final int tv_aftermarket_tag;
    public static final int tv_age;
    public static final int tv_agree;
    public static final int tv_agree_privacy;
    public static final int tv_album_pics_num;
    public static final int tv_all;
    public static final int tv_all_message_count;
    public static final int tv_all_read;
    public static final int tv_all_reply;
    public static final int tv_all_search_count;
    public static final int tv_alpha;
    public static final int tv_alpha_city;
    public static final int tv_alpha_toast;
    public static final int tv_apply;
    public static final int tv_apply_add_friend;
    public static final int tv_area;
    public static final int tv_area_code;
    public static final int tv_area_no_data;
    public static final int tv_atlas_num;
    public static final int tv_average_price;
    public static final int tv_back;
    public static final int tv_banner_title;
    public static final int tv_bargain;
    public static final int tv_bargain_info;
    public static final int tv_bargain_price;
    public static final int tv_beauty;
    public static final int tv_beauty_percent;
    public static final int tv_being_tuan_count;
    public static final int tv_bonus_hint;
    public static final int tv_book_for_free_tag;
    public static final int tv_bottom_chat;
    public static final int tv_bottom_dial;
    public static final int tv_bottom_name;
    public static final int tv_bottom_news_titile;
    public static final int tv_brand_selection;
    public static final int tv_browse_count;
    public static final int tv_building_title;
    public static final int tv_business;
    public static final int tv_business_count;
    public static final int tv_business_distance;
    public static final int tv_business_homepage;
    public static final int tv_business_name;
    public static final int tv_buy_sell_rent_rental;
    public static final int tv_call_immediately;
    /**
     * tv_cancel and its neighbours are blank finals, so they cannot appear as case labels. Code
     * that dispatches on a view ID against these fields needs if-else comparisons, while the
     * literal fields above can be used in a switch.
     */
    public static final int tv_cancel;
    public static final int tv_cancel_search;
    public static final int tv_capture;
    public static final int tv_capture_15;
    public static final int tv_capture_60;
    public static final int tv_capture_confirm;
    public static final int tv_capture_image;
    public static final int tv_capture_record_retry;
    public static final int tv_capture_retry;
    public static final int tv_capture_video;
    public static final int tv_car_mileage;
    public static final int tv_car_model;
    public static final int tv_car_model_unchecked;
    public static final int tv_car_price;
    public static final int tv_car_time;
    public static final int tv_car_type;
    public static final int tv_car_type_unselected;
    public static final int tv_category;
    public static final int tv_category_name;
    public static final int tv_certificate;
    public static final int tv_certificate_business;
    public static final int tv_certification_tag;
    public static final int tv_changci;
    public static final int tv_channel;
    public static final int tv_charge;
    public static final int tv_chattime;
    public static final int tv_choose_from_album;
    public static final int tv_city;
    public static final int tv_city_activity;
    public static final int tv_city_search;
    public static final int tv_clear;
    public static final int tv_clear_all_notification;
    public static final int tv_click;
    public static final int tv_close;
    public static final int tv_collect;
    public static final int tv_collect_count;
    public static final int tv_comment;
    public static final int tv_comment_count;
    public static final int tv_comment_date;
    public static final int tv_comment_name;
    public static final int tv_comment_num;
    public static final int tv_commodity_price;
    public static final int tv_commodity_title;
    public static final int tv_community;
    public static final int tv_company;
    public static final int tv_company_name;
    /**
     * tv_confirm, like the rest of this block, is not a constant expression. It cannot serve where
     * the language demands one, such as an annotation element value; only a literal-block field
     * such as tv_ok can.
     */
    public static final int tv_confirm;
    public static final int tv_confirm_password_then_pay;
    public static final int tv_consume_follow_count;
    public static final int tv_contact;
    public static final int tv_contact_chat;
    public static final int tv_content;
    public static final int tv_content_length;
    public static final int tv_continue_live;
    public static final int tv_continue_pay;
    public static final int tv_count;
    public static final int tv_count_of_person_get_red;
    public static final int tv_coupon_category;
    public static final int tv_coupon_desc;
    public static final int tv_coupon_name;
    public static final int tv_coupon_recorded;
    public static final int tv_courier_tag;
    public static final int tv_cover_input;
    public static final int tv_currency;
    public static final int tv_currency_name;
    public static final int tv_current_city;
    public static final int tv_current_location_text;
    public static final int tv_customer_service_phone;
    /**
     * tv_date1 to tv_date4 are four independent fields. No array or loop in this class links them,
     * so code that walks them must list each name.
     */
    public static final int tv_date;
    public static final int tv_date1;
    public static final int tv_date2;
    public static final int tv_date3;
    public static final int tv_date4;
    public static final int tv_date_divider;
    public static final int tv_dating;
    public static final int tv_dating_matcher_desc;
    public static final int tv_deal_num;
    public static final int tv_decoration;
    public static final int tv_delegate_directly;
    public static final int tv_delete;
    public static final int tv_delivery;
    public static final int tv_delivery_distance;
    public static final int tv_delivery_phone;
    public static final int tv_delivery_price;
    public static final int tv_delivery_style;
    public static final int tv_delivery_username;
    public static final int tv_desc;
    public static final int tv_detail;
    public static final int tv_detail_address;
    public static final int tv_dial;
    public static final int tv_dial_text;
    public static final int tv_disagree;
    public static final int tv_disclaimer;
    public static final int tv_discount;
    public static final int tv_discount_content;
    public static final int tv_discount_distance;
    public static final int tv_discount_value;
    public static final int tv_distance;
    public static final int tv_distance_fans_count;
    public static final int tv_divider;
    public static final int tv_driver_content;
    public static final int tv_driver_title;
    public static final int tv_duration;
    public static final int tv_education;
    public static final int tv_employees;
    public static final int tv_end_point;
    public static final int tv_end_point_additional_desc;
    public static final int tv_enter_password_hint;
    public static final int tv_enter_shop;
    public static final int tv_enterprise_in_recruit;
    public static final int tv_enterprise_industry;
    public static final int tv_enterprise_name;
    public static final int tv_enterprise_type;
    public static final int tv_environment;
    public static final int tv_estate_area;
    public static final int tv_estate_name;
    public static final int tv_estate_news;
    public static final int tv_estate_phone;
    public static final int tv_estate_state;
    public static final int tv_estate_unit_price;
    public static final int tv_excellent_organizer_title;
    public static final int tv_exit;
    public static final int tv_expand_all_opening_hours;
    public static final int tv_expect_location;
    public static final int tv_expect_position;
    public static final int tv_extension_valid_date;
    public static final int tv_fans;
    public static final int tv_fans_count;
    public static final int tv_filter;
    public static final int tv_find_community;
    public static final int tv_find_enterprise;
    public static final int tv_find_talents;
    public static final int tv_finish;
    public static final int tv_first_category_name;
    public static final int tv_first_order_content;
    public static final int tv_first_topic_title;
    public static final int tv_first_topic_view_count;
    public static final int tv_flag;
    public static final int tv_flash_sale_countdown;
    public static final int tv_flash_sale_price;
    public static final int tv_flash_sales_hour_field;
    public static final int tv_flash_sec_kill_hour;
    public static final int tv_follow_success;
    public static final int tv_follower_count;
    public static final int tv_follower_deal_count;
    public static final int tv_forget_password;
    public static final int tv_free;
    public static final int tv_friend_id;
    public static final int tv_friend_name;
    public static final int tv_from_the_end_of_the_field;
    public static final int tv_full_reduction_tag;
    public static final int tv_func;
    public static final int tv_func_count;
    public static final int tv_func_name;
    public static final int tv_get_code_and_countdown;
    public static final int tv_get_it_now;
    public static final int tv_get_red;
    public static final int tv_get_red_hint;
    public static final int tv_gift_name;
    public static final int tv_gift_price;
    public static final int tv_gift_title;
    public static final int tv_give_up;
    public static final int tv_go_live;
    public static final int tv_go_purchase;
    public static final int tv_go_select;
    public static final int tv_go_setting;
    public static final int tv_go_specific;
    public static final int tv_go_to_see;
    public static final int tv_go_to_use;
    public static final int tv_goods;
    public static final int tv_goods_name;
    public static final int tv_grab_red;
    public static final int tv_guarantee;
    public static final int tv_has_tuan_count;
    public static final int tv_high_quality_tag;
    public static final int tv_hint;
    public static final int tv_history_search;
    public static final int tv_history_search_clear;
    public static final int tv_history_search_tag;
    public static final int tv_homemaking_business_tag;
    public static final int tv_homemaking_service_tag;
    public static final int tv_homemaking_type_checked;
    public static final int tv_homemaking_type_unchecked;
    public static final int tv_homepage;
    public static final int tv_hot_city;
    public static final int tv_hot_city_tag;
    public static final int tv_hot_count;
    public static final int tv_hot_course;
    public static final int tv_hot_huodong_title;
    public static final int tv_hot_recommend;
    public static final int tv_hot_search;
    public static final int tv_hot_search_tag;
    public static final int tv_hot_tag;
    public static final int tv_hot_topic;
    public static final int tv_hotel;
    public static final int tv_hotel_tag;
    public static final int tv_hour;
    public static final int tv_house_map;
    public static final int tv_house_title;
    public static final int tv_house_type;
    public static final int tv_house_type_no_data;
    public static final int tv_hui_tag;
    public static final int tv_huodong_address;
    public static final int tv_huodong_count;
    public static final int tv_huodong_date;
    public static final int tv_huodong_sign_count;
    public static final int tv_huodong_title;
    public static final int tv_i_want_to_settle;
    public static final int tv_id;
    public static final int tv_image_count;
    public static final int tv_img_num;
    public static final int tv_immediately_receive;
    public static final int tv_inLive_time;
    public static final int tv_in_live_count;
    public static final int tv_in_loading;
    public static final int tv_in_search_image_loading;
    public static final int tv_in_store_tag;
    public static final int tv_in_uploading;
    public static final int tv_info_comment;
    public static final int tv_info_count;
    public static final int tv_info_time;
    public static final int tv_info_title;
    public static final int tv_info_type;
    public static final int tv_init_hint;
    public static final int tv_invalid;
    public static final int tv_involved_count;
    public static final int tv_item_name;
    public static final int tv_item_value;
    public static final int tv_job_apply_hunting;
    public static final int tv_job_contact;
    public static final int tv_job_hunting;
    public static final int tv_job_phone;
    public static final int tv_job_position;
    public static final int tv_job_salary;
    public static final int tv_job_type;
    public static final int tv_keyword;
    public static final int tv_label_full_view;
    public static final int tv_label_hurry;
    public static final int tv_label_on_sale;
    public static final int tv_label_sand_table;
    public static final int tv_label_top;
    public static final int tv_label_video;
    public static final int tv_leave_message;
    public static final int tv_left_pay_time;
    public static final int tv_life_news_type;
    public static final int tv_link_content;
    public static final int tv_link_price;
    public static final int tv_link_style1;
    public static final int tv_link_title;
    public static final int tv_live_time_limit_hint;
    public static final int tv_live_title;
    public static final int tv_load_more_message;
    public static final int tv_load_nothing_hint;
    public static final int tv_loading;
    public static final int tv_loc;
    public static final int tv_loc_address;
    public static final int tv_loc_city;
    public static final int tv_locate_permission_not_turn_on;
    public static final int tv_location;
    public static final int tv_location_address;
    public static final int tv_location_primary_name;
    public static final int tv_login;
    public static final int tv_login_hint;
    public static final int tv_lower_message;
    public static final int tv_manager_name;
    public static final int tv_marriage_type;
    public static final int tv_marriage_type_unchecked;
    public static final int tv_minute;
    public static final int tv_module_name;
    public static final int tv_money_limit_hint;
    public static final int tv_more;
    public static final int tv_more_brand;
    public static final int tv_more_business;
    public static final int tv_more_cars;
    public static final int tv_more_news;
    public static final int tv_more_stores;
    public static final int tv_more_user;
    public static final int tv_mortgage_calculation;
    public static final int tv_msg_count;
    public static final int tv_my_album;
    public static final int tv_my_delivery_address;
    /**
     * Reading tv_name or any other blank field from another class first runs ViewIds' static
     * initialization if it has not run yet. After that the value stays fixed for the life of the
     * class, because final forbids any later store.
     */
    public static final int tv_name;
    public static final int tv_nav;
    public static final int tv_nav_name;
    public static final int tv_nearby_address;
    public static final int tv_nearby_food;
    public static final int tv_nearby_location;
    public static final int tv_nearby_sex;
    public static final int tv_new;
    public static final int tv_news;
    public static final int tv_news1;
    public static final int tv_news2;
    public static final int tv_news3;
    public static final int tv_news4;
    public static final int tv_news_publish_date;
    public static final int tv_news_type;
    public static final int tv_news_view_num;
    public static final int tv_next;
    public static final int tv_nick_name;
    public static final int tv_no_data;
    public static final int tv_no_data_career_news;
    public static final int tv_no_data_hint;
    public static final int tv_no_data_newest_enterprise;
    public static final int tv_no_more_data;
    public static final int tv_no_rating;
    public static final int tv_no_related_results;
    public static final int tv_none_of_above;
    public static final int tv_normal_tag;
    public static final int tv_notes;
    public static final int tv_number;
    /**
     * tv_number_0 through tv_number_9 are ten separate blank fields, and nothing here makes their
     * values consecutive. A digit d therefore cannot be mapped to its field by adding d to
     * tv_number_0; a lookup must name each field.
     */
    public static final int tv_number_0;
    public static final int tv_number_1;
    public static final int tv_number_2;
    public static final int tv_number_3;
    public static final int tv_number_4;
    public static final int tv_number_5;
    public static final int tv_number_6;
    public static final int tv_number_7;
    public static final int tv_number_8;
    public static final int tv_number_9;
    public static final int tv_number_of_discussion;
    public static final int tv_number_of_pin;
    public static final int tv_number_of_tuan;
    public static final int tv_offer_count;
    public static final int tv_offer_count_less;
    public static final int tv_offline_hint;
    public static final int tv_on_sale_count;
    public static final int tv_one_key_login_tag;
    public static final int tv_online_contact_consultation;
    public static final int tv_online_num;
    public static final int tv_open_light;
    public static final int tv_open_status;
    public static final int tv_open_tuan;
    public static final int tv_opening_hours;
    public static final int tv_order_food_immediately;
    public static final int tv_order_num;
    public static final int tv_order_title;
    public static final int tv_organization_name;
    public static final int tv_organizer_name;
    public static final int tv_original_price;
    public static final int tv_other_login;
    public static final int tv_other_money;
    public static final int tv_outdate_time;
    public static final int tv_overall_nav;
    public static final int tv_param;
    public static final int tv_passenger_content;
    public static final int tv_passenger_title;
    public static final int tv_password;
    public static final int tv_pay_amount;
    public static final int tv_pay_at_once;
    public static final int tv_pay_type_name;
    public static final int tv_people_hunting;
    public static final int tv_permissionHint;
    public static final int tv_person_of_sign_count;
    public static final int tv_person_tag;
    public static final int tv_phone;
    public static final int tv_pic;
    public static final int tv_pic_order_num;
    public static final int tv_pin_count;
    public static final int tv_pin_price;
    public static final int tv_pin_tuan_count;
    public static final int tv_post;
    public static final int tv_post_circle;
    public static final int tv_post_content;
    public static final int tv_post_social;
    /**
     * tv_price in this block and tv_price1 and tv_price2 in the literal block are distinct fields.
     * Only the latter two are compile-time constants that get copied into readers.
     */
    public static final int tv_price;
    public static final int tv_price_currency;
    public static final int tv_price_no_data;
    public static final int tv_price_range;
    public static final int tv_price_unit;
    public static final int tv_privacy_1;
    public static final int tv_privacy_2;
    public static final int tv_prize_have_get;
    public static final int tv_prize_hint;
    public static final int tv_product_name;
    public static final int tv_product_price;
    public static final int tv_product_title;
    public static final int tv_professional_match_marker;
    public static final int tv_publish;
    public static final int tv_publish_count;
    public static final int tv_publish_date;
    public static final int tv_publish_dynamic;
    public static final int tv_publish_hint;
    public static final int tv_publish_info_count;
    public static final int tv_publish_time;
    public static final int tv_publish_trip;
    public static final int tv_publish_video_hint;
    public static final int tv_push_product;
    public static final int tv_qi;
    public static final int tv_qiang;
    public static final int tv_qianggou;
    public static final int tv_quan_tag;
    public static final int tv_quick_login;
    public static final int tv_quick_publish;
    /**
     * By name, tv_rank_tab sorts between tv_rank_selected and tv_rank_unselected, but it sits in
     * the blank block while they sit in the literal one. Both blocks must be read together to see
     * every rank-related ID.
     */
    public static final int tv_rank_tab;
    public static final int tv_rating;
    public static final int tv_read_num;
    public static final int tv_realtime_up_count;
    public static final int tv_rec_huodong;
    public static final int tv_rec_organization;
    public static final int tv_rec_organization_tag;
    public static final int tv_rec_tag;
    public static final int tv_rec_tuan_original_price;
    public static final int tv_rec_tuan_special_price;
    public static final int tv_rec_user;
    public static final int tv_receive_verify_code;
    public static final int tv_recent_order_count;
    /**
     * tv_recommend_for_you ends the blank block. The literal block's last name,
     * tv_rec_friend_title, sorts before tv_rec_huodong here, so the two blocks cover overlapping
     * ranges of names. Within this class no name is declared twice.
     */
    public static final int tv_recommend_for_you;
/*
 * Maps several hundred fixed names to int constants, so that other code can name a view, layout
 * option or mode by identifier instead of writing a raw number. Every member is a public static
 * final int: there are no methods, no instance state and no call order to respect, and the
 * constant values are the only thing shared. Names are laid out in character-code order, so
 * uppercase letters and underscores sort before lowercase letters. Wherever a value is written
 * out, it grows by exactly one for each field declared between two assigned names, so numeric
 * order follows declaration order.
 */

/**
 * Declared final so it cannot be subclassed. Because every field is static, any instance made
 * through the implicit constructor would hold no state of its own, so callers reach the constants
 * through the class name only.
 */
    public static final int tv_recommend_friend;
    public static final int tv_recommend_tag;
    public static final int tv_recommend_tuan_title;
    public static final int tv_record_duration;
    public static final int tv_recruit_campaign;
    public static final int tv_red_amount;
    public static final int tv_red_from;
    public static final int tv_red_from_user;
    public static final int tv_red_has_out;
    public static final int tv_red_prize;
    public static final int tv_red_total;
    public static final int tv_refresh;
    public static final int tv_refresh_hint;
    public static final int tv_refresh_title;
    public static final int tv_register;
    public static final int tv_relate_recommend;
    public static final int tv_relocate;
    /**
     * The first explicitly numbered field, and the base of the run of values in this class. Every
     * later assigned value equals this one plus the count of fields declared after it. For
     * example, tv_reward_hint sits 21 declarations further down and holds 2131364305 + 21 =
     * 2131364326. Being a constant expression, this value is copied into every class that reads it
     * when that class is compiled, so changing it here has no effect on callers until they are
     * recompiled.
     */
    public static final int tv_reminder = 2131364305;
    public static final int tv_rent_address;
    public static final int tv_rent_area;
    public static final int tv_rent_detail;
    public static final int tv_rent_distance;
    public static final int tv_rent_num;
    public static final int tv_rent_title;
    public static final int tv_rent_type;
    public static final int tv_reply_content;
    public static final int tv_reply_date;
    public static final int tv_reply_name;
    public static final int tv_report;
    public static final int tv_report_at_once;
    public static final int tv_report_hint;
    public static final int tv_reset;
    public static final int tv_resold_info;
    public static final int tv_resold_info_count;
    public static final int tv_restaurant_name;
    public static final int tv_return_tag;
    public static final int tv_retweet_amount;
    public static final int tv_reward;
    /**
     * Worked check of the spacing: tv_reward_hint and tv_reward_success are adjacent declarations,
     * and their values 2131364326 and 2131364327 differ by exactly one. A new name placed between
     * them would need its own value, and keeping the pattern would push every later assigned value
     * up by one.
     */
    public static final int tv_reward_hint = 2131364326;
    public static final int tv_reward_success = 2131364327;
    public static final int tv_rewards;
    public static final int tv_rewards_someone;
    public static final int tv_rewards_text;
    public static final int tv_rmb;
    public static final int tv_room;
    public static final int tv_salary;
    public static final int tv_salary_requirement;
    public static final int tv_sale_count;
    public static final int tv_sales;
    /**
     * Kept exactly as spelled. It sorts before tv_save_image because "sat" precedes "sav", so
     * moving or renaming it would break the character-code order that the numbering follows.
     */
    public static final int tv_satus;
    public static final int tv_save_image;
    public static final int tv_say_something;
    public static final int tv_scan;
    public static final int tv_scan_image;
    public static final int tv_search;
    public static final int tv_search_content;
    public static final int tv_search_keyword;
    public static final int tv_search_results_with_keyword;
    public static final int tv_search_tag;
    public static final int tv_seasonal_hot;
    public static final int tv_second;
    public static final int tv_second_hand_address;
    public static final int tv_see_business;
    public static final int tv_see_resold_info;
    public static final int tv_see_tieba;
    public static final int tv_select_content;
    public static final int tv_select_hint;
    public static final int tv_select_loc_hint;
    public static final int tv_select_loc_hint2;
    /**
     * The offset from tv_reminder is 52 declarations, and 2131364305 + 52 = 2131364357 is the
     * value shown, so the run has no gaps or repeats between the two.
     */
    public static final int tv_selected = 2131364357;
    public static final int tv_selected_sitecity;
    public static final int tv_selection;
    public static final int tv_selection_hotel;
    public static final int tv_selection_house;
    public static final int tv_selection_param;
    public static final int tv_sell_num;
    public static final int tv_send;
    public static final int tv_send_user_name;
    public static final int tv_serial_num;
    public static final int tv_serial_position;
    public static final int tv_service;
    public static final int tv_service_name;
    public static final int tv_set_payment_password_hint;
    public static final int tv_settle_business;
    public static final int tv_settle_business_count;
    public static final int tv_sex;
    public static final int tv_sfc_info_type_tag;
    public static final int tv_sfc_special;
    public static final int tv_share;
    public static final int tv_share_count;
    public static final int tv_share_num;
    public static final int tv_share_success;
    public static final int tv_shop_name;
    public static final int tv_shop_price;
    public static final int tv_shop_title;
    public static final int tv_shop_tobuy;
    public static final int tv_shopname;
    public static final int tv_short_apply;
    public static final int tv_short_recruit;
    /**
     * tv_show_more sorts before tv_show_more1 and tv_show_more2 because a name that is a prefix of
     * another comes first. The same rule places tv_select_loc_hint before tv_select_loc_hint2.
     */
    public static final int tv_show_more;
    public static final int tv_show_more1;
    public static final int tv_show_more2;
    public static final int tv_show_results_count;
    public static final int tv_show_store_count;
    public static final int tv_sign;
    public static final int tv_sign_count;
    public static final int tv_sign_immediately;
    public static final int tv_sign_num;
    public static final int tv_signup_account;
    public static final int tv_site_city;
    public static final int tv_skip;
    public static final int tv_so_sorry;
    public static final int tv_sold_count;
    public static final int tv_sort_category_name;
    public static final int tv_sort_name;
    public static final int tv_source;
    public static final int tv_special1;
    public static final int tv_special2;
    public static final int tv_special3;
    public static final int tv_special_activity;
    public static final int tv_special_price;
    public static final int tv_special_recommend;
    public static final int tv_special_recommend_ad;
    public static final int tv_special_tag;
    public static final int tv_specific_title;
    public static final int tv_spot_recommend;
    public static final int tv_start_date;
    public static final int tv_start_live;
    public static final int tv_start_point;
    public static final int tv_start_point_additional_desc;
    public static final int tv_start_price;
    public static final int tv_start_time;
    public static final int tv_state;
    public static final int tv_sticky;
    public static final int tv_sticky_tab_name;
    public static final int tv_sticky_tag;
    public static final int tv_store_name;
    public static final int tv_success_settle;
    public static final int tv_switch_camera;
    public static final int tv_tab_desc;
    public static final int tv_tab_name;
    public static final int tv_tab_name_selected;
    /**
     * The value is 73 steps past tv_selected (2131364357 + 73 = 2131364430), which matches the 73
     * declarations between them.
     */
    public static final int tv_tab_title = 2131364430;
    public static final int tv_table_count;
    public static final int tv_tag;
    /**
     * This field and the two after it take 2131364433, 2131364434 and 2131364435 in declaration
     * order, three past tv_tab_title's 2131364430 to match the three declarations between them.
     */
    public static final int tv_tag_business = 2131364433;
    public static final int tv_tag_name = 2131364434;
    public static final int tv_tag_type = 2131364435;
    public static final int tv_takeout_list_type;
    public static final int tv_takeout_list_type_unchecked;
    public static final int tv_team_num;
    public static final int tv_temptation;
    /**
     * This field and the next two hold three consecutive values that continue the same run. Seven
     * declarations after tv_tag_business, the first of them is 2131364433 + 7 = 2131364440.
     */
    public static final int tv_test_geetest = 2131364440;
    public static final int tv_test_geetest_cof = 2131364441;
    public static final int tv_test_geetest_cord = 2131364442;
    public static final int tv_text;
    public static final int tv_text_activity;
    public static final int tv_text_album;
    public static final int tv_text_business;
    public static final int tv_text_business_ads;
    public static final int tv_text_capture;
    public static final int tv_text_career_news;
    public static final int tv_text_choose_address;
    public static final int tv_text_choose_album_style;
    public static final int tv_text_city_resold;
    public static final int tv_text_current_loc_city;
    public static final int tv_text_dating;
    public static final int tv_text_dating_ads;
    public static final int tv_text_dating_dynamics;
    public static final int tv_text_deal;
    public static final int tv_text_estate_market_news;
    public static final int tv_text_estate_recommend;
    public static final int tv_text_estate_unit;
    public static final int tv_text_etsate_unit;
    public static final int tv_text_exit_live;
    public static final int tv_text_file;
    public static final int tv_text_find_manager;
    public static final int tv_text_flash_sale;
    public static final int tv_text_info;
    public static final int tv_text_info_ads;
    public static final int tv_text_infos;
    public static final int tv_text_intermediary;
    public static final int tv_text_job_apply;
    public static final int tv_text_job_apply_ads;
    public static final int tv_text_life_news;
    public static final int tv_text_manager;
    public static final int tv_text_my_album;
    public static final int tv_text_new;
    public static final int tv_text_newest_enterprise;
    /**
     * The value is 37 steps past 2131364440, matching the 37 fields between this name and
     * tv_test_geetest.
     */
    public static final int tv_text_on_the_direction_stealth = 2131364477;
    public static final int tv_text_online_video_url;
    /**
     * Two declarations after tv_text_on_the_direction_stealth, so the value is 2131364477 + 2 =
     * 2131364479. The run between them is still unbroken.
     */
    public static final int tv_text_phone = 2131364479;
    public static final int tv_text_post_category;
    public static final int tv_text_publish;
    public static final int tv_text_publish_post;
    public static final int tv_text_recruit;
    public static final int tv_text_recruit_apply;
    /**
     * This pair holds consecutive values, six steps after tv_text_phone: 2131364479 + 6 =
     * 2131364485 and 2131364486.
     */
    public static final int tv_text_refuse_to_open_album = 2131364485;
    public static final int tv_text_refuse_to_open_dynamic = 2131364486;
    public static final int tv_text_rent;
    public static final int tv_text_rent_house;
    public static final int tv_text_rent_house_ads;
    public static final int tv_text_resold;
    public static final int tv_text_save_time_and_convenient;
    public static final int tv_text_select_city;
    public static final int tv_text_select_video;
    public static final int tv_text_sell;
    public static final int tv_text_special_estate;
    public static final int tv_text_team;
    public static final int tv_text_yellow_book;
    public static final int tv_ticket;
    public static final int tv_ticket_content;
    public static final int tv_tickets;
    public static final int tv_tieba;
    public static final int tv_tieba_count;
    public static final int tv_time;
    public static final int tv_tips;
    public static final int tv_title;
    public static final int tv_title_recommend_business;
    public static final int tv_tj;
    public static final int tv_toast;
    public static final int tv_today_post_count;
    public static final int tv_toggle_or_not;
    public static final int tv_too_late;
    public static final int tv_tool_name;
    public static final int tv_top_name;
    public static final int tv_top_news;
    /**
     * Thirty declarations after tv_text_refuse_to_open_dynamic, so the value is 2131364486 + 29 =
     * 2131364515 when counted from that field, or 2131364485 + 30 when counted from its neighbour
     * above.
     */
    public static final int tv_top_rec = 2131364515;
    public static final int tv_topic;
    public static final int tv_topic_content;
    public static final int tv_topic_name;
    public static final int tv_topic_title;
    public static final int tv_topiccount;
    public static final int tv_toppic_count;
    public static final int tv_toppic_title;
    public static final int tv_total_browse;
    public static final int tv_total_browse_count;
    public static final int tv_total_info;
    public static final int tv_total_info_count;
    public static final int tv_total_price;
    public static final int tv_tour_video;
    public static final int tv_travel;
    public static final int tv_travel_strategy;
    public static final int tv_tuan_commodity;
    public static final int tv_tuan_count;
    public static final int tv_tuan_price;
    public static final int tv_tuan_rank_title;
    public static final int tv_tuan_tag;
    public static final int tv_turn_on;
    public static final int tv_turn_on_hint;
    public static final int tv_turn_on_notification_hint;
    public static final int tv_type;
    public static final int tv_type1;
    public static final int tv_type2;
    public static final int tv_type_select;
    public static final int tv_type_tag;
    public static final int tv_unit_price;
    public static final int tv_unread_msg_count;
    public static final int tv_up_count;
    public static final int tv_up_num;
    public static final int tv_update;
    public static final int tv_update_date;
    public static final int tv_update_desc;
    public static final int tv_update_recent_date;
    public static final int tv_upload;
    public static final int tv_upload_album_file;
    public static final int tv_uploading_progress;
    public static final int tv_use_other_phone;
    public static final int tv_user_count;
    public static final int tv_user_count_hint;
    public static final int tv_username;
    public static final int tv_username_content;
    public static final int tv_username_password_login;
    public static final int tv_valid_date;
    public static final int tv_value;
    public static final int tv_verify_code_login;
    public static final int tv_version;
    public static final int tv_video_duration;
    public static final int tv_video_live;
    public static final int tv_video_too_full_to_delete;
    public static final int tv_view_all_comments;
    public static final int tv_view_all_course;
    public static final int tv_view_all_organizations;
    public static final int tv_view_all_reply;
    public static final int tv_view_count;
    public static final int tv_view_detail;
    public static final int tv_view_intermediary;
    public static final int tv_view_more;
    public static final int tv_view_more_career_news;
    public static final int tv_view_more_detail;
    public static final int tv_view_more_job_apply;
    public static final int tv_view_more_newest_enterprise;
    public static final int tv_view_more_topic_rank;
    public static final int tv_view_num;
    public static final int tv_vip_center;
    public static final int tv_voice;
    public static final int tv_voice_duration;
    /**
     * This field and the two after it hold three consecutive values. The gap to tv_top_rec is 70
     * declarations, and 2131364515 + 70 = 2131364585.
     */
    public static final int tv_volume = 2131364585;
    public static final int tv_warning1 = 2131364586;
    public static final int tv_warning2 = 2131364587;
    public static final int tv_welcome;
    public static final int tv_welcome_settle;
    public static final int tv_work_years;
    public static final int tv_write_comment;
    public static final int tv_yellow_book_address;
    public static final int tv_yellow_book_title;
    public static final int tv_yellow_book_type;
    public static final int tv_youhui_content;
    public static final int tv_youhui_count;
    public static final int tv_youhui_price;
    public static final int tv_youhui_value;
    public static final int tv_zhe;
    /**
     * The first field outside the tv_ prefix. "ty" sorts after "tv", so the type_ names follow.
     * This group of six takes values 2131364600 through 2131364605 in order.
     */
    public static final int type_16_9 = 2131364600;
    public static final int type_4_3 = 2131364601;
    public static final int type_center_crop = 2131364602;
    public static final int type_default = 2131364603;
    public static final int type_match_parent = 2131364604;
    public static final int type_original = 2131364605;
    /**
     * Together with the two fields that follow, it holds three consecutive values, continuing
     * directly from type_original's 2131364605.
     */
    public static final int ucrop = 2131364606;
    public static final int ucrop_frame = 2131364607;
    public static final int ucrop_photobox = 2131364608;
    /**
     * The start of an unbroken run of fourteen consecutive values, 2131364609 to 2131364622, one
     * per field down to the end of this name group.
     */
    public static final int umeng_back = 2131364609;
    public static final int umeng_del = 2131364610;
    public static final int umeng_image_edge = 2131364611;
    public static final int umeng_share_btn = 2131364612;
    public static final int umeng_share_icon = 2131364613;
    public static final int umeng_socialize_follow = 2131364614;
    public static final int umeng_socialize_follow_check = 2131364615;
    public static final int umeng_socialize_share_bottom_area = 2131364616;
    public static final int umeng_socialize_share_edittext = 2131364617;
    public static final int umeng_socialize_share_titlebar = 2131364618;
    public static final int umeng_socialize_share_word_num = 2131364619;
    public static final int umeng_socialize_titlebar = 2131364620;
    public static final int umeng_title = 2131364621;
    public static final int umeng_web_title = 2131364622;
    /**
     * Short lowercase names of this kind share the same number space as the longer view names.
     * Assigning any of them a value already in use would make two names compare equal in a switch
     * or an equality test, and two identical constant case labels in one switch do not compile.
     */
    public static final int unchecked = 2131364623;
    public static final int underline = 2131364624;
    public static final int uniform = 2131364625;
    public static final int unlabeled = 2131364626;
    public static final int up = 2131364627;
    /**
     * useLogo sorts before user_info_view because uppercase L has a lower character code than
     * lowercase r. Declaration order, and so value order, follows character codes rather than a
     * case-insensitive alphabet.
     */
    public static final int useLogo = 2131364628;
    public static final int user_info_view = 2131364629;
    public static final int user_name_view = 2131364630;
    /**
     * Counted from umeng_back 22 declarations up, the value is 2131364609 + 22 = 2131364631. The
     * numbering stays continuous across the change of name prefix.
     */
    public static final int v_line = 2131364631;
    public static final int vertical = 2131364632;
    public static final int video = 2131364633;
    public static final int video_current_time = 2131364634;
    public static final int video_item = 2131364635;
    public static final int video_line = 2131364636;
    public static final int video_play;
    /**
     * The value is 2131364638, which is 2131364636 from video_line plus the two declarations
     * between them.
     */
    public static final int video_play_preview = 2131364638;
    public static final int video_player;
    public static final int video_progress_bar;
    /**
     * Three declarations after video_play_preview, giving 2131364638 + 3 = 2131364641. The next
     * field continues the run with 2131364642.
     */
    public static final int video_quality_wrapper_area = 2131364641;
    public static final int video_view = 2131364642;
    public static final int videoplayer;
    /**
     * viewBorder and the other camel-case view names come before view_activity because uppercase
     * letters sort below the underscore character.
     */
    public static final int viewBorder = 2131364644;
    public static final int viewClickMask = 2131364645;
    public static final int viewComment;
    public static final int viewHorizontal;
    /**
     * Four declarations after viewBorder, so the value is 2131364644 + 4 = 2131364648.
     */
    public static final int view_activity = 2131364648;
    public static final int view_ad1;
    public static final int view_ad2;
    public static final int view_ad3;
    public static final int view_ad4;
    public static final int view_ad5;
    /**
     * This field and the next three hold consecutive values 2131364654 to 2131364657. That is six
     * past view_activity, matching the five view_ad fields plus one step.
     */
    public static final int view_ad_item1 = 2131364654;
    public static final int view_ad_item2 = 2131364655;
    public static final int view_ad_item3 = 2131364656;
    public static final int view_ad_item4 = 2131364657;
    public static final int view_adv_tag;
    public static final int view_album_category;
    public static final int view_all_album;
    public static final int view_area_tab;
    public static final int view_banner_thumb;
    public static final int view_bargain_binge;
    public static final int view_bg;
    public static final int view_bottom_mask;
    public static final int view_business_detail;
    public static final int view_capture;
    public static final int view_category_thumb;
    public static final int view_center;
    public static final int view_city_resold;
    public static final int view_city_tab;
    public static final int view_city_top;
    public static final int view_commodity;
    public static final int view_commodity1;
    public static final int view_commodity2;
    public static final int view_commodity_flash_sale;
    public static final int view_commodity_pin;
    public static final int view_common_pay_bg;
    public static final int view_common_pay_type;
    public static final int view_convenience_tools;
    /**
     * Twenty-seven declarations after view_ad_item1, and 2131364654 + 27 = 2131364681. The
     * following field takes the next value, 2131364682.
     */
    public static final int view_count_tag = 2131364681;
    public static final int view_decoration = 2131364682;
    public static final int view_divider;
    public static final int view_dot1;
    public static final int view_dot2;
    public static final int view_dot3;
    public static final int view_end_margin;
    public static final int view_enter_password;
    public static final int view_estate_recommend;
    public static final int view_fake_tab_bg;
    public static final int view_filter_city_business_bg;
    public static final int view_flash_sale;
    public static final int view_group;
    public static final int view_hd_rec_info;
    public static final int view_home6_flash_sale;
    public static final int view_home6_hot_search_flipper;
    public static final int view_home6_titlebar;
    public static final int view_home_titlebar;
    /**
     * Eighteen declarations past view_decoration, so the value is 2131364682 + 17 = 2131364699
     * when counted from that field, matching its position in the run.
     */
    public static final int view_hot_group_tuan = 2131364699;
    public static final int view_hot_search_flipper;
    public static final int view_hot_tuan;
    public static final int view_image_container;
    public static final int view_image_msg_status;
    /**
     * Five declarations after view_hot_group_tuan, giving 2131364699 + 5 = 2131364704.
     */
    public static final int view_index_tag = 2131364704;
    public static final int view_indicator;
    public static final int view_info_detail;
    public static final int view_job_apply;
    public static final int view_life_news;
    public static final int view_line;
    public static final int view_line_bg;
    public static final int view_loading;
    public static final int view_loc_failed_hint;
    public static final int view_lower_message;
    public static final int view_mall_list;
    public static final int view_mall_list_recommend;
    public static final int view_mall_map_stores;
    public static final int view_mall_search_bar;
    public static final int view_map;
    public static final int view_mask_blank;
    public static final int view_message;
    public static final int view_message_comment;
    public static final int view_message_fans;
    public static final int view_message_up;
    public static final int view_mock_bg;
    public static final int view_msg_point;
    public static final int view_msg_status;
    /**
     * The value is 2131364727, twenty-three steps past view_index_tag's 2131364704, matching the
     * twenty-three declarations between the two names.
     */
    public static final int view_my = 2131364727;
    public static final int view_nearby_location;
    public static final int view_new;
    public static final int view_number_keyboard;
    public static final int view_offline;
    /**
     * Starts a run of three consecutive values, 2131364732 to 2131364734, five declarations after
     * view_my.
     */
    public static final int view_offset_helper = 2131364732;
    public static final int view_order = 2131364733;
    public static final int view_overlay = 2131364734;
    public static final int view_pager;
    public static final int view_pager_record;
    public static final int view_param_filter;
    public static final int view_password_login;
    public static final int view_pay_loading;
    public static final int view_pay_to_get_phone_bg;
    public static final int view_pin_tuan_special;
    /**
     * Ten declarations after view_overlay, so the value is 2131364734 + 8 = 2131364742 counted
     * from that field, which is ten past view_offset_helper's 2131364732.
     */
    public static final int view_point = 2131364742;
    public static final int view_poster;
    public static final int view_progress;
    /**
     * Three declarations after view_point, giving 2131364745.
     */
    public static final int view_rec_tuan = 2131364745;
    public static final int view_recommend_business;
    public static final int view_recommend_for_you;
    public static final int view_record;
    public static final int view_record_hint;
    public static final int view_record_play;
    public static final int view_record_rate;
    public static final int view_red_get;
    public static final int view_red_normal;
    public static final int view_red_out;
    public static final int view_red_password;
    public static final int view_refresh_top_margin;
    public static final int view_related_recommend_info;
    public static final int view_resold_business_info;
    public static final int view_resold_hot_tag;
    public static final int view_resold_line;
    public static final int view_resold_staggered_grid;
    public static final int view_root;
    /**
     * Eighteen declarations after view_rec_tuan, giving 2131364745 + 18 = 2131364763.
     */
    public static final int view_runner = 2131364763;
    public static final int view_search_bg;
    public static final int view_search_image_loading;
    public static final int view_search_indicator;
    public static final int view_search_poi;
    public static final int view_search_title_bar;
    public static final int view_set_payment_password;
    public static final int view_sfc_info_target_address;
    public static final int view_single_banner;
    public static final int view_sms_login;
    public static final int view_special_point;
    public static final int view_special_second_kill;
    public static final int view_splash_ad;
    public static final int view_statics_count;
    public static final int view_sticky_round_bg;
    public static final int view_tab;
    public static final int view_tab_left;
    public static final int view_tab_left_sticky;
    public static final int view_tab_local_youhui;
    public static final int view_tab_right;
    public static final int view_tab_right_sticky;
    public static final int view_tab_selection_commodity;
    /**
     * The value is 2131364785, twenty-two past view_runner, which matches the twenty-two fields
     * declared between the two names.
     */
    public static final int view_tag = 2131364785;
    public static final int view_tail;
    /**
     * Two declarations after view_tag, so the value is 2131364787.
     */
    public static final int view_takeout = 2131364787;
    public static final int view_takeout_sort_selection;
    public static final int view_takeout_user_location;
    public static final int view_tj;
    public static final int view_top;
    public static final int view_top_flag;
    /**
     * The value is 2131364793, six past view_takeout, matching the six declarations between them.
     */
    public static final int view_top_margin = 2131364793;
    public static final int view_top_mask;
    public static final int view_town_tab;
    /**
     * Three declarations after view_top_margin, giving 2131364796.
     */
    public static final int view_tuan_business = 2131364796;
    public static final int view_turn_on_locate_permission_hint;
    public static final int view_v_line;
    public static final int view_video_msg_status;
    public static final int view_welcome;
    public static final int view_yellow_book;
    /**
     * Six declarations after view_tuan_business. This field and the four after it hold consecutive
     * values 2131364802 to 2131364806.
     */
    public static final int visible = 2131364802;
    public static final int volume_image_tip = 2131364803;
    public static final int volume_progressbar = 2131364804;
    public static final int vp_first_deploy = 2131364805;
    /**
     * webView sorts before web_comment_content because uppercase V has a lower character code than
     * the underscore, the same rule that orders the camel-case view names above.
     */
    public static final int webView;
    public static final int web_comment_content;
    /**
     * Eighteen declarations after visible, giving 2131364802 + 6 = 2131364808 counted from
     * visible's own position in the run. It begins nine consecutive values ending at 2131364816.
     */
    public static final int wide = 2131364808;
    public static final int withText = 2131364809;
    public static final int withinBounds = 2131364810;
    /**
     * wrap comes before wrap_content, and wrap_content before wrapper_controls, because the
     * shorter prefix sorts first and the underscore sorts below lowercase p.
     */
    public static final int wrap = 2131364811;
    public static final int wrap_content = 2131364812;
    public static final int wrapper_controls = 2131364813;
    public static final int wrapper_reset_rotate = 2131364814;
    public static final int wrapper_rotate_by_angle = 2131364815;
    public static final int wrapper_states = 2131364816;
    public static final int yd_view;
    /**
     * The largest value shown, 2131364818, sixteen past visible's 2131364802. It lies about
     * sixteen million below Integer.MAX_VALUE (2147483647), so adding further consecutive values
     * cannot overflow int in practice.
     */
    public static final int zero_corner_chip = 2131364818;
    public static final int zxingview;
/*
 * Holds a fixed table of named int ids: each public static final field is declared with no value,
 * and the single static initializer gives it a literal, so the whole table is filled in one step
 * when the JVM first initializes the class. Nothing here computes, checks or looks up a value;
 * callers only read the fields by name. Names appear in character-code order in both the
 * declarations and the initializer, and the literals climb as the names go down. Because the
 * values come from the static block and not from the declarations, the fields are not compile-time
 * constants, and that limits how other code may use them.
 */

// View id constants, assigned in the static initializer.
    /**
     * Gets 2131361899, the first and lowest literal in the static initializer. zxingview, the
     * last, gets 2131364819, so the block spans 2921 possible values (2131364819 − 2131361899 + 1)
     * while filling 1923 names. Many numbers in that span are never used.
     */
    /**
     * Gets 2131361906, seven above amap, so the six values 2131361900 to 2131361905 are skipped.
     * Because of such holes, no field's value can be found by counting from a neighbour; read it
     * from the static initializer.
     */
    /**
     * Sorts right after appbar because it starts with the same characters and is longer. Its
     * value, 2131361907, is one above appbar's, with no gap.
     */
    /**
     * Receives 2131361942. The next name, beauty_view, receives 2131361970, a jump of 28. This
     * shows that neighbouring names can be far apart in value even when nothing between them is
     * shown.
     */
    /**
     * Starts a run of 39 btn_ fields that ends at btn_video. In the initializer their literals run
     * from 2131361986 to 2131362026, a span of 41 values, and only 2131361989 and 2131361995 are
     * left out.
     */
    /**
     * btn_fllow_video is declared just before this field because 'l' sorts before 'o'. The
     * spelling has to be kept exactly as written wherever either field is referenced.
     */
    /**
     * Comes after btn_video because the second characters compare 't' before 'u'. Its value,
     * 2131362029, skips 2131362027 and 2131362028 after btn_video's 2131362026.
     */
    /**
     * Starts the 31 cb_ fields, which end at cb_up. Their literals cover 2131362038 to 2131362069,
     * 32 values, with 2131362057 the one value missing (between cb_nearby_people_down and
     * cb_password_toggle).
     */
    /**
     * Receives 2131362071, two above cb_up's 2131362069, so one value is skipped between the cb_
     * run and this field.
     */
    /**
     * Starts the 19 check_ fields, from check_add to check_voice_keyboard. They span 2131362080 to
     * 2131362101, 22 values; 2131362087, 2131362091 and 2131362092 are the three left unassigned.
     */
    /**
     * The name is used exactly as spelled. It sorts after city_view because 'k' follows 'i', and
     * its literal, 2131362115, directly follows city_view's 2131362114.
     */
    /**
     * This field and consecutive_scroll_view_nearby get the adjacent values 2131362131 and
     * 2131362132. The shorter name comes first, as with every pair where one name extends another.
     */
    /**
     * The eight ctv_ fields form one unbroken run, 2131362145 through 2131362152, so in this group
     * alone each value is one more than the name before it.
     */
    /**
     * divider, divider_certificate_business, divider_point and dots_container take 2131362177 to
     * 2131362180 with no hole. drawer_layout then jumps to 2131362187.
     */
    /**
     * Starts the 30 et_ fields, et_city_search to et_video_url. Their literals span 2131362217 to
     * 2131362247, 31 values; only 2131362235, between et_report_content and et_reward_money, goes
     * unused.
     */
    /**
     * fab_post and fab_top take 2131362252 and 2131362253. These sit right below faceView's
     * 2131362254 and face_dot's 2131362255, so four names in a row have consecutive values.
     */
    /**
     * Declared before face_dot even though both start with "face": 'V' has a lower character code
     * than '_', so uppercase letters sort ahead of the underscore. The initializer uses the same
     * rule.
     */
    /**
     * Declared last among the fields, after face_dot. In the initializer it is assigned between
     * google_mapView and heart_layout and gets 2131362352. Where a field is declared has no effect
     * on when the initializer assigns it.
     */

    static {
        // Each blank final field here must be assigned exactly once in this block; if one is
        // missed or assigned twice, compilation fails. The JVM runs the block once, under its
        // class-initialization lock, the first time code reads one of these fields, so threads
        // racing to that first read all wait and then see the same values. Since no declaration
        // carries a value, none of the fields is a constant variable: none can be a case label in
        // a switch, and code comparing ids has to use if/else chains instead.
        amap = 2131361899;
        // Other classes read these fields from this class at run time, rather than copying the
        // numbers into their own bytecode as they would for constants given in a declaration. A
        // changed literal here therefore reaches every caller once this class is rebuilt, without
        // recompiling the callers.
        appbar = 2131361906;
        // Reading a field inside this block before its own assignment line, by its simple name, is
        // rejected at compile time because the blank final is not yet definitely assigned. That is
        // why the block only stores literals and never derives one field from another.
        appbarlayout_shop = 2131361907;
        baidu_map = 2131361934;
        banner_tabLayout = 2131361937;
        beauty_beauty_menuPanel = 2131361942;
        beauty_view = 2131361970;
        // The 39 btn_ assignments run from here down to btn_video. Each rises by one except at the
        // two holes: 2131361989 is skipped after btn_buy_orderby, and 2131361995 after
        // btn_comment_orderby.
        btn_add_live = 2131361986;
        btn_add_topic = 2131361987;
        btn_buy_orderby = 2131361988;
        btn_car = 2131361990;
        btn_check_more = 2131361991;
        btn_city_video = 2131361992;
        btn_close = 2131361993;
        btn_comment_orderby = 2131361994;
        btn_delete = 2131361996;
        btn_filter = 2131361997;
        // btn_fllow_video gets 2131361998 and btn_follow, two lines down, gets 2131361999. The
        // order follows the literal spelling, not any reading of the name.
        btn_fllow_video = 2131361998;
        btn_follow = 2131361999;
        btn_fw_video = 2131362000;
        btn_go_bm = 2131362001;
        btn_go_cj = 2131362002;
        btn_go_me = 2131362003;
        btn_grbm = 2131362004;
        btn_input_type = 2131362005;
        btn_js = 2131362006;
        btn_more_dt = 2131362007;
        btn_more_shop = 2131362008;
        btn_more_video = 2131362009;
        btn_mouren = 2131362010;
        btn_new = 2131362011;
        btn_pic = 2131362012;
        btn_pice_orderby = 2131362013;
        btn_px = 2131362014;
        btn_qyyx = 2131362015;
        btn_regist = 2131362016;
        btn_search = 2131362017;
        btn_select_city = 2131362018;
        btn_send_gift = 2131362019;
        btn_share = 2131362020;
        btn_submit = 2131362021;
        btn_sure = 2131362022;
        btn_title = 2131362023;
        btn_tj_video = 2131362024;
        btn_tuijian = 2131362025;
        btn_video = 2131362026;
        // button_capture_record, bwv_content and camera_scroller take 2131362029, 2131362031 and
        // 2131362033. Each is two above the one before, so these three names sit between single
        // unused values.
        button_capture_record = 2131362029;
        bwv_content = 2131362031;
        camera_scroller = 2131362033;
        // The cb_ run starts at 2131362038. The first 19 names, through cb_nearby_people_down at
        // 2131362056, are consecutive; after that, 2131362057 is skipped.
        cb_area = 2131362038;
        cb_brand = 2131362039;
        cb_category = 2131362040;
        cb_city_buy = 2131362041;
        cb_comment_up = 2131362042;
        cb_concern = 2131362043;
        cb_current_sort = 2131362044;
        cb_distance = 2131362045;
        cb_expand_collapse_more_address = 2131362046;
        cb_face = 2131362047;
        cb_filter_city_business = 2131362048;
        cb_first_category = 2131362049;
        cb_follow = 2131362050;
        cb_follow_status = 2131362051;
        cb_image_select = 2131362052;
        cb_in_opening = 2131362053;
        cb_nearby_dynamic = 2131362054;
        cb_nearby_people = 2131362055;
        cb_nearby_people_down = 2131362056;
        // Picks up at 2131362058 after the skipped 2131362057. The last 12 cb_ names, through
        // cb_up at 2131362069, are consecutive again: 2131362069 − 2131362058 + 1 = 12.
        cb_password_toggle = 2131362058;
        cb_pay_type_select = 2131362059;
        cb_price = 2131362060;
        cb_privacy_toggle = 2131362061;
        cb_reply_up = 2131362062;
        cb_sales = 2131362063;
        cb_selection = 2131362064;
        cb_sort = 2131362065;
        cb_sort_category = 2131362066;
        cb_submit = 2131362067;
        cb_tuan_gou = 2131362068;
        cb_up = 2131362069;
        center_banner = 2131362071;
        chart_face_gv = 2131362077;
        // check_add opens the check_ group at 2131362080. The first seven names, through
        // check_fast at 2131362086, are consecutive before the first hole.
        check_add = 2131362080;
        check_area = 2131362081;
        check_collect = 2131362082;
        check_dial_follow = 2131362083;
        check_dial_follow_icon = 2131362084;
        check_expand_to_close = 2131362085;
        check_fast = 2131362086;
        // Receives 2131362088, so 2131362087 after check_fast is unused. Two lines down,
        // check_news_category at 2131362090 is followed by check_normal at 2131362093, leaving
        // 2131362091 and 2131362092 unused too.
        check_live_func = 2131362088;
        check_more = 2131362089;
        check_news_category = 2131362090;
        check_normal = 2131362093;
        check_quite_fast = 2131362094;
        check_quite_slow = 2131362095;
        check_resold_list_style = 2131362096;
        check_select = 2131362097;
        check_slow = 2131362098;
        check_up = 2131362099;
        check_up_count = 2131362100;
        check_voice_keyboard = 2131362101;
        // circle_title_bar, city_alpha_bar, city_view and ckeckPassWd take 2131362112 to
        // 2131362115. Before that, 2131362102 to 2131362111 (ten values) lie unused after
        // check_voice_keyboard's 2131362101.
        circle_title_bar = 2131362112;
        city_alpha_bar = 2131362113;
        city_view = 2131362114;
        ckeckPassWd = 2131362115;
        consecutive_scroll_view = 2131362131;
        consecutive_scroll_view_nearby = 2131362132;
        // The ctv_ run, 2131362145 to 2131362152. It is the only group in this stretch where each
        // value is the previous value plus one all the way through.
        ctv_category = 2131362145;
        ctv_comment = 2131362146;
        ctv_content = 2131362147;
        ctv_first_area = 2131362148;
        ctv_flash = 2131362149;
        ctv_general = 2131362150;
        ctv_hot_sale = 2131362151;
        ctv_sort = 2131362152;
        divider = 2131362177;
        divider_certificate_business = 2131362178;
        divider_point = 2131362179;
        dots_container = 2131362180;
        drawer_layout = 2131362187;
        // et_city_search opens the et_ group at 2131362217. Each following name adds one until
        // et_report_content at 2131362234.
        et_city_search = 2131362217;
        et_comment = 2131362218;
        et_contact = 2131362219;
        et_end_point = 2131362220;
        et_end_point_sticky = 2131362221;
        et_enter_code = 2131362222;
        et_enter_delivery_address = 2131362223;
        et_enter_phone = 2131362224;
        et_high_price = 2131362225;
        et_input_password = 2131362226;
        et_live_comment = 2131362227;
        et_low_price = 2131362228;
        et_password = 2131362229;
        et_phone = 2131362230;
        et_post_content = 2131362231;
        et_push_count = 2131362232;
        et_reply = 2131362233;
        et_report_content = 2131362234;
        // Gets 2131362236, leaving 2131362235 unassigned after et_report_content. The remaining
        // et_ names then rise by one each to et_video_url at 2131362247.
        et_reward_money = 2131362236;
        et_search = 2131362237;
        et_search_content = 2131362238;
        et_search_edit = 2131362239;
        et_single_password = 2131362240;
        et_start_point = 2131362241;
        et_start_point_sticky = 2131362242;
        et_title = 2131362243;
        et_type = 2131362244;
        et_username = 2131362245;
        et_verify_code = 2131362246;
        et_video_url = 2131362247;
        fab_post = 2131362252;
        fab_top = 2131362253;
        faceView = 2131362254;
        face_dot = 2131362255;
        // Receives 2131362265, ten above face_dot's 2131362255. The nine values in between are
        // unused.
        filter_view = 2131362265;
        // The three flipper_ names take 2131362273 to 2131362275. fllow_view and float_tabLayout
        // follow at 2131362276 and 2131362277; the spellings are kept as they stand and sorted by
        // character.
        flipper_bargain_info = 2131362273;
        flipper_hot_search = 2131362274;
        flipper_news_top = 2131362275;
        fllow_view = 2131362276;
        float_tabLayout = 2131362277;
        // flowLayout_full_reduction_tag and flowLayout_history_search (2131362279, 2131362280)
        // come before every flow_ name because 'L' sorts ahead of '_'.
        flowLayout_full_reduction_tag = 2131362279;
        flowLayout_history_search = 2131362280;
        // The sixteen flow_ names, flow_brand to flow_type, are fully consecutive from 2131362281
        // to 2131362296 (2131362296 − 2131362281 + 1 = 16).
        flow_brand = 2131362281;
        flow_category = 2131362282;
        flow_child_nav = 2131362283;
        flow_distance = 2131362284;
        flow_environment_tags = 2131362285;
        flow_guarantee = 2131362286;
        flow_history_search = 2131362287;
        flow_hot_city = 2131362288;
        flow_hot_search = 2131362289;
        flow_location = 2131362290;
        flow_opening_hours = 2131362291;
        flow_service_tags = 2131362292;
        flow_special = 2131362293;
        flow_special_tag = 2131362294;
        flow_tags = 2131362295;
        flow_type = 2131362296;
        footer = 2131362298;
        // The seven frameLayout_ names span 2131362300 to 2131362308, nine values. 2131362302
        // (after frameLayout_home) and 2131362307 (after
        // frameLayout_second_category_in_store_offers) are skipped.
        frameLayout_area_site = 2131362300;
        frameLayout_home = 2131362301;
        frameLayout_media = 2131362303;
        frameLayout_recruit_apply = 2131362304;
        frameLayout_second_area_in_store_offers = 2131362305;
        frameLayout_second_category_in_store_offers = 2131362306;
        frameLayout_town_site = 2131362308;
        func_tabLayout = 2131362312;
        // gif_play_record, gif_record_wave and gif_voice take 2131362316 to 2131362318. The gift_
        // names after them start at 2131362320, so 2131362319 is unused.
        gif_play_record = 2131362316;
        gif_record_wave = 2131362317;
        gif_voice = 2131362318;
        gift_bullet_group = 2131362320;
        gift_group = 2131362321;
        gift_panel_view_pager = 2131362322;
        go_detail_view = 2131362325;
        go_scan = 2131362326;
        go_shop_detail = 2131362327;
        // google_map and google_mapView get the adjacent values 2131362329 and 2131362330; the
        // shorter name sorts first.
        google_map = 2131362329;
        google_mapView = 2131362330;
        // Assigned 2131362352, well above google_mapView's 2131362330: the 21 values 2131362331 to
        // 2131362351 are unused. heart_layout follows at 2131362354.
        header = 2131362352;
        heart_layout = 2131362354;
        image_container = 2131362379;
        // ivFull (2131362402) precedes every iv_ name because 'F' has a lower character code than
        // '_'. iv_activity then starts at 2131362406, leaving 2131362403 to 2131362405 unused.
        ivFull = 2131362402;
        iv_activity = 2131362406;
        iv_ad = 2131362407;
        // iv_ad1 to iv_ad6 take 2131362408 to 2131362413, one apart. iv_ad, right above at
        // 2131362407, is the shorter name and so sorts ahead of the numbered ones.
        iv_ad1 = 2131362408;
        iv_ad2 = 2131362409;
        iv_ad3 = 2131362410;
        iv_ad4 = 2131362411;
        iv_ad5 = 2131362412;
        iv_ad6 = 2131362413;
        iv_ad_icon = 2131362414;
        iv_add_album = 2131362415;
        iv_add_cart = 2131362416;
        iv_add_friend = 2131362417;
        iv_add_image = 2131362419;
        iv_adv = 2131362420;
        iv_adv_tag = 2131362421;
        iv_album = 2131362422;
        iv_area_next = 2131362423;
        iv_avatar = 2131362424;
        iv_back = 2131362425;
        iv_banner = 2131362426;
        iv_banner1 = 2131362427;
        iv_banner2 = 2131362428;
        iv_banner_bg = 2131362430;
        iv_bargain_bg = 2131362431;
        iv_bonus = 2131362434;
        iv_bottom_avatar = 2131362435;
        iv_brand_cover_selected = 2131362436;
        iv_brand_cover_unselected = 2131362437;
        iv_btn_image = 2131362439;
        iv_bubble = 2131362440;
        iv_business_logo = 2131362441;
        iv_business_show = 2131362442;
        iv_buy_down = 2131362443;
        iv_buy_up = 2131362444;
        iv_call_phone = 2131362445;
        iv_capture = 2131362446;
        iv_capture_out = 2131362447;
        iv_capture_record_out = 2131362449;
        iv_category_status = 2131362450;
        iv_cell_ad = 2131362451;
        // iv_cell_ad1 to iv_cell_ad4 run 2131362452 to 2131362455. The iv_cell_func_ad1 to
        // iv_cell_func_ad4 set follows at 2131362456 to 2131362459 with no gap, so these eight
        // names form one unbroken block.
        iv_cell_ad1 = 2131362452;
        iv_cell_ad2 = 2131362453;
        iv_cell_ad3 = 2131362454;
        iv_cell_ad4 = 2131362455;
        iv_cell_func_ad1 = 2131362456;
        iv_cell_func_ad2 = 2131362457;
        iv_cell_func_ad3 = 2131362458;
        iv_cell_func_ad4 = 2131362459;
        iv_certificate_business_tag = 2131362460;
        iv_checked = 2131362461;
        iv_choose_native_video = 2131362462;
        iv_circle_publish = 2131362463;
        iv_city_arrow = 2131362464;
        iv_city_search = 2131362465;
        iv_city_top_show = 2131362466;
        iv_clean_history_search = 2131362467;
        iv_close = 2131362469;
        iv_close_apply = 2131362470;
        iv_close_input = 2131362471;
        iv_close_record_video = 2131362472;
        iv_close_sfc_info_publish_hint = 2131362473;
        iv_comment_avatar = 2131362476;
        iv_comment_down = 2131362477;
        iv_comment_up = 2131362478;
        iv_commodity_cover = 2131362479;
        iv_company_logo = 2131362480;
        iv_confirm_bg = 2131362481;
        iv_cover = 2131362483;
        iv_cover_more = 2131362484;
        iv_cover_selected = 2131362485;
        iv_cover_unselected = 2131362486;
        iv_current_loc = 2131362488;
        iv_dating_matcher_avatar = 2131362490;
        iv_delete = 2131362492;
        iv_delete_back = 2131362493;
        iv_delete_picture = 2131362494;
        iv_delete_record = 2131362495;
        iv_delete_video = 2131362496;
        iv_direction_sticky = 2131362497;
        iv_estate_show = 2131362501;
        iv_estate_video = 2131362502;
        iv_fab_generate_poster = 2131362503;
        iv_fab_share_bonus = 2131362505;
        iv_fab_top = 2131362506;
        iv_face = 2131362507;
        iv_fake_image = 2131362508;
        iv_filter = 2131362510;
        iv_filter_select = 2131362511;
        iv_finish_record_video = 2131362512;
        iv_first_topic_cover = 2131362514;
        iv_follow = 2131362516;
        iv_friend_avatar = 2131362517;
        iv_friend_list = 2131362518;
        iv_from_to = 2131362519;
        iv_func = 2131362520;
        iv_func_icon = 2131362521;
        iv_get_it_now_bg = 2131362523;
        iv_gift_icon = 2131362524;
        iv_goods_cover = 2131362525;
        iv_gradient_bg2 = 2131362526;
        iv_group_tuan_bg = 2131362527;
        iv_guide = 2131362528;
        iv_horizontal_video_cover = 2131362529;
        iv_hot_tag = 2131362530;
        iv_house_cover = 2131362532;
        iv_house_type_next = 2131362533;
        iv_image = 2131362535;
        iv_image_cover = 2131362536;
        iv_img = 2131362537;
        iv_in_loading = 2131362538;
        iv_indicator = 2131362539;
        iv_info = 2131362540;
        iv_info_show = 2131362541;
        // iv_info_show_1 to iv_info_show_3 take 2131362542 to 2131362544, directly after
        // iv_info_show at 2131362541. The unnumbered name sorts first.
        iv_info_show_1 = 2131362542;
        iv_info_show_2 = 2131362543;
        iv_info_show_3 = 2131362544;
        iv_innovation_bottom = 2131362545;
        iv_intermediary_logo = 2131362546;
        iv_label_enterprise = 2131362548;
        iv_label_top = 2131362549;
        iv_line_bonus = 2131362552;
        iv_link = 2131362553;
        iv_link_avatar = 2131362554;
        iv_link_close = 2131362555;
        iv_link_cover = 2131362556;
        iv_live_bottom = 2131362557;
        iv_live_off = 2131362559;
        iv_live_share = 2131362560;
        iv_loading = 2131362561;
        iv_local_business = 2131362564;
        iv_location_bg = 2131362565;
        iv_logo = 2131362566;
        iv_long_press_record = 2131362567;
        iv_map = 2131362568;
        iv_media_avatar = 2131362569;
        iv_more = 2131362570;
        iv_more_func = 2131362571;
        iv_more_user_bg = 2131362572;
        iv_msg_status = 2131362573;
        iv_msg_tag = 2131362574;
        iv_nav_icon = 2131362577;
        iv_nav_selected = 2131362578;
        iv_nav_unselected = 2131362579;
        iv_new_enterprise_show = 2131362580;
        iv_news_show = 2131362582;
        iv_news_video_switch = 2131362583;
        iv_next = 2131362584;
        iv_number_delete = 2131362587;
        iv_ok = 2131362589;
        iv_operate_flash_light = 2131362590;
        iv_organizer_avatar = 2131362591;
        iv_outdate_tag = 2131362592;
        iv_pause_cover = 2131362593;
        iv_pay_type_icon = 2131362594;
        iv_picture = 2131362596;
        iv_platform_icon = 2131362597;
        iv_play = 2131362598;
        iv_poster_image = 2131362600;
        iv_price_bg = 2131362601;
        iv_price_down = 2131362602;
        iv_price_next = 2131362603;
        iv_price_up = 2131362604;
        iv_product_image = 2131362606;
        iv_product_img = 2131362607;
        iv_push_image = 2131362608;
        iv_qrcode = 2131362609;
        iv_rec_tag = 2131362611;
        iv_recommend_tuan_bg = 2131362612;
        iv_record = 2131362613;
        iv_record_hint = 2131362614;
        iv_record_play = 2131362615;
        iv_record_video = 2131362616;
        iv_recy = 2131362617;
        iv_renovation = 2131362619;
        iv_reply_avatar = 2131362621;
        iv_resold_show = 2131362623;
        iv_resume_show = 2131362624;
        iv_reward = 2131362625;
        iv_sales_ad1 = 2131362628;
        iv_sales_ad2 = 2131362629;
        iv_scale_image = 2131362630;
        iv_scan = 2131362631;
        iv_search = 2131362632;
        iv_search_icon = 2131362633;
        iv_select_tag = 2131362636;
        iv_selected_bg = 2131362637;
        iv_send = 2131362638;
        iv_send_user_icon = 2131362639;
        iv_serial_tag = 2131362640;
        iv_sfc_category_bg = 2131362641;
        iv_shadow = 2131362642;
        iv_share = 2131362643;
        iv_shop_img = 2131362644;
        iv_show = 2131362645;
        // iv_show1, iv_show2 and iv_show3 take 2131362646 to 2131362648, directly after iv_show at
        // 2131362645. The same shorter-name-first rule applies.
        iv_show1 = 2131362646;
        iv_show2 = 2131362647;
        iv_show3 = 2131362648;
        iv_single_banner = 2131362649;
        iv_single_banner2 = 2131362650;
        iv_single_image = 2131362651;
        iv_single_pic = 2131362652;
        iv_single_vertical_image = 2131362653;
        iv_special_offer_bg = 2131362654;
        iv_splash_ad = 2131362655;
        iv_start = 2131362657;
        iv_store_cover = 2131362659;
        iv_store_loc = 2131362660;
        iv_switch_camera = 2131362662;
        iv_system_announce_bg = 2131362663;
        iv_tag_manager = 2131362665;
        iv_tag_shadow = 2131362666;
        iv_temp_bubble = 2131362667;
        iv_tieba = 2131362668;
        iv_tieba_bg = 2131362669;
        iv_tool_icon = 2131362671;
        iv_top_avatar = 2131362673;
        iv_top_bg = 2131362674;
        iv_top_commodity_logo = 2131362675;
        iv_top_fold_bg = 2131362676;
        iv_top_recommend_tuan_logo = 2131362677;
        iv_top_single_banner = 2131362678;
        iv_topic_cover = 2131362680;
        iv_topic_image = 2131362681;
        iv_triangle = 2131362682;
        iv_triangle_down = 2131362683;
        iv_tuan_business_bg = 2131362684;
        iv_type_list = 2131362685;
        iv_up = 2131362686;
        iv_up_animate_bg = 2131362687;
        iv_update_top_bg = 2131362688;
        iv_user = 2131362689;
        iv_user_heard = 2131362690;
        iv_video = 2131362691;
        iv_video_cover = 2131362692;
        iv_video_picture = 2131362693;
        iv_video_start = 2131362694;
        iv_video_thumbnail = 2131362696;
        iv_view_more = 2131362697;
        iv_vip_tag = 2131362698;
        iv_yellow_book_show = 2131362699;
        // The layout_ group starts at 2131362707 and ends with layout_zph_recruit_position at
        // 2131363061. That span is 355 values, and the group leaves many holes in it.
        layout_ad1 = 2131362707;
        layout_ad2 = 2131362708;
        layout_add_address = 2131362709;
        layout_add_custom_location = 2131362710;
        layout_add_friend = 2131362711;
        layout_address = 2131362712;
        layout_ads = 2131362713;
        // layout_ads at 2131362713 sorts before layout_adv at 2131362714 because 's' precedes 'v'.
        // Inside a shared prefix, order follows the first differing character.
        layout_adv = 2131362714;
        layout_album_category = 2131362715;
        layout_all_album = 2131362716;
        layout_all_site = 2131362717;
        layout_appBar = 2131362718;
        layout_apply_friend = 2131362719;
        layout_area = 2131362720;
        layout_auto_banner = 2131362722;
        layout_banner = 2131362723;
        layout_banner2 = 2131362724;
        layout_banner_scroll_tab = 2131362725;
        layout_bargain_price = 2131362726;
        layout_bonus = 2131362731;
        layout_bottom_function = 2131362734;
        layout_bottom_info = 2131362735;
        layout_bottom_news = 2131362737;
        layout_bottom_sheet = 2131362738;
        layout_brand_selection_ads = 2131362739;
        layout_business = 2131362741;
        layout_business_recommend = 2131362743;
        layout_call = 2131362744;
        layout_capture = 2131362745;
        layout_capture_record = 2131362746;
        layout_capture_retry = 2131362747;
        layout_car_news = 2131362748;
        layout_car_number_plate = 2131362749;
        layout_category = 2131362751;
        layout_cell_ads = 2131362753;
        layout_cell_ads_middle = 2131362754;
        layout_cell_ads_top = 2131362755;
        layout_center_banner = 2131362756;
        layout_center_news = 2131362757;
        layout_choose_album = 2131362760;
        layout_choose_file = 2131362761;
        layout_choose_photo_capture = 2131362762;
        layout_circle_hot_topic = 2131362763;
        layout_circle_topic = 2131362764;
        layout_city = 2131362765;
        layout_city_activity = 2131362766;
        layout_city_site = 2131362768;
        layout_city_top = 2131362769;
        layout_classified_info = 2131362770;
        layout_clean = 2131362771;
        layout_comment = 2131362773;
        layout_comment_input = 2131362774;
        layout_commodity = 2131362775;
        layout_concern_media = 2131362778;
        layout_confirm = 2131362779;
        layout_content = 2131362781;
        layout_count_info = 2131362784;
        layout_coupon_discount = 2131362786;
        layout_coupon_price = 2131362787;
        layout_created = 2131362789;
        layout_data = 2131362790;
        layout_dating = 2131362791;
        layout_dating_matcher = 2131362793;
        layout_delete = 2131362795;
        layout_dial_follow_bg = 2131362797;
        layout_discount = 2131362799;
        layout_discount_youhui = 2131362801;
        layout_driver_tab = 2131362802;
        layout_enter_shop = 2131362805;
        layout_enterprise = 2131362806;
        layout_estate_intermediary = 2131362807;
        layout_estate_manager = 2131362808;
        layout_estate_market_news = 2131362809;
        layout_expand_collapse_address = 2131362812;
        layout_filter_city_business = 2131362815;
        layout_first_hot_tuan = 2131362816;
        layout_first_order = 2131362817;
        layout_first_rec_tuan = 2131362818;
        layout_first_reply = 2131362819;
        layout_first_topic = 2131362820;
        layout_flash_sale_ads = 2131362821;
        layout_flash_sales = 2131362822;
        layout_flash_sec_kill_ads = 2131362823;
        layout_float_func = 2131362824;
        layout_focus_current_loc = 2131362825;
        layout_follow_dynamics = 2131362826;
        layout_friend_card = 2131362827;
        layout_full_reduction = 2131362828;
        layout_func = 2131362829;
        layout_gaoxiao = 2131362830;
        layout_go_publish = 2131362831;
        layout_grab_red = 2131362832;
        layout_hd_organizer = 2131362833;
        layout_history_search = 2131362835;
        layout_homemaking_nav = 2131362836;
        layout_host_recommend_enterprise = 2131362838;
        layout_hot_course = 2131362839;
        layout_hot_huodong = 2131362841;
        layout_hot_search = 2131362842;
        layout_hot_service = 2131362843;
        layout_hot_topic_rank = 2131362844;
        layout_hottest = 2131362845;
        layout_house_activity = 2131362846;
        layout_house_cell_ads = 2131362847;
        layout_house_infos = 2131362848;
        layout_huodong_title = 2131362849;
        layout_image = 2131362850;
        layout_image_loading_bg = 2131362853;
        layout_in_loading = 2131362854;
        layout_indicator = 2131362855;
        layout_innovation_view = 2131362856;
        layout_invalid_tag = 2131362859;
        layout_involved = 2131362860;
        layout_item_bg = 2131362861;
        layout_job_apply = 2131362862;
        layout_job_recruit = 2131362864;
        layout_line_ads = 2131362866;
        layout_line_bonus = 2131362867;
        layout_link = 2131362868;
        layout_link_style2 = 2131362869;
        layout_live_func = 2131362870;
        layout_live_news = 2131362871;
        layout_live_pause = 2131362872;
        layout_load_message = 2131362873;
        layout_loading = 2131362874;
        layout_loc = 2131362875;
        layout_local_business = 2131362876;
        layout_location = 2131362878;
        layout_mall_ads = 2131362883;
        layout_mall_nav = 2131362884;
        layout_manager = 2131362885;
        layout_map = 2131362886;
        layout_marriage_selection_hotel = 2131362887;
        layout_mask_blank = 2131362888;
        layout_megagame_banner = 2131362890;
        layout_module_nav = 2131362891;
        layout_more = 2131362892;
        layout_more_reply = 2131362893;
        layout_multi_ads = 2131362895;
        layout_nav = 2131362898;
        layout_nav_bar = 2131362903;
        layout_nav_cell_ads = 2131362904;
        layout_nearby_dynamics = 2131362907;
        layout_nearby_people = 2131362908;
        layout_nearby_restaurant = 2131362909;
        layout_nearby_sex_type = 2131362910;
        layout_new_house = 2131362911;
        layout_newest = 2131362912;
        layout_newest_recommend_enterprise = 2131362914;
        layout_newest_recruit_position = 2131362915;
        layout_newest_settle = 2131362916;
        layout_news = 2131362917;
        // layout_news1 and layout_news2 take 2131362918 and 2131362919, directly after layout_news
        // at 2131362917.
        layout_news1 = 2131362918;
        layout_news2 = 2131362919;
        layout_news_cell_ads = 2131362920;
        layout_news_live = 2131362921;
        layout_news_specific = 2131362922;
        layout_no_search_data = 2131362925;
        layout_note = 2131362926;
        layout_number_cell_ads = 2131362927;
        layout_offline_store = 2131362928;
        layout_order = 2131362930;
        layout_passenger_tab = 2131362932;
        layout_personal_vehicle = 2131362933;
        layout_play_record = 2131362937;
        layout_post_category = 2131362939;
        layout_post_content = 2131362940;
        layout_preview_select = 2131362941;
        layout_price_bg = 2131362943;
        layout_prize_amount = 2131362945;
        layout_publish_hint = 2131362947;
        layout_rank_tab = 2131362949;
        layout_rank_tuan = 2131362950;
        layout_rec_business = 2131362952;
        layout_rec_huodong = 2131362953;
        layout_rec_organization = 2131362954;
        layout_rec_top = 2131362955;
        layout_rec_vip = 2131362956;
        layout_recommend_business = 2131362957;
        layout_recommend_news = 2131362958;
        layout_recommend_page_news = 2131362959;
        layout_record_duration = 2131362962;
        layout_recruit_func = 2131362964;
        layout_recruit_short = 2131362965;
        layout_register_login = 2131362969;
        layout_rent_house = 2131362970;
        layout_reply = 2131362971;
        layout_reset = 2131362972;
        layout_resold_cell_ads = 2131362973;
        layout_resold_house = 2131362974;
        layout_resold_info = 2131362975;
        layout_resold_level1_nav = 2131362976;
        layout_resold_nav = 2131362977;
        layout_rewards = 2131362978;
        layout_root = 2131362979;
        layout_search = 2131362983;
        layout_search_content = 2131362985;
        layout_search_location = 2131362986;
        layout_search_results_with_keyword = 2131362987;
        layout_select = 2131362988;
        layout_select_hint = 2131362989;
        layout_selection = 2131362991;
        layout_selection_brands = 2131362992;
        layout_send = 2131362993;
        layout_sfc_info_driver = 2131362996;
        layout_sfc_info_passenger = 2131362997;
        layout_shadow = 2131362998;
        layout_share = 2131362999;
        layout_show_results_count = 2131363001;
        layout_show_store = 2131363002;
        layout_sort = 2131363003;
        layout_special_ads = 2131363004;
        layout_special_estate = 2131363005;
        layout_special_offer = 2131363006;
        layout_sticky = 2131363008;
        layout_store_name = 2131363011;
        layout_sy_recommend_enterprise = 2131363012;
        layout_system_notification = 2131363013;
        layout_tab = 2131363014;
        layout_tab_sticky = 2131363015;
        layout_takeout_business = 2131363016;
        layout_ticket = 2131363017;
        layout_tieba = 2131363018;
        layout_title = 2131363020;
        layout_title_bar = 2131363021;
        layout_tool_bar = 2131363022;
        layout_top = 2131363023;
        layout_top1 = 2131363024;
        layout_top2 = 2131363025;
        layout_top_banner = 2131363028;
        layout_top_info = 2131363030;
        layout_top_news = 2131363031;
        layout_top_tool = 2131363032;
        layout_topic = 2131363033;
        layout_topics = 2131363035;
        layout_travel_seasonal_hot = 2131363036;
        layout_travel_selection_hotel = 2131363037;
        layout_travel_spot_recommend = 2131363038;
        layout_travel_strategy = 2131363039;
        layout_travel_top_news = 2131363040;
        layout_travel_video = 2131363041;
        layout_tuan_hot_group = 2131363042;
        layout_tuan_recommend = 2131363043;
        layout_turn_on_notification = 2131363044;
        layout_type = 2131363045;
        layout_up = 2131363046;
        layout_user_info = 2131363049;
        layout_username = 2131363050;
        layout_video = 2131363052;
        layout_view_detail = 2131363053;
        layout_view_more = 2131363054;
        layout_voice = 2131363055;
        layout_weekly_hot = 2131363056;
        layout_whole_search = 2131363057;
        layout_whole_tab = 2131363058;
        layout_youhui = 2131363060;
        layout_zph_recruit_position = 2131363061;
        // Gets 2131363070, nine above layout_zph_recruit_position's 2131363061, so 2131363062 to
        // 2131363069 are unused before the next name.
        link_video_webview = 2131363070;
        live_love_layout = 2131363073;
        live_preview = 2131363074;
        ll_gift_root = 2131363075;
        login_hint_view = 2131363086;
        lottie_animator_layout = 2131363088;
        lottie_svga_view = 2131363090;
        lottie_view = 2131363091;
        love_viewgroup = 2131363092;
        m_smart = 2131363094;
        mall_title_bar = 2131363098;
        mapView = 2131363099;
        message_delete_view = 2131363128;
        message_title_bar = 2131363130;
        message_view = 2131363132;
        module_nav_bar = 2131363137;
        module_title_bar = 2131363138;
        multi_line_point = 2131363169;
        multi_title = 2131363170;
        my_title_bar = 2131363173;
        nested_scrollview = 2131363178;
        no_rating_icon = 2131363182;
        // The 23 pager_ names, pager_banner to pager_welcome_business, span 2131363193 to
        // 2131363216, 24 values. The single hole is 2131363200, between pager_func and
        // pager_homemaking.
        pager_banner = 2131363193;
        pager_bargain_binge = 2131363194;
        pager_car_model = 2131363195;
        pager_circle = 2131363196;
        pager_estate = 2131363197;
        pager_face = 2131363198;
        pager_func = 2131363199;
        pager_homemaking = 2131363201;
        pager_job_apply = 2131363202;
        pager_mall = 2131363203;
        pager_mall_list = 2131363204;
        pager_mall_nav = 2131363205;
        pager_marriage_set = 2131363206;
        pager_news = 2131363207;
        pager_post = 2131363208;
        pager_rec_hd_cover = 2131363209;
        pager_resold = 2131363210;
        pager_resold_func = 2131363211;
        pager_strategy = 2131363212;
        pager_tabLayout = 2131363213;
        pager_takeout_business = 2131363214;
        pager_tuan = 2131363215;
        pager_welcome_business = 2131363216;
        // The five pb_ names are consecutive, 2131363228 to 2131363232. pb_ sorts after pager_
        // because 'b' follows 'a'.
        pb_category = 2131363228;
        pb_loading = 2131363229;
        pb_locate = 2131363230;
        pb_login = 2131363231;
        pb_sale = 2131363232;
        player_video = 2131363265;
        progress_load = 2131363283;
        // rating (2131363299) sorts before ratingbar (2131363300) because it is the shorter of two
        // names sharing a start. rb_live_beauty comes later since 'b' follows 'a'.
        rating = 2131363299;
        ratingbar = 2131363300;
        // The five rb_live_ names take 2131363302 to 2131363306 with no hole; the value before
        // them, 2131363301, is unused.
        rb_live_beauty = 2131363302;
        rb_live_convert_camera = 2131363303;
        rb_live_flash = 2131363304;
        rb_live_pause = 2131363305;
        rb_live_share = 2131363306;
        record_tab_layout = 2131363308;
        record_timeline = 2131363309;
        // recyclerView at 2131363314 precedes recycler_activity at 2131363315 because 'V' sorts
        // before '_'. The recycler_ names then run to recycler_youhui_selection_commodity at
        // 2131363504.
        recyclerView = 2131363314;
        recycler_activity = 2131363315;
        recycler_album = 2131363316;
        recycler_album_category = 2131363317;
        recycler_alphabet = 2131363319;
        recycler_area_code = 2131363320;
        recycler_atlas = 2131363321;
        recycler_avatar = 2131363322;
        recycler_brand_selection_ads = 2131363323;
        recycler_business = 2131363324;
        recycler_business_recommend = 2131363325;
        recycler_car_model = 2131363326;
        recycler_car_news = 2131363327;
        recycler_car_price = 2131363328;
        recycler_car_type = 2131363329;
        recycler_career_news = 2131363330;
        recycler_category = 2131363331;
        recycler_cell_ads = 2131363332;
        recycler_channel = 2131363333;
        recycler_channel_business = 2131363334;
        recycler_chat = 2131363335;
        recycler_circle_func = 2131363336;
        recycler_city = 2131363337;
        recycler_city_resold = 2131363338;
        recycler_city_search_result = 2131363339;
        recycler_classified_info = 2131363340;
        recycler_collect_avatar_count = 2131363341;
        recycler_comment = 2131363342;
        recycler_commodity = 2131363343;
        recycler_convenience_tools = 2131363344;
        recycler_coupons = 2131363345;
        recycler_dating_avatar = 2131363346;
        recycler_delivery_style = 2131363347;
        recycler_discount_youhui = 2131363348;
        recycler_driver_car_type = 2131363349;
        recycler_driver_time = 2131363350;
        recycler_estate = 2131363351;
        recycler_estate_hot = 2131363352;
        recycler_estate_manager = 2131363353;
        recycler_estate_market_news = 2131363354;
        recycler_face = 2131363355;
        recycler_filter = 2131363356;
        recycler_first_area = 2131363357;
        recycler_first_category = 2131363358;
        recycler_first_category_content = 2131363359;
        recycler_flash_sec_kill_commodity = 2131363360;
        recycler_float_nearby_type = 2131363361;
        recycler_float_recommend_type = 2131363362;
        recycler_float_topic_type = 2131363363;
        recycler_friend = 2131363364;
        recycler_func = 2131363365;
        recycler_goods = 2131363366;
        recycler_grid_ads = 2131363367;
        recycler_group_category = 2131363368;
        recycler_group_city = 2131363369;
        recycler_group_tuan = 2131363370;
        recycler_guide = 2131363371;
        recycler_hd_cell_ads = 2131363372;
        recycler_homemaking = 2131363373;
        recycler_hot_cell_ads = 2131363374;
        recycler_hot_course = 2131363375;
        recycler_hot_huodong = 2131363376;
        recycler_hot_search = 2131363377;
        recycler_hot_service = 2131363378;
        recycler_hot_tag = 2131363379;
        recycler_hot_topics = 2131363380;
        recycler_house_type = 2131363381;
        recycler_image = 2131363382;
        recycler_image1 = 2131363383;
        recycler_image2 = 2131363384;
        recycler_info = 2131363385;
        recycler_info_item = 2131363386;
        recycler_intermediary = 2131363387;
        recycler_job_apply = 2131363388;
        recycler_life_news = 2131363389;
        recycler_life_news_type = 2131363390;
        recycler_line_ads = 2131363391;
        recycler_live_comment = 2131363392;
        recycler_location = 2131363394;
        recycler_location_search = 2131363395;
        recycler_lower_city = 2131363396;
        recycler_lower_message = 2131363397;
        recycler_mall_flash_sale = 2131363398;
        recycler_mall_hot_tuan = 2131363399;
        recycler_mall_list = 2131363400;
        recycler_mall_pin_tuan_special = 2131363401;
        recycler_mall_special_second_kill = 2131363402;
        recycler_marriage_set = 2131363403;
        recycler_media = 2131363404;
        recycler_media_category = 2131363405;
        recycler_medias = 2131363406;
        recycler_message = 2131363407;
        recycler_module = 2131363408;
        recycler_module_nav = 2131363409;
        recycler_multi_image = 2131363410;
        recycler_my_address = 2131363411;
        recycler_nav = 2131363412;
        recycler_nav_line1 = 2131363413;
        recycler_nav_line2 = 2131363414;
        recycler_nearby_address = 2131363415;
        recycler_nearby_business = 2131363416;
        recycler_nearby_people = 2131363417;
        recycler_nearby_restaurant = 2131363418;
        recycler_nearby_sex = 2131363419;
        recycler_new_enterprise = 2131363420;
        recycler_newest_recommend_enterprise = 2131363421;
        recycler_newest_recruit_position = 2131363422;
        recycler_news = 2131363424;
        recycler_news_category = 2131363425;
        recycler_note_images = 2131363426;
        recycler_nov_live = 2131363427;
        recycler_offline_store = 2131363428;
        recycler_organizer = 2131363429;
        recycler_out_special_tags = 2131363430;
        recycler_passenger_car_type = 2131363431;
        recycler_passenger_time = 2131363432;
        recycler_password = 2131363433;
        recycler_pay_type = 2131363434;
        recycler_personal_car = 2131363435;
        recycler_pics = 2131363436;
        recycler_post = 2131363437;
        recycler_post_category = 2131363438;
        recycler_preview_album = 2131363439;
        recycler_product = 2131363440;
        recycler_progress_decoration = 2131363441;
        recycler_publish_album = 2131363442;
        recycler_rank_tuan = 2131363443;
        recycler_rec_organization = 2131363445;
        recycler_recommend_brand = 2131363446;
        recycler_recommend_business = 2131363447;
        recycler_recommend_info = 2131363448;
        recycler_recommend_mall_list = 2131363449;
        recycler_recommend_topic = 2131363450;
        recycler_recommend_tuan = 2131363451;
        recycler_recommend_type = 2131363452;
        recycler_recruit = 2131363453;
        recycler_related_address = 2131363454;
        recycler_rent_house = 2131363455;
        recycler_reply = 2131363456;
        recycler_resold = 2131363457;
        recycler_resold_info = 2131363458;
        recycler_result_category = 2131363460;
        recycler_search_friend = 2131363461;
        recycler_search_keywords = 2131363462;
        recycler_search_stores = 2131363463;
        recycler_seasonal_hot = 2131363464;
        recycler_second_area = 2131363465;
        recycler_second_category = 2131363466;
        recycler_select = 2131363467;
        recycler_selection_hotel = 2131363469;
        recycler_selection_house = 2131363470;
        recycler_share_platform = 2131363471;
        recycler_short_video = 2131363472;
        recycler_sort = 2131363473;
        recycler_special_activity = 2131363474;
        recycler_special_estate = 2131363475;
        recycler_special_offers = 2131363476;
        recycler_specific = 2131363477;
        recycler_spot_recommend = 2131363478;
        recycler_system_notification = 2131363479;
        recycler_temptation = 2131363480;
        recycler_third_party_login = 2131363481;
        recycler_top_ads = 2131363482;
        recycler_top_cell_ads = 2131363483;
        recycler_top_news = 2131363484;
        recycler_topic = 2131363485;
        recycler_topic_rank = 2131363486;
        recycler_topics = 2131363487;
        recycler_topics1 = 2131363488;
        recycler_topics2 = 2131363489;
        recycler_topics3 = 2131363490;
        recycler_travel_strategy = 2131363492;
        recycler_travel_video = 2131363493;
        recycler_tuan = 2131363494;
        recycler_tuan_business = 2131363495;
        recycler_tuan_category = 2131363496;
        recycler_tuan_tab = 2131363497;
        recycler_type = 2131363498;
        recycler_up_avatar = 2131363499;
        recycler_video = 2131363501;
        recycler_weekly_hot_business = 2131363502;
        recycler_yellow_book = 2131363503;
        recycler_youhui_selection_commodity = 2131363504;
        // The recyler_ names are spelled as shown and sort after every recycler_ name, since 'l'
        // follows 'c'. They continue straight on from 2131363505 to 2131363512 with no gap after
        // 2131363504.
        recyler_area = 2131363505;
        recyler_dynamic = 2131363506;
        recyler_house_type = 2131363507;
        recyler_order_info = 2131363508;
        recyler_price = 2131363509;
        recyler_sfc_info = 2131363510;
        recyler_sort_category = 2131363511;
        recyler_store = 2131363512;
        refreshLayout = 2131363513;
        resold_image_container = 2131363517;
        root = 2131363531;
        root_view = 2131363534;
        // The 17 rv_ names span 2131363540 to 2131363558, 19 values. 2131363546 (between rv_fllow
        // and rv_icon) and 2131363550 (between rv_mlist and rv_pic_list) are the two unused.
        rv_bottom_list = 2131363540;
        rv_btn_list = 2131363541;
        rv_center_ic = 2131363542;
        rv_dasai_list = 2131363543;
        rv_filter_list = 2131363544;
        rv_fllow = 2131363545;
        rv_icon = 2131363547;
        rv_list = 2131363548;
        rv_mlist = 2131363549;
        rv_pic_list = 2131363551;
        rv_pin_pai_list = 2131363552;
        rv_school = 2131363553;
        rv_select_product = 2131363554;
        rv_shop_product = 2131363555;
        rv_tab = 2131363556;
        rv_video_list = 2131363557;
        rv_xuanpin_list = 2131363558;
        sb_beauty = 2131363563;
        school_view = 2131363566;
        scrollView = 2131363571;
        scroll_poster = 2131363573;
        scroll_topics = 2131363574;
        searchView = 2131363578;
        select_video_view = 2131363592;
        sfc_searchView = 2131363595;
        sfc_searchView_sticky = 2131363596;
        // shadow, at 2131363597, sorts ahead of all shadow_ names as the shorter name. shadow_ad1
        // to shadow_ad3 follow at 2131363598 to 2131363600.
        shadow = 2131363597;
        shadow_ad1 = 2131363598;
        shadow_ad2 = 2131363599;
        shadow_ad3 = 2131363600;
        shadow_bottom_info = 2131363601;
        shadow_brand_cover_selected = 2131363602;
        shadow_brand_cover_unselected = 2131363603;
        shadow_float_func = 2131363604;
        shadow_info = 2131363605;
        shadow_local_business = 2131363606;
        // Gets 2131363613. The six values 2131363607 to 2131363612, after shadow_local_business at
        // 2131363606, are left out.
        shadow_tieba = 2131363613;
        shadow_title_bar = 2131363614;
        smart_refresh = 2131363624;
        spaceTop = 2131363632;
        star_line = 2131363648;
        sticky_params_view = 2131363662;
        surface_short_video = 2131363669;
        surface_view = 2131363670;
        system_notification_title_bar = 2131363673;
        system_notification_view = 2131363674;
        // tabLayout and its four tabLayout_ extensions take 2131363675 to 2131363679. They come
        // before the tab_ names because 'L' sorts ahead of '_'.
        tabLayout = 2131363675;
        tabLayout_estate = 2131363676;
        tabLayout_job_apply = 2131363677;
        tabLayout_mall_list = 2131363678;
        tabLayout_post = 2131363679;
        // Gets 2131363681, so 2131363680 is skipped. After tab_homemaking at 2131363684,
        // 2131363685 and 2131363686 are skipped before tab_layout at 2131363687.
        tab_car_model = 2131363681;
        tab_face = 2131363682;
        tab_home = 2131363683;
        tab_homemaking = 2131363684;
        tab_layout = 2131363687;
        tab_marriage_type = 2131363688;
        tab_resold = 2131363689;
        tab_resold_business_type = 2131363690;
        tab_takeout_type = 2131363691;
        tab_title = 2131363692;
        tab_view_group = 2131363693;
        // tablayout_face, in lowercase, sorts after tab_view_group because 'l' has a higher
        // character code than '_'. It gets 2131363694, one above tab_view_group.
        tablayout_face = 2131363694;
        takeout_list_title_bar = 2131363710;
        takeout_title_bar = 2131363711;
        texture_img = 2131363738;
        tiv_charge = 2131363747;
        tj_view = 2131363748;
        // The tv_ group runs from tv_ad at 2131363776 to tv_zhe at 2131364599. It is the longest
        // run of a single prefix in the block.
        tv_ad = 2131363776;
        tv_ad_content = 2131363777;
        tv_ad_duration = 2131363778;
        tv_ad_name = 2131363779;
        tv_ad_tag = 2131363780;
        tv_add_delivery_address = 2131363783;
        tv_add_friend = 2131363784;
        tv_addr = 2131363785;
        tv_address = 2131363786;
        tv_address_name = 2131363787;
        tv_address_tag = 2131363788;
        tv_aftermarket_tag = 2131363790;
        tv_age = 2131363791;
        tv_agree = 2131363792;
        tv_agree_privacy = 2131363793;
        tv_album_pics_num = 2131363794;
        tv_all = 2131363795;
        tv_all_message_count = 2131363796;
        tv_all_read = 2131363797;
        tv_all_reply = 2131363798;
        tv_all_search_count = 2131363799;
        tv_alpha = 2131363800;
        tv_alpha_city = 2131363801;
        tv_alpha_toast = 2131363802;
        tv_apply = 2131363803;
        tv_apply_add_friend = 2131363804;
        tv_area = 2131363805;
        tv_area_code = 2131363806;
        tv_area_no_data = 2131363807;
        tv_atlas_num = 2131363808;
        tv_average_price = 2131363810;
        tv_back = 2131363811;
        tv_banner_title = 2131363813;
        tv_bargain = 2131363814;
        tv_bargain_info = 2131363815;
        tv_bargain_price = 2131363816;
        tv_beauty = 2131363817;
        tv_beauty_percent = 2131363818;
        tv_being_tuan_count = 2131363819;
        tv_bonus_hint = 2131363820;
        tv_book_for_free_tag = 2131363821;
        tv_bottom_chat = 2131363822;
        tv_bottom_dial = 2131363823;
        tv_bottom_name = 2131363824;
        tv_bottom_news_titile = 2131363825;
        tv_brand_selection = 2131363826;
        tv_browse_count = 2131363828;
        tv_building_title = 2131363829;
        tv_business = 2131363830;
        tv_business_count = 2131363831;
        tv_business_distance = 2131363832;
        tv_business_homepage = 2131363833;
        tv_business_name = 2131363834;
        tv_buy_sell_rent_rental = 2131363836;
        tv_call_immediately = 2131363837;
        tv_cancel = 2131363838;
        tv_cancel_search = 2131363839;
        tv_capture = 2131363840;
        // tv_capture_15 and tv_capture_60 take 2131363841 and 2131363842. Digits sort before
        // letters, so both come ahead of tv_capture_confirm at 2131363843.
        tv_capture_15 = 2131363841;
        tv_capture_60 = 2131363842;
        tv_capture_confirm = 2131363843;
        tv_capture_image = 2131363844;
        tv_capture_record_retry = 2131363846;
        tv_capture_retry = 2131363847;
        tv_capture_video = 2131363848;
        tv_car_mileage = 2131363849;
        tv_car_model = 2131363850;
        tv_car_model_unchecked = 2131363851;
        tv_car_price = 2131363852;
        tv_car_time = 2131363853;
        tv_car_type = 2131363854;
        tv_car_type_unselected = 2131363855;
        tv_category = 2131363856;
        tv_category_name = 2131363857;
        tv_certificate = 2131363858;
        tv_certificate_business = 2131363859;
        tv_certification_tag = 2131363860;
        tv_changci = 2131363861;
        tv_channel = 2131363862;
        tv_charge = 2131363863;
        tv_chattime = 2131363864;
        tv_choose_from_album = 2131363866;
        tv_city = 2131363867;
        tv_city_activity = 2131363868;
        tv_city_search = 2131363869;
        tv_clear = 2131363870;
        tv_clear_all_notification = 2131363871;
        tv_click = 2131363872;
        tv_close = 2131363874;
        tv_collect = 2131363875;
        tv_collect_count = 2131363876;
        tv_comment = 2131363877;
        tv_comment_count = 2131363878;
        tv_comment_date = 2131363879;
        tv_comment_name = 2131363880;
        tv_comment_num = 2131363881;
        tv_commodity_price = 2131363882;
        tv_commodity_title = 2131363883;
        tv_community = 2131363884;
        tv_company = 2131363885;
        tv_company_name = 2131363886;
        tv_confirm = 2131363887;
        tv_confirm_password_then_pay = 2131363888;
        tv_consume_follow_count = 2131363890;
        tv_contact = 2131363891;
        tv_contact_chat = 2131363892;
        tv_content = 2131363893;
        tv_content_length = 2131363894;
        tv_continue_live = 2131363895;
        tv_continue_pay = 2131363896;
        tv_count = 2131363897;
        tv_count_of_person_get_red = 2131363898;
        tv_coupon_category = 2131363899;
        tv_coupon_desc = 2131363900;
        tv_coupon_name = 2131363901;
        tv_coupon_recorded = 2131363902;
        tv_courier_tag = 2131363903;
        tv_cover_input = 2131363904;
        tv_currency = 2131363905;
        tv_currency_name = 2131363906;
        tv_current_city = 2131363908;
        tv_current_location_text = 2131363909;
        tv_customer_service_phone = 2131363910;
        tv_date = 2131363911;
        // tv_date1 to tv_date4 take 2131363912 to 2131363915, directly after tv_date at
        // 2131363911. tv_date_divider follows at 2131363916 because '_' sorts after the digits.
        tv_date1 = 2131363912;
        tv_date2 = 2131363913;
        tv_date3 = 2131363914;
        tv_date4 = 2131363915;
        tv_date_divider = 2131363916;
        tv_dating = 2131363917;
        tv_dating_matcher_desc = 2131363918;
        tv_deal_num = 2131363920;
        tv_decoration = 2131363921;
        tv_delegate_directly = 2131363922;
        tv_delete = 2131363923;
        tv_delivery = 2131363924;
        tv_delivery_distance = 2131363925;
        tv_delivery_phone = 2131363926;
        tv_delivery_price = 2131363927;
        tv_delivery_style = 2131363928;
        tv_delivery_username = 2131363929;
        tv_desc = 2131363930;
        tv_detail = 2131363931;
        tv_detail_address = 2131363932;
        tv_dial = 2131363933;
        tv_dial_text = 2131363934;
        tv_disagree = 2131363935;
        tv_disclaimer = 2131363936;
        tv_discount = 2131363937;
        tv_discount_content = 2131363938;
        tv_discount_distance = 2131363939;
        tv_discount_value = 2131363941;
        tv_distance = 2131363942;
        tv_distance_fans_count = 2131363943;
        tv_divider = 2131363944;
        tv_driver_content = 2131363945;
        tv_driver_title = 2131363946;
        tv_duration = 2131363947;
        tv_education = 2131363948;
        tv_employees = 2131363949;
        tv_end_point = 2131363951;
        tv_end_point_additional_desc = 2131363952;
        tv_enter_password_hint = 2131363953;
        tv_enter_shop = 2131363954;
        tv_enterprise_in_recruit = 2131363955;
        tv_enterprise_industry = 2131363956;
        tv_enterprise_name = 2131363957;
        tv_enterprise_type = 2131363958;
        tv_environment = 2131363959;
        tv_estate_area = 2131363960;
        tv_estate_name = 2131363961;
        tv_estate_news = 2131363962;
        tv_estate_phone = 2131363963;
        tv_estate_state = 2131363964;
        tv_estate_unit_price = 2131363965;
        tv_excellent_organizer_title = 2131363966;
        tv_exit = 2131363967;
        tv_expand_all_opening_hours = 2131363968;
        tv_expect_location = 2131363969;
        tv_expect_position = 2131363970;
        tv_extension_valid_date = 2131363971;
        tv_fans = 2131363972;
        tv_fans_count = 2131363973;
        tv_filter = 2131363974;
        tv_find_community = 2131363975;
        tv_find_enterprise = 2131363976;
        tv_find_talents = 2131363978;
        tv_finish = 2131363979;
        tv_first_category_name = 2131363980;
        tv_first_order_content = 2131363981;
        tv_first_topic_title = 2131363983;
        tv_first_topic_view_count = 2131363984;
        tv_flag = 2131363985;
        tv_flash_sale_countdown = 2131363986;
        tv_flash_sale_price = 2131363987;
        tv_flash_sales_hour_field = 2131363988;
        tv_flash_sec_kill_hour = 2131363989;
        tv_follow_success = 2131363991;
        tv_follower_count = 2131363992;
        tv_follower_deal_count = 2131363993;
        tv_forget_password = 2131363994;
        tv_free = 2131363995;
        tv_friend_id = 2131363996;
        tv_friend_name = 2131363997;
        tv_from_the_end_of_the_field = 2131363998;
        tv_full_reduction_tag = 2131363999;
        tv_func = 2131364000;
        tv_func_count = 2131364001;
        tv_func_name = 2131364002;
        tv_get_code_and_countdown = 2131364004;
        tv_get_it_now = 2131364005;
        tv_get_red = 2131364006;
        tv_get_red_hint = 2131364007;
        tv_gift_name = 2131364009;
        tv_gift_price = 2131364010;
        tv_gift_title = 2131364011;
        tv_give_up = 2131364012;
        tv_go_live = 2131364013;
        tv_go_purchase = 2131364015;
        tv_go_select = 2131364016;
        tv_go_setting = 2131364017;
        tv_go_specific = 2131364018;
        tv_go_to_see = 2131364019;
        tv_go_to_use = 2131364020;
        tv_goods = 2131364021;
        tv_goods_name = 2131364022;
        tv_grab_red = 2131364024;
        tv_guarantee = 2131364025;
        tv_has_tuan_count = 2131364026;
        tv_high_quality_tag = 2131364027;
        tv_hint = 2131364028;
        tv_history_search = 2131364029;
        tv_history_search_clear = 2131364030;
        tv_history_search_tag = 2131364031;
        tv_homemaking_business_tag = 2131364032;
        tv_homemaking_service_tag = 2131364033;
        tv_homemaking_type_checked = 2131364034;
        tv_homemaking_type_unchecked = 2131364035;
        tv_homepage = 2131364036;
        tv_hot_city = 2131364037;
        tv_hot_city_tag = 2131364038;
        tv_hot_count = 2131364039;
        tv_hot_course = 2131364040;
        tv_hot_huodong_title = 2131364042;
        tv_hot_recommend = 2131364043;
        tv_hot_search = 2131364044;
        tv_hot_search_tag = 2131364045;
        tv_hot_tag = 2131364046;
        tv_hot_topic = 2131364047;
        tv_hotel = 2131364048;
        tv_hotel_tag = 2131364049;
        tv_hour = 2131364050;
        tv_house_map = 2131364051;
        tv_house_title = 2131364052;
        tv_house_type = 2131364053;
        tv_house_type_no_data = 2131364054;
        tv_hui_tag = 2131364055;
        tv_huodong_address = 2131364056;
        tv_huodong_count = 2131364057;
        tv_huodong_date = 2131364058;
        tv_huodong_sign_count = 2131364059;
        tv_huodong_title = 2131364060;
        tv_i_want_to_settle = 2131364061;
        tv_id = 2131364062;
        tv_image_count = 2131364063;
        tv_img_num = 2131364064;
        tv_immediately_receive = 2131364065;
        tv_inLive_time = 2131364066;
        tv_in_live_count = 2131364067;
        tv_in_loading = 2131364068;
        tv_in_search_image_loading = 2131364069;
        tv_in_store_tag = 2131364070;
        tv_in_uploading = 2131364071;
        tv_info_comment = 2131364072;
        tv_info_count = 2131364073;
        tv_info_time = 2131364074;
        tv_info_title = 2131364075;
        tv_info_type = 2131364076;
        tv_init_hint = 2131364077;
        tv_invalid = 2131364078;
        tv_involved_count = 2131364079;
        tv_item_name = 2131364081;
        tv_item_value = 2131364082;
        tv_job_apply_hunting = 2131364084;
        tv_job_contact = 2131364085;
        tv_job_hunting = 2131364086;
        tv_job_phone = 2131364087;
        tv_job_position = 2131364088;
        tv_job_salary = 2131364089;
        tv_job_type = 2131364090;
        tv_keyword = 2131364091;
        tv_label_full_view = 2131364092;
        tv_label_hurry = 2131364093;
        tv_label_on_sale = 2131364094;
        tv_label_sand_table = 2131364095;
        tv_label_top = 2131364096;
        tv_label_video = 2131364097;
        tv_leave_message = 2131364098;
        tv_left_pay_time = 2131364099;
        tv_life_news_type = 2131364100;
        tv_link_content = 2131364101;
        tv_link_price = 2131364102;
        tv_link_style1 = 2131364103;
        tv_link_title = 2131364104;
        tv_live_time_limit_hint = 2131364105;
        tv_live_title = 2131364106;
        tv_load_more_message = 2131364107;
        tv_load_nothing_hint = 2131364108;
        tv_loading = 2131364109;
        tv_loc = 2131364110;
        tv_loc_address = 2131364111;
        tv_loc_city = 2131364112;
        tv_locate_permission_not_turn_on = 2131364113;
        tv_location = 2131364114;
        tv_location_address = 2131364115;
        tv_location_primary_name = 2131364116;
        tv_login = 2131364117;
        tv_login_hint = 2131364118;
        tv_lower_message = 2131364120;
        tv_manager_name = 2131364121;
        tv_marriage_type = 2131364123;
        tv_marriage_type_unchecked = 2131364124;
        tv_minute = 2131364126;
        tv_module_name = 2131364127;
        tv_money_limit_hint = 2131364128;
        tv_more = 2131364129;
        tv_more_brand = 2131364131;
        tv_more_business = 2131364132;
        tv_more_cars = 2131364133;
        tv_more_news = 2131364134;
        tv_more_stores = 2131364135;
        tv_more_user = 2131364137;
        tv_mortgage_calculation = 2131364138;
        tv_msg_count = 2131364139;
        tv_my_album = 2131364143;
        tv_my_delivery_address = 2131364144;
        tv_name = 2131364145;
        tv_nav = 2131364146;
        tv_nav_name = 2131364147;
        tv_nearby_address = 2131364148;
        tv_nearby_food = 2131364150;
        tv_nearby_location = 2131364151;
        tv_nearby_sex = 2131364152;
        tv_new = 2131364153;
        tv_news = 2131364154;
        tv_news1 = 2131364155;
        tv_news2 = 2131364156;
        tv_news3 = 2131364157;
        tv_news4 = 2131364158;
        tv_news_publish_date = 2131364159;
        tv_news_type = 2131364160;
        tv_news_view_num = 2131364161;
        tv_next = 2131364162;
        tv_nick_name = 2131364163;
        tv_no_data = 2131364164;
        tv_no_data_career_news = 2131364165;
        tv_no_data_hint = 2131364166;
        tv_no_data_newest_enterprise = 2131364167;
        tv_no_more_data = 2131364168;
        tv_no_rating = 2131364169;
        tv_no_related_results = 2131364170;
        tv_none_of_above = 2131364171;
        tv_normal_tag = 2131364172;
        tv_notes = 2131364174;
        // tv_number gets 2131364175. tv_number_0 to tv_number_9 follow one apart, so tv_number_n
        // equals 2131364176 + n for n from 0 to 9; for example, tv_number_7 is 2131364183. No
        // other run here allows this kind of arithmetic.
        tv_number = 2131364175;
        tv_number_0 = 2131364176;
        tv_number_1 = 2131364177;
        tv_number_2 = 2131364178;
        tv_number_3 = 2131364179;
        tv_number_4 = 2131364180;
        tv_number_5 = 2131364181;
        tv_number_6 = 2131364182;
        tv_number_7 = 2131364183;
        tv_number_8 = 2131364184;
        tv_number_9 = 2131364185;
        // Gets 2131364187, leaving 2131364186 unused after tv_number_9 at 2131364185. The formula
        // above therefore stops at tv_number_9.
        tv_number_of_discussion = 2131364187;
        tv_number_of_pin = 2131364188;
        tv_number_of_tuan = 2131364189;
        tv_offer_count = 2131364190;
        tv_offer_count_less = 2131364191;
        tv_offline_hint = 2131364192;
        tv_on_sale_count = 2131364194;
        tv_one_key_login_tag = 2131364195;
        tv_online_contact_consultation = 2131364196;
        tv_online_num = 2131364197;
        tv_open_light = 2131364198;
        tv_open_status = 2131364199;
        tv_open_tuan = 2131364200;
        tv_opening_hours = 2131364201;
        tv_order_food_immediately = 2131364202;
        tv_order_num = 2131364203;
        tv_order_title = 2131364204;
        tv_organization_name = 2131364205;
        tv_organizer_name = 2131364206;
        tv_original_price = 2131364207;
        tv_other_login = 2131364208;
        tv_other_money = 2131364209;
        tv_outdate_time = 2131364210;
        tv_overall_nav = 2131364211;
        tv_param = 2131364212;
        tv_passenger_content = 2131364214;
        tv_passenger_title = 2131364215;
        tv_password = 2131364216;
        tv_pay_amount = 2131364217;
        tv_pay_at_once = 2131364218;
        tv_pay_type_name = 2131364219;
        tv_people_hunting = 2131364220;
        tv_permissionHint = 2131364222;
        tv_person_of_sign_count = 2131364223;
        tv_person_tag = 2131364224;
        tv_phone = 2131364225;
        tv_pic = 2131364227;
        tv_pic_order_num = 2131364229;
        tv_pin_count = 2131364230;
        tv_pin_price = 2131364231;
        tv_pin_tuan_count = 2131364232;
        tv_post = 2131364233;
        tv_post_circle = 2131364234;
        tv_post_content = 2131364235;
        tv_post_social = 2131364236;
        tv_price = 2131364237;
        tv_price_currency = 2131364240;
        tv_price_no_data = 2131364241;
        tv_price_range = 2131364242;
        tv_price_unit = 2131364243;
        tv_privacy_1 = 2131364244;
        tv_privacy_2 = 2131364245;
        tv_prize_have_get = 2131364246;
        tv_prize_hint = 2131364247;
        tv_product_name = 2131364248;
        tv_product_price = 2131364249;
        tv_product_title = 2131364250;
        tv_professional_match_marker = 2131364251;
        tv_publish = 2131364253;
        tv_publish_count = 2131364254;
        tv_publish_date = 2131364255;
        tv_publish_dynamic = 2131364256;
        tv_publish_hint = 2131364257;
        tv_publish_info_count = 2131364258;
        tv_publish_time = 2131364259;
        tv_publish_trip = 2131364260;
        tv_publish_video_hint = 2131364261;
        tv_push_product = 2131364263;
        tv_qi = 2131364264;
        tv_qiang = 2131364265;
        tv_qianggou = 2131364266;
        tv_quan_tag = 2131364267;
        tv_quick_login = 2131364268;
        tv_quick_publish = 2131364269;
        tv_rank_tab = 2131364271;
        tv_rating = 2131364273;
        tv_read_num = 2131364274;
        tv_realtime_up_count = 2131364275;
        tv_rec_huodong = 2131364278;
        tv_rec_organization = 2131364279;
        tv_rec_organization_tag = 2131364280;
        tv_rec_tag = 2131364281;
        tv_rec_tuan_original_price = 2131364282;
        tv_rec_tuan_special_price = 2131364283;
        tv_rec_user = 2131364284;
        tv_receive_verify_code = 2131364285;
        tv_recent_order_count = 2131364286;
        tv_recommend_for_you = 2131364287;
        tv_recommend_friend = 2131364288;
        tv_recommend_tag = 2131364289;
        tv_recommend_tuan_title = 2131364290;
        tv_record_duration = 2131364291;
        tv_recruit_campaign = 2131364292;
        tv_red_amount = 2131364293;
        tv_red_from = 2131364294;
        tv_red_from_user = 2131364295;
        tv_red_has_out = 2131364296;
        tv_red_prize = 2131364297;
        tv_red_total = 2131364298;
        tv_refresh = 2131364299;
        tv_refresh_hint = 2131364300;
        tv_refresh_title = 2131364301;
        tv_register = 2131364302;
        tv_relate_recommend = 2131364303;
        tv_relocate = 2131364304;
        tv_rent_address = 2131364306;
        tv_rent_area = 2131364307;
        tv_rent_detail = 2131364308;
        tv_rent_distance = 2131364309;
        tv_rent_num = 2131364310;
        tv_rent_title = 2131364311;
        tv_rent_type = 2131364312;
        tv_reply_content = 2131364313;
        tv_reply_date = 2131364314;
        tv_reply_name = 2131364315;
        tv_report = 2131364316;
        tv_report_at_once = 2131364317;
        tv_report_hint = 2131364318;
        tv_reset = 2131364319;
        tv_resold_info = 2131364320;
        tv_resold_info_count = 2131364321;
        tv_restaurant_name = 2131364322;
        tv_return_tag = 2131364323;
        tv_retweet_amount = 2131364324;
        tv_reward = 2131364325;
        tv_rewards = 2131364328;
        tv_rewards_someone = 2131364329;
        tv_rewards_text = 2131364330;
        tv_rmb = 2131364331;
        tv_room = 2131364332;
        tv_salary = 2131364333;
        tv_salary_requirement = 2131364334;
        tv_sale_count = 2131364335;
        tv_sales = 2131364336;
        tv_satus = 2131364337;
        tv_save_image = 2131364338;
        tv_say_something = 2131364339;
        tv_scan = 2131364340;
        tv_scan_image = 2131364341;
        tv_search = 2131364342;
        tv_search_content = 2131364343;
        tv_search_keyword = 2131364344;
        tv_search_results_with_keyword = 2131364345;
        tv_search_tag = 2131364346;
        tv_seasonal_hot = 2131364347;
        tv_second = 2131364348;
        tv_second_hand_address = 2131364349;
        tv_see_business = 2131364350;
        tv_see_resold_info = 2131364351;
        tv_see_tieba = 2131364352;
        tv_select_content = 2131364353;
        tv_select_hint = 2131364354;
        tv_select_loc_hint = 2131364355;
        tv_select_loc_hint2 = 2131364356;
        tv_selected_sitecity = 2131364358;
        tv_selection = 2131364359;
        tv_selection_hotel = 2131364360;
        tv_selection_house = 2131364361;
        tv_selection_param = 2131364362;
        tv_sell_num = 2131364363;
        tv_send = 2131364364;
        tv_send_user_name = 2131364365;
        tv_serial_num = 2131364366;
        tv_serial_position = 2131364367;
        tv_service = 2131364368;
        tv_service_name = 2131364369;
        tv_set_payment_password_hint = 2131364370;
        tv_settle_business = 2131364371;
        tv_settle_business_count = 2131364372;
        tv_sex = 2131364373;
        tv_sfc_info_type_tag = 2131364374;
        tv_sfc_special = 2131364375;
        tv_share = 2131364376;
        tv_share_count = 2131364377;
        tv_share_num = 2131364378;
        tv_share_success = 2131364379;
        tv_shop_name = 2131364380;
        tv_shop_price = 2131364381;
        tv_shop_title = 2131364382;
        tv_shop_tobuy = 2131364383;
        tv_shopname = 2131364384;
        tv_short_apply = 2131364385;
        tv_short_recruit = 2131364386;
        tv_show_more = 2131364387;
        tv_show_more1 = 2131364388;
        tv_show_more2 = 2131364389;
        tv_show_results_count = 2131364390;
        tv_show_store_count = 2131364391;
        tv_sign = 2131364392;
        tv_sign_count = 2131364393;
        tv_sign_immediately = 2131364394;
        tv_sign_num = 2131364395;
        tv_signup_account = 2131364396;
        tv_site_city = 2131364397;
        tv_skip = 2131364398;
        tv_so_sorry = 2131364399;
        tv_sold_count = 2131364400;
        tv_sort_category_name = 2131364401;
        tv_sort_name = 2131364402;
        tv_source = 2131364403;
        tv_special1 = 2131364404;
        tv_special2 = 2131364405;
        tv_special3 = 2131364406;
        tv_special_activity = 2131364407;
        tv_special_price = 2131364408;
        tv_special_recommend = 2131364409;
        tv_special_recommend_ad = 2131364410;
        tv_special_tag = 2131364411;
        tv_specific_title = 2131364412;
        tv_spot_recommend = 2131364413;
        tv_start_date = 2131364414;
        tv_start_live = 2131364415;
        tv_start_point = 2131364416;
        tv_start_point_additional_desc = 2131364417;
        tv_start_price = 2131364418;
        tv_start_time = 2131364419;
        tv_state = 2131364420;
        tv_sticky = 2131364421;
        tv_sticky_tab_name = 2131364422;
        tv_sticky_tag = 2131364423;
        tv_store_name = 2131364424;
        tv_success_settle = 2131364425;
        tv_switch_camera = 2131364426;
        tv_tab_desc = 2131364427;
        tv_tab_name = 2131364428;
        tv_tab_name_selected = 2131364429;
        tv_table_count = 2131364431;
        tv_tag = 2131364432;
        tv_takeout_list_type = 2131364436;
        tv_takeout_list_type_unchecked = 2131364437;
        tv_team_num = 2131364438;
        tv_temptation = 2131364439;
        tv_text = 2131364443;
        tv_text_activity = 2131364444;
        tv_text_album = 2131364445;
        tv_text_business = 2131364446;
        tv_text_business_ads = 2131364447;
        tv_text_capture = 2131364448;
        tv_text_career_news = 2131364449;
        tv_text_choose_address = 2131364450;
        tv_text_choose_album_style = 2131364451;
        tv_text_city_resold = 2131364452;
        tv_text_current_loc_city = 2131364453;
        tv_text_dating = 2131364454;
        tv_text_dating_ads = 2131364455;
        tv_text_dating_dynamics = 2131364456;
        tv_text_deal = 2131364457;
        tv_text_estate_market_news = 2131364458;
        tv_text_estate_recommend = 2131364459;
        tv_text_estate_unit = 2131364460;
        tv_text_etsate_unit = 2131364461;
        tv_text_exit_live = 2131364462;
        tv_text_file = 2131364463;
        tv_text_find_manager = 2131364464;
        tv_text_flash_sale = 2131364465;
        tv_text_info = 2131364466;
        tv_text_info_ads = 2131364467;
        tv_text_infos = 2131364468;
        tv_text_intermediary = 2131364469;
        tv_text_job_apply = 2131364470;
        tv_text_job_apply_ads = 2131364471;
        tv_text_life_news = 2131364472;
        tv_text_manager = 2131364473;
        tv_text_my_album = 2131364474;
        tv_text_new = 2131364475;
        tv_text_newest_enterprise = 2131364476;
        tv_text_online_video_url = 2131364478;
        tv_text_post_category = 2131364480;
        tv_text_publish = 2131364481;
        tv_text_publish_post = 2131364482;
        tv_text_recruit = 2131364483;
        tv_text_recruit_apply = 2131364484;
        tv_text_rent = 2131364487;
        tv_text_rent_house = 2131364488;
        tv_text_rent_house_ads = 2131364489;
        tv_text_resold = 2131364490;
        tv_text_save_time_and_convenient = 2131364491;
        tv_text_select_city = 2131364492;
        tv_text_select_video = 2131364493;
        tv_text_sell = 2131364494;
        tv_text_special_estate = 2131364495;
        tv_text_team = 2131364496;
        tv_text_yellow_book = 2131364497;
        tv_ticket = 2131364498;
        tv_ticket_content = 2131364499;
        tv_tickets = 2131364500;
        tv_tieba = 2131364501;
        tv_tieba_count = 2131364502;
        tv_time = 2131364503;
        tv_tips = 2131364504;
        tv_title = 2131364505;
        tv_title_recommend_business = 2131364506;
        tv_tj = 2131364507;
        tv_toast = 2131364508;
        tv_today_post_count = 2131364509;
        tv_toggle_or_not = 2131364510;
        tv_too_late = 2131364511;
        tv_tool_name = 2131364512;
        // tv_topiccount, tv_toppic_count and tv_toppic_title are spelled as they stand.
        // tv_topiccount (2131364520) comes before tv_toppic_count (2131364521) because 'i' sorts
        // ahead of 'p'.
        tv_top_name = 2131364513;
        tv_top_news = 2131364514;
        tv_topic = 2131364516;
        tv_topic_content = 2131364517;
        tv_topic_name = 2131364518;
        tv_topic_title = 2131364519;
        tv_topiccount = 2131364520;
        tv_toppic_count = 2131364521;
        tv_toppic_title = 2131364522;
        tv_total_browse = 2131364523;
        tv_total_browse_count = 2131364524;
        tv_total_info = 2131364525;
        tv_total_info_count = 2131364526;
        tv_total_price = 2131364527;
        tv_tour_video = 2131364528;
        tv_travel = 2131364529;
        tv_travel_strategy = 2131364530;
        tv_tuan_commodity = 2131364531;
        tv_tuan_count = 2131364532;
        tv_tuan_price = 2131364533;
        tv_tuan_rank_title = 2131364534;
        tv_tuan_tag = 2131364535;
        tv_turn_on = 2131364536;
        tv_turn_on_hint = 2131364537;
        tv_turn_on_notification_hint = 2131364538;
        tv_type = 2131364539;
        tv_type1 = 2131364540;
        tv_type2 = 2131364541;
        tv_type_select = 2131364542;
        tv_type_tag = 2131364543;
        tv_unit_price = 2131364544;
        tv_unread_msg_count = 2131364545;
        tv_up_count = 2131364546;
        tv_up_num = 2131364547;
        tv_update = 2131364548;
        tv_update_date = 2131364549;
        tv_update_desc = 2131364550;
        tv_update_recent_date = 2131364551;
        tv_upload = 2131364552;
        tv_upload_album_file = 2131364553;
        tv_uploading_progress = 2131364554;
        tv_use_other_phone = 2131364555;
        tv_user_count = 2131364556;
        tv_user_count_hint = 2131364557;
        tv_username = 2131364558;
        tv_username_content = 2131364559;
        tv_username_password_login = 2131364560;
        tv_valid_date = 2131364561;
        tv_value = 2131364562;
        tv_verify_code_login = 2131364563;
        tv_version = 2131364564;
        tv_video_duration = 2131364565;
        tv_video_live = 2131364566;
        tv_video_too_full_to_delete = 2131364567;
        tv_view_all_comments = 2131364568;
        tv_view_all_course = 2131364569;
        tv_view_all_organizations = 2131364570;
        tv_view_all_reply = 2131364571;
        tv_view_count = 2131364572;
        tv_view_detail = 2131364573;
        tv_view_intermediary = 2131364574;
        tv_view_more = 2131364575;
        tv_view_more_career_news = 2131364576;
        tv_view_more_detail = 2131364577;
        tv_view_more_job_apply = 2131364578;
        tv_view_more_newest_enterprise = 2131364579;
        tv_view_more_topic_rank = 2131364580;
        tv_view_num = 2131364581;
        tv_vip_center = 2131364582;
        tv_voice = 2131364583;
        tv_voice_duration = 2131364584;
        tv_welcome = 2131364588;
        tv_welcome_settle = 2131364589;
        tv_work_years = 2131364590;
        tv_write_comment = 2131364591;
        tv_yellow_book_address = 2131364592;
        tv_yellow_book_title = 2131364593;
        tv_yellow_book_type = 2131364594;
        tv_youhui_content = 2131364595;
        tv_youhui_count = 2131364596;
        tv_youhui_price = 2131364597;
        tv_youhui_value = 2131364598;
        tv_zhe = 2131364599;
        // video_play gets 2131364637, 38 above tv_zhe's 2131364599, so the 37 values in between
        // are unused. video_player follows at 2131364639.
        video_play = 2131364637;
        video_player = 2131364639;
        video_progress_bar = 2131364640;
        videoplayer = 2131364643;
        // viewComment and viewHorizontal (2131364646, 2131364647) precede every view_ name because
        // uppercase letters sort before '_'.
        viewComment = 2131364646;
        viewHorizontal = 2131364647;
        // view_ad1 to view_ad5 take 2131364649 to 2131364653. view_adv_tag then jumps to
        // 2131364658, leaving 2131364654 to 2131364657 unused.
        view_ad1 = 2131364649;
        view_ad2 = 2131364650;
        view_ad3 = 2131364651;
        view_ad4 = 2131364652;
        view_ad5 = 2131364653;
        view_adv_tag = 2131364658;
        view_album_category = 2131364659;
        view_all_album = 2131364660;
        view_area_tab = 2131364661;
        view_banner_thumb = 2131364662;
        view_bargain_binge = 2131364663;
        view_bg = 2131364664;
        view_bottom_mask = 2131364665;
        view_business_detail = 2131364666;
        view_capture = 2131364667;
        view_category_thumb = 2131364668;
        view_center = 2131364669;
        view_city_resold = 2131364670;
        view_city_tab = 2131364671;
        view_city_top = 2131364672;
        view_commodity = 2131364673;
        view_commodity1 = 2131364674;
        view_commodity2 = 2131364675;
        view_commodity_flash_sale = 2131364676;
        view_commodity_pin = 2131364677;
        view_common_pay_bg = 2131364678;
        view_common_pay_type = 2131364679;
        view_convenience_tools = 2131364680;
        view_divider = 2131364683;
        // view_dot1 to view_dot3 are consecutive, 2131364684 to 2131364686. view_end_margin
        // continues the run at 2131364687.
        view_dot1 = 2131364684;
        view_dot2 = 2131364685;
        view_dot3 = 2131364686;
        view_end_margin = 2131364687;
        view_enter_password = 2131364688;
        view_estate_recommend = 2131364689;
        view_fake_tab_bg = 2131364690;
        view_filter_city_business_bg = 2131364691;
        view_flash_sale = 2131364692;
        view_group = 2131364693;
        view_hd_rec_info = 2131364694;
        view_home6_flash_sale = 2131364695;
        view_home6_hot_search_flipper = 2131364696;
        view_home6_titlebar = 2131364697;
        view_home_titlebar = 2131364698;
        view_hot_search_flipper = 2131364700;
        view_hot_tuan = 2131364701;
        view_image_container = 2131364702;
        view_image_msg_status = 2131364703;
        view_indicator = 2131364705;
        view_info_detail = 2131364706;
        view_job_apply = 2131364707;
        view_life_news = 2131364708;
        view_line = 2131364709;
        view_line_bg = 2131364710;
        view_loading = 2131364711;
        view_loc_failed_hint = 2131364712;
        view_lower_message = 2131364713;
        view_mall_list = 2131364714;
        view_mall_list_recommend = 2131364715;
        view_mall_map_stores = 2131364716;
        view_mall_search_bar = 2131364717;
        view_map = 2131364718;
        view_mask_blank = 2131364719;
        view_message = 2131364720;
        view_message_comment = 2131364721;
        view_message_fans = 2131364722;
        view_message_up = 2131364723;
        view_mock_bg = 2131364724;
        view_msg_point = 2131364725;
        view_msg_status = 2131364726;
        view_nearby_location = 2131364728;
        view_new = 2131364729;
        view_number_keyboard = 2131364730;
        view_offline = 2131364731;
        view_pager = 2131364735;
        view_pager_record = 2131364736;
        view_param_filter = 2131364737;
        view_password_login = 2131364738;
        view_pay_loading = 2131364739;
        view_pay_to_get_phone_bg = 2131364740;
        view_pin_tuan_special = 2131364741;
        view_poster = 2131364743;
        view_progress = 2131364744;
        view_recommend_business = 2131364746;
        view_recommend_for_you = 2131364747;
        view_record = 2131364748;
        view_record_hint = 2131364749;
        view_record_play = 2131364750;
        view_record_rate = 2131364751;
        view_red_get = 2131364752;
        view_red_normal = 2131364753;
        view_red_out = 2131364754;
        view_red_password = 2131364755;
        view_refresh_top_margin = 2131364756;
        view_related_recommend_info = 2131364757;
        view_resold_business_info = 2131364758;
        view_resold_hot_tag = 2131364759;
        view_resold_line = 2131364760;
        view_resold_staggered_grid = 2131364761;
        view_root = 2131364762;
        view_search_bg = 2131364764;
        view_search_image_loading = 2131364765;
        view_search_indicator = 2131364766;
        view_search_poi = 2131364767;
        view_search_title_bar = 2131364768;
        view_set_payment_password = 2131364769;
        view_sfc_info_target_address = 2131364770;
        view_single_banner = 2131364771;
        view_sms_login = 2131364772;
        view_special_point = 2131364773;
        view_special_second_kill = 2131364774;
        view_splash_ad = 2131364775;
        view_statics_count = 2131364776;
        view_sticky_round_bg = 2131364777;
        view_tab = 2131364778;
        view_tab_left = 2131364779;
        view_tab_left_sticky = 2131364780;
        view_tab_local_youhui = 2131364781;
        view_tab_right = 2131364782;
        view_tab_right_sticky = 2131364783;
        view_tab_selection_commodity = 2131364784;
        view_tail = 2131364786;
        view_takeout_sort_selection = 2131364788;
        view_takeout_user_location = 2131364789;
        view_tj = 2131364790;
        view_top = 2131364791;
        view_top_flag = 2131364792;
        view_top_mask = 2131364794;
        view_town_tab = 2131364795;
        view_turn_on_locate_permission_hint = 2131364797;
        view_v_line = 2131364798;
        view_video_msg_status = 2131364799;
        view_welcome = 2131364800;
        view_yellow_book = 2131364801;
        // webView (2131364806) precedes web_comment_content (2131364807) because 'V' sorts ahead
        // of '_'. yd_view then skips to 2131364817.
        webView = 2131364806;
        web_comment_content = 2131364807;
        yd_view = 2131364817;
        // The highest literal in the block, 2131364819. That is 16118828 below Integer.MAX_VALUE
        // (2147483647), so adding a larger offset to any of these ids wraps to a negative int; use
        // the ids only for comparison.
        zxingview = 2131364819;
    }
}
