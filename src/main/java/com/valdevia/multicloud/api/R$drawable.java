/*
 * Holds a fixed table of named int constants, each a compile-time constant whose value begins with
 * 0x7f08, and the values rise strictly in the same order as the names sort. Nothing in the class
 * reads or changes them. A caller takes a field by name and gets its int value, which as a
 * constant can also serve as a switch case label. Because every field is static final with a
 * constant initializer, javac copies the value into each class that uses it, so a changed value
 * here reaches a caller only after that caller is recompiled.
 */
package com.valdevia.multicloud.api;

/**
 * Being a top-level class whose name includes a literal dollar sign, it is written in source as
 * R$drawable.
 */
public final class R$drawable {
    /**
     * The first run of 86 fields takes consecutive values 0x7f080001 through 0x7f080056, so within
     * this run a field's value is 0x7f080001 plus its position; abc_vector_test, the last, is
     * 0x7f080001 + 85 = 0x7f080056. Values are unique across the whole class, which a switch over
     * them needs, since duplicate case labels fail to compile.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080001;
    public static final int abc_action_bar_item_background_material = 0x7f080002;
    public static final int abc_btn_borderless_material = 0x7f080003;
    public static final int abc_btn_check_material = 0x7f080004;
    public static final int abc_btn_check_material_anim = 0x7f080005;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080006;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080007;
    public static final int abc_btn_colored_material = 0x7f080008;
    public static final int abc_btn_default_mtrl_shape = 0x7f080009;
    public static final int abc_btn_radio_material = 0x7f08000a;
    public static final int abc_btn_radio_material_anim = 0x7f08000b;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000c;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08000d;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08000e;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08000f;
    public static final int abc_cab_background_internal_bg = 0x7f080010;
    public static final int abc_cab_background_top_material = 0x7f080011;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080012;
    public static final int abc_control_background_material = 0x7f080013;
    public static final int abc_dialog_material_background = 0x7f080014;
    public static final int abc_edit_text_material = 0x7f080015;
    public static final int abc_ic_ab_back_material = 0x7f080016;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080017;
    public static final int abc_ic_clear_material = 0x7f080018;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080019;
    public static final int abc_ic_go_search_api_material = 0x7f08001a;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001b;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001c;
    public static final int abc_ic_menu_overflow_material = 0x7f08001d;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08001e;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080020;
    public static final int abc_ic_search_api_material = 0x7f080021;
    public static final int abc_ic_star_black_16dp = 0x7f080022;
    public static final int abc_ic_star_black_36dp = 0x7f080023;
    public static final int abc_ic_star_black_48dp = 0x7f080024;
    public static final int abc_ic_star_half_black_16dp = 0x7f080025;
    public static final int abc_ic_star_half_black_36dp = 0x7f080026;
    public static final int abc_ic_star_half_black_48dp = 0x7f080027;
    public static final int abc_ic_voice_search_api_material = 0x7f080028;
    public static final int abc_item_background_holo_dark = 0x7f080029;
    public static final int abc_item_background_holo_light = 0x7f08002a;
    public static final int abc_list_divider_material = 0x7f08002b;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08002c;
    public static final int abc_list_focused_holo = 0x7f08002d;
    public static final int abc_list_longpressed_holo = 0x7f08002e;
    public static final int abc_list_pressed_holo_dark = 0x7f08002f;
    public static final int abc_list_pressed_holo_light = 0x7f080030;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080031;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080032;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080033;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080034;
    public static final int abc_list_selector_holo_dark = 0x7f080035;
    public static final int abc_list_selector_holo_light = 0x7f080036;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080037;
    public static final int abc_popup_background_mtrl_mult = 0x7f080038;
    public static final int abc_ratingbar_indicator_material = 0x7f080039;
    public static final int abc_ratingbar_material = 0x7f08003a;
    public static final int abc_ratingbar_small_material = 0x7f08003b;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003c;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003d;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003e;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003f;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080040;
    public static final int abc_seekbar_thumb_material = 0x7f080041;
    public static final int abc_seekbar_tick_mark_material = 0x7f080042;
    public static final int abc_seekbar_track_material = 0x7f080043;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080044;
    public static final int abc_spinner_textfield_background_material = 0x7f080045;
    public static final int abc_switch_thumb_material = 0x7f080046;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080047;
    public static final int abc_tab_indicator_material = 0x7f080048;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080049;
    public static final int abc_text_cursor_material = 0x7f08004a;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004b;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004c;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f08004d;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f08004e;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f08004f;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080050;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080051;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080052;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080053;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080054;
    public static final int abc_textfield_search_material = 0x7f080055;
    public static final int abc_vector_test = 0x7f080056;
    /**
     * The value jumps from 0x7f080056 to 0x7f08006a here, so no arithmetic may step from the last
     * field above into this run; the five fields that follow are consecutive from 0x7f08006a to
     * 0x7f08006e.
     */
    public static final int ajx3_common_loading = 0x7f08006a;
    public static final int ajx3_common_progressbar = 0x7f08006b;
    public static final int ajx3_pull_to_refresh_arrow = 0x7f08006c;
    public static final int ajx3_pull_to_refresh_progress = 0x7f08006d;
    public static final int ajx3_title_background = 0x7f08006e;
    /**
     * The ajx3_ prefix sorts before ajx_ because the digit 3 precedes the underscore character,
     * and the values follow that same order, 0x7f08006e and then 0x7f080072, with five consecutive
     * values through 0x7f080076.
     */
    public static final int ajx_btn_bg = 0x7f080072;
    public static final int ajx_input_cursor_default = 0x7f080073;
    public static final int ajx_radio_btn_style = 0x7f080074;
    public static final int ajx_radio_checked = 0x7f080075;
    public static final int ajx_radio_unchecked = 0x7f080076;
    /**
     * These four are consecutive from 0x7f08020d to 0x7f080210, but the next four resume at
     * 0x7f080212, so the eight btn_ fields do not form one unbroken range and one cannot be
     * computed from another by a fixed offset.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f08020d;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08020e;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f08020f;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080210;
    public static final int btn_radio_off_mtrl = 0x7f080212;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080213;
    public static final int btn_radio_on_mtrl = 0x7f080214;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080215;
    /**
     * From here on the runs are short and separated by large jumps, such as 0x7f080413 to
     * 0x7f080429, so each value has to be taken by its field name rather than derived from a
     * neighbour.
     */
    public static final int gradient_coverer_darker = 0x7f080412;
    public static final int gradient_coverer_lighter = 0x7f080413;
    public static final int guide_pos_points = 0x7f080429;
    public static final int guide_pos_points_hl = 0x7f08042a;
    /**
     * This field stands alone at 0x7f0806a5; the next one is 0x7f0806a7, and another break falls
     * between 0x7f0806ac and 0x7f0806ae.
     */
    public static final int notification_action_background = 0x7f0806a5;
    public static final int notification_bg = 0x7f0806a7;
    public static final int notification_bg_low = 0x7f0806a8;
    public static final int notification_bg_low_normal = 0x7f0806a9;
    public static final int notification_bg_low_pressed = 0x7f0806aa;
    public static final int notification_bg_normal = 0x7f0806ab;
    public static final int notification_bg_normal_pressed = 0x7f0806ac;
    public static final int notification_icon_background = 0x7f0806ae;
    public static final int notification_template_icon_bg = 0x7f0806af;
    public static final int notification_template_icon_low_bg = 0x7f0806b0;
    public static final int notification_tile_bg = 0x7f0806b1;
    /**
     * The notify_ prefix sorts after every notification_ name because y follows i, and its value
     * 0x7f0806b2 continues the run directly from notification_tile_bg at 0x7f0806b1.
     */
    public static final int notify_panel_notification_icon_bg = 0x7f0806b2;
    /**
     * The five qrcode_scan_ fields run from 0x7f08072e to 0x7f080732 without a break.
     */
    public static final int qrcode_scan_err_frame = 0x7f08072e;
    public static final int qrcode_scan_frame = 0x7f08072f;
    public static final int qrcode_scan_frame_new = 0x7f080730;
    public static final int qrcode_scan_line = 0x7f080731;
    public static final int qrcode_scan_line_new = 0x7f080732;
    /**
     * Six consecutive values, 0x7f080899 through 0x7f08089e. Callers bind to each name exactly as
     * spelled here, so renaming a field breaks every reference to it.
     */
    public static final int taxi_start_point_move = 0x7f080899;
    public static final int taxi_start_point_select_tip_call_taxi = 0x7f08089a;
    public static final int taxi_start_point_select_tip_call_taxi_dark = 0x7f08089b;
    public static final int taxi_start_point_tip_circle_bg = 0x7f08089c;
    public static final int taxi_start_point_tip_circle_bg_drak = 0x7f08089d;
    public static final int taxi_tip_shadow_scaled = 0x7f08089e;
    /**
     * This field, toast_bg_default and the tooltip_ pair each come after a jump, at 0x7f0808a6,
     * 0x7f0808cc and 0x7f0808d0, and only the tooltip_ pair holds adjacent values.
     */
    public static final int timepicker_item = 0x7f0808a6;
    public static final int toast_bg_default = 0x7f0808cc;
    public static final int tooltip_frame_dark = 0x7f0808d0;
    public static final int tooltip_frame_light = 0x7f0808d1;
    /**
     * The closing run of 34 vp_ fields is consecutive from 0x7f080959 to 0x7f08097a. The same
     * offset rule as the first run applies: vp_volume, the 34th, is 0x7f080959 + 33 = 0x7f08097a.
     */
    public static final int vp_bottom_controller_bg = 0x7f080959;
    public static final int vp_bottom_controller_seek_progress_drawable = 0x7f08095a;
    public static final int vp_bottom_controller_seek_thumb = 0x7f08095b;
    public static final int vp_brightness = 0x7f08095c;
    public static final int vp_error_text_bg = 0x7f08095d;
    public static final int vp_fast_back = 0x7f08095e;
    public static final int vp_fast_forward = 0x7f08095f;
    public static final int vp_fullscreen = 0x7f080960;
    public static final int vp_fullscreen_attr_progress_bg = 0x7f080961;
    public static final int vp_fullscreen_attr_progress_vertical = 0x7f080962;
    public static final int vp_fullscreen_back = 0x7f080963;
    public static final int vp_fullscreen_back_normal = 0x7f080964;
    public static final int vp_fullscreen_back_pressed = 0x7f080965;
    public static final int vp_fullscreen_lock = 0x7f080966;
    public static final int vp_fullscreen_unlocked = 0x7f080967;
    public static final int vp_loading = 0x7f080968;
    public static final int vp_loading_selector = 0x7f080969;
    public static final int vp_minimize = 0x7f08096a;
    /**
     * The _normal, _pressed and _selector variants of one name sit in that order at adjacent
     * values, matching alphabetical order; the vp_pause_ trio, for example, is 0x7f08096b,
     * 0x7f08096c and 0x7f08096d.
     */
    public static final int vp_pause_normal = 0x7f08096b;
    public static final int vp_pause_pressed = 0x7f08096c;
    public static final int vp_pause_selector = 0x7f08096d;
    public static final int vp_play_normal = 0x7f08096e;
    public static final int vp_play_pressed = 0x7f08096f;
    public static final int vp_play_selector = 0x7f080970;
    public static final int vp_replay_normal = 0x7f080971;
    public static final int vp_replay_pressed = 0x7f080972;
    public static final int vp_replay_selector = 0x7f080973;
    public static final int vp_seek_thumb_normal = 0x7f080974;
    public static final int vp_seek_thumb_pressed = 0x7f080975;
    public static final int vp_small_window_back_normal = 0x7f080976;
    public static final int vp_small_window_back_pressed = 0x7f080977;
    public static final int vp_small_window_back_selector = 0x7f080978;
    public static final int vp_video_header_view_bg = 0x7f080979;
    public static final int vp_volume = 0x7f08097a;

    /**
     * The private, empty constructor keeps callers from creating instances; with the class final
     * and every member static, the class serves only as a namespace for the constants.
     */
    private R$drawable() {}
}
