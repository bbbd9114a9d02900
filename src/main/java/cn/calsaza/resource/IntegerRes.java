/*
 * Holds the IDs of integer resources, not the integers themselves. A constant such as
 * abc_config_activityDefaultDur has to be passed to a lookup like Resources.getInteger to get the
 * configured value.
 */
package cn.calsaza.resource;

public final class IntegerRes {
  /**
   * The block starts at 2131427328, which is 0x7F0B0000, so these IDs carry type byte 0x0B and
   * cannot collide with the animation, animator or array IDs.
   */
  public static final int abc_config_activityDefaultDur = 2131427328;
  public static final int abc_config_activityShortDur = 2131427329;
  public static final int app_bar_elevation_anim_duration = 2131427330;
  public static final int bottom_sheet_slide_duration = 2131427331;
  public static final int cancel_button_image_alpha = 2131427332;
  public static final int config_tooltipAnimTime = 2131427333;
  public static final int default_circle_indicator_orientation = 2131427334;
  public static final int default_title_indicator_footer_indicator_style = 2131427335;
  public static final int default_title_indicator_line_position = 2131427336;
  public static final int default_underline_indicator_fade_delay = 2131427337;
  public static final int default_underline_indicator_fade_length = 2131427338;
  public static final int design_snackbar_text_max_lines = 2131427339;
  public static final int design_tab_indicator_anim_duration_ms = 2131427340;
  /**
   * This is entry 13 of the block: 2131427341 minus 2131427328 is 13, which matches its place as
   * the fourteenth name in sorted order.
   */
  public static final int google_play_services_version = 2131427341;
  public static final int hide_password_duration = 2131427342;
  public static final int live_heart_anim_bezier_factor = 2131427343;
  public static final int live_heart_anim_duration = 2131427344;
  public static final int mtrl_badge_max_character_count = 2131427345;
  public static final int mtrl_btn_anim_delay_ms = 2131427346;
  public static final int mtrl_btn_anim_duration_ms = 2131427347;
  public static final int mtrl_calendar_header_orientation = 2131427348;
  public static final int mtrl_calendar_selection_text_lines = 2131427349;
  public static final int mtrl_calendar_year_selector_span = 2131427350;
  public static final int mtrl_card_anim_delay_ms = 2131427351;
  public static final int mtrl_card_anim_duration_ms = 2131427352;
  public static final int mtrl_chip_anim_duration = 2131427353;
  public static final int mtrl_tab_indicator_anim_duration_ms = 2131427354;
  public static final int rc_audio_encoding_bit_rate = 2131427355;
  public static final int rc_image_quality = 2131427356;
  public static final int rc_image_size = 2131427357;
  public static final int show_password_duration = 2131427358;
  public static final int status_bar_notification_info_maxnum = 2131427359;
  /**
   * This is the last of 33 entries, at offset 32 (0x20). The numbering has no gaps, so inserting a
   * name earlier in the order renumbers everything after it.
   */
  public static final int ucrop_progress_loading_anim_time = 2131427360;
}
