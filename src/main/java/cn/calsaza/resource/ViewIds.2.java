/*
 * Declares a flat table of int view identifiers as public static final fields of a final class,
 * with no methods, no mutable state and no required call order; callers simply read a field by
 * name. The declarations run in ASCII order of their names, so capitals sort before the underscore
 * and the underscore sorts before lowercase letters. Where a field has a value, the values climb
 * in that same order. A field initialized with a literal is a compile-time constant, so Java
 * copies its value into every class that reads it. Changing a number here therefore reaches a
 * caller only after that caller is recompiled.
 */
package cn.calsaza.resource;

/**
 * View resource ids.
 */
public final class ViewIds {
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
}
