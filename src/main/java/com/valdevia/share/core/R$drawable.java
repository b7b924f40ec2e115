/*
 * Holds a fixed table of named int identifiers with no behaviour of its own: callers read the
 * public static fields directly, and nothing is computed at runtime. The values rise strictly from
 * the first declaration to the last, and the names run in ascending character order, so position
 * by name and position by value agree across the whole table. There is no shared mutable state and
 * no call order to respect.
 */
package com.valdevia.share.core;

/**
 * Declared final and given only static constants, so there is nothing to subclass or override;
 * every use is a plain field read such as R$drawable.share_btn_wx.
 */
public final class R$drawable {

    /**
     * The private constructor stops the class from being instantiated. All access goes through the
     * static fields, and no code in this class calls the constructor.
     */
    private R$drawable() {}

    /**
     * Every field is static final int with a literal initializer, which makes it a compile-time
     * constant. Java copies such values into each class that reads them, so changing a number here
     * without recompiling those readers leaves them holding the old value. Because no two values
     * are equal, any set of these constants can also serve as case labels in one switch statement
     * without a duplicate-label error.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230721;
    public static final int abc_action_bar_item_background_material = 2131230722;
    public static final int abc_btn_borderless_material = 2131230723;
    public static final int abc_btn_check_material = 2131230724;
    public static final int abc_btn_check_material_anim = 2131230725;
    /**
     * Adjacent names get consecutive values here: the _000 entry is 2131230726 and the _015 entry
     * is 2131230727. That holds only inside a contiguous run, not across the whole table.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230726;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230727;
    public static final int abc_btn_colored_material = 2131230728;
    public static final int abc_btn_default_mtrl_shape = 2131230729;
    public static final int abc_btn_radio_material = 2131230730;
    public static final int abc_btn_radio_material_anim = 2131230731;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230734;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230735;
    public static final int abc_cab_background_internal_bg = 2131230736;
    public static final int abc_cab_background_top_material = 2131230737;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230738;
    public static final int abc_control_background_material = 2131230739;
    public static final int abc_dialog_material_background = 2131230740;
    public static final int abc_edit_text_material = 2131230741;
    public static final int abc_ic_ab_back_material = 2131230742;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230743;
    public static final int abc_ic_clear_material = 2131230744;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230745;
    public static final int abc_ic_go_search_api_material = 2131230746;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230747;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230748;
    public static final int abc_ic_menu_overflow_material = 2131230749;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230750;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230751;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230752;
    public static final int abc_ic_search_api_material = 2131230753;
    public static final int abc_ic_star_black_16dp = 2131230754;
    public static final int abc_ic_star_black_36dp = 2131230755;
    public static final int abc_ic_star_black_48dp = 2131230756;
    public static final int abc_ic_star_half_black_16dp = 2131230757;
    public static final int abc_ic_star_half_black_36dp = 2131230758;
    public static final int abc_ic_star_half_black_48dp = 2131230759;
    public static final int abc_ic_voice_search_api_material = 2131230760;
    public static final int abc_item_background_holo_dark = 2131230761;
    public static final int abc_item_background_holo_light = 2131230762;
    public static final int abc_list_divider_material = 2131230763;
    public static final int abc_list_divider_mtrl_alpha = 2131230764;
    public static final int abc_list_focused_holo = 2131230765;
    public static final int abc_list_longpressed_holo = 2131230766;
    public static final int abc_list_pressed_holo_dark = 2131230767;
    public static final int abc_list_pressed_holo_light = 2131230768;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230769;
    public static final int abc_list_selector_background_transition_holo_light = 2131230770;
    public static final int abc_list_selector_disabled_holo_dark = 2131230771;
    public static final int abc_list_selector_disabled_holo_light = 2131230772;
    public static final int abc_list_selector_holo_dark = 2131230773;
    public static final int abc_list_selector_holo_light = 2131230774;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;
    public static final int abc_popup_background_mtrl_mult = 2131230776;
    public static final int abc_ratingbar_indicator_material = 2131230777;
    public static final int abc_ratingbar_material = 2131230778;
    public static final int abc_ratingbar_small_material = 2131230779;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230784;
    public static final int abc_seekbar_thumb_material = 2131230785;
    public static final int abc_seekbar_tick_mark_material = 2131230786;
    public static final int abc_seekbar_track_material = 2131230787;
    public static final int abc_spinner_mtrl_am_alpha = 2131230788;
    public static final int abc_spinner_textfield_background_material = 2131230789;
    public static final int abc_switch_thumb_material = 2131230790;
    public static final int abc_switch_track_mtrl_alpha = 2131230791;
    public static final int abc_tab_indicator_material = 2131230792;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230793;
    public static final int abc_text_cursor_material = 2131230794;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230795;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230796;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230797;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230798;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230799;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230800;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230801;
    public static final int abc_textfield_default_mtrl_alpha = 2131230802;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230804;
    public static final int abc_textfield_search_material = 2131230805;
    public static final int abc_vector_test = 2131230806;
    /**
     * The sequence jumps from 2131230806 on the line above to 2131230826 here. Values stay
     * strictly increasing but are not contiguous, so code must never derive one identifier from
     * another by adding an offset.
     */
    public static final int ajx3_common_loading = 2131230826;
    public static final int ajx3_common_progressbar = 2131230827;
    public static final int ajx3_pull_to_refresh_arrow = 2131230828;
    public static final int ajx3_pull_to_refresh_progress = 2131230829;
    public static final int ajx3_title_background = 2131230830;
    /**
     * The ajx3_ entries come before the ajx_ entries because the character '3' sorts before '_'.
     * Value order agrees: ajx3_title_background is 2131230830, which is less than ajx_btn_bg at
     * 2131230834.
     */
    public static final int ajx_btn_bg = 2131230834;
    public static final int ajx_input_cursor_default = 2131230835;
    public static final int ajx_radio_btn_style = 2131230836;
    public static final int ajx_radio_checked = 2131230837;
    public static final int ajx_radio_unchecked = 2131230838;
    /**
     * Another gap, from 2131230838 to 2131231167. The bg_btn_share_ entries also skip values among
     * themselves (2131231168, then 2131231170, then 2131231172), so neighbouring names are not
     * guaranteed neighbouring numbers.
     */
    public static final int bg_btn_share_car2 = 2131231167;
    public static final int bg_btn_share_car_other2 = 2131231168;
    public static final int bg_btn_share_gengduo2 = 2131231170;
    public static final int bg_btn_share_lianjie2 = 2131231172;
    public static final int btn_checkbox_checked_mtrl = 2131231245;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231246;
    public static final int btn_checkbox_unchecked_mtrl = 2131231247;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231248;
    public static final int btn_radio_off_mtrl = 2131231250;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231251;
    public static final int btn_radio_on_mtrl = 2131231252;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231253;
    public static final int gradient_coverer_darker = 2131231762;
    public static final int gradient_coverer_lighter = 2131231763;
    public static final int guide_pos_points = 2131231785;
    public static final int guide_pos_points_hl = 2131231786;
    /**
     * The notification_ run has single-step holes: 2131232422 and 2131232429 are absent.
     * notify_panel_notification_icon_bg still follows at 2131232434 because "notify" sorts after
     * "notification".
     */
    public static final int notification_action_background = 2131232421;
    public static final int notification_bg = 2131232423;
    public static final int notification_bg_low = 2131232424;
    public static final int notification_bg_low_normal = 2131232425;
    public static final int notification_bg_low_pressed = 2131232426;
    public static final int notification_bg_normal = 2131232427;
    public static final int notification_bg_normal_pressed = 2131232428;
    public static final int notification_icon_background = 2131232430;
    public static final int notification_template_icon_bg = 2131232431;
    public static final int notification_template_icon_low_bg = 2131232432;
    public static final int notification_tile_bg = 2131232433;
    public static final int notify_panel_notification_icon_bg = 2131232434;
    public static final int qrcode_scan_err_frame = 2131232558;
    public static final int qrcode_scan_frame = 2131232559;
    public static final int qrcode_scan_frame_new = 2131232560;
    public static final int qrcode_scan_line = 2131232561;
    public static final int qrcode_scan_line_new = 2131232562;
    /**
     * Because order follows names, a base name and its _pressed variant are not adjacent. For
     * example, share_btn_auto is 2131232816 but share_btn_auto_pressed is 2131232819, with the two
     * _other entries between them.
     */
    public static final int share_btn_auto = 2131232816;
    public static final int share_btn_auto_other = 2131232817;
    public static final int share_btn_auto_other_pressed = 2131232818;
    public static final int share_btn_auto_pressed = 2131232819;
    public static final int share_btn_dingding = 2131232820;
    /**
     * The values jump from share_btn_dingding at 2131232820 to share_btn_link at 2131232824,
     * leaving 2131232821 through 2131232823 unused within this class.
     */
    public static final int share_btn_link = 2131232824;
    public static final int share_btn_link_pressed = 2131232825;
    public static final int share_btn_more = 2131232826;
    public static final int share_btn_more_pressed = 2131232827;
    public static final int share_btn_wx = 2131232828;
    public static final int share_btn_wx_circle = 2131232829;
    public static final int share_white_btn_selector = 2131232839;
    /**
     * The taxi_ entries form one contiguous run from 2131232921 to 2131232926; the names are kept
     * exactly as declared, including taxi_start_point_tip_circle_bg_drak.
     */
    public static final int taxi_start_point_move = 2131232921;
    public static final int taxi_start_point_select_tip_call_taxi = 2131232922;
    public static final int taxi_start_point_select_tip_call_taxi_dark = 2131232923;
    public static final int taxi_start_point_tip_circle_bg = 2131232924;
    public static final int taxi_start_point_tip_circle_bg_drak = 2131232925;
    public static final int taxi_tip_shadow_scaled = 2131232926;
    public static final int timepicker_item = 2131232934;
    public static final int toast_bg_default = 2131232972;
    public static final int tooltip_frame_dark = 2131232976;
    public static final int tooltip_frame_light = 2131232977;
    /**
     * A single entry between gaps: 2131232977 before it and 2131233113 after it, so its value has
     * no numeric relation to its neighbours.
     */
    public static final int transparent = 2131233051;
    /**
     * The vp_ block is the longest gap-free run in the table: 34 fields valued 2131233113 through
     * 2131233146, each exactly one more than the previous, because 2131233146 − 2131233113 + 1 =
     * 34.
     */
    public static final int vp_bottom_controller_bg = 2131233113;
    public static final int vp_bottom_controller_seek_progress_drawable = 2131233114;
    public static final int vp_bottom_controller_seek_thumb = 2131233115;
    public static final int vp_brightness = 2131233116;
    public static final int vp_error_text_bg = 2131233117;
    public static final int vp_fast_back = 2131233118;
    public static final int vp_fast_forward = 2131233119;
    public static final int vp_fullscreen = 2131233120;
    public static final int vp_fullscreen_attr_progress_bg = 2131233121;
    public static final int vp_fullscreen_attr_progress_vertical = 2131233122;
    public static final int vp_fullscreen_back = 2131233123;
    public static final int vp_fullscreen_back_normal = 2131233124;
    public static final int vp_fullscreen_back_pressed = 2131233125;
    public static final int vp_fullscreen_lock = 2131233126;
    public static final int vp_fullscreen_unlocked = 2131233127;
    public static final int vp_loading = 2131233128;
    public static final int vp_loading_selector = 2131233129;
    public static final int vp_minimize = 2131233130;
    public static final int vp_pause_normal = 2131233131;
    public static final int vp_pause_pressed = 2131233132;
    public static final int vp_pause_selector = 2131233133;
    public static final int vp_play_normal = 2131233134;
    public static final int vp_play_pressed = 2131233135;
    public static final int vp_play_selector = 2131233136;
    public static final int vp_replay_normal = 2131233137;
    public static final int vp_replay_pressed = 2131233138;
    public static final int vp_replay_selector = 2131233139;
    public static final int vp_seek_thumb_normal = 2131233140;
    public static final int vp_seek_thumb_pressed = 2131233141;
    public static final int vp_small_window_back_normal = 2131233142;
    public static final int vp_small_window_back_pressed = 2131233143;
    public static final int vp_small_window_back_selector = 2131233144;
    public static final int vp_video_header_view_bg = 2131233145;
    public static final int vp_volume = 2131233146;
    /**
     * This is the last and largest value, so every identifier in the class lies between 2131230721
     * and 2131233176 inclusive. A reader that checks whether an int belongs to this table can
     * bound it with those two numbers, but must still match exactly because of the gaps.
     */
    public static final int white_bg_round_corner = 2131233176;
}
