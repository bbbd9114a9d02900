/*
 * Holds the integer IDs of the app's animation resources as compile-time constants, so callers can
 * use a name in place of a raw number. Every value has the high bytes 0x7F01, which is the Android
 * resource-ID layout for package 0x7F and type 0x01. The low 16 bits count entries from zero in
 * ascending name order. Callers pass these numbers to resource lookups, so each value has to match
 * the ID that the packaged resource table gives the same name.
 */
package cn.calsaza.resource;

/**
 * The class is final and has only static fields, so it carries no state. Each field is a static
 * final int set from a literal, so javac copies the value into every caller, and a changed number
 * here has no effect on callers that are already compiled until they are rebuilt.
 */
public final class AnimRes {
  /**
   * This is the base of the range: 2130771968 is 0x7F010000, entry 0 of the type.
   */
  public static final int abc_fade_in = 2130771968;
  public static final int abc_fade_out = 2130771969;
  public static final int abc_grow_fade_in_from_bottom = 2130771970;
  public static final int abc_popup_enter = 2130771971;
  public static final int abc_popup_exit = 2130771972;
  public static final int abc_shrink_fade_out_from_bottom = 2130771973;
  public static final int abc_slide_in_bottom = 2130771974;
  public static final int abc_slide_in_top = 2130771975;
  public static final int abc_slide_out_bottom = 2130771976;
  public static final int abc_slide_out_top = 2130771977;
  public static final int abc_tooltip_enter = 2130771978;
  public static final int abc_tooltip_exit = 2130771979;
  public static final int anim_alpha_translate_in = 2130771980;
  public static final int anim_alpha_translate_out = 2130771981;
  public static final int anim_circle_up = 2130771982;
  public static final int anim_city_right_slide_in = 2130771983;
  /**
   * A name that is a prefix of another sorts first, so anim_city_right_slide_out gets 2130771984
   * and its _from_left variant gets the next number, 2130771985.
   */
  public static final int anim_city_right_slide_out = 2130771984;
  public static final int anim_city_right_slide_out_from_left = 2130771985;
  public static final int anim_dialog_bottom_in = 2130771986;
  public static final int anim_dialog_bottom_out = 2130771987;
  public static final int anim_fast_fade_in = 2130771988;
  public static final int anim_fast_fade_out = 2130771989;
  public static final int anim_fc_follow = 2130771990;
  public static final int anim_hide_loading = 2130771991;
  public static final int anim_left_slide_in = 2130771992;
  public static final int anim_left_slide_out = 2130771993;
  public static final int anim_live_cover_gone = 2130771994;
  public static final int anim_live_func_bottom_in = 2130771995;
  public static final int anim_live_func_bottom_out = 2130771996;
  public static final int anim_msg_loading = 2130771997;
  public static final int anim_permission_never_ask_in = 2130771998;
  public static final int anim_permission_never_ask_out = 2130771999;
  public static final int anim_resold_red = 2130772000;
  /**
   * This shows the entry arithmetic: 2130772001 minus the base 2130771968 is 33, so this ID is
   * 0x7F010021, the 34th name in sorted order.
   */
  public static final int anim_right_slide_in = 2130772001;
  public static final int anim_right_slide_out = 2130772002;
  public static final int anim_right_slide_out_from_left = 2130772003;
  public static final int anim_sfc_direction_rotate = 2130772004;
  public static final int anim_show_loading = 2130772005;
  public static final int anim_sv_capture_record_button = 2130772006;
  public static final int anim_takout_hint_shake_overshoot = 2130772007;
  public static final int anim_top_in_request_permission_hint = 2130772008;
  public static final int anim_top_out_request_permission_hint = 2130772009;
  public static final int anim_translate_bottom_in = 2130772010;
  public static final int anim_translate_bottom_out = 2130772011;
  public static final int anim_translate_left_to_right = 2130772012;
  public static final int anim_translate_top_in = 2130772013;
  public static final int anim_translate_top_out = 2130772014;
  public static final int authsdk_anim_loading = 2130772015;
  /**
   * The btn_checkbox and btn_radio entries run from 2130772016 to 2130772027, twelve consecutive
   * IDs in name order; neighbouring constants never leave a gap anywhere in the class.
   */
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130772016;
  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130772017;
  public static final int btn_checkbox_to_checked_icon_null_animation = 2130772018;
  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130772019;
  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130772020;
  public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130772021;
  public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130772022;
  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130772023;
  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130772024;
  public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130772025;
  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130772026;
  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772027;
  public static final int design_bottom_sheet_slide_in = 2130772028;
  public static final int design_bottom_sheet_slide_out = 2130772029;
  public static final int design_snackbar_in = 2130772030;
  public static final int design_snackbar_out = 2130772031;
  public static final int flipper_translate_in = 2130772032;
  public static final int flipper_translate_out = 2130772033;
  public static final int in_activity = 2130772034;
  public static final int mtrl_bottom_sheet_slide_in = 2130772035;
  public static final int mtrl_bottom_sheet_slide_out = 2130772036;
  public static final int mtrl_card_lowers_interpolator = 2130772037;
  /**
   * Inserting a new name earlier in the sorted list would shift every later ID by one, for example
   * moving no_anim from 2130772038 to 2130772039. For that reason the values have to be
   * regenerated together rather than edited one at a time.
   */
  public static final int no_anim = 2130772038;
  public static final int out_activity = 2130772039;
  public static final int picture_anim_album_dismiss = 2130772040;
  public static final int picture_anim_album_show = 2130772041;
  public static final int picture_anim_anticipate_interpolator = 2130772042;
  public static final int picture_anim_down_out = 2130772043;
  public static final int picture_anim_enter = 2130772044;
  public static final int picture_anim_exit = 2130772045;
  public static final int picture_anim_fade_in = 2130772046;
  public static final int picture_anim_fade_out = 2130772047;
  public static final int picture_anim_modal_in = 2130772048;
  public static final int picture_anim_modal_out = 2130772049;
  public static final int picture_anim_overshoot_interpolator = 2130772050;
  public static final int picture_anim_up_in = 2130772051;
  public static final int pop_from_bottom_anim_in = 2130772052;
  public static final int pop_from_bottom_anim_out = 2130772053;
  public static final int top_show = 2130772054;
  public static final int translate_slide_in = 2130772055;
  public static final int translate_slide_out = 2130772056;
  public static final int translate_vertical_in = 2130772057;
  public static final int translate_vertical_out = 2130772058;
  public static final int ucrop_anim_fade_in = 2130772059;
  public static final int ucrop_close = 2130772060;
  public static final int ucrop_item_animation_fall_down = 2130772061;
  public static final int ucrop_layout_animation_fall_down = 2130772062;
  public static final int ucrop_loader_circle_path = 2130772063;
  /**
   * This is the last entry, at offset 96 (0x60) from the base, so the class holds 97 animation IDs
   * from 0x7F010000 to 0x7F010060.
   */
  public static final int ucrop_loader_circle_scale = 2130772064;
}
