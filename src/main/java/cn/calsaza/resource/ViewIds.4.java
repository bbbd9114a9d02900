/*
 * Holds int identifiers as `public static final` fields of a final class, so callers read them as
 * `ViewIds.name` and never need an instance. The fields are declared in ASCII order of their
 * names, and the values that are assigned rise strictly in that same order, so no shown value
 * repeats. An initialized field of this kind is a compile-time constant: Java copies its value
 * into each class that reads it, so changing a value here only reaches callers once they are
 * recompiled. Being constants, these ids can also serve as `case` labels in a `switch` over an
 * int.
 */
package cn.calsaza.resource;

/**
 * View identifier constants.
 */
public final class ViewIds {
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
}
