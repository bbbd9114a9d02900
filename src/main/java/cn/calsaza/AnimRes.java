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
    /**
     * The values jump here from 2130771979 to 2130772015, so a value cannot be worked out from a
     * name's position in this list.
     */
    public static final int authsdk_anim_loading = R.anim.authsdk_anim_loading;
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


    /**
     * Another jump: design_snackbar_out is 2130772031 and this entry is 2130772035, a step of
     * four.
     */
    public static final int mtrl_bottom_sheet_slide_in = R.anim.mtrl_bottom_sheet_slide_in;
    public static final int mtrl_bottom_sheet_slide_out = R.anim.mtrl_bottom_sheet_slide_out;
    public static final int mtrl_card_lowers_interpolator = R.anim.mtrl_card_lowers_interpolator;
    public static final int no_anim = R.anim.no_anim;

    /**
     * Steps by two from no_anim's 2130772038; the same step of two recurs before
     * translate_slide_in, from 2130772053 to 2130772055.
     */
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

    public static final int translate_slide_in = R.anim.translate_slide_in;
    public static final int translate_slide_out = R.anim.translate_slide_out;
    public static final int translate_vertical_in = R.anim.translate_vertical_in;
    public static final int translate_vertical_out = R.anim.translate_vertical_out;
    public static final int ucrop_anim_fade_in = R.anim.ucrop_anim_fade_in;
    public static final int ucrop_close = R.anim.ucrop_close;
    public static final int ucrop_item_animation_fall_down = R.anim.ucrop_item_animation_fall_down;
    public static final int ucrop_layout_animation_fall_down = R.anim.ucrop_layout_animation_fall_down;
    public static final int ucrop_loader_circle_path = R.anim.ucrop_loader_circle_path;
    public static final int ucrop_loader_circle_scale = R.anim.ucrop_loader_circle_scale;
}
