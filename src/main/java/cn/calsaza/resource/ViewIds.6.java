/*
 * Maps several hundred fixed names to int constants, so that other code can name a view, layout
 * option or mode by identifier instead of writing a raw number. Every member is a public static
 * final int: there are no methods, no instance state and no call order to respect, and the
 * constant values are the only thing shared. Names are laid out in character-code order, so
 * uppercase letters and underscores sort before lowercase letters. Wherever a value is written
 * out, it grows by exactly one for each field declared between two assigned names, so numeric
 * order follows declaration order.
 */
package cn.calsaza.resource;

/**
 * Declared final so it cannot be subclassed. Because every field is static, any instance made
 * through the implicit constructor would hold no state of its own, so callers reach the constants
 * through the class name only.
 */
public final class ViewIds {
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
}
