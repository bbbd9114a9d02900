/*
 * Declares named int constants for animation entries, listed in alphabetical name order. Each is
 * public static final with a literal value, so it is a compile-time constant that the Java
 * compiler copies into every class that reads it. Changing a value here therefore has no effect on
 * callers that are already compiled until they are rebuilt. The class has no methods or instance
 * state; reading a field is its whole use.
 */
package cn.calsaza;

/**
 * Values rise strictly in declaration order with no duplicates. Within a run they step by one:
 * abc_fade_in at 2130771968 through abc_tooltip_exit at 2130771979 covers twelve names.
 */
public final class AnimRes {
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
    /**
     * The values jump here from 2130771979 to 2130772015, so a value cannot be worked out from a
     * name's position in this list.
     */
    public static final int authsdk_anim_loading = 2130772015;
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


    /**
     * Another jump: design_snackbar_out is 2130772031 and this entry is 2130772035, a step of
     * four.
     */
    public static final int mtrl_bottom_sheet_slide_in = 2130772035;
    public static final int mtrl_bottom_sheet_slide_out = 2130772036;
    public static final int mtrl_card_lowers_interpolator = 2130772037;
    public static final int no_anim = 2130772038;

    /**
     * Steps by two from no_anim's 2130772038; the same step of two recurs before
     * translate_slide_in, from 2130772053 to 2130772055.
     */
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

    public static final int translate_slide_in = 2130772055;
    public static final int translate_slide_out = 2130772056;
    public static final int translate_vertical_in = 2130772057;
    public static final int translate_vertical_out = 2130772058;
    public static final int ucrop_anim_fade_in = 2130772059;
    public static final int ucrop_close = 2130772060;
    public static final int ucrop_item_animation_fall_down = 2130772061;
    public static final int ucrop_layout_animation_fall_down = 2130772062;
    public static final int ucrop_loader_circle_path = 2130772063;
    public static final int ucrop_loader_circle_scale = 2130772064;
}
