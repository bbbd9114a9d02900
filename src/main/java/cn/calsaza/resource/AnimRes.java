/*
 * Holds the integer IDs of the app's animation resources as compile-time constants, so callers can
 * use a name in place of a raw number. Every value has the high bytes 0x7F01, which is the Android
 * resource-ID layout for package 0x7F and type 0x01. The low 16 bits count entries from zero in
 * ascending name order. Callers pass these numbers to resource lookups, so each value has to match
 * the ID that the packaged resource table gives the same name.
 */
package cn.calsaza.resource;

import cn.calsaza.R;

/**
 * The class is final and has only static fields, so it carries no state. Each field is a static
 * final int set from a literal, so javac copies the value into every caller, and a changed number
 * here has no effect on callers that are already compiled until they are rebuilt.
 */
public final class AnimRes {
  /**
   * This is the base of the range: 2130771968 is 0x7F010000, entry 0 of the type.
   */
  public static final int abc_fade_in = R.anim.abc_fade_in;
  public static final int abc_fade_out = R.anim.abc_fade_out;
  public static final int abc_grow_fade_in_from_bottom = R.anim.abc_grow_fade_in_from_bottom;
  public static final int abc_popup_enter = R.anim.abc_popup_enter;
  public static final int abc_popup_exit = R.anim.abc_popup_exit;
  public static final int abc_shrink_fade_out_from_bottom = R.anim.abc_shrink_fade_out_from_bottom;
  public static final int abc_slide_in_bottom = R.anim.abc_slide_in_bottom;
  public static final int abc_slide_in_top = R.anim.abc_slide_in_top;
  public static final int abc_slide_out_bottom = R.anim.abc_slide_out_bottom;
  public static final int abc_slide_out_top = R.anim.abc_slide_out_top;
  public static final int abc_tooltip_enter = R.anim.abc_tooltip_enter;
  public static final int abc_tooltip_exit = R.anim.abc_tooltip_exit;
  public static final int anim_alpha_translate_in = R.anim.anim_alpha_translate_in;
  public static final int anim_alpha_translate_out = R.anim.anim_alpha_translate_out;
  public static final int anim_circle_up = R.anim.anim_circle_up;
  public static final int anim_city_right_slide_in = R.anim.anim_city_right_slide_in;
  /**
   * A name that is a prefix of another sorts first, so anim_city_right_slide_out gets 2130771984
   * and its _from_left variant gets the next number, 2130771985.
   */
  public static final int anim_city_right_slide_out = R.anim.anim_city_right_slide_out;
  public static final int anim_city_right_slide_out_from_left = R.anim.anim_city_right_slide_out_from_left;
  public static final int anim_dialog_bottom_in = R.anim.anim_dialog_bottom_in;
  public static final int anim_dialog_bottom_out = R.anim.anim_dialog_bottom_out;
  public static final int anim_fast_fade_in = R.anim.anim_fast_fade_in;
  public static final int anim_fast_fade_out = R.anim.anim_fast_fade_out;
  public static final int anim_fc_follow = R.anim.anim_fc_follow;
  public static final int anim_hide_loading = R.anim.anim_hide_loading;
  public static final int anim_left_slide_in = R.anim.anim_left_slide_in;
  public static final int anim_left_slide_out = R.anim.anim_left_slide_out;
  public static final int anim_live_cover_gone = R.anim.anim_live_cover_gone;
  public static final int anim_live_func_bottom_in = R.anim.anim_live_func_bottom_in;
  public static final int anim_live_func_bottom_out = R.anim.anim_live_func_bottom_out;
  public static final int anim_msg_loading = R.anim.anim_msg_loading;
  public static final int anim_permission_never_ask_in = R.anim.anim_permission_never_ask_in;
  public static final int anim_permission_never_ask_out = R.anim.anim_permission_never_ask_out;
  public static final int anim_resold_red = R.anim.anim_resold_red;
  /**
   * This shows the entry arithmetic: 2130772001 minus the base 2130771968 is 33, so this ID is
   * 0x7F010021, the 34th name in sorted order.
   */
  public static final int anim_right_slide_in = R.anim.anim_right_slide_in;
  public static final int anim_right_slide_out = R.anim.anim_right_slide_out;
  public static final int anim_right_slide_out_from_left = R.anim.anim_right_slide_out_from_left;
  public static final int anim_sfc_direction_rotate = R.anim.anim_sfc_direction_rotate;
  public static final int anim_show_loading = R.anim.anim_show_loading;
  public static final int anim_sv_capture_record_button = R.anim.anim_sv_capture_record_button;
  public static final int anim_takout_hint_shake_overshoot = R.anim.anim_takout_hint_shake_overshoot;
  public static final int anim_top_in_request_permission_hint = R.anim.anim_top_in_request_permission_hint;
  public static final int anim_top_out_request_permission_hint = R.anim.anim_top_out_request_permission_hint;
  public static final int anim_translate_bottom_in = R.anim.anim_translate_bottom_in;
  public static final int anim_translate_bottom_out = R.anim.anim_translate_bottom_out;
  public static final int anim_translate_left_to_right = R.anim.anim_translate_left_to_right;
  public static final int anim_translate_top_in = R.anim.anim_translate_top_in;
  public static final int anim_translate_top_out = R.anim.anim_translate_top_out;
  public static final int authsdk_anim_loading = R.anim.authsdk_anim_loading;
  /**
   * The btn_checkbox and btn_radio entries run from 2130772016 to 2130772027, twelve consecutive
   * IDs in name order; neighbouring constants never leave a gap anywhere in the class.
   */
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = R.anim.btn_checkbox_to_checked_box_inner_merged_animation;
  public static final int btn_checkbox_to_checked_box_outer_merged_animation = R.anim.btn_checkbox_to_checked_box_outer_merged_animation;
  public static final int btn_checkbox_to_checked_icon_null_animation = R.anim.btn_checkbox_to_checked_icon_null_animation;
  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation;
  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = R.anim.btn_checkbox_to_unchecked_check_path_merged_animation;
  public static final int btn_checkbox_to_unchecked_icon_null_animation = R.anim.btn_checkbox_to_unchecked_icon_null_animation;
  public static final int btn_radio_to_off_mtrl_dot_group_animation = R.anim.btn_radio_to_off_mtrl_dot_group_animation;
  public static final int btn_radio_to_off_mtrl_ring_outer_animation = R.anim.btn_radio_to_off_mtrl_ring_outer_animation;
  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = R.anim.btn_radio_to_off_mtrl_ring_outer_path_animation;
  public static final int btn_radio_to_on_mtrl_dot_group_animation = R.anim.btn_radio_to_on_mtrl_dot_group_animation;
  public static final int btn_radio_to_on_mtrl_ring_outer_animation = R.anim.btn_radio_to_on_mtrl_ring_outer_animation;
  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = R.anim.btn_radio_to_on_mtrl_ring_outer_path_animation;
  public static final int design_bottom_sheet_slide_in = R.anim.design_bottom_sheet_slide_in;
  public static final int design_bottom_sheet_slide_out = R.anim.design_bottom_sheet_slide_out;
  public static final int design_snackbar_in = R.anim.design_snackbar_in;
  public static final int design_snackbar_out = R.anim.design_snackbar_out;
  public static final int flipper_translate_in = R.anim.flipper_translate_in;
  public static final int flipper_translate_out = R.anim.flipper_translate_out;
  public static final int in_activity = R.anim.in_activity;
  public static final int mtrl_bottom_sheet_slide_in = R.anim.mtrl_bottom_sheet_slide_in;
  public static final int mtrl_bottom_sheet_slide_out = R.anim.mtrl_bottom_sheet_slide_out;
  public static final int mtrl_card_lowers_interpolator = R.anim.mtrl_card_lowers_interpolator;
  /**
   * Inserting a new name earlier in the sorted list would shift every later ID by one, for example
   * moving no_anim from 2130772038 to 2130772039. For that reason the values have to be
   * regenerated together rather than edited one at a time.
   */
  public static final int no_anim = R.anim.no_anim;
  public static final int out_activity = R.anim.out_activity;
  public static final int picture_anim_album_dismiss = R.anim.picture_anim_album_dismiss;
  public static final int picture_anim_album_show = R.anim.picture_anim_album_show;
  public static final int picture_anim_anticipate_interpolator = R.anim.picture_anim_anticipate_interpolator;
  public static final int picture_anim_down_out = R.anim.picture_anim_down_out;
  public static final int picture_anim_enter = R.anim.picture_anim_enter;
  public static final int picture_anim_exit = R.anim.picture_anim_exit;
  public static final int picture_anim_fade_in = R.anim.picture_anim_fade_in;
  public static final int picture_anim_fade_out = R.anim.picture_anim_fade_out;
  public static final int picture_anim_modal_in = R.anim.picture_anim_modal_in;
  public static final int picture_anim_modal_out = R.anim.picture_anim_modal_out;
  public static final int picture_anim_overshoot_interpolator = R.anim.picture_anim_overshoot_interpolator;
  public static final int picture_anim_up_in = R.anim.picture_anim_up_in;
  public static final int pop_from_bottom_anim_in = R.anim.pop_from_bottom_anim_in;
  public static final int pop_from_bottom_anim_out = R.anim.pop_from_bottom_anim_out;
  public static final int top_show = R.anim.top_show;
  public static final int translate_slide_in = R.anim.translate_slide_in;
  public static final int translate_slide_out = R.anim.translate_slide_out;
  public static final int translate_vertical_in = R.anim.translate_vertical_in;
  public static final int translate_vertical_out = R.anim.translate_vertical_out;
  public static final int ucrop_anim_fade_in = R.anim.ucrop_anim_fade_in;
  public static final int ucrop_close = R.anim.ucrop_close;
  public static final int ucrop_item_animation_fall_down = R.anim.ucrop_item_animation_fall_down;
  public static final int ucrop_layout_animation_fall_down = R.anim.ucrop_layout_animation_fall_down;
  public static final int ucrop_loader_circle_path = R.anim.ucrop_loader_circle_path;
  /**
   * This is the last entry, at offset 96 (0x60) from the base, so the class holds 97 animation IDs
   * from 0x7F010000 to 0x7F010060.
   */
  public static final int ucrop_loader_circle_scale = R.anim.ucrop_loader_circle_scale;
}
