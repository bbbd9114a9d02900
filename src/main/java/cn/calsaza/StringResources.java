/*
 * Holds string resource ids as int constants, so other code can name an id by a field of this
 * class; there are no methods, no instance state and no control flow, and callers only read the
 * static fields. Every value is a literal, and in this file the values rise in the same order as
 * the field names sort, so an entry's neighbours show where a new name belongs and roughly what
 * value it carries. Two fields, map_title and pay_cancel, are declared without a value and set in
 * the static block at the end, which makes them run-time values while every other field is a
 * compile-time constant.
 */
package cn.calsaza;

/**
 * String资源id
 */
@SuppressWarnings("ALL")
public final class StringResources {
    /**
     * First and smallest id in the table; from here to abc_toolbar_collapse_description the values
     * step by exactly one per line, 2131886081 through 2131886107, which is 27 entries with no
     * gaps. Because this field and most others are compile-time constants, javac copies their
     * values into every class that reads them, so changing a number here has no effect on those
     * callers until they are recompiled as well.
     */
    public static final int abc_action_bar_home_description = 2131886081;
    public static final int abc_action_bar_up_description = 2131886082;
    public static final int abc_action_menu_overflow_description = 2131886083;
    public static final int abc_action_mode_done = 2131886084;
    public static final int abc_activity_chooser_view_see_all = 2131886085;
    public static final int abc_activitychooserview_choose_application = 2131886086;
    public static final int abc_capital_off = 2131886087;
    public static final int abc_capital_on = 2131886088;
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
    public static final int accs_permission_description = 2131886108;
    public static final int accs_permission_label = 2131886109;
    /**
     * The values keep rising but are not contiguous across the file: accs_permission_label ends at
     * 2131886109 and agoo_permission_description starts at 2131886145, a jump of 36. A gap alone
     * therefore says nothing about a missing entry, and the values are literals, so nothing in
     * this class checks them against the resources they are meant to name.
     */
    public static final int agoo_permission_description = 2131886145;
    public static final int agoo_permission_label = 2131886146;
    public static final int alert_data_error = 2131886155;
    public static final int alert_on_location = 2131886156;
    public static final int androidx_camera_default_config_provider = 2131886168;
    /**
     * Shows that name order and value order agree without being dense:
     * androidx_camera_default_config_provider is 2131886168, this is 2131886170 and
     * appbar_scrolling_view_behavior is 2131886171, so the number 2131886169 between alphabetical
     * neighbours is simply unused here.
     */
    public static final int app_name = 2131886170;
    public static final int appbar_scrolling_view_behavior = 2131886171;
    public static final int appwidget_text = 2131886174;
    public static final int authsdk_app_name = 2131886179;
    public static final int banner_adapter_null_error = 2131886191;
    public static final int bottom_sheet_behavior = 2131886225;
    public static final int cancel = 2131886251;
    public static final int character_counter_content_description = 2131886268;
    public static final int character_counter_overflowed_content_description = 2131886269;
    public static final int character_counter_pattern = 2131886270;
    public static final int chip_text = 2131886278;
    public static final int clear_text_end_icon_content_description = 2131886299;
    public static final int click_to_restart = 2131886308;
    /**
     * These twenty names run from 2131886314 to 2131886333 on consecutive lines, so a value can be
     * checked by counting: com_facebook_loading, the seventh line of the run, is 2131886314 + 6 =
     * 2131886320.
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
    /**
     * Eighteen consecutive values from 2131886339 to 2131886356 end with the two common_signin_
     * entries; within the run update_title at 2131886351 precedes updating_text at 2131886352
     * because after the shared "updat" the compare meets 'e' before 'i'.
     */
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
    public static final int copy_link = 2131886381;
    public static final int copy_success = 2131886382;
    public static final int define_roundedimageview = 2131886418;
    public static final int download_map_hint = 2131886447;
    public static final int error_code_tips_license_file_not_exist = 2131886464;
    public static final int error_code_tips_license_file_not_set = 2131886465;
    public static final int error_code_tips_license_key_not_set = 2131886466;
    public static final int error_icon_content_description = 2131886467;
    public static final int exposed_dropdown_menu_content_description = 2131886484;
    public static final int fab_transformation_scrim_behavior = 2131886542;
    public static final int fab_transformation_sheet_behavior = 2131886543;
    public static final int go_setting = 2131886605;
    public static final int goto_buy = 2131886613;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886653;
    /**
     * Nine hms_ names take the consecutive values 2131886672 to 2131886680; hms_is_spoof sits at
     * 2131886676, before the hms_push_ entries, because 'i' sorts before 'p'.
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
    public static final int icon_content_description = 2131886714;
    public static final int ijkplayer_dummy = 2131886715;
    public static final int indicator_color_error = 2131886744;

    /**
     * Blank lines carry no meaning for the values: some sit at jumps like this one, from
     * 2131886744 to 2131886757, others sit between consecutive values, as between
     * umeng_socialize_mail at 2131887521 and umeng_socialize_male at 2131887522, so spacing cannot
     * be used to find gaps.
     */
    public static final int item_view_role_description = 2131886757;
    /**
     * Nine consecutive values, 2131886778 to 2131886786; the mixed-case parts of these names are
     * part of the identifiers callers use, and the order still holds: authorWebsite follows author
     * because a name sorts before any longer name it prefixes.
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
    public static final int load_end = 2131886803;
    public static final int load_failed = 2131886804;

    public static final int loading = 2131886807;

    /**
     * map_baidu, map_gaode and map_google take 2131886846 to 2131886848, and map_title, declared
     * below without a value, receives 2131886849 in the static block, so the four still form one
     * consecutive run even though only three values appear on these lines.
     */
    public static final int map_baidu = 2131886846;
    public static final int map_gaode = 2131886847;
    public static final int map_google = 2131886848;
    /**
     * Blank final: the compiler demands exactly one assignment in a static initializer, which the
     * static block supplies. Unlike its neighbours it is not a constant variable, so its value is
     * not copied into callers, reading it forces this class to initialize first, and it cannot
     * serve as a switch case label or an annotation element value.
     */
    public static final int map_title;


    public static final int material_slider_range_end = 2131886859;
    public static final int material_slider_range_start = 2131886860;
    public static final int messenger_send_button_text = 2131886880;
    /**
     * All 35 mtrl_ names sit on consecutive values, 2131886905 to 2131886939; mtrl_picker_save at
     * 2131886929 follows mtrl_picker_range_header_unselected at 2131886928 because 'r' sorts
     * before 's'.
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
    public static final int network_error = 2131886955;
    public static final int no_url = 2131886983;
    public static final int password_toggle_content_description = 2131887033;
    public static final int path_password_eye = 2131887034;
    public static final int path_password_eye_mask_strike_through = 2131887035;
    public static final int path_password_eye_mask_visible = 2131887036;
    public static final int path_password_strike_through = 2131887037;
    /**
     * Declared blank like map_title and set to 2131887038 in the static block, exactly pay_failed
     * minus one, so the run from password_toggle_content_description at 2131887033 to pay_failed
     * at 2131887039 stays consecutive. A switch over ids can use pay_failed as a case label but
     * not this field.
     */
    public static final int pay_cancel;
    public static final int pay_failed = 2131887039;
    public static final int permission_hint_call = 2131887046;
    public static final int permission_hint_camera = 2131887047;
    public static final int permission_hint_location = 2131887048;
    public static final int permission_hint_record = 2131887049;
    public static final int permission_hint_record_and_camera = 2131887050;
    public static final int permission_hint_record_camera_storage = 2131887051;
    public static final int permission_hint_send_msg = 2131887052;
    public static final int permission_hint_write_storage = 2131887053;

    /**
     * The picture_ names take 61 consecutive values, 2131887062 to 2131887122. Ordering follows
     * character codes: picture_photograph at 2131887099 comes after picture_photo_recording at
     * 2131887098 since '_' sorts before 'g', and picture_done at 2131887077 precedes
     * picture_done_front_num at 2131887078 because it is a prefix of it.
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
    public static final int places_autocomplete_clear_button = 2131887125;
    public static final int places_autocomplete_label = 2131887126;
    public static final int places_autocomplete_no_results_for_query = 2131887127;
    public static final int places_autocomplete_search_hint = 2131887128;
    public static final int places_cancel = 2131887129;
    public static final int places_powered_by_google = 2131887130;
    public static final int places_search_error = 2131887131;
    public static final int places_try_again = 2131887132;

    public static final int push_cat_body = 2131887185;
    public static final int push_cat_head = 2131887186;
    public static final int rc_init_failed = 2131887199;
    public static final int rc_notification_new_msg = 2131887200;
    public static final int rc_notification_new_plural_msg = 2131887201;
    public static final int rc_notification_ticker_text = 2131887202;
    public static final int rc_quit_custom_service = 2131887203;
    public static final int replay = 2131887249;
    public static final int request_permission = 2131887259;
    public static final int search_menu_title = 2131887295;


    /**
     * Seventeen srl_ names, 2131887377 to 2131887393, all footer entries before all header
     * entries, with no gaps inside the run.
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

    public static final int status_bar_notification_info_overflow = 2131887401;

    public static final int system_default_channel = 2131887416;
    public static final int tips_not_wifi = 2131887450;
    public static final int tips_not_wifi_cancel = 2131887451;
    public static final int tips_not_wifi_confirm = 2131887452;

    public static final int toast_account_offline = 2131887458;

    public static final int toast_init = 2131887462;

    public static final int toast_save_to_album = 2131887470;
    public static final int toast_save_video_to_album = 2131887471;

    /**
     * From ucrop_crop at 2131887508 to umeng_socialize_text_yixincircle_key at 2131887568 the
     * values are consecutive across both prefixes, 61 entries, even though blank lines split many
     * of them.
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

    /**
     * The text entries continue the same run: alipay_key is 2131887534 and each following field
     * adds one, so whatsapp_key, the 32nd, is 2131887534 + 31 = 2131887565. Not every name in the
     * run ends in _key; waitting_share at 2131887560 and wenxin_fav at 2131887564 take their
     * places by sort order.
     */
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

    /**
     * weixin_circle_key at 2131887561 and weixin_fav_key at 2131887562 both come before weixin_key
     * at 2131887563, since after the shared "weixin_" the compare meets 'c' and 'f' before 'k'.
     */
    public static final int umeng_socialize_text_weixin_circle_key = 2131887561;

    public static final int umeng_socialize_text_weixin_fav_key = 2131887562;

    public static final int umeng_socialize_text_weixin_key = 2131887563;

    public static final int umeng_socialize_text_wenxin_fav = 2131887564;

    public static final int umeng_socialize_text_whatsapp_key = 2131887565;

    public static final int umeng_socialize_text_ydnote_key = 2131887566;

    public static final int umeng_socialize_text_yixin_key = 2131887567;

    public static final int umeng_socialize_text_yixincircle_key = 2131887568;

    /**
     * Last entry and the largest value, 2131887588, twenty past the end of the run above at
     * 2131887568.
     */
    public static final int video_loading_failed = 2131887588;

    static {
        // Runs once, during class initialization, which a read of map_title or pay_cancel
        // triggers; reads of the other fields do not, because their values are already inlined
        // into callers. Removing either assignment fails compilation, since a blank static final
        // must be definitely assigned here.
        map_title = 2131886849;
        // 2131887038 fills the slot between path_password_strike_through at 2131887037 and
        // pay_failed at 2131887039; both fields are final, so any second assignment, here or
        // elsewhere, is a compile error.
        pay_cancel = 2131887038;
    }
}
