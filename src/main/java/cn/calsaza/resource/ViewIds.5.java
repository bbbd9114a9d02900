/*
 * Holds integer identifiers for views as public static final int fields of one final class, with
 * no methods, no instances and no mutable state. Callers read a field by its exact name and pass
 * the number on wherever a view identifier is expected. Fields with a literal initializer are
 * compile-time constants, so the number is copied into every class that reads them, and changing
 * one means recompiling those readers. Fields without an initializer are read at run time, after
 * the class's static initialization has given each of them exactly one value.
 */
package cn.calsaza.resource;

// Resource IDs for views. Fields declared without a value are assigned elsewhere in the class.
public final class ViewIds {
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
}
