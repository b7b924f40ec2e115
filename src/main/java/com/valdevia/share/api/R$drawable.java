/*
 * Holds int constants that name drawable resources so that code can refer to each one by a field
 * instead of a raw number. Every field is a static final int with a literal initializer, so it is
 * a compile-time constant: a reader such as R$drawable.vp_play_selector gets the value copied in
 * where it is used, and a changed value here only reaches callers once they are rebuilt. The class
 * keeps no state and cannot be instantiated, so it is only a namespace. Values rise strictly from
 * the top field to the bottom one and all share the upper bits 0x7F08, differing only in the low
 * sixteen bits.
 */
package com.valdevia.share.api;

/**
 * Being final with a private constructor means no subclass and no instance can exist, so the
 * fields are read only through the class name. Because they are constant expressions they can also
 * serve as case labels in a switch, which only compiles if the labels used there are pairwise
 * distinct, so every value here has to stay unique.
 */
public final class R$drawable {
    /**
     * The abc_ run is contiguous, one step per field, from 0x7F080001 up to 0x7F080056, which is
     * 0x56 or 86 entries and matches the 86 fields through abc_vector_test.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7F080001;
    public static final int abc_action_bar_item_background_material = 0x7F080002;
    public static final int abc_btn_borderless_material = 0x7F080003;
    public static final int abc_btn_check_material = 0x7F080004;
    public static final int abc_btn_check_material_anim = 0x7F080005;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7F080006;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7F080007;
    public static final int abc_btn_colored_material = 0x7F080008;
    public static final int abc_btn_default_mtrl_shape = 0x7F080009;
    public static final int abc_btn_radio_material = 0x7F08000A;
    public static final int abc_btn_radio_material_anim = 0x7F08000B;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7F08000C;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7F08000D;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7F08000E;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7F08000F;
    public static final int abc_cab_background_internal_bg = 0x7F080010;
    public static final int abc_cab_background_top_material = 0x7F080011;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7F080012;
    public static final int abc_control_background_material = 0x7F080013;
    public static final int abc_dialog_material_background = 0x7F080014;
    public static final int abc_edit_text_material = 0x7F080015;
    public static final int abc_ic_ab_back_material = 0x7F080016;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7F080017;
    public static final int abc_ic_clear_material = 0x7F080018;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7F080019;
    public static final int abc_ic_go_search_api_material = 0x7F08001A;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7F08001B;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7F08001C;
    public static final int abc_ic_menu_overflow_material = 0x7F08001D;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7F08001E;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7F08001F;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7F080020;
    public static final int abc_ic_search_api_material = 0x7F080021;
    public static final int abc_ic_star_black_16dp = 0x7F080022;
    public static final int abc_ic_star_black_36dp = 0x7F080023;
    public static final int abc_ic_star_black_48dp = 0x7F080024;
    public static final int abc_ic_star_half_black_16dp = 0x7F080025;
    public static final int abc_ic_star_half_black_36dp = 0x7F080026;
    public static final int abc_ic_star_half_black_48dp = 0x7F080027;
    public static final int abc_ic_voice_search_api_material = 0x7F080028;
    public static final int abc_item_background_holo_dark = 0x7F080029;
    public static final int abc_item_background_holo_light = 0x7F08002A;
    public static final int abc_list_divider_material = 0x7F08002B;
    public static final int abc_list_divider_mtrl_alpha = 0x7F08002C;
    public static final int abc_list_focused_holo = 0x7F08002D;
    public static final int abc_list_longpressed_holo = 0x7F08002E;
    public static final int abc_list_pressed_holo_dark = 0x7F08002F;
    public static final int abc_list_pressed_holo_light = 0x7F080030;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7F080031;
    public static final int abc_list_selector_background_transition_holo_light = 0x7F080032;
    public static final int abc_list_selector_disabled_holo_dark = 0x7F080033;
    public static final int abc_list_selector_disabled_holo_light = 0x7F080034;
    public static final int abc_list_selector_holo_dark = 0x7F080035;
    public static final int abc_list_selector_holo_light = 0x7F080036;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7F080037;
    public static final int abc_popup_background_mtrl_mult = 0x7F080038;
    public static final int abc_ratingbar_indicator_material = 0x7F080039;
    public static final int abc_ratingbar_material = 0x7F08003A;
    public static final int abc_ratingbar_small_material = 0x7F08003B;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7F08003C;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7F08003D;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7F08003E;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7F08003F;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7F080040;
    public static final int abc_seekbar_thumb_material = 0x7F080041;
    public static final int abc_seekbar_tick_mark_material = 0x7F080042;
    public static final int abc_seekbar_track_material = 0x7F080043;
    public static final int abc_spinner_mtrl_am_alpha = 0x7F080044;
    public static final int abc_spinner_textfield_background_material = 0x7F080045;
    public static final int abc_switch_thumb_material = 0x7F080046;
    public static final int abc_switch_track_mtrl_alpha = 0x7F080047;
    public static final int abc_tab_indicator_material = 0x7F080048;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7F080049;
    public static final int abc_text_cursor_material = 0x7F08004A;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7F08004B;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7F08004C;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7F08004D;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7F08004E;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7F08004F;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7F080050;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7F080051;
    public static final int abc_textfield_default_mtrl_alpha = 0x7F080052;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7F080053;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7F080054;
    public static final int abc_textfield_search_material = 0x7F080055;
    public static final int abc_vector_test = 0x7F080056;
    /**
     * After abc_vector_test at 0x7F080056 the next value is 0x7F08006A, so the 19 values
     * 0x7F080057 through 0x7F080069 belong to no field; an identifier therefore cannot be found by
     * adding an offset to a neighbouring field.
     */
    public static final int ajx3_common_loading = 0x7F08006A;
    public static final int ajx3_common_progressbar = 0x7F08006B;
    public static final int ajx3_pull_to_refresh_arrow = 0x7F08006C;
    public static final int ajx3_pull_to_refresh_progress = 0x7F08006D;
    public static final int ajx3_title_background = 0x7F08006E;
    /**
     * The ajx_ run continues at 0x7F080072 while the ajx3_ run ended at 0x7F08006E, leaving the
     * three values 0x6F to 0x71 unused between them.
     */
    public static final int ajx_btn_bg = 0x7F080072;
    public static final int ajx_input_cursor_default = 0x7F080073;
    public static final int ajx_radio_btn_style = 0x7F080074;
    public static final int ajx_radio_checked = 0x7F080075;
    public static final int ajx_radio_unchecked = 0x7F080076;
    /**
     * The four checkbox fields are contiguous from 0x7F08020D to 0x7F080210, but 0x7F080211 is
     * absent, so the radio fields start one step later at 0x7F080212.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7F08020D;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7F08020E;
    public static final int btn_checkbox_unchecked_mtrl = 0x7F08020F;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7F080210;
    public static final int btn_radio_off_mtrl = 0x7F080212;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7F080213;
    public static final int btn_radio_on_mtrl = 0x7F080214;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7F080215;
    /**
     * Each pair here sits on adjacent values, 0x412 and 0x413 for the two gradient fields and
     * 0x429 and 0x42A for guide_pos_points and its _hl variant, with a gap of 0x15 between the
     * pairs.
     */
    public static final int gradient_coverer_darker = 0x7F080412;
    public static final int gradient_coverer_lighter = 0x7F080413;
    public static final int guide_pos_points = 0x7F080429;
    public static final int guide_pos_points_hl = 0x7F08042A;
    /**
     * This run is not contiguous: 0x7F0806A6 falls between notification_action_background and
     * notification_bg, and 0x7F0806AD falls between notification_bg_normal_pressed and
     * notification_icon_background, with neither value held by any field.
     */
    public static final int notification_action_background = 0x7F0806A5;
    public static final int notification_bg = 0x7F0806A7;
    public static final int notification_bg_low = 0x7F0806A8;
    public static final int notification_bg_low_normal = 0x7F0806A9;
    public static final int notification_bg_low_pressed = 0x7F0806AA;
    public static final int notification_bg_normal = 0x7F0806AB;
    public static final int notification_bg_normal_pressed = 0x7F0806AC;
    public static final int notification_icon_background = 0x7F0806AE;
    public static final int notification_template_icon_bg = 0x7F0806AF;
    public static final int notification_template_icon_low_bg = 0x7F0806B0;
    public static final int notification_tile_bg = 0x7F0806B1;
    public static final int notify_panel_notification_icon_bg = 0x7F0806B2;
    /**
     * The five qrcode_ fields are contiguous from 0x7F08072E to 0x7F080732, plain and _new
     * variants interleaved in name order.
     */
    public static final int qrcode_scan_err_frame = 0x7F08072E;
    public static final int qrcode_scan_frame = 0x7F08072F;
    public static final int qrcode_scan_frame_new = 0x7F080730;
    public static final int qrcode_scan_line = 0x7F080731;
    public static final int qrcode_scan_line_new = 0x7F080732;
    /**
     * The six taxi_ fields are contiguous from 0x7F080899 to 0x7F08089E, and the _dark and plain
     * variants of each tip drawable sit on neighbouring values.
     */
    public static final int taxi_start_point_move = 0x7F080899;
    public static final int taxi_start_point_select_tip_call_taxi = 0x7F08089A;
    public static final int taxi_start_point_select_tip_call_taxi_dark = 0x7F08089B;
    public static final int taxi_start_point_tip_circle_bg = 0x7F08089C;
    public static final int taxi_start_point_tip_circle_bg_drak = 0x7F08089D;
    public static final int taxi_tip_shadow_scaled = 0x7F08089E;
    /**
     * These four fields stand apart from one another: timepicker_item at 0x8A6, toast_bg_default
     * at 0x8CC and the two tooltip frames at 0x8D0 and 0x8D1, so only the tooltip pair is
     * adjacent.
     */
    public static final int timepicker_item = 0x7F0808A6;
    public static final int toast_bg_default = 0x7F0808CC;
    public static final int tooltip_frame_dark = 0x7F0808D0;
    public static final int tooltip_frame_light = 0x7F0808D1;
    /**
     * The vp_ run is the last and longest contiguous block, 0x7F080959 through 0x7F08097A, which
     * is 0x21 plus one, or 34 entries matching the 34 fields down to vp_volume.
     */
    public static final int vp_bottom_controller_bg = 0x7F080959;
    public static final int vp_bottom_controller_seek_progress_drawable = 0x7F08095A;
    public static final int vp_bottom_controller_seek_thumb = 0x7F08095B;
    public static final int vp_brightness = 0x7F08095C;
    public static final int vp_error_text_bg = 0x7F08095D;
    public static final int vp_fast_back = 0x7F08095E;
    public static final int vp_fast_forward = 0x7F08095F;
    public static final int vp_fullscreen = 0x7F080960;
    public static final int vp_fullscreen_attr_progress_bg = 0x7F080961;
    public static final int vp_fullscreen_attr_progress_vertical = 0x7F080962;
    /**
     * The three fullscreen back fields follow one another, plain at 0x963, then _normal at 0x964
     * and _pressed at 0x965.
     */
    public static final int vp_fullscreen_back = 0x7F080963;
    public static final int vp_fullscreen_back_normal = 0x7F080964;
    public static final int vp_fullscreen_back_pressed = 0x7F080965;
    public static final int vp_fullscreen_lock = 0x7F080966;
    public static final int vp_fullscreen_unlocked = 0x7F080967;
    public static final int vp_loading = 0x7F080968;
    public static final int vp_loading_selector = 0x7F080969;
    public static final int vp_minimize = 0x7F08096A;
    /**
     * Play, pause and replay each come as a triple ordered _normal, _pressed, _selector on rising
     * values, for example vp_play at 0x96E, 0x96F and 0x970, so the selector always sits two steps
     * above its _normal field in this block.
     */
    public static final int vp_pause_normal = 0x7F08096B;
    public static final int vp_pause_pressed = 0x7F08096C;
    public static final int vp_pause_selector = 0x7F08096D;
    public static final int vp_play_normal = 0x7F08096E;
    public static final int vp_play_pressed = 0x7F08096F;
    public static final int vp_play_selector = 0x7F080970;
    public static final int vp_replay_normal = 0x7F080971;
    public static final int vp_replay_pressed = 0x7F080972;
    public static final int vp_replay_selector = 0x7F080973;
    public static final int vp_seek_thumb_normal = 0x7F080974;
    public static final int vp_seek_thumb_pressed = 0x7F080975;
    /**
     * The small-window back triple keeps the same _normal, _pressed, _selector order at 0x976,
     * 0x977 and 0x978.
     */
    public static final int vp_small_window_back_normal = 0x7F080976;
    public static final int vp_small_window_back_pressed = 0x7F080977;
    public static final int vp_small_window_back_selector = 0x7F080978;
    public static final int vp_video_header_view_bg = 0x7F080979;
    public static final int vp_volume = 0x7F08097A;

    /**
     * The empty private constructor is the only constructor, so no code outside this class can
     * create an instance; since every member is static there is nothing an instance could hold.
     */
    private R$drawable() {
    }
}
