/*
 * Holds 1580 named int constants, one per string name, in a single final class with no methods or
 * instance state, so callers only ever read them as static fields such as
 * StringResources.app_name. The values start at 2131886080 and rise by exactly one per field, down
 * to 2131887659. The fields are listed in character-code order of their names, so any field's
 * value minus 2131886080 equals the number of names that sort before it. Each field is a public
 * static final int set from a literal, so Java treats it as a compile-time constant: the number is
 * copied into every class that reads it, and the field can serve as a switch case label.
 */
package cn.calsaza.resource;

/**
 * Declared final so no subclass can add names or hide these ones, and it keeps no state beyond the
 * constants, so no instance is ever needed to read a value. Every value is distinct because each
 * is one more than the one before. That lets a caller tell any two names apart by comparing their
 * ints. If two fields shared a literal, they could not be told apart at any use site, and a switch
 * with case labels for both would fail to compile as a duplicate case label. Because readers copy
 * the values in at compile time, a renumbered field reaches a reader only after that reader is
 * compiled again.
 */
public final class StringResources {
    /**
     * First and lowest value of the run, 2131886080; every later field equals this number plus the
     * count of names listed ahead of it. a_too_late leads the list because its second character
     * '_' has code 95, below the 'b' (98) of the abc_ names. This shows that the order compares
     * character codes one by one rather than words.
     */
    public static final int a_too_late = 2131886080;
    /**
     * 2131886081 is 2131886080 + 1: exactly one name, a_too_late, sorts ahead of it. The abc_ run
     * that starts here keeps the step of one through abc_toolbar_collapse_description at
     * 2131886107, an offset of 27 that matches the 27 names before that field.
     */
    public static final int abc_action_bar_home_description = 2131886081;
    public static final int abc_action_bar_up_description = 2131886082;
    public static final int abc_action_menu_overflow_description = 2131886083;
    public static final int abc_action_mode_done = 2131886084;
    public static final int abc_activity_chooser_view_see_all = 2131886085;
    public static final int abc_activitychooserview_choose_application = 2131886086;
    public static final int abc_capital_off = 2131886087;
    public static final int abc_capital_on = 2131886088;
    /**
     * The nine abc_menu_*_shortcut_label fields take 2131886089 to 2131886097, ordered by their
     * middle word: alt, ctrl, delete, enter, function, meta, shift, space, sym.
     * abc_prepend_shortcut_label comes next at 2131886098 only because 'p' sorts after 'm' at the
     * fifth character. The order says nothing about how these names relate in use.
     */
    public static final int abc_menu_alt_shortcut_label = 2131886089;
    public static final int abc_menu_ctrl_shortcut_label = 2131886090;
    public static final int abc_menu_delete_shortcut_label = 2131886091;
    public static final int abc_menu_enter_shortcut_label = 2131886092;
    public static final int abc_menu_function_shortcut_label = 2131886093;
    public static final int abc_menu_meta_shortcut_label = 2131886094;
    public static final int abc_menu_shift_shortcut_label = 2131886095;
    public static final int abc_menu_space_shortcut_label = 2131886096;
    public static final int abc_menu_sym_shortcut_label = 2131886097;
    public static final int abc_prepend_shortcut_label = 2131886098;
    public static final int abc_search_hint = 2131886099;
    public static final int abc_searchview_description_clear = 2131886100;
    public static final int abc_searchview_description_query = 2131886101;
    public static final int abc_searchview_description_search = 2131886102;
    public static final int abc_searchview_description_submit = 2131886103;
    public static final int abc_searchview_description_voice = 2131886104;
    public static final int abc_shareactionprovider_share_with = 2131886105;
    public static final int abc_shareactionprovider_share_with_application = 2131886106;
    public static final int abc_toolbar_collapse_description = 2131886107;
    /**
     * accs_permission_description (2131886108) and accs_permission_label (2131886109) sit between
     * the abc_ run and the act_ run. 'c' (99) at the third character falls after the 'b' of abc_
     * and before the 't' of act_, and 'd' sorts before 'l' to order the pair.
     */
    public static final int accs_permission_description = 2131886108;
    public static final int accs_permission_label = 2131886109;
    /**
     * The act_ names take 23 consecutive values, from 2131886110 here to act_updown_stretching at
     * 2131886132. The act_body_pose_ block falls between act_arm_circle and act_chest_expanding
     * because its fifth character 'b' lies between 'a' and 'c'.
     */
    public static final int act_arm_circle = 2131886110;
    public static final int act_body_pose_akimbo = 2131886111;
    public static final int act_body_pose_da_shape = 2131886112;
    public static final int act_body_pose_detect = 2131886113;
    /**
     * A name that is the start of a longer one sorts first. So act_body_pose_hand_left
     * (2131886114) comes before act_body_pose_hand_left2 (2131886115), and
     * act_body_pose_hand_right and act_body_pose_hand_right2 follow the same rule at 2131886116
     * and 2131886117.
     */
    public static final int act_body_pose_hand_left = 2131886114;
    public static final int act_body_pose_hand_left2 = 2131886115;
    public static final int act_body_pose_hand_right = 2131886116;
    public static final int act_body_pose_hand_right2 = 2131886117;
    /**
     * '_' (95) sorts below every lowercase letter. So act_body_pose_hand_right2 comes before
     * act_body_pose_hands_on_head (2131886118), since '_' beats 's' after hand. In turn
     * act_body_pose_hands_on_head comes before act_body_pose_handsup (2131886119), since '_' beats
     * 'u' after hands. Adding or dropping one underscore in a name can therefore move it to a
     * different place.
     */
    public static final int act_body_pose_hands_on_head = 2131886118;
    public static final int act_body_pose_handsup = 2131886119;
    public static final int act_body_pose_l_hand_up = 2131886120;
    public static final int act_body_pose_normal = 2131886121;
    public static final int act_body_pose_r_hand_up = 2131886122;
    public static final int act_body_pose_super_left = 2131886123;
    public static final int act_body_pose_super_right = 2131886124;
    public static final int act_chest_expanding = 2131886125;
    public static final int act_deep_squat = 2131886126;
    public static final int act_jumping_jack = 2131886127;
    public static final int act_kneel_pushup = 2131886128;
    public static final int act_pushup = 2131886129;
    public static final int act_rope_skipping = 2131886130;
    public static final int act_situp = 2131886131;
    public static final int act_updown_stretching = 2131886132;
    /**
     * action_gesture follows every act_ name because its fourth character 'i' (105) sorts above
     * '_' (95). Its value 2131886133 is offset 53, which matches the 53 names listed above it.
     */
    public static final int action_gesture = 2131886133;
    public static final int activity_sign_num = 2131886134;
    /**
     * ad takes 2131886135, offset 55. It sorts ahead of ad_classified_info (2131886136) and the
     * other ad_ names because it is the start of each of them, and a shorter name that is the
     * start of a longer one always comes first.
     */
    public static final int ad = 2131886135;
    public static final int ad_classified_info = 2131886136;
    public static final int ad_job_apply = 2131886137;
    public static final int ad_real_house_resource = 2131886138;
    public static final int ad_recommend_business = 2131886139;
    /**
     * add_delivery_address (2131886140) follows the ad_ names. After the shared "ad", '_' (95)
     * sorts below 'd' (100). The three add_ names then run in order: add_delivery_address,
     * add_friend, and add_friend_fail / add_friend_success at 2131886142 and 2131886143, where
     * "fail" sorts before "success" at 'f' against 's'.
     */
    public static final int add_delivery_address = 2131886140;
    public static final int add_friend = 2131886141;
    public static final int add_friend_fail = 2131886142;
    public static final int add_friend_success = 2131886143;
    /**
     * age takes 2131886144, offset 64. It comes after add_friend_success and agoo_permission_label
     * comes after it, because "ag" beats "ad" at the second character and "age" beats "ago" at the
     * third.
     */
    public static final int age = 2131886144;
    public static final int agoo_permission_description = 2131886145;
    public static final int agoo_permission_label = 2131886146;
    /**
     * agree (2131886147) is the start of agree_and_continue, so it comes just before it.
     * agree_policy_and_use_function_hint (2131886149) and agree_privacy_policy_and_user_protocol
     * (2131886150) are then ordered at their eighth character, 'o' against 'r'.
     */
    public static final int agree = 2131886147;
    public static final int agree_and_continue = 2131886148;
    public static final int agree_policy_and_use_function_hint = 2131886149;
    public static final int agree_privacy_policy_and_user_protocol = 2131886150;
    public static final int air_ticket = 2131886151;
    public static final int album = 2131886152;
    public static final int album_category_num = 2131886153;
    public static final int album_pics_num = 2131886154;
    public static final int alert_data_error = 2131886155;
    public static final int alert_on_location = 2131886156;
    /**
     * all takes 2131886157, offset 77, and comes before its eight longer all_ relatives, which
     * fill 2131886158 to 2131886165 ordered by the word after the underscore. all_reply
     * (2131886164) comes before all_reply_count (2131886165) because it is the start of it.
     */
    public static final int all = 2131886157;
    public static final int all_channel = 2131886158;
    public static final int all_count_of_search_result = 2131886159;
    public static final int all_data_loaded = 2131886160;
    public static final int all_message = 2131886161;
    public static final int all_pics = 2131886162;
    public static final int all_read = 2131886163;
    public static final int all_reply = 2131886164;
    public static final int all_reply_count = 2131886165;
    /**
     * Digits are compared as characters, not as numbers: am_0_to_6 (2131886166) comes before
     * am_6_to_12 (2131886167) because '0' (48) is below '6' (54). The same rule orders pm_12_to_18
     * before pm_18_to_24 further down, at '2' against '8'.
     */
    public static final int am_0_to_6 = 2131886166;
    public static final int am_6_to_12 = 2131886167;
    /**
     * androidx_camera_default_config_provider (2131886168) follows the am_ pair because 'n' sorts
     * above 'm' at the second character. anyezi_3_3 follows at 2131886169 because 'y' (121) is
     * above 'd' (100) at the third.
     */
    public static final int androidx_camera_default_config_provider = 2131886168;
    public static final int anyezi_3_3 = 2131886169;
    /**
     * app_name takes 2131886170, offset 90, and exactly 90 names are listed above it. That offset
     * check works for any field and is a quick way to confirm the list has no gaps or repeats
     * around a name.
     */
    public static final int app_name = 2131886170;
    public static final int appbar_scrolling_view_behavior = 2131886171;
    public static final int apply_add_friend = 2131886172;
    public static final int apply_msg = 2131886173;
    public static final int appwidget_text = 2131886174;
    public static final int ar_painting = 2131886175;
    public static final int ar_writing = 2131886176;
    public static final int area = 2131886177;
    public static final int area_unit_en = 2131886178;
    /**
     * authsdk_app_name (2131886179) comes before auto (2131886180) because 'h' (104) is below 'o'
     * (111) at the fourth character. auto then comes before auto_reshape (2131886181), which it
     * starts, and autofilter (2131886182) comes after auto_reshape because 'f' (102) is above '_'
     * (95).
     */
    public static final int authsdk_app_name = 2131886179;
    public static final int auto = 2131886180;
    public static final int auto_reshape = 2131886181;
    public static final int autofilter = 2131886182;
    public static final int available_amount = 2131886183;
    public static final int available_balance_amount = 2131886184;
    public static final int average_price_unit_en = 2131886185;
    /**
     * baby opens the b names at 2131886186. back, back_camera and background follow at 2131886187
     * to 2131886189: back is the start of the other two, and '_' (95) sorts below 'g' (103) after
     * "back".
     */
    public static final int baby = 2131886186;
    public static final int back = 2131886187;
    public static final int back_camera = 2131886188;
    public static final int background = 2131886189;
    public static final int background_ai = 2131886190;
    public static final int banner_adapter_null_error = 2131886191;
    public static final int bargain_kan = 2131886192;
    public static final int bargain_kuanghuan = 2131886193;
    public static final int base_price = 2131886194;
    /**
     * beauty (2131886195) comes before its seven beauty_ relatives, 2131886196 to 2131886202,
     * which run body, lut, makeup, material, reset, shape by the word after the underscore.
     * beauty_makeup comes before beauty_material because 'k' is below 't' at the ninth character.
     */
    public static final int beauty = 2131886195;
    public static final int beauty_beauty = 2131886196;
    public static final int beauty_body = 2131886197;
    public static final int beauty_lut = 2131886198;
    public static final int beauty_makeup = 2131886199;
    public static final int beauty_material = 2131886200;
    public static final int beauty_reset = 2131886201;
    public static final int beauty_shape = 2131886202;
    public static final int being_involved_in = 2131886203;
    public static final int being_tuan_count = 2131886204;
    /**
     * The six bg_segment_ names take 2131886205 to 2131886210. Each _auto form directly follows
     * the name it extends: bg_segment_blue, bg_segment_blue_auto, bg_segment_green,
     * bg_segment_green_auto. Both ai forms come first because 'a' is the lowest letter after
     * "bg_segment_".
     */
    public static final int bg_segment_ai_blur = 2131886205;
    public static final int bg_segment_ai_transparent = 2131886206;
    public static final int bg_segment_blue = 2131886207;
    public static final int bg_segment_blue_auto = 2131886208;
    public static final int bg_segment_green = 2131886209;
    public static final int bg_segment_green_auto = 2131886210;
    /**
     * bigEye takes 2131886211, offset 131. Its capital E plays no part in its position, because
     * the order is settled at the second character: 'g' of bg_ against 'i'.
     * bind_phone_now_then_use_privacy_phone_to_call comes next because 'n' beats 'g' at the third.
     */
    public static final int bigEye = 2131886211;
    public static final int bind_phone_now_then_use_privacy_phone_to_call = 2131886212;
    public static final int black_technology = 2131886213;
    /**
     * blush (2131886214) is followed by blush_color1 to blush_color7 at 2131886215 to 2131886221,
     * ordered by their final digit. blush_wugu_2_3 comes last at 2131886222 because 'w' sorts
     * above 'c' after "blush_".
     */
    public static final int blush = 2131886214;
    public static final int blush_color1 = 2131886215;
    public static final int blush_color2 = 2131886216;
    public static final int blush_color3 = 2131886217;
    public static final int blush_color4 = 2131886218;
    public static final int blush_color5 = 2131886219;
    public static final int blush_color6 = 2131886220;
    public static final int blush_color7 = 2131886221;
    public static final int blush_wugu_2_3 = 2131886222;
    public static final int body_pose_detect = 2131886223;
    public static final int body_segment = 2131886224;
    public static final int bottom_sheet_behavior = 2131886225;
    public static final int bottomsheet_action_expand_halfway = 2131886226;
    public static final int brand = 2131886227;
    public static final int brand_business_distance = 2131886228;
    public static final int brand_selection = 2131886229;
    public static final int browse = 2131886230;
    /**
     * The ten buffing_ names take 2131886231 to 2131886240, ordered by the word after the
     * underscore. buffing_blush and the two buffing_brighten_ names lead because 'l' and 'r' share
     * the leading 'b', and 'l' (108) is below 'r' (114). buffing_wrinkles closes the run.
     */
    public static final int buffing_blush = 2131886231;
    public static final int buffing_brighten_eye = 2131886232;
    public static final int buffing_brighten_face = 2131886233;
    public static final int buffing_forehead = 2131886234;
    public static final int buffing_lipstick = 2131886235;
    public static final int buffing_nasolabialfolds = 2131886236;
    public static final int buffing_neck = 2131886237;
    public static final int buffing_pouch = 2131886238;
    public static final int buffing_white_teeth = 2131886239;
    public static final int buffing_wrinkles = 2131886240;
    public static final int business = 2131886241;
    public static final int business_homepage = 2131886242;
    public static final int buy_sell_rent_rental = 2131886243;
    public static final int by_sales = 2131886244;
    public static final int call_after_verify_phone_number = 2131886245;
    public static final int call_immediately = 2131886246;
    public static final int call_phone = 2131886247;
    public static final int call_privacy_number_after_verify_phone_to_protect_your_privacy = 2131886248;
    public static final int came_here = 2131886249;
    public static final int can_not_up_self_hint = 2131886250;
    /**
     * cancel takes 2131886251, offset 171. It comes after can_not_up_self_hint because '_' (95)
     * sorts below 'c' (99) after "can". cannot_select_album_image_hint (2131886252) follows
     * because 'c' is below 'n' at the fourth character.
     */
    public static final int cancel = 2131886251;
    public static final int cannot_select_album_image_hint = 2131886252;
    public static final int cannot_select_album_video_hint = 2131886253;
    public static final int canthus_r = 2131886254;
    /**
     * capture (2131886255) is the start of five capture_ names, 2131886256 to 2131886260.
     * capture_15_seconds comes before capture_60_seconds on '1' against '6'. capture_record_retry
     * comes before capture_retry because "rec" beats "ret" at 'c' against 't'.
     */
    public static final int capture = 2131886255;
    public static final int capture_15_seconds = 2131886256;
    public static final int capture_60_seconds = 2131886257;
    public static final int capture_photo = 2131886258;
    public static final int capture_record_retry = 2131886259;
    public static final int capture_retry = 2131886260;
    public static final int car_news = 2131886261;
    public static final int car_rental = 2131886262;
    public static final int career_news = 2131886263;
    public static final int cargo = 2131886264;
    public static final int cart = 2131886265;
    public static final int category = 2131886266;
    public static final int certificate_business = 2131886267;
    /**
     * The three character_counter_ names take 2131886268 to 2131886270 in the order content,
     * overflowed, pattern: 'c' (99), 'o' (111), 'p' (112) after "character_counter_".
     */
    public static final int character_counter_content_description = 2131886268;
    public static final int character_counter_overflowed_content_description = 2131886269;
    public static final int character_counter_pattern = 2131886270;
    public static final int charge = 2131886271;
    public static final int chat = 2131886272;
    public static final int chayi_2_3 = 2131886273;
    public static final int check_and_update = 2131886274;
    /**
     * check_city (2131886275) follows check_and_update (2131886274) because 'c' beats 'a' after
     * "check_". chi_he_wan_le (2131886276) comes next because 'i' (105) at the third character is
     * above the 'e' (101) of "che".
     */
    public static final int check_city = 2131886275;
    public static final int chi_he_wan_le = 2131886276;
    public static final int chidousha_3_3 = 2131886277;
    public static final int chip_text = 2131886278;
    public static final int choose_address = 2131886279;
    public static final int choose_city = 2131886280;
    public static final int choose_from_phone_album = 2131886281;
    public static final int choose_upload_album_style = 2131886282;
    public static final int choose_video = 2131886283;
    public static final int chufa = 2131886284;
    public static final int chulian_2_3 = 2131886285;
    public static final int chunqing_2_3 = 2131886286;
    /**
     * city (2131886287) comes before its eight city_ relatives, 2131886288 to 2131886295.
     * city_select (2131886292) comes before city_sent (2131886293) because 'l' is below 'n' at the
     * seventh character.
     */
    public static final int city = 2131886287;
    public static final int city_activity = 2131886288;
    public static final int city_buy = 2131886289;
    public static final int city_delivery = 2131886290;
    public static final int city_input_hint = 2131886291;
    public static final int city_select = 2131886292;
    public static final int city_sent = 2131886293;
    public static final int city_top_type = 2131886294;
    public static final int city_used_market = 2131886295;
    public static final int classified_info = 2131886296;
    /**
     * clear (2131886297) and clear_all (2131886298) come before
     * clear_text_end_icon_content_description (2131886299) and clear_title (2131886300).
     * "clear_te" and "clear_ti" split at 'e' against 'i'.
     */
    public static final int clear = 2131886297;
    public static final int clear_all = 2131886298;
    public static final int clear_text_end_icon_content_description = 2131886299;
    public static final int clear_title = 2131886300;
    /**
     * The eight click_ names take 2131886301 to 2131886308. click_and_start (2131886303) comes
     * before click_and_start_record (2131886304) because it is the start of it, and
     * click_to_restart closes the run since 't' is the highest leading letter after "click_".
     */
    public static final int click_and_add_a_custom_location = 2131886301;
    public static final int click_and_go = 2131886302;
    public static final int click_and_start = 2131886303;
    public static final int click_and_start_record = 2131886304;
    public static final int click_and_view_detail = 2131886305;
    public static final int click_listen = 2131886306;
    public static final int click_record = 2131886307;
    public static final int click_to_restart = 2131886308;
    public static final int close = 2131886309;
    public static final int collapse_and_view_map = 2131886310;
    public static final int collapse_up = 2131886311;
    public static final int collect = 2131886312;
    public static final int collect_success = 2131886313;
    /**
     * The com_ run starting here holds twenty names, 2131886314 to 2131886333, all sharing one
     * long prefix. comment (2131886334) only comes after the whole run because 'm' (109) sorts
     * above '_' (95) at the fourth character.
     */
    public static final int com_facebook_dialogloginactivity_ok_button = 2131886314;
    public static final int com_facebook_image_download_unknown_error = 2131886315;
    public static final int com_facebook_internet_permission_error_message = 2131886316;
    public static final int com_facebook_internet_permission_error_title = 2131886317;
    public static final int com_facebook_like_button_liked = 2131886318;
    public static final int com_facebook_like_button_not_liked = 2131886319;
    public static final int com_facebook_loading = 2131886320;
    public static final int com_facebook_loginview_cancel_action = 2131886321;
    public static final int com_facebook_loginview_log_in_button = 2131886322;
    public static final int com_facebook_loginview_log_in_button_long = 2131886323;
    public static final int com_facebook_loginview_log_out_action = 2131886324;
    public static final int com_facebook_loginview_log_out_button = 2131886325;
    public static final int com_facebook_loginview_logged_in_as = 2131886326;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131886327;
    public static final int com_facebook_requesterror_password_changed = 2131886328;
    public static final int com_facebook_requesterror_permissions = 2131886329;
    public static final int com_facebook_requesterror_reconnect = 2131886330;
    public static final int com_facebook_send_button_text = 2131886331;
    public static final int com_facebook_share_button_text = 2131886332;
    public static final int com_facebook_tooltip_default = 2131886333;
    public static final int comment = 2131886334;
    public static final int comming = 2131886335;
    public static final int commodity = 2131886336;
    public static final int commodity_category = 2131886337;
    /**
     * common_coupon takes 2131886338, and the common_ run goes on to 2131886356. common_coupon
     * leads it because 'c' is below the 'g', 'o' and 's' that start the other words after
     * "common_".
     */
    public static final int common_coupon = 2131886338;
    public static final int common_google_play_services_enable_button = 2131886339;
    public static final int common_google_play_services_enable_text = 2131886340;
    public static final int common_google_play_services_enable_title = 2131886341;
    public static final int common_google_play_services_install_button = 2131886342;
    public static final int common_google_play_services_install_text = 2131886343;
    public static final int common_google_play_services_install_title = 2131886344;
    public static final int common_google_play_services_notification_channel_name = 2131886345;
    public static final int common_google_play_services_notification_ticker = 2131886346;
    public static final int common_google_play_services_unknown_issue = 2131886347;
    public static final int common_google_play_services_unsupported_text = 2131886348;
    public static final int common_google_play_services_update_button = 2131886349;
    public static final int common_google_play_services_update_text = 2131886350;
    public static final int common_google_play_services_update_title = 2131886351;
    public static final int common_google_play_services_updating_text = 2131886352;
    public static final int common_google_play_services_wear_update_text = 2131886353;
    public static final int common_open_on_phone = 2131886354;
    public static final int common_signin_button_text = 2131886355;
    public static final int common_signin_button_text_long = 2131886356;
    /**
     * The four compose_ names take 2131886357 to 2131886360, ordered by the character after
     * "compose_": 'f', 'q', 's', then "su" after "sh". concern (2131886361) follows because 'c'
     * beats 'm' at the fourth character of "conc" against "comp".
     */
    public static final int compose_fuguzhuang = 2131886357;
    public static final int compose_qingchunzhuang = 2131886358;
    public static final int compose_shunvzhuang = 2131886359;
    public static final int compose_suyanzhuang = 2131886360;
    public static final int concern = 2131886361;
    public static final int config_auto_beauty = 2131886362;
    public static final int config_auto_body = 2131886363;
    public static final int config_auto_makeup = 2131886364;
    public static final int config_auto_shape = 2131886365;
    public static final int config_diy = 2131886366;
    /**
     * confirm (2131886367) is followed by confirm_give_up_to_pay (2131886368) and its two _hint_
     * forms. "left_time" comes before "to_timeout" on 'l' against 't'. confirm_give_up_to_reward
     * (2131886371) comes after all of those because 'r' beats 'p' at the character after
     * "confirm_give_up_to_".
     */
    public static final int confirm = 2131886367;
    public static final int confirm_give_up_to_pay = 2131886368;
    public static final int confirm_give_up_to_pay_hint_with_left_time = 2131886369;
    public static final int confirm_give_up_to_pay_hint_with_to_timeout = 2131886370;
    public static final int confirm_give_up_to_reward = 2131886371;
    public static final int confirm_give_up_to_reward_hint = 2131886372;
    public static final int confirm_login = 2131886373;
    public static final int confirm_nof_follow = 2131886374;
    public static final int confirm_then_pay = 2131886375;
    public static final int consume = 2131886376;
    public static final int continue_live = 2131886377;
    public static final int continue_pay = 2131886378;
    public static final int convenience_tools = 2131886379;
    public static final int convenience_yellow_book = 2131886380;
    public static final int copy_link = 2131886381;
    public static final int copy_success = 2131886382;
    public static final int correct_login_phone_hint = 2131886383;
    public static final int count_down_retry = 2131886384;
    /**
     * The fifteen count_ names take 2131886385 to 2131886399. count_of_ forms lead because 'o' is
     * below 's' after "count_". count_sfc_info closes the run at 2131886399, an offset of 319.
     */
    public static final int count_of_all_commodity = 2131886385;
    public static final int count_of_has_pin = 2131886386;
    public static final int count_of_has_sale = 2131886387;
    public static final int count_of_jia = 2131886388;
    public static final int count_of_jian_has_sale = 2131886389;
    public static final int count_of_mall_stores_in_this_area = 2131886390;
    public static final int count_of_person_collect = 2131886391;
    public static final int count_of_person_follow = 2131886392;
    public static final int count_of_person_get_red = 2131886393;
    public static final int count_of_person_has_followed = 2131886394;
    public static final int count_of_person_has_signed = 2131886395;
    public static final int count_of_person_sign = 2131886396;
    public static final int count_of_tiao = 2131886397;
    public static final int count_of_youhui = 2131886398;
    public static final int count_sfc_info = 2131886399;
    /**
     * coupon_only_in_shop (2131886400) comes before coupons (2131886401) because '_' (95) is below
     * 's' (115) after "coupon". coupons is then the start of coupons_bread_the_universal and
     * coupons_recorded at 2131886402 and 2131886403.
     */
    public static final int coupon_only_in_shop = 2131886400;
    public static final int coupons = 2131886401;
    public static final int coupons_bread_the_universal = 2131886402;
    public static final int coupons_recorded = 2131886403;
    public static final int current_loc_cannot_provide_service = 2131886404;
    public static final int current_loc_city = 2131886405;
    public static final int current_location = 2131886406;
    public static final int current_password = 2131886407;
    public static final int customer_service_phone = 2131886408;
    /**
     * Uppercase letters sort before lowercase ones: cutCheek (2131886409) and cutFace (2131886410)
     * come ahead of cute (2131886411) because 'C' (67) and 'F' (70) are both below 'e' (101).
     * Camel-case names can therefore sit away from lowercase names that look similar.
     */
    public static final int cutCheek = 2131886409;
    public static final int cutFace = 2131886410;
    public static final int cute = 2131886411;
    public static final int dao_dian = 2131886412;
    public static final int dating = 2131886413;
    public static final int dating_ads = 2131886414;
    public static final int dating_dynamics = 2131886415;
    public static final int dayan_2_3 = 2131886416;
    public static final int deal = 2131886417;
    /**
     * define_roundedimageview takes 2131886418, offset 338. It comes after dayan_2_3 and deal
     * because 'e' (101) beats 'a' (97) at the second character, and before delegate_directly
     * because 'f' is below 'l' at the third.
     */
    public static final int define_roundedimageview = 2131886418;
    public static final int delegate_directly = 2131886419;
    public static final int delete = 2131886420;
    public static final int delicate = 2131886421;
    public static final int delivered = 2131886422;
    public static final int delivery_duration = 2131886423;
    public static final int delivery_style = 2131886424;
    public static final int detail = 2131886425;
    public static final int dial = 2131886426;
    public static final int dial_the_phone = 2131886427;
    public static final int dialog_live_product_title = 2131886428;
    public static final int disagree = 2131886429;
    public static final int disclaimer = 2131886430;
    public static final int discount = 2131886431;
    public static final int discount_info = 2131886432;
    public static final int discount_value = 2131886433;
    /**
     * discover_new_version takes 2131886434, offset 354. The run of "dis" names goes disagree,
     * disclaimer, discount, discount_info, discount_value, discover_new_version. "discou" against
     * "discov" splits at 'u' (117) against 'v' (118).
     */
    public static final int discover_new_version = 2131886434;
    public static final int distance = 2131886435;
    public static final int distance_km = 2131886436;
    public static final int distance_to_nearest = 2131886437;
    public static final int district_county = 2131886438;
    /**
     * The eight dkplayer_ names take 2131886439 to 2131886446. dkplayer_lock_tip comes before
     * dkplayer_locked (2131886441 then 2131886442) because '_' (95) is below 'e' (101) after
     * "dkplayer_lock". dkplayer_wifi_tip closes the run.
     */
    public static final int dkplayer_continue_play = 2131886439;
    public static final int dkplayer_error_message = 2131886440;
    public static final int dkplayer_lock_tip = 2131886441;
    public static final int dkplayer_locked = 2131886442;
    public static final int dkplayer_replay = 2131886443;
    public static final int dkplayer_retry = 2131886444;
    public static final int dkplayer_unlocked = 2131886445;
    public static final int dkplayer_wifi_tip = 2131886446;
    public static final int download_map_hint = 2131886447;
    public static final int driver_look_for_cargo = 2131886448;
    public static final int driver_owner = 2131886449;
    public static final int dynamic_dayuhaitang = 2131886450;
    public static final int dynamic_niuniandaji = 2131886451;
    public static final int dynamic_qingrenjie = 2131886452;
    public static final int education = 2131886453;
    /**
     * end_point (2131886454) and end_sale (2131886455) come before enhanceBreast_r (2131886456).
     * After "en", 'd' (100) sorts below 'h' (104), and enter_password_error_and_retry then follows
     * at 2131886457 because 't' is above 'h'.
     */
    public static final int end_point = 2131886454;
    public static final int end_sale = 2131886455;
    public static final int enhanceBreast_r = 2131886456;
    public static final int enter_password_error_and_retry = 2131886457;
    public static final int enter_pay_password = 2131886458;
    public static final int enter_pay_password_hint = 2131886459;
    public static final int enter_shop = 2131886460;
    public static final int enter_store = 2131886461;
    public static final int enterprise_in_recruit = 2131886462;
    public static final int env_special = 2131886463;
    /**
     * The three error_code_tips_license_ names take 2131886464 to 2131886466. file_not_exist comes
     * before file_not_set on 'e' against 's', and both come before key_not_set on 'f' against 'k'.
     */
    public static final int error_code_tips_license_file_not_exist = 2131886464;
    public static final int error_code_tips_license_file_not_set = 2131886465;
    public static final int error_code_tips_license_key_not_set = 2131886466;
    public static final int error_icon_content_description = 2131886467;
    public static final int estate_area = 2131886468;
    public static final int estate_market_news = 2131886469;
    public static final int estate_news = 2131886470;
    public static final int estate_recommend = 2131886471;
    public static final int estate_unit = 2131886472;
    public static final int et_human = 2131886473;
    public static final int event_promotions = 2131886474;
    public static final int everyday_start = 2131886475;
    public static final int everyones_concern = 2131886476;
    public static final int everyones_concern_new = 2131886477;
    public static final int excellent_organizer = 2131886478;
    public static final int exit = 2131886479;
    public static final int exit_live_hint = 2131886480;
    public static final int expand_more_address = 2131886481;
    public static final int expect_locatoin = 2131886482;
    public static final int expect_position = 2131886483;
    public static final int exposed_dropdown_menu_content_description = 2131886484;
    public static final int extension_at_once = 2131886485;
    /**
     * eyeAngle2_r (2131886486) comes before eyeball (2131886487) because 'A' (65) is below 'b'
     * (98). eyeball is the start of twelve eyeball__ names, 2131886488 to 2131886499, ordered by
     * the word after the double underscore.
     */
    public static final int eyeAngle2_r = 2131886486;
    public static final int eyeball = 2131886487;
    public static final int eyeball__bimuyu_2_1 = 2131886488;
    public static final int eyeball__lingjing_2_1 = 2131886489;
    public static final int eyeball__liwu_2_1 = 2131886490;
    public static final int eyeball__meidusha_2_1 = 2131886491;
    public static final int eyeball__milanda_2_1 = 2131886492;
    public static final int eyeball__ningmengcao_2_1 = 2131886493;
    public static final int eyeball__senlin_2_1 = 2131886494;
    public static final int eyeball__siyecao_2_1 = 2131886495;
    public static final int eyeball__wanhuatong_2_1 = 2131886496;
    public static final int eyeball__xiaobuding_2_1 = 2131886497;
    public static final int eyeball__xiaopangzi_2_1 = 2131886498;
    public static final int eyeball__xiaweiyi_2_1 = 2131886499;
    /**
     * eyebrow (2131886500) is followed first by the ten eyebrow__ names, 2131886501 to 2131886510,
     * and only then by eyebrow_baseline (2131886511) and eyebrow_high (2131886512). That order
     * comes from the second underscore (95) sorting below 'b' (98) and 'h' (104).
     */
    public static final int eyebrow = 2131886500;
    public static final int eyebrow__biaozhunmei_2_3 = 2131886501;
    public static final int eyebrow__cupingmei_2_3 = 2131886502;
    public static final int eyebrow__juanyanmei_2_3 = 2131886503;
    public static final int eyebrow__liuxingmei_2_3 = 2131886504;
    public static final int eyebrow__liuyemei_2_3 = 2131886505;
    public static final int eyebrow__qiubomei_2_3 = 2131886506;
    public static final int eyebrow__wanyuemei_2_3 = 2131886507;
    public static final int eyebrow__xinyuemei_2_3 = 2131886508;
    public static final int eyebrow__yeshengmei_2_3 = 2131886509;
    public static final int eyebrow__yuanshanmei_2_3 = 2131886510;
    public static final int eyebrow_baseline = 2131886511;
    public static final int eyebrow_high = 2131886512;
    /**
     * eyelash (2131886513) is followed by ten eyelash__ names, 2131886514 to 2131886523. eyelid
     * (2131886524) comes after all of them because 'i' (105) beats 'a' (97) at the fifth
     * character.
     */
    public static final int eyelash = 2131886513;
    public static final int eyelash__chenjing_2_3 = 2131886514;
    public static final int eyelash__huopo_2_3 = 2131886515;
    public static final int eyelash__jichu_2_3 = 2131886516;
    public static final int eyelash__keai_2_3 = 2131886517;
    public static final int eyelash__lingdong_2_3 = 2131886518;
    public static final int eyelash__shaonv_2_3 = 2131886519;
    public static final int eyelash__wugu_2_3 = 2131886520;
    public static final int eyelash__yesheng_2_3 = 2131886521;
    public static final int eyelash__zhixing_2_3 = 2131886522;
    public static final int eyelash__ziran_2_3 = 2131886523;
    public static final int eyelid = 2131886524;
    public static final int eyeliner = 2131886525;
    /**
     * The eyeliner_ names with character suffixes are ordered by the character codes of those
     * suffixes: '2' (50), '3' (51), '4' (52), '5' (53). That gives 2131886526 to 2131886529, and
     * within a suffix a digit (48 to 57) always sorts below a letter.
     */
    public static final int eyeliner_292929 = 2131886526;
    public static final int eyeliner_3C2F2C = 2131886527;
    public static final int eyeliner_4F423E = 2131886528;
    public static final int eyeliner_5B443E = 2131886529;
    /**
     * eyeshadow (2131886530) is followed by eleven eyeshadow__ names, 2131886531 to 2131886541,
     * ordered by the word after the double underscore. The digits at the end of each name play no
     * part, since every pair of names is already split earlier.
     */
    public static final int eyeshadow = 2131886530;
    public static final int eyeshadow__dadise_3_3 = 2131886531;
    public static final int eyeshadow__fangtangfen_3_3 = 2131886532;
    public static final int eyeshadow__fuguse_3_3 = 2131886533;
    public static final int eyeshadow__huoliju_3_3 = 2131886534;
    public static final int eyeshadow__jinzongse_3_3 = 2131886535;
    public static final int eyeshadow__pengkezong_3_3 = 2131886536;
    public static final int eyeshadow__tianchengse_2_3 = 2131886537;
    public static final int eyeshadow__xingguangfen_3_3 = 2131886538;
    public static final int eyeshadow__yanfense_3_3 = 2131886539;
    public static final int eyeshadow__yeqiangwei_3_3 = 2131886540;
    public static final int eyeshadow__yuanqicheng_3_3 = 2131886541;
    /**
     * The two fab_transformation_ names (2131886542 and 2131886543) differ only at "scrim" against
     * "sheet", where 'c' (99) beats 'h' (104). face_expression (2131886544) follows because 'c'
     * beats 'b' at the third character.
     */
    public static final int fab_transformation_scrim_behavior = 2131886542;
    public static final int fab_transformation_sheet_behavior = 2131886543;
    public static final int face_expression = 2131886544;
    public static final int face_sticker = 2131886545;
    public static final int factory = 2131886546;
    public static final int fans = 2131886547;
    public static final int fans_count = 2131886548;
    /**
     * fast takes 2131886549, offset 469. It comes after fans_count because 's' beats 'n' at the
     * third character, and before file because 'i' beats 'a' at the second.
     */
    public static final int fast = 2131886549;
    public static final int file = 2131886550;
    public static final int file_storage_permission_never_ask_hint = 2131886551;
    public static final int file_storage_request_permission_desc = 2131886552;
    public static final int file_storage_request_permission_title = 2131886553;
    public static final int fill_in_a_title = 2131886554;
    public static final int filter = 2131886555;
    public static final int filter_choose = 2131886556;
    public static final int filter_city_business = 2131886557;
    public static final int filter_lut = 2131886558;
    public static final int find_community = 2131886559;
    public static final int find_enterprise = 2131886560;
    public static final int find_good = 2131886561;
    public static final int find_good_desc = 2131886562;
    public static final int find_house_manager = 2131886563;
    public static final int find_talent_person = 2131886564;
    public static final int finish = 2131886565;
    public static final int finish_select_album = 2131886566;
    public static final int first_order = 2131886567;
    public static final int first_user_discount_info = 2131886568;
    public static final int first_user_discount_info_and_not_share_huodong = 2131886569;
    public static final int flash_light = 2131886570;
    /**
     * flash_sale_qiang (2131886571) comes before flash_sales (2131886572) because '_' (95) is
     * below 's' (115) after "flash_sale". flash_sales, flash_sales_hour and flash_sales_hour_field
     * then chain by prefix, and flash_sec_kill (2131886575) closes the group on 'e' against 'a'.
     */
    public static final int flash_sale_qiang = 2131886571;
    public static final int flash_sales = 2131886572;
    public static final int flash_sales_hour = 2131886573;
    public static final int flash_sales_hour_field = 2131886574;
    public static final int flash_sec_kill = 2131886575;
    public static final int follow_count_too_less = 2131886576;
    public static final int for_free = 2131886577;
    public static final int for_sale = 2131886578;
    public static final int force_cry = 2131886579;
    public static final int force_smile = 2131886580;
    public static final int forget_password = 2131886581;
    public static final int formatter_latest_version_info = 2131886582;
    public static final int free_reservation = 2131886583;
    public static final int free_ship_for_whole_shop = 2131886584;
    public static final int free_shipping = 2131886585;
    public static final int from_the_end_of_the_field = 2131886586;
    public static final int front_camera = 2131886587;
    public static final int fuguse_3_3 = 2131886588;
    /**
     * fullBody_r (2131886589) comes before full_reduction, full_time_job and full_view (2131886590
     * to 2131886592) because 'B' (66) is below '_' (95) after "full".
     */
    public static final int fullBody_r = 2131886589;
    public static final int full_reduction = 2131886590;
    public static final int full_time_job = 2131886591;
    public static final int full_view = 2131886592;
    public static final int garage = 2131886593;
    public static final int general = 2131886594;
    public static final int general_sort = 2131886595;
    public static final int gesture = 2131886596;
    public static final int gesture_detect = 2131886597;
    public static final int get_it_now = 2131886598;
    public static final int get_red_failed = 2131886599;
    /**
     * The ten go_ and goto_ names take 2131886600 to 2131886613 together with give_up,
     * good_choice_for_you and good_reviews_first. goto_buy (2131886613) comes last because 't'
     * beats 'o' at the third character, and go_to_see (2131886608) comes after go_specific
     * (2131886606) because 't' beats 's'.
     */
    public static final int give_up = 2131886600;
    public static final int go_live = 2131886601;
    public static final int go_publish = 2131886602;
    public static final int go_purchase = 2131886603;
    public static final int go_see = 2131886604;
    public static final int go_setting = 2131886605;
    public static final int go_specific = 2131886606;
    public static final int go_to_look_for_a_job = 2131886607;
    public static final int go_to_see = 2131886608;
    public static final int go_to_turn_on = 2131886609;
    public static final int go_to_use = 2131886610;
    public static final int good_choice_for_you = 2131886611;
    public static final int good_reviews_first = 2131886612;
    public static final int goto_buy = 2131886613;
    public static final int grab_red = 2131886614;
    public static final int grace = 2131886615;
    public static final int group_tour = 2131886616;
    /**
     * The gt3_ run holds 13 names, 2131886617 to 2131886629. The names with 'g' after "gt3_"
     * precede the two with 'r'. Within the first set the order is decided after the shared second
     * word, for example analyzing, checking, click, closed.
     */
    public static final int gt3_geetest_analyzing = 2131886617;
    public static final int gt3_geetest_checking = 2131886618;
    public static final int gt3_geetest_click = 2131886619;
    public static final int gt3_geetest_closed = 2131886620;
    public static final int gt3_geetest_http_error = 2131886621;
    public static final int gt3_geetest_http_timeout = 2131886622;
    public static final int gt3_geetest_pass = 2131886623;
    public static final int gt3_geetest_please_verify = 2131886624;
    public static final int gt3_geetest_success = 2131886625;
    public static final int gt3_geetest_support = 2131886626;
    public static final int gt3_geetest_try_again = 2131886627;
    public static final int gt3_request_data_error = 2131886628;
    public static final int gt3_request_net_erroe = 2131886629;
    public static final int guarantee = 2131886630;
    public static final int guima_2_3 = 2131886631;
    public static final int guimeihong_3_3 = 2131886632;
    /**
     * hairLine_r (2131886633) comes before hair_5050A0 (2131886634) because 'L' (76) is below '_'
     * (95). The seven suffixed hair_ names then sort by their first suffix character, digits
     * first, and hair_A5875A (2131886640) comes before hair_recolor (2131886641) because 'A' (65)
     * is below 'r' (114).
     */
    public static final int hairLine_r = 2131886633;
    public static final int hair_5050A0 = 2131886634;
    public static final int hair_558C8C = 2131886635;
    public static final int hair_5F9650 = 2131886636;
    public static final int hair_645550 = 2131886637;
    public static final int hair_824646 = 2131886638;
    public static final int hair_9B5AA0 = 2131886639;
    public static final int hair_A5875A = 2131886640;
    public static final int hair_recolor = 2131886641;
    /**
     * The has_ names take 2131886642 to 2131886649. has_cancel_collect comes before has_cancel_pay
     * on 'c' against 'p'. have_filter_city_business (2131886650) follows them all because 'v'
     * (118) beats 's' (115) at the third character.
     */
    public static final int has_cancel_collect = 2131886642;
    public static final int has_cancel_pay = 2131886643;
    public static final int has_collect = 2131886644;
    public static final int has_concern = 2131886645;
    public static final int has_grab_red = 2131886646;
    public static final int has_invalid = 2131886647;
    public static final int has_sale = 2131886648;
    public static final int has_tuan_count = 2131886649;
    public static final int have_filter_city_business = 2131886650;
    public static final int have_get_phone_and_contact_as_soon = 2131886651;
    public static final int hello_blank_fragment = 2131886652;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886653;
    public static final int high_price_first = 2131886654;
    public static final int high_quality_business = 2131886655;
    public static final int highest_price = 2131886656;
    /**
     * highlight__highlight_2_13 takes 2131886657, offset 577. It comes after highest_price because
     * "highl" beats "highe" at 'l' against 'e'. hint_input_chars_limit (2131886658) follows
     * because 'n' beats 'g' at the third character.
     */
    public static final int highlight__highlight_2_13 = 2131886657;
    public static final int hint_input_chars_limit = 2131886658;
    public static final int hint_live_time_expired = 2131886659;
    public static final int hint_paste_video_from_net_url = 2131886660;
    public static final int hint_post_content = 2131886661;
    public static final int hint_post_search = 2131886662;
    public static final int hint_post_title = 2131886663;
    public static final int hint_recruit = 2131886664;
    public static final int hint_red_have_get = 2131886665;
    public static final int hint_resold_search = 2131886666;
    public static final int hint_reward = 2131886667;
    public static final int hint_search_friend = 2131886668;
    public static final int hint_search_location = 2131886669;
    public static final int hint_takeout_search = 2131886670;
    public static final int history_search = 2131886671;
    /**
     * The run starting here holds nine hms_ names, 2131886672 to 2131886680. hms_push_channel,
     * hms_push_google and hms_push_vmall sit together by their shared prefix, with hms_spoof_hints
     * last on 's'.
     */
    public static final int hms_apk_not_installed_hints = 2131886672;
    public static final int hms_bindfaildlg_message = 2131886673;
    public static final int hms_bindfaildlg_title = 2131886674;
    public static final int hms_confirm = 2131886675;
    public static final int hms_is_spoof = 2131886676;
    public static final int hms_push_channel = 2131886677;
    public static final int hms_push_google = 2131886678;
    public static final int hms_push_vmall = 2131886679;
    public static final int hms_spoof_hints = 2131886680;
    public static final int home_delivery = 2131886681;
    public static final int homec_time_start = 2131886682;
    public static final int homepage = 2131886683;
    /**
     * hot (2131886684) is the start of seventeen hot_ names, which end at hot_tuangou_desc
     * (2131886700). hotel_homestay (2131886701) comes after them all because 'e' (101) beats '_'
     * (95) at the fourth character.
     */
    public static final int hot = 2131886684;
    public static final int hot_car_type = 2131886685;
    public static final int hot_city = 2131886686;
    public static final int hot_course = 2131886687;
    public static final int hot_discuss_post = 2131886688;
    public static final int hot_group_tuan = 2131886689;
    public static final int hot_group_tuan_ad = 2131886690;
    public static final int hot_group_tuan_success = 2131886691;
    public static final int hot_huodong = 2131886692;
    public static final int hot_rank_list = 2131886693;
    public static final int hot_recommend = 2131886694;
    public static final int hot_search = 2131886695;
    public static final int hot_service = 2131886696;
    public static final int hot_topic = 2131886697;
    public static final int hot_topic_rank = 2131886698;
    public static final int hot_tuangou = 2131886699;
    public static final int hot_tuangou_desc = 2131886700;
    public static final int hotel_homestay = 2131886701;
    public static final int house_activity = 2131886702;
    public static final int house_infos = 2131886703;
    public static final int house_map = 2131886704;
    public static final int hui = 2131886705;
    public static final int huodong = 2131886706;
    public static final int hurry = 2131886707;
    /**
     * The i_ names (2131886708 to 2131886713) lead the i section because '_' (95) is below 'c'
     * (99). So i_want_to_settle comes before icon_content_description (2131886714) even though
     * both start with 'i'.
     */
    public static final int i_created = 2131886708;
    public static final int i_involved = 2131886709;
    public static final int i_know = 2131886710;
    public static final int i_want_job_hunting = 2131886711;
    public static final int i_want_people_hunting = 2131886712;
    public static final int i_want_to_settle = 2131886713;
    public static final int icon_content_description = 2131886714;
    public static final int ijkplayer_dummy = 2131886715;
    public static final int image = 2131886716;
    public static final int image_capture_permission_never_ask_hint = 2131886717;
    public static final int image_capture_request_permission_desc = 2131886718;
    public static final int image_capture_request_permission_title = 2131886719;
    /**
     * The img_ names take 2131886720 to 2131886729. img_num (2131886728) falls between img_nonglie
     * (2131886727) and img_original (2131886729): "nu" beats "no" at 'u' against 'o', and 'o'
     * beats 'n' at the fifth character.
     */
    public static final int img_chihuang = 2131886720;
    public static final int img_fentao = 2131886721;
    public static final int img_hailan = 2131886722;
    public static final int img_hongrun = 2131886723;
    public static final int img_huibai = 2131886724;
    public static final int img_jingdian = 2131886725;
    public static final int img_maicha = 2131886726;
    public static final int img_nonglie = 2131886727;
    public static final int img_num = 2131886728;
    public static final int img_original = 2131886729;
    /**
     * immediately_receive (2131886730) comes before the in_ names because 'm' (109) is below 'n'
     * (110). The fourteen in_ names then run 2131886731 to 2131886743, and in_live_count,
     * in_live_duration and in_live_time sort on 'c', 'd', 't'.
     */
    public static final int immediately_receive = 2131886730;
    public static final int in_download = 2131886731;
    public static final int in_hot_pin = 2131886732;
    public static final int in_hot_sale = 2131886733;
    public static final int in_live_count = 2131886734;
    public static final int in_live_duration = 2131886735;
    public static final int in_live_time = 2131886736;
    public static final int in_loading = 2131886737;
    public static final int in_locate = 2131886738;
    public static final int in_opening = 2131886739;
    public static final int in_rest = 2131886740;
    public static final int in_search_image = 2131886741;
    public static final int in_store_offers = 2131886742;
    public static final int in_upload = 2131886743;
    public static final int indicator_color_error = 2131886744;
    public static final int info_detail = 2131886745;
    public static final int input_city_name = 2131886746;
    public static final int input_goods_keywords = 2131886747;
    public static final int input_keywords = 2131886748;
    public static final int input_password_in_here = 2131886749;
    public static final int input_service_keywords = 2131886750;
    public static final int input_store_name_or_location = 2131886751;
    public static final int institution = 2131886752;
    public static final int interactive_dating = 2131886753;
    public static final int intermediary_store = 2131886754;
    public static final int involved_count = 2131886755;
    public static final int is_send_this_msg_again = 2131886756;
    public static final int item_view_role_description = 2131886757;
    /**
     * jian_count_of_has_pin takes 2131886758, offset 678. It comes before jiangguose_3_3
     * (2131886759) because '_' (95) is below 'g' (103) after "jian".
     */
    public static final int jian_count_of_has_pin = 2131886758;
    public static final int jiangguose_3_3 = 2131886759;
    public static final int job_apply = 2131886760;
    public static final int job_apply_hunting = 2131886761;
    public static final int job_recruit = 2131886762;
    public static final int job_short_apply = 2131886763;
    public static final int job_short_recruit = 2131886764;
    public static final int journey_video = 2131886765;
    public static final int juanqiao_2_3 = 2131886766;
    public static final int keai_2_3 = 2131886767;
    /**
     * The lack_of_ pair (2131886768 and 2131886769) splits at "balance" against "quota".
     * large_more (2131886770) follows because 'r' beats 'c' at the third character, and the
     * launch_ names come after that on 'u' against 'r'.
     */
    public static final int lack_of_balance_available_balance_amount = 2131886768;
    public static final int lack_of_quota_available_quota_amount = 2131886769;
    public static final int large_more = 2131886770;
    /**
     * The five launch_ names take 2131886771 to 2131886775, ordered by the character after
     * "launch_": 'f', 'o', 'q', 'w', 'w'. The last two split at "wec" against "wei". A capital
     * inside a name, as in launch_oneKeyLogin, plays no part here.
     */
    public static final int launch_facebook_login = 2131886771;
    public static final int launch_oneKeyLogin = 2131886772;
    public static final int launch_qq_login = 2131886773;
    public static final int launch_wechat_login = 2131886774;
    public static final int launch_weibo_login = 2131886775;
    public static final int leave_message = 2131886776;
    public static final int li_shen = 2131886777;
    /**
     * The nine library_roundedimageview_ names take 2131886778 to 2131886786. author comes before
     * authorWebsite because it is the start of it, and libraryDescription, libraryName,
     * libraryVersion and libraryWebsite sort by their capitals D, N, V and W. licenseId follows on
     * 'c' against 'b' at the third character of the suffix.
     */
    public static final int library_roundedimageview_author = 2131886778;
    public static final int library_roundedimageview_authorWebsite = 2131886779;
    public static final int library_roundedimageview_isOpenSource = 2131886780;
    public static final int library_roundedimageview_libraryDescription = 2131886781;
    public static final int library_roundedimageview_libraryName = 2131886782;
    public static final int library_roundedimageview_libraryVersion = 2131886783;
    public static final int library_roundedimageview_libraryWebsite = 2131886784;
    public static final int library_roundedimageview_licenseId = 2131886785;
    public static final int library_roundedimageview_repositoryLink = 2131886786;
    public static final int life_infos = 2131886787;
    public static final int life_service = 2131886788;
    public static final int like_operate_hint = 2131886789;
    public static final int lingdong_2_3 = 2131886790;
    /**
     * The nine lipstick_ names take 2131886791 to 2131886799. lipstick_ju (2131886794) comes
     * before lipstick_juhong (2131886795) because it is the start of it, and lipstick_zi
     * (2131886798) comes before lipstick_zihong (2131886799) for the same reason.
     */
    public static final int lipstick_fenhong = 2131886791;
    public static final int lipstick_fuguhong = 2131886792;
    public static final int lipstick_huang = 2131886793;
    public static final int lipstick_ju = 2131886794;
    public static final int lipstick_juhong = 2131886795;
    public static final int lipstick_tuhong = 2131886796;
    public static final int lipstick_zhenghong = 2131886797;
    public static final int lipstick_zi = 2131886798;
    public static final int lipstick_zihong = 2131886799;
    public static final int live_comment = 2131886800;
    public static final int live_gift_game_currency = 2131886801;
    public static final int live_gift_send = 2131886802;
    /**
     * The four load_ names (2131886803 to 2131886806) come before loading (2131886807) because '_'
     * (95) is below 'i' (105) after "load". loc_failed and loc_retry follow because 'c' beats 'a'
     * at the third character.
     */
    public static final int load_end = 2131886803;
    public static final int load_failed = 2131886804;
    public static final int load_more_message = 2131886805;
    public static final int load_nothing = 2131886806;
    public static final int loading = 2131886807;
    public static final int loc_failed = 2131886808;
    public static final int loc_retry = 2131886809;
    public static final int local_business = 2131886810;
    public static final int local_news = 2131886811;
    public static final int local_news_desc = 2131886812;
    public static final int local_youhui = 2131886813;
    public static final int location = 2131886814;
    public static final int location_permission_never_ask_hint = 2131886815;
    public static final int location_request_permission_desc = 2131886816;
    public static final int location_request_permission_title = 2131886817;
    public static final int login = 2131886818;
    public static final int login_error_hint = 2131886819;
    public static final int login_password_hint = 2131886820;
    public static final int login_phone_hint = 2131886821;
    public static final int login_username_hint = 2131886822;
    public static final int login_verify_code_hint = 2131886823;
    /**
     * longFace_r, longLag_r and longNeck_r (2131886824 to 2131886826) precede
     * long_press_identify_qrcode and long_press_record. 'F' (70), 'L' (76) and 'N' (78) are all
     * below '_' (95).
     */
    public static final int longFace_r = 2131886824;
    public static final int longLag_r = 2131886825;
    public static final int longNeck_r = 2131886826;
    public static final int long_press_identify_qrcode = 2131886827;
    public static final int long_press_record = 2131886828;
    public static final int look_for_cargo = 2131886829;
    public static final int look_for_cargo_car = 2131886830;
    public static final int look_for_passenger = 2131886831;
    public static final int look_for_passenger_car = 2131886832;
    public static final int low_price_first = 2131886833;
    /**
     * lowerJaw_r (2131886834) comes before lowest_price (2131886835) because "lower" beats "lowes"
     * at 'r' (114) against 's' (115). The seven ly names follow at 2131886836 to 2131886842,
     * ordered by their trailing digit.
     */
    public static final int lowerJaw_r = 2131886834;
    public static final int lowest_price = 2131886835;
    public static final int ly1 = 2131886836;
    public static final int ly2 = 2131886837;
    public static final int ly3 = 2131886838;
    public static final int ly4 = 2131886839;
    public static final int ly5 = 2131886840;
    public static final int ly6 = 2131886841;
    public static final int ly7 = 2131886842;
    public static final int mall = 2131886843;
    public static final int mall_rank_commodity_collections = 2131886844;
    public static final int manager = 2131886845;
    public static final int map_baidu = 2131886846;
    public static final int map_gaode = 2131886847;
    public static final int map_google = 2131886848;
    public static final int map_title = 2131886849;
    public static final int map_to_find_store = 2131886850;
    /**
     * The seventeen material_ names take 2131886851 to 2131886867. material_download_error comes
     * before material_downloading because '_' (95) is below 'i' (105), and the
     * material_timepicker_ group closes the run on 't'.
     */
    public static final int material_clock_display_divider = 2131886851;
    public static final int material_clock_toggle_content_description = 2131886852;
    public static final int material_download_error = 2131886853;
    public static final int material_downloading = 2131886854;
    public static final int material_hour_selection = 2131886855;
    public static final int material_hour_suffix = 2131886856;
    public static final int material_minute_selection = 2131886857;
    public static final int material_minute_suffix = 2131886858;
    public static final int material_slider_range_end = 2131886859;
    public static final int material_slider_range_start = 2131886860;
    public static final int material_timepicker_am = 2131886861;
    public static final int material_timepicker_clock_mode_description = 2131886862;
    public static final int material_timepicker_hour = 2131886863;
    public static final int material_timepicker_minute = 2131886864;
    public static final int material_timepicker_pm = 2131886865;
    public static final int material_timepicker_select_time = 2131886866;
    public static final int material_timepicker_text_input_mode_description = 2131886867;
    public static final int media_num = 2131886868;
    /**
     * The seven megagame_text_ names take 2131886869 to 2131886875: end, start, then time_1 to
     * time_5. 'e' (101) is below 's' (115), which is below 't' (116), and the digits 1 to 5 order
     * the rest.
     */
    public static final int megagame_text_end = 2131886869;
    public static final int megagame_text_start = 2131886870;
    public static final int megagame_text_time_1 = 2131886871;
    public static final int megagame_text_time_2 = 2131886872;
    public static final int megagame_text_time_3 = 2131886873;
    public static final int megagame_text_time_4 = 2131886874;
    public static final int megagame_text_time_5 = 2131886875;
    public static final int menu_retouch = 2131886876;
    public static final int message = 2131886877;
    public static final int message_no_data_hint = 2131886878;
    public static final int messages_max_of_200_words = 2131886879;
    public static final int messenger_send_button_text = 2131886880;
    public static final int minutes_time_ago = 2131886881;
    public static final int mode_baseline = 2131886882;
    public static final int mode_high = 2131886883;
    public static final int mode_main = 2131886884;
    public static final int mode_max = 2131886885;
    public static final int month_sales = 2131886886;
    public static final int more = 2131886887;
    public static final int more_brand = 2131886888;
    public static final int more_category = 2131886889;
    public static final int more_high_quality_business = 2131886890;
    public static final int more_news = 2131886891;
    public static final int more_offline_store = 2131886892;
    public static final int more_personal_cars = 2131886893;
    public static final int more_service = 2131886894;
    public static final int more_specific_article = 2131886895;
    public static final int more_topics = 2131886896;
    public static final int mortgage_calculation = 2131886897;
    public static final int most_sales = 2131886898;
    public static final int mouth = 2131886899;
    /**
     * mouthHigh_r (2131886900) and mouthWidth_r (2131886901) come before mouth_wumian,
     * mouth_yaochun and mouth_zirun (2131886902 to 2131886904), because 'H' (72) and 'W' (87) are
     * both below '_' (95).
     */
    public static final int mouthHigh_r = 2131886900;
    public static final int mouthWidth_r = 2131886901;
    public static final int mouth_wumian = 2131886902;
    public static final int mouth_yaochun = 2131886903;
    public static final int mouth_zirun = 2131886904;
    /**
     * The thirty-five mtrl_ names take 2131886905 to 2131886939. Names with 'b', 'c' and 'e' after
     * "mtrl_" lead, and the mtrl_picker_ block fills the rest, ending with
     * mtrl_picker_toggle_to_year_selection at 2131886939, offset 859.
     */
    public static final int mtrl_badge_numberless_content_description = 2131886905;
    public static final int mtrl_chip_close_icon_content_description = 2131886906;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131886907;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131886908;
    public static final int mtrl_picker_a11y_next_month = 2131886909;
    public static final int mtrl_picker_a11y_prev_month = 2131886910;
    public static final int mtrl_picker_announce_current_selection = 2131886911;
    public static final int mtrl_picker_cancel = 2131886912;
    public static final int mtrl_picker_confirm = 2131886913;
    public static final int mtrl_picker_date_header_selected = 2131886914;
    public static final int mtrl_picker_date_header_title = 2131886915;
    public static final int mtrl_picker_date_header_unselected = 2131886916;
    public static final int mtrl_picker_day_of_week_column_header = 2131886917;
    public static final int mtrl_picker_invalid_format = 2131886918;
    public static final int mtrl_picker_invalid_format_example = 2131886919;
    public static final int mtrl_picker_invalid_format_use = 2131886920;
    public static final int mtrl_picker_invalid_range = 2131886921;
    public static final int mtrl_picker_navigate_to_year_description = 2131886922;
    public static final int mtrl_picker_out_of_range = 2131886923;
    public static final int mtrl_picker_range_header_only_end_selected = 2131886924;
    public static final int mtrl_picker_range_header_only_start_selected = 2131886925;
    public static final int mtrl_picker_range_header_selected = 2131886926;
    public static final int mtrl_picker_range_header_title = 2131886927;
    public static final int mtrl_picker_range_header_unselected = 2131886928;
    public static final int mtrl_picker_save = 2131886929;
    public static final int mtrl_picker_text_input_date_hint = 2131886930;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131886931;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131886932;
    public static final int mtrl_picker_text_input_day_abbr = 2131886933;
    public static final int mtrl_picker_text_input_month_abbr = 2131886934;
    public static final int mtrl_picker_text_input_year_abbr = 2131886935;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886936;
    public static final int mtrl_picker_toggle_to_day_selection = 2131886937;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131886938;
    public static final int mtrl_picker_toggle_to_year_selection = 2131886939;
    /**
     * my takes 2131886940, offset 860, and the four my_ names follow at 2131886941 to 2131886944
     * because my is the start of each of them.
     */
    public static final int my = 2131886940;
    public static final int my_address = 2131886941;
    public static final int my_album = 2131886942;
    public static final int my_around = 2131886943;
    public static final int my_page = 2131886944;
    public static final int nanguase_3_3 = 2131886945;
    public static final int nanny_mother = 2131886946;
    public static final int nasalHeight = 2131886947;
    /**
     * nearby (2131886948) is the start of six nearby_ names, 2131886949 to 2131886954 counting
     * nearest_to_me. nearest_to_me comes last because "neare" beats "nearb" at 'e' against 'b'.
     */
    public static final int nearby = 2131886948;
    public static final int nearby_address = 2131886949;
    public static final int nearby_business = 2131886950;
    public static final int nearby_dynamic = 2131886951;
    public static final int nearby_food = 2131886952;
    public static final int nearby_people = 2131886953;
    public static final int nearest_to_me = 2131886954;
    public static final int network_error = 2131886955;
    public static final int network_offline_hint = 2131886956;
    public static final int network_refresh_hint = 2131886957;
    public static final int new_enterprise = 2131886958;
    public static final int new_house = 2131886959;
    public static final int new_shop = 2131886960;
    public static final int newest = 2131886961;
    public static final int newest_business = 2131886962;
    public static final int newest_commodity = 2131886963;
    public static final int newest_publish = 2131886964;
    public static final int newest_recommend_enterprise = 2131886965;
    public static final int newest_recruit_position = 2131886966;
    public static final int newest_shop = 2131886967;
    public static final int news = 2131886968;
    public static final int next_category = 2131886969;
    /**
     * The fourteen no_ names take 2131886970 to 2131886983. none_of_above (2131886984) comes after
     * all of them because '_' (95) is below 'n' (110) at the third character.
     */
    public static final int no_data = 2131886970;
    public static final int no_display_location = 2131886971;
    public static final int no_found_related_address = 2131886972;
    public static final int no_found_related_commodity_and_change_keyword_to_try = 2131886973;
    public static final int no_loc_info = 2131886974;
    public static final int no_mall_stores_in_this_area = 2131886975;
    public static final int no_message_left = 2131886976;
    public static final int no_rating = 2131886977;
    public static final int no_related_result_and_try_search_another_stores = 2131886978;
    public static final int no_related_results = 2131886979;
    public static final int no_related_results_and_change_keyword_try = 2131886980;
    public static final int no_system_notice_hint = 2131886981;
    public static final int no_unread_message_hint = 2131886982;
    public static final int no_url = 2131886983;
    public static final int none_of_above = 2131886984;
    public static final int normal = 2131886985;
    public static final int nosewing_r = 2131886986;
    public static final int not_certificate = 2131886987;
    public static final int note_description = 2131886988;
    public static final int notification_no_data_hint = 2131886989;
    /**
     * The number_of_ names (2131886990 to 2131886997) sort by the word after "number_of_".
     * number_percent (2131886998) comes last because 'p' beats 'o' after "number_".
     */
    public static final int number_of_commodity = 2131886990;
    public static final int number_of_discussion = 2131886991;
    public static final int number_of_goods = 2131886992;
    public static final int number_of_info_comment = 2131886993;
    public static final int number_of_pin = 2131886994;
    public static final int number_of_tuan = 2131886995;
    public static final int number_of_video_comment = 2131886996;
    public static final int number_of_video_reply = 2131886997;
    public static final int number_percent = 2131886998;
    public static final int office_building = 2131886999;
    /**
     * offline_store takes 2131887000, offset 920. It comes after office_building because "offl"
     * beats "offi" at 'l' (108) against 'i' (105).
     */
    public static final int offline_store = 2131887000;
    public static final int ok_news = 2131887001;
    public static final int ok_news_desc = 2131887002;
    public static final int on_sale = 2131887003;
    public static final int on_sale_count = 2131887004;
    public static final int on_the_directional_stealth = 2131887005;
    public static final int one_day_tour = 2131887006;
    public static final int one_key_login = 2131887007;
    public static final int online = 2131887008;
    public static final int online_charge = 2131887009;
    public static final int online_consultation = 2131887010;
    public static final int online_contact = 2131887011;
    public static final int online_num = 2131887012;
    public static final int only_left = 2131887013;
    public static final int open_for_24_hours = 2131887014;
    public static final int open_light = 2131887015;
    public static final int open_tuan = 2131887016;
    public static final int opening_time = 2131887017;
    public static final int optimization_of_activity = 2131887018;
    public static final int order = 2131887019;
    public static final int order_food_immediately = 2131887020;
    public static final int order_timeout_hint = 2131887021;
    public static final int original_price = 2131887022;
    public static final int other_money_rewards = 2131887023;
    public static final int out_of_date_time = 2131887024;
    public static final int out_of_sale = 2131887025;
    public static final int overall_nav = 2131887026;
    public static final int park_available = 2131887027;
    public static final int part_time_job = 2131887028;
    public static final int passenger = 2131887029;
    public static final int passenger_with_item = 2131887030;
    public static final int passenger_yongche = 2131887031;
    public static final int password_login = 2131887032;
    /**
     * password_toggle_content_description (2131887033) comes before the four path_password_ names
     * (2131887034 to 2131887037) because 's' (115) is below 't' (116) at the third character.
     * path_password_eye is the start of its two _mask_ forms.
     */
    public static final int password_toggle_content_description = 2131887033;
    public static final int path_password_eye = 2131887034;
    public static final int path_password_eye_mask_strike_through = 2131887035;
    public static final int path_password_eye_mask_visible = 2131887036;
    public static final int path_password_strike_through = 2131887037;
    /**
     * The eight pay_ names take 2131887038 to 2131887045 in the order cancel, failed, immediately,
     * left_time, on_delivery, success, to_get_current_phone. pending then follows because 'e'
     * beats 'a' at the second character.
     */
    public static final int pay_cancel = 2131887038;
    public static final int pay_failed = 2131887039;
    public static final int pay_immediately = 2131887040;
    public static final int pay_left_time = 2131887041;
    public static final int pay_on_delivery = 2131887042;
    public static final int pay_success = 2131887043;
    public static final int pay_to_get_current_phone = 2131887044;
    public static final int pending = 2131887045;
    /**
     * The eight permission_hint_ names take 2131887046 to 2131887053. permission_hint_record
     * (2131887049) comes before permission_hint_record_and_camera and
     * permission_hint_record_camera_storage, because it is the start of both and 'a' is below 'c'
     * after "record_".
     */
    public static final int permission_hint_call = 2131887046;
    public static final int permission_hint_camera = 2131887047;
    public static final int permission_hint_location = 2131887048;
    public static final int permission_hint_record = 2131887049;
    public static final int permission_hint_record_and_camera = 2131887050;
    public static final int permission_hint_record_camera_storage = 2131887051;
    public static final int permission_hint_send_msg = 2131887052;
    public static final int permission_hint_write_storage = 2131887053;
    public static final int person = 2131887054;
    public static final int person_read_num = 2131887055;
    public static final int personal_car = 2131887056;
    public static final int philtrum_r = 2131887057;
    public static final int phone = 2131887058;
    public static final int phone_contact = 2131887059;
    public static final int phone_login = 2131887060;
    public static final int photo_album = 2131887061;
    /**
     * The picture_ run is the largest group, sixty-one names from 2131887062 to 2131887122.
     * picture_camera, picture_camera_roll and picture_camera_roll_num chain by prefix at
     * 2131887066 to 2131887068.
     */
    public static final int picture_all_audio = 2131887062;
    public static final int picture_audio = 2131887063;
    public static final int picture_audio_empty = 2131887064;
    public static final int picture_audio_error = 2131887065;
    public static final int picture_camera = 2131887066;
    public static final int picture_camera_roll = 2131887067;
    public static final int picture_camera_roll_num = 2131887068;
    public static final int picture_cancel = 2131887069;
    public static final int picture_choose_limit_seconds = 2131887070;
    public static final int picture_choose_max_seconds = 2131887071;
    public static final int picture_choose_min_seconds = 2131887072;
    public static final int picture_completed = 2131887073;
    public static final int picture_confirm = 2131887074;
    public static final int picture_data_exception = 2131887075;
    public static final int picture_data_null = 2131887076;
    public static final int picture_done = 2131887077;
    public static final int picture_done_front_num = 2131887078;
    public static final int picture_empty = 2131887079;
    public static final int picture_empty_audio_title = 2131887080;
    public static final int picture_empty_title = 2131887081;
    public static final int picture_error = 2131887082;
    public static final int picture_gif_tag = 2131887083;
    public static final int picture_go_setting = 2131887084;
    public static final int picture_jurisdiction = 2131887085;
    public static final int picture_know = 2131887086;
    public static final int picture_long_chart = 2131887087;
    /**
     * The three picture_message_*_max_num names (2131887088 to 2131887090) sort on audio, max and
     * video after "picture_message_". picture_min_img_num and picture_min_video_num then follow
     * because 'i' beats 'e' at the tenth character.
     */
    public static final int picture_message_audio_max_num = 2131887088;
    public static final int picture_message_max_num = 2131887089;
    public static final int picture_message_video_max_num = 2131887090;
    public static final int picture_min_img_num = 2131887091;
    public static final int picture_min_video_num = 2131887092;
    public static final int picture_not_crop_data = 2131887093;
    public static final int picture_original_image = 2131887094;
    public static final int picture_pause_audio = 2131887095;
    public static final int picture_photo_camera = 2131887096;
    public static final int picture_photo_pictures = 2131887097;
    public static final int picture_photo_recording = 2131887098;
    public static final int picture_photograph = 2131887099;
    public static final int picture_play_audio = 2131887100;
    public static final int picture_please = 2131887101;
    public static final int picture_please_select = 2131887102;
    public static final int picture_preview = 2131887103;
    public static final int picture_preview_image_num = 2131887104;
    public static final int picture_preview_num = 2131887105;
    public static final int picture_prompt = 2131887106;
    public static final int picture_prompt_content = 2131887107;
    public static final int picture_quit_audio = 2131887108;
    public static final int picture_record_video = 2131887109;
    public static final int picture_recording_time_is_short = 2131887110;
    public static final int picture_rule = 2131887111;
    public static final int picture_save_error = 2131887112;
    public static final int picture_save_success = 2131887113;
    public static final int picture_select = 2131887114;
    public static final int picture_send = 2131887115;
    public static final int picture_send_num = 2131887116;
    public static final int picture_stop_audio = 2131887117;
    public static final int picture_take_picture = 2131887118;
    public static final int picture_tape = 2131887119;
    public static final int picture_video_error = 2131887120;
    public static final int picture_video_toast = 2131887121;
    public static final int picture_warning = 2131887122;
    public static final int pin_tuan = 2131887123;
    public static final int pin_tuan_special = 2131887124;
    /**
     * The eight places_ names take 2131887125 to 2131887132. The four places_autocomplete_ names
     * lead because 'a' is the lowest letter after "places_", and places_try_again closes the run.
     */
    public static final int places_autocomplete_clear_button = 2131887125;
    public static final int places_autocomplete_label = 2131887126;
    public static final int places_autocomplete_no_results_for_query = 2131887127;
    public static final int places_autocomplete_search_hint = 2131887128;
    public static final int places_cancel = 2131887129;
    public static final int places_powered_by_google = 2131887130;
    public static final int places_search_error = 2131887131;
    public static final int places_try_again = 2131887132;
    /**
     * The fifteen please_ names take 2131887133 to 2131887147. please_enter_delivery_address,
     * please_enter_keywords, please_enter_phone_number and please_enter_verify_code sort on 'd',
     * 'k', 'p' and 'v'.
     */
    public static final int please_bind_phone_to_protect_your_privacy = 2131887133;
    public static final int please_call_soon_before_countdown_end = 2131887134;
    public static final int please_choose = 2131887135;
    public static final int please_enter_delivery_address = 2131887136;
    public static final int please_enter_keywords = 2131887137;
    public static final int please_enter_phone_number = 2131887138;
    public static final int please_enter_verify_code = 2131887139;
    public static final int please_input = 2131887140;
    public static final int please_input_reward = 2131887141;
    public static final int please_input_username_hint = 2131887142;
    public static final int please_loc_first = 2131887143;
    public static final int please_login_or_register_first = 2131887144;
    public static final int please_read_first_and_agree_privacy_policy_and_user_protocol = 2131887145;
    public static final int please_use_phone_to_call = 2131887146;
    public static final int please_wait = 2131887147;
    /**
     * pm_12_to_18 (2131887148) and pm_18_to_24 (2131887149) differ at '2' (50) against '8' (56) in
     * the fourth character, which puts the 12 form first.
     */
    public static final int pm_12_to_18 = 2131887148;
    public static final int pm_18_to_24 = 2131887149;
    public static final int popular_rank_list = 2131887150;
    public static final int post = 2131887151;
    public static final int post_category = 2131887152;
    public static final int post_community = 2131887153;
    public static final int post_content = 2131887154;
    public static final int post_record_time = 2131887155;
    public static final int post_title = 2131887156;
    public static final int post_user_count = 2131887157;
    public static final int post_view_count = 2131887158;
    public static final int practise_job = 2131887159;
    public static final int press = 2131887160;
    public static final int press_and_start_record = 2131887161;
    public static final int preview = 2131887162;
    public static final int price_ascending = 2131887163;
    public static final int price_descending = 2131887164;
    public static final int price_negotiable = 2131887165;
    public static final int price_pending = 2131887166;
    public static final int price_range = 2131887167;
    /**
     * privacy_1 (2131887168) and privacy_2 (2131887169) come before privacy_guide (2131887170)
     * because the digits '1' (49) and '2' (50) are below 'g' (103).
     */
    public static final int privacy_1 = 2131887168;
    public static final int privacy_2 = 2131887169;
    public static final int privacy_guide = 2131887170;
    public static final int private_rooms_available = 2131887171;
    public static final int prize_have_arrive = 2131887172;
    public static final int professional_match_marker = 2131887173;
    public static final int promotion_in_shop = 2131887174;
    public static final int publish = 2131887175;
    public static final int publish_count_of_info = 2131887176;
    public static final int publish_dynamic = 2131887177;
    public static final int publish_info_on_car_departure_then_wait_passenger_to_contact = 2131887178;
    public static final int publish_info_on_car_use_then_wait_car_owner_to_contact = 2131887179;
    public static final int publish_more_dynamic = 2131887180;
    public static final int publish_sfc_driver_hint = 2131887181;
    public static final int publish_sfc_passenger_hint = 2131887182;
    public static final int publish_success = 2131887183;
    public static final int publish_trip = 2131887184;
    public static final int push_cat_body = 2131887185;
    public static final int push_cat_head = 2131887186;
    public static final int qi = 2131887187;
    public static final int qianggou = 2131887188;
    public static final int qiji_2_3 = 2131887189;
    public static final int qizhi_2_3 = 2131887190;
    public static final int quality_certification = 2131887191;
    public static final int quan = 2131887192;
    public static final int queren = 2131887193;
    public static final int quick_login = 2131887194;
    public static final int quite_fast = 2131887195;
    public static final int quite_slow = 2131887196;
    public static final int railway_ticket = 2131887197;
    public static final int rank_list_update_hint = 2131887198;
    /**
     * The five rc_ names take 2131887199 to 2131887203. rc_notification_new_msg comes before
     * rc_notification_new_plural_msg because 'm' is below 'p', and rc_quit_custom_service closes
     * the run on 'q'.
     */
    public static final int rc_init_failed = 2131887199;
    public static final int rc_notification_new_msg = 2131887200;
    public static final int rc_notification_new_plural_msg = 2131887201;
    public static final int rc_notification_ticker_text = 2131887202;
    public static final int rc_quit_custom_service = 2131887203;
    public static final int read_num = 2131887204;
    public static final int real_certificate = 2131887205;
    public static final int real_price = 2131887206;
    public static final int rec_user = 2131887207;
    public static final int receive = 2131887208;
    public static final int receive_verify_code = 2131887209;
    public static final int recent_bargain_success = 2131887210;
    public static final int recent_count_of_consume = 2131887211;
    public static final int recent_deal_count = 2131887212;
    public static final int recent_order_count = 2131887213;
    public static final int recent_start = 2131887214;
    public static final int recommend = 2131887215;
    public static final int recommend_business = 2131887216;
    public static final int recommend_car_type = 2131887217;
    public static final int recommend_for_you = 2131887218;
    public static final int recommend_friend = 2131887219;
    public static final int recommend_tuan = 2131887220;
    public static final int recommend_tuan_ad = 2131887221;
    /**
     * record (2131887222) is the start of six record_ names, 2131887223 to 2131887228.
     * record_permission_never_ask_hint, record_request_permission_desc and
     * record_request_permission_title sort on 'p' then 'r', and desc comes before title.
     */
    public static final int record = 2131887222;
    public static final int record_again = 2131887223;
    public static final int record_duration = 2131887224;
    public static final int record_permission_never_ask_hint = 2131887225;
    public static final int record_request_permission_desc = 2131887226;
    public static final int record_request_permission_title = 2131887227;
    public static final int record_time = 2131887228;
    public static final int recreation = 2131887229;
    public static final int recruit_campaign = 2131887230;
    public static final int red_from = 2131887231;
    public static final int red_has_out = 2131887232;
    public static final int red_have_get_out = 2131887233;
    public static final int red_ketixian = 2131887234;
    public static final int red_motivation_hint = 2131887235;
    public static final int red_prize = 2131887236;
    /**
     * refresh takes 2131887237, offset 1157. It comes after red_prize because 'f' (102) beats 'd'
     * (100) at the third character, and before refuse_to_open_album because "refr" against "refu"
     * splits at 'r' (114) against 'u' (117).
     */
    public static final int refresh = 2131887237;
    public static final int refuse_to_open_album = 2131887238;
    public static final int refuse_to_open_dynamic = 2131887239;
    public static final int register_off_hint = 2131887240;
    public static final int relate_interested_person = 2131887241;
    public static final int relate_involved_topic = 2131887242;
    public static final int related_recommend = 2131887243;
    public static final int related_topic_name = 2131887244;
    public static final int rent = 2131887245;
    public static final int rent_area = 2131887246;
    public static final int rent_house = 2131887247;
    public static final int rent_house_resource = 2131887248;
    public static final int replay = 2131887249;
    public static final int reply = 2131887250;
    public static final int reply_someone = 2131887251;
    public static final int reply_success = 2131887252;
    public static final int report = 2131887253;
    public static final int report_category_hint = 2131887254;
    public static final int report_content_hint = 2131887255;
    public static final int report_content_length = 2131887256;
    public static final int report_hint = 2131887257;
    public static final int report_phone_hint = 2131887258;
    public static final int request_permission = 2131887259;
    public static final int reservation_fee = 2131887260;
    public static final int reset = 2131887261;
    public static final int resold_average_price = 2131887262;
    public static final int resold_cancel_follow_title = 2131887263;
    public static final int resold_house = 2131887264;
    public static final int resold_info = 2131887265;
    public static final int resold_item_price = 2131887266;
    /**
     * resou (2131887267) comes after resold_item_price (2131887266) because "resol" and "resou"
     * split at 'l' (108) against 'u' (117).
     */
    public static final int resou = 2131887267;
    public static final int return_anytime = 2131887268;
    public static final int retweet_for_prize_hint = 2131887269;
    public static final int reward_success = 2131887270;
    public static final int reward_support = 2131887271;
    public static final int rewards = 2131887272;
    public static final int rewards_max_limit_hint = 2131887273;
    public static final int rewards_to_someone = 2131887274;
    public static final int rob = 2131887275;
    /**
     * sales (2131887276) is the start of sales_first and sales_rank_list at 2131887277 and
     * 2131887278. sand_table (2131887279) follows because 'n' beats 'l' at the third character.
     */
    public static final int sales = 2131887276;
    public static final int sales_first = 2131887277;
    public static final int sales_rank_list = 2131887278;
    public static final int sand_table = 2131887279;
    public static final int save_image = 2131887280;
    public static final int save_the_image = 2131887281;
    public static final int save_time_and_more_convenient = 2131887282;
    public static final int save_to_album = 2131887283;
    public static final int save_video = 2131887284;
    public static final int say_something = 2131887285;
    public static final int say_your_opinion = 2131887286;
    public static final int scan = 2131887287;
    public static final int scan_no_result = 2131887288;
    public static final int scan_tip = 2131887289;
    public static final int scenery_spot = 2131887290;
    public static final int scenes = 2131887291;
    public static final int search = 2131887292;
    public static final int search_all_related_results_with_keyword = 2131887293;
    public static final int search_hint = 2131887294;
    public static final int search_menu_title = 2131887295;
    public static final int search_result = 2131887296;
    public static final int search_roundby_location = 2131887297;
    public static final int seasonal_hot = 2131887298;
    public static final int sec_kill_on_time = 2131887299;
    public static final int security_protect_user_privacy = 2131887300;
    public static final int select_area = 2131887301;
    public static final int select_delivery_address = 2131887302;
    public static final int select_video = 2131887303;
    public static final int selection = 2131887304;
    public static final int selection_brands = 2131887305;
    public static final int selection_business = 2131887306;
    public static final int selection_commodity = 2131887307;
    public static final int selection_goods = 2131887308;
    public static final int selection_hotel = 2131887309;
    public static final int selection_house = 2131887310;
    public static final int selection_set = 2131887311;
    public static final int sell = 2131887312;
    public static final int send = 2131887313;
    public static final int send_card_to_someone = 2131887314;
    public static final int send_location = 2131887315;
    public static final int send_msg_permission_never_ask_hint = 2131887316;
    public static final int send_msg_request_permission_desc = 2131887317;
    public static final int send_msg_request_permission_title = 2131887318;
    public static final int service_discount = 2131887319;
    public static final int set_pay_password_reminder = 2131887320;
    public static final int set_payment_password = 2131887321;
    public static final int set_payment_password_hint = 2131887322;
    public static final int set_payment_password_toast = 2131887323;
    public static final int settle = 2131887324;
    public static final int settle_business = 2131887325;
    /**
     * The three sfc_ names take 2131887326 to 2131887328. sfc_warning1 comes before sfc_warning2
     * because of its final digit, and both come after sfc_report_at_once on 'w' against 'r'.
     */
    public static final int sfc_report_at_once = 2131887326;
    public static final int sfc_warning1 = 2131887327;
    public static final int sfc_warning2 = 2131887328;
    public static final int shaonv_2_3 = 2131887329;
    public static final int share = 2131887330;
    public static final int share_success = 2131887331;
    public static final int shiliuhong_3_3 = 2131887332;
    public static final int shipping_cost_start_at = 2131887333;
    public static final int shipshape_3_3 = 2131887334;
    public static final int shop = 2131887335;
    public static final int shop_coupon = 2131887336;
    public static final int show_count_of_results_in_this_area = 2131887337;
    public static final int show_count_of_stores = 2131887338;
    public static final int show_gift_msg_content = 2131887339;
    public static final int show_live_first_msg_content = 2131887340;
    public static final int show_more = 2131887341;
    public static final int show_pic_msg_content = 2131887342;
    public static final int show_red_packet_msg_content = 2131887343;
    public static final int show_reward_msg_content = 2131887344;
    public static final int sign = 2131887345;
    public static final int sign_immediately = 2131887346;
    public static final int sign_in = 2131887347;
    public static final int sign_up_account = 2131887348;
    /**
     * skin4_search_hint (2131887349) comes before every skin_ name because '4' (52) is below '_'
     * (95). skin_buffing, skin_buffing_natural and skin_buffing_strong then chain by prefix at
     * 2131887350 to 2131887352.
     */
    public static final int skin4_search_hint = 2131887349;
    public static final int skin_buffing = 2131887350;
    public static final int skin_buffing_natural = 2131887351;
    public static final int skin_buffing_strong = 2131887352;
    public static final int skin_red = 2131887353;
    public static final int skin_sharpen = 2131887354;
    public static final int skin_whiting = 2131887355;
    public static final int skip = 2131887356;
    public static final int slow = 2131887357;
    /**
     * smallHead_r (2131887358) comes before smile (2131887359) because the order is settled at the
     * third character, 'a' against 'i', before the capital H is reached.
     */
    public static final int smallHead_r = 2131887358;
    public static final int smile = 2131887359;
    public static final int so_sorry = 2131887360;
    public static final int sold_count = 2131887361;
    public static final int sold_out = 2131887362;
    public static final int sort = 2131887363;
    public static final int special_activity = 2131887364;
    public static final int special_area = 2131887365;
    public static final int special_estate = 2131887366;
    public static final int special_offer_count = 2131887367;
    public static final int special_offer_count_less = 2131887368;
    public static final int special_price = 2131887369;
    public static final int special_rank_list = 2131887370;
    public static final int special_recommend = 2131887371;
    public static final int special_recommend_ad = 2131887372;
    public static final int special_sale_recommend = 2131887373;
    public static final int special_second_kill = 2131887374;
    public static final int specific = 2131887375;
    public static final int spot_recommend = 2131887376;
    /**
     * The seventeen srl_ names take 2131887377 to 2131887393. srl_component_falsify comes before
     * srl_content_empty because 'm' (109) is below 'n' (110). The nine srl_footer_ and srl_header_
     * names then fill the rest, footer first on 'f' against 'h'.
     */
    public static final int srl_component_falsify = 2131887377;
    public static final int srl_content_empty = 2131887378;
    public static final int srl_footer_failed = 2131887379;
    public static final int srl_footer_finish = 2131887380;
    public static final int srl_footer_loading = 2131887381;
    public static final int srl_footer_nothing = 2131887382;
    public static final int srl_footer_pulling = 2131887383;
    public static final int srl_footer_refreshing = 2131887384;
    public static final int srl_footer_release = 2131887385;
    public static final int srl_header_failed = 2131887386;
    public static final int srl_header_finish = 2131887387;
    public static final int srl_header_loading = 2131887388;
    public static final int srl_header_pulling = 2131887389;
    public static final int srl_header_refreshing = 2131887390;
    public static final int srl_header_release = 2131887391;
    public static final int srl_header_secondary = 2131887392;
    public static final int srl_header_update = 2131887393;
    public static final int standard = 2131887394;
    public static final int standout_3_3 = 2131887395;
    public static final int start = 2131887396;
    public static final int start_point = 2131887397;
    public static final int static_changlang = 2131887398;
    public static final int static_red = 2131887399;
    public static final int static_xiaomanyao = 2131887400;
    public static final int status_bar_notification_info_overflow = 2131887401;
    public static final int sticky = 2131887402;
    /**
     * The seven style_ names take 2131887403 to 2131887409 in the order base, cute, fashion, girl,
     * meihuo, mode, origin. meihuo comes before mode on 'e' against 'o'.
     */
    public static final int style_base = 2131887403;
    public static final int style_cute = 2131887404;
    public static final int style_fashion = 2131887405;
    public static final int style_girl = 2131887406;
    public static final int style_meihuo = 2131887407;
    public static final int style_mode = 2131887408;
    public static final int style_origin = 2131887409;
    public static final int submit = 2131887410;
    public static final int success_settle = 2131887411;
    public static final int sv_follow_success = 2131887412;
    public static final int sv_publish_hint = 2131887413;
    public static final int sv_username = 2131887414;
    public static final int system_announce = 2131887415;
    public static final int system_default_channel = 2131887416;
    public static final int system_notification = 2131887417;
    public static final int table = 2131887418;
    public static final int take_pictures = 2131887419;
    public static final int takeout = 2131887420;
    public static final int takeout_delivery_price = 2131887421;
    public static final int takeout_runner = 2131887422;
    public static final int takeout_start_price = 2131887423;
    public static final int tap_and_speak = 2131887424;
    public static final int team = 2131887425;
    public static final int temporary_job = 2131887426;
    public static final int text_gift = 2131887427;
    public static final int thank_you_for_your_support = 2131887428;
    /**
     * The seven thin names take 2131887429 to 2131887435: thinArm_r, thinFace, thinJaw, thinLag_r,
     * thinMandible, thinNose_r, thinWaist_r. They are ordered by the capitals A, F, J, L, M, N and
     * W, whatever their endings.
     */
    public static final int thinArm_r = 2131887429;
    public static final int thinFace = 2131887430;
    public static final int thinJaw = 2131887431;
    public static final int thinLag_r = 2131887432;
    public static final int thinMandible = 2131887433;
    public static final int thinNose_r = 2131887434;
    public static final int thinWaist_r = 2131887435;
    public static final int ticket = 2131887436;
    public static final int tieba = 2131887437;
    public static final int time_point = 2131887438;
    public static final int tips = 2131887439;
    /**
     * tips_auto_reshape (2131887440) is the start of tips_auto_reshape_actived and
     * tips_auto_reshape_matched at 2131887441 and 2131887442, which split at 'a' against 'm'.
     */
    public static final int tips_auto_reshape = 2131887440;
    public static final int tips_auto_reshape_actived = 2131887441;
    public static final int tips_auto_reshape_matched = 2131887442;
    public static final int tips_feature_disable_for_version = 2131887443;
    public static final int tips_is_capture_the_phone_to_save_to_album = 2131887444;
    public static final int tips_menu_config_item_failed = 2131887445;
    public static final int tips_menu_help_copyright = 2131887446;
    public static final int tips_menu_help_getmore = 2131887447;
    public static final int tips_menu_help_more_info = 2131887448;
    public static final int tips_menu_help_more_info_title = 2131887449;
    public static final int tips_not_wifi = 2131887450;
    public static final int tips_not_wifi_cancel = 2131887451;
    public static final int tips_not_wifi_confirm = 2131887452;
    public static final int title_activity_get_current_location = 2131887453;
    public static final int title_delete_part_video = 2131887454;
    public static final int title_post = 2131887455;
    public static final int to = 2131887456;
    public static final int to_be_start = 2131887457;
    /**
     * The nineteen toast_ names take 2131887458 to 2131887476. The four toast_uploading_ names
     * close the run, and toast_uploading_audio, toast_uploading_failed, toast_uploading_picture
     * and toast_uploading_video sort on 'a', 'f', 'p' and 'v'.
     */
    public static final int toast_account_offline = 2131887458;
    public static final int toast_forget_to_choose_category = 2131887459;
    public static final int toast_forget_to_choose_city = 2131887460;
    public static final int toast_forget_to_choose_location = 2131887461;
    public static final int toast_init = 2131887462;
    public static final int toast_parse_failed = 2131887463;
    public static final int toast_parse_link = 2131887464;
    public static final int toast_please_add_content = 2131887465;
    public static final int toast_please_fill_in_post_title = 2131887466;
    public static final int toast_please_login_first = 2131887467;
    public static final int toast_please_upgrade_vip = 2131887468;
    public static final int toast_record_time_too_short = 2131887469;
    public static final int toast_save_to_album = 2131887470;
    public static final int toast_save_video_to_album = 2131887471;
    public static final int toast_unavailable_balance_and_charge = 2131887472;
    public static final int toast_uploading_audio = 2131887473;
    public static final int toast_uploading_failed = 2131887474;
    public static final int toast_uploading_picture = 2131887475;
    public static final int toast_uploading_video = 2131887476;
    public static final int today_post_count = 2131887477;
    public static final int toggle_or_not = 2131887478;
    public static final int top = 2131887479;
    public static final int top_news = 2131887480;
    /**
     * topic_been_involved_count (2131887481) leads the topic_ run of seven names, which ends at
     * 2131887487. total_browse (2131887488) follows because 't' (116) beats 'p' (112) at the third
     * character.
     */
    public static final int topic_been_involved_count = 2131887481;
    public static final int topic_hot = 2131887482;
    public static final int topic_involved_count = 2131887483;
    public static final int topic_name = 2131887484;
    public static final int topic_normal = 2131887485;
    public static final int topic_rec = 2131887486;
    public static final int topic_view_count = 2131887487;
    public static final int total_browse = 2131887488;
    public static final int total_info = 2131887489;
    public static final int total_price = 2131887490;
    public static final int total_red = 2131887491;
    public static final int tour_strategy = 2131887492;
    public static final int tour_video = 2131887493;
    public static final int town = 2131887494;
    public static final int travel = 2131887495;
    public static final int travel_agency = 2131887496;
    public static final int travel_search_hint = 2131887497;
    public static final int try_search_address = 2131887498;
    /**
     * tuan (2131887499) is the start of tuan_count, tuan_en_view_more and tuan_rank at 2131887500
     * to 2131887502. tuangou (2131887503) follows them because 'g' (103) is above '_' (95).
     */
    public static final int tuan = 2131887499;
    public static final int tuan_count = 2131887500;
    public static final int tuan_en_view_more = 2131887501;
    public static final int tuan_rank = 2131887502;
    public static final int tuangou = 2131887503;
    public static final int turn_on_notification_hint = 2131887504;
    public static final int type = 2131887505;
    public static final int type_something = 2131887506;
    public static final int type_title = 2131887507;
    /**
     * The nine ucrop_ names take 2131887508 to 2131887516. ucrop_label_edit_photo and
     * ucrop_label_original sort on 'e' against 'o', and ucrop_rotate and ucrop_scale close the
     * run.
     */
    public static final int ucrop_crop = 2131887508;
    public static final int ucrop_error_input_data_is_absent = 2131887509;
    public static final int ucrop_gif_tag = 2131887510;
    public static final int ucrop_label_edit_photo = 2131887511;
    public static final int ucrop_label_original = 2131887512;
    public static final int ucrop_menu_crop = 2131887513;
    public static final int ucrop_mutate_exception_hint = 2131887514;
    public static final int ucrop_rotate = 2131887515;
    public static final int ucrop_scale = 2131887516;
    /**
     * The run starting here holds fifty-two names, 2131887517 to 2131887568, all sharing one
     * prefix. Within it the names whose next word starts with 'e' lead, and the long _text_ block
     * is ordered by the word after "text_".
     */
    public static final int umeng_example_home_btn_plus = 2131887517;
    public static final int umeng_socialize_cancel_btn_str = 2131887518;
    public static final int umeng_socialize_content_hint = 2131887519;
    public static final int umeng_socialize_female = 2131887520;
    public static final int umeng_socialize_mail = 2131887521;
    public static final int umeng_socialize_male = 2131887522;
    public static final int umeng_socialize_send_btn_str = 2131887523;
    public static final int umeng_socialize_share = 2131887524;
    public static final int umeng_socialize_sharetodouban = 2131887525;
    public static final int umeng_socialize_sharetolinkin = 2131887526;
    public static final int umeng_socialize_sharetorenren = 2131887527;
    public static final int umeng_socialize_sharetosina = 2131887528;
    public static final int umeng_socialize_sharetotencent = 2131887529;
    public static final int umeng_socialize_sharetotwitter = 2131887530;
    public static final int umeng_socialize_sina = 2131887531;
    public static final int umeng_socialize_sms = 2131887532;
    public static final int umeng_socialize_text_add_custom_platform = 2131887533;
    public static final int umeng_socialize_text_alipay_key = 2131887534;
    public static final int umeng_socialize_text_dingding_key = 2131887535;
    public static final int umeng_socialize_text_douban_key = 2131887536;
    public static final int umeng_socialize_text_dropbox_key = 2131887537;
    public static final int umeng_socialize_text_evernote_key = 2131887538;
    public static final int umeng_socialize_text_facebook_key = 2131887539;
    public static final int umeng_socialize_text_facebookmessager_key = 2131887540;
    public static final int umeng_socialize_text_flickr_key = 2131887541;
    public static final int umeng_socialize_text_foursquare_key = 2131887542;
    public static final int umeng_socialize_text_googleplus_key = 2131887543;
    public static final int umeng_socialize_text_instagram_key = 2131887544;
    public static final int umeng_socialize_text_kakao_key = 2131887545;
    public static final int umeng_socialize_text_laiwangdynamic_key = 2131887546;
    public static final int umeng_socialize_text_line_key = 2131887547;
    public static final int umeng_socialize_text_linkedin_key = 2131887548;
    public static final int umeng_socialize_text_more_key = 2131887549;
    public static final int umeng_socialize_text_pinterest_key = 2131887550;
    public static final int umeng_socialize_text_pocket_key = 2131887551;
    public static final int umeng_socialize_text_qq_key = 2131887552;
    public static final int umeng_socialize_text_qq_zone_key = 2131887553;
    public static final int umeng_socialize_text_renren_key = 2131887554;
    public static final int umeng_socialize_text_sina_key = 2131887555;
    public static final int umeng_socialize_text_tencent_key = 2131887556;
    public static final int umeng_socialize_text_tumblr_key = 2131887557;
    public static final int umeng_socialize_text_twitter_key = 2131887558;
    public static final int umeng_socialize_text_vkontakte_key = 2131887559;
    public static final int umeng_socialize_text_waitting_share = 2131887560;
    public static final int umeng_socialize_text_weixin_circle_key = 2131887561;
    public static final int umeng_socialize_text_weixin_fav_key = 2131887562;
    public static final int umeng_socialize_text_weixin_key = 2131887563;
    public static final int umeng_socialize_text_wenxin_fav = 2131887564;
    public static final int umeng_socialize_text_whatsapp_key = 2131887565;
    public static final int umeng_socialize_text_ydnote_key = 2131887566;
    public static final int umeng_socialize_text_yixin_key = 2131887567;
    public static final int umeng_socialize_text_yixincircle_key = 2131887568;
    /**
     * unit_price takes 2131887569, offset 1489. It comes after the fifty-two names above because
     * 'i' (105) beats 'm' (109)? No: "un" beats "um" at 'n' (110) against 'm' (109), which is why
     * it follows them.
     */
    public static final int unit_price = 2131887569;
    public static final int unlimited_category = 2131887570;
    public static final int up = 2131887571;
    public static final int up_count = 2131887572;
    public static final int upgrade_immediately = 2131887573;
    public static final int upload = 2131887574;
    public static final int use_other_phone_number = 2131887575;
    public static final int user_has_cancel = 2131887576;
    public static final int user_id = 2131887577;
    public static final int username_password_login = 2131887578;
    public static final int verify_code_login = 2131887579;
    public static final int verify_phone_number = 2131887580;
    /**
     * video (2131887581) is the start of fifteen video_ names, 2131887582 to 2131887592. The three
     * video_live_ forms follow video_live itself at 2131887584 because they extend it.
     */
    public static final int video = 2131887581;
    public static final int video_duration = 2131887582;
    public static final int video_from_net_url = 2131887583;
    public static final int video_live = 2131887584;
    public static final int video_live_permission_never_ask_hint = 2131887585;
    public static final int video_live_request_permission_desc = 2131887586;
    public static final int video_live_request_permission_title = 2131887587;
    public static final int video_loading_failed = 2131887588;
    public static final int video_owner_name = 2131887589;
    public static final int video_too_full_to_delete = 2131887590;
    public static final int video_too_large = 2131887591;
    public static final int video_url_cannot_be_empty = 2131887592;
    /**
     * The sixteen view_ names take 2131887593 to 2131887608 together with viewmore_business.
     * view_topic_update (2131887607) comes before viewmore_business (2131887608) because '_' (95)
     * is below 'm' (109) after "view".
     */
    public static final int view_all_comments = 2131887593;
    public static final int view_all_course = 2131887594;
    public static final int view_all_institution = 2131887595;
    public static final int view_detail = 2131887596;
    public static final int view_more = 2131887597;
    public static final int view_more_business = 2131887598;
    public static final int view_more_classified_info = 2131887599;
    public static final int view_more_comment = 2131887600;
    public static final int view_more_detail = 2131887601;
    public static final int view_more_house_manager = 2131887602;
    public static final int view_more_house_resource = 2131887603;
    public static final int view_more_jobs = 2131887604;
    public static final int view_more_recruit_job = 2131887605;
    public static final int view_num = 2131887606;
    public static final int view_topic_update = 2131887607;
    public static final int viewmore_business = 2131887608;
    public static final int vip_center = 2131887609;
    public static final int visa = 2131887610;
    public static final int voice_duration = 2131887611;
    public static final int voucher_content = 2131887612;
    /**
     * wan (2131887613) is the start of wan_below, wan_km and wan_over at 2131887614 to 2131887616.
     * wanghong (2131887617) follows because 'g' (103) is above '_' (95).
     */
    public static final int wan = 2131887613;
    public static final int wan_below = 2131887614;
    public static final int wan_km = 2131887615;
    public static final int wan_over = 2131887616;
    public static final int wanghong = 2131887617;
    public static final int warehouse = 2131887618;
    public static final int we_will_use_privacy_phone_to_call = 2131887619;
    /**
     * The ten wedding_ names take 2131887620 to 2131887629. wedding_dress comes before wedding_dv
     * on 'r' against 'v', and wedding_photo comes before wedding_plan on 'h' against 'l'.
     */
    public static final int wedding_car_rent = 2131887620;
    public static final int wedding_dress = 2131887621;
    public static final int wedding_dv = 2131887622;
    public static final int wedding_film = 2131887623;
    public static final int wedding_host = 2131887624;
    public static final int wedding_hotel = 2131887625;
    public static final int wedding_jewelry = 2131887626;
    public static final int wedding_makeup = 2131887627;
    public static final int wedding_photo = 2131887628;
    public static final int wedding_plan = 2131887629;
    public static final int weekly_hot = 2131887630;
    public static final int welcome = 2131887631;
    public static final int welcome_business_settle = 2131887632;
    public static final int wenrou_2_3 = 2131887633;
    /**
     * The nine whole__ names take 2131887634 to 2131887642 and share the same ending. Their order
     * is set only by the word after the double underscore, from huoli to yuanqishaonv.
     */
    public static final int whole__huoli_2_31 = 2131887634;
    public static final int whole__jichu_2_31 = 2131887635;
    public static final int whole__meihuo_2_31 = 2131887636;
    public static final int whole__meizi_2_31 = 2131887637;
    public static final int whole__mitao_2_31 = 2131887638;
    public static final int whole__naiju_2_31 = 2131887639;
    public static final int whole__xingfen_2_31 = 2131887640;
    public static final int whole__youya_2_31 = 2131887641;
    public static final int whole__yuanqishaonv_2_31 = 2131887642;
    public static final int with_cargo = 2131887643;
    public static final int with_cargo_car = 2131887644;
    public static final int with_passenger = 2131887645;
    public static final int with_people_car = 2131887646;
    public static final int wocan = 2131887647;
    public static final int write_comment = 2131887648;
    public static final int wugu_2_3 = 2131887649;
    public static final int xiaoyemao_2_3 = 2131887650;
    public static final int xingguanghong_3_3 = 2131887651;
    /**
     * year takes 2131887652, offset 1572. It comes after xingguanghong_3_3 and before yimahong_3_3
     * because 'e' (101) is below 'i' (105) at the second character.
     */
    public static final int year = 2131887652;
    public static final int yimahong_3_3 = 2131887653;
    public static final int youhui = 2131887654;
    public static final int youhui_value = 2131887655;
    public static final int zhe = 2131887656;
    public static final int zhongxing_2_3 = 2131887657;
    public static final int zimeigui_3_3 = 2131887658;
    /**
     * Last and highest value, 2131887659. It is 2131886080 + 1579, so the list holds 1580 names
     * with no gaps or repeats. Continuing the step of one would stay inside the positive int range
     * for another 15595988 values before reaching 2147483647.
     */
    public static final int zk_product = 2131887659;
}
