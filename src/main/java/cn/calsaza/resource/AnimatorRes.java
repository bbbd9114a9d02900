/*
 * Maps animator resource names to their integer IDs as compile-time constants. Every value lies in
 * the type block 0x7F02xxxx, one above the animation IDs, so the two classes never share a number.
 * The low bits count entries from zero in name order.
 */
package cn.calsaza.resource;

public final class AnimatorRes {
  /**
   * This is the base of the block: 2130837504 is 0x7F020000, and each following name adds one.
   */
  public static final int animator_bottom_in = 2130837504;
  public static final int animator_bottom_out = 2130837505;
  public static final int animator_city_right_slide_in = 2130837506;
  public static final int animator_city_right_slide_out = 2130837507;
  public static final int animator_dismiss_permission_denied_hint = 2130837508;
  public static final int animator_fc_up = 2130837509;
  public static final int animator_flip1 = 2130837510;
  public static final int animator_flip2 = 2130837511;
  public static final int animator_home_e_tab_zoom_in = 2130837512;
  public static final int animator_home_e_tab_zoom_out = 2130837513;
  public static final int animator_mall_fav_left_to_right = 2130837514;
  public static final int animator_mall_love_up = 2130837515;
  public static final int animator_red_scale = 2130837516;
  public static final int animator_resold_grab_red = 2130837517;
  public static final int animator_resold_message_up = 2130837518;
  public static final int animator_right_slide_out_from_left = 2130837519;
  public static final int animator_show_permission_denied_hint = 2130837520;
  public static final int animator_sv_capture_photo = 2130837521;
  public static final int animator_top_in_request_permission_hint = 2130837522;
  public static final int animator_top_out = 2130837523;
  /**
   * The design_ and linear_ names come after the animator_ ones only because of sort order.
   * design_appbar_state_list_animator is entry 20, since 2130837524 minus 2130837504 is 20.
   */
  public static final int design_appbar_state_list_animator = 2130837524;
  public static final int design_fab_hide_motion_spec = 2130837525;
  public static final int design_fab_show_motion_spec = 2130837526;
  public static final int linear_indeterminate_line1_head_interpolator = 2130837527;
  public static final int linear_indeterminate_line1_tail_interpolator = 2130837528;
  public static final int linear_indeterminate_line2_head_interpolator = 2130837529;
  public static final int linear_indeterminate_line2_tail_interpolator = 2130837530;
  public static final int mtrl_btn_state_list_anim = 2130837531;
  public static final int mtrl_btn_unelevated_state_list_anim = 2130837532;
  public static final int mtrl_card_state_list_anim = 2130837533;
  public static final int mtrl_chip_state_list_anim = 2130837534;
  public static final int mtrl_extended_fab_change_size_collapse_motion_spec = 2130837535;
  public static final int mtrl_extended_fab_change_size_expand_motion_spec = 2130837536;
  public static final int mtrl_extended_fab_hide_motion_spec = 2130837537;
  public static final int mtrl_extended_fab_show_motion_spec = 2130837538;
  public static final int mtrl_extended_fab_state_list_animator = 2130837539;
  public static final int mtrl_fab_hide_motion_spec = 2130837540;
  public static final int mtrl_fab_show_motion_spec = 2130837541;
  public static final int mtrl_fab_transformation_sheet_collapse_spec = 2130837542;
  /**
   * This is the final entry, at offset 39 (0x27), so the block holds 40 IDs ending at 0x7F020027.
   * Adding an animator earlier in name order would renumber this constant and every later one.
   */
  public static final int mtrl_fab_transformation_sheet_expand_spec = 2130837543;
}
