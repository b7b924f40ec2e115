/*
 * Gives each drawable resource in the app's compiled resource table a fixed integer ID, which
 * Android code passes to calls such as Resources.getDrawable or ImageView.setImageResource to load
 * that image or shape. The class holds only public static final int constants and a private
 * constructor, so it keeps no state and needs no call order. Because each field is a compile-time
 * constant, javac copies the value into every class that reads it. A changed value here does not
 * reach those classes until they are recompiled, and they would keep loading whatever resource
 * sits at the old ID.
 */
package com.valdevia.android.alert;

/**
 * Acts only as a namespace for constants: it is final and its sole constructor is private, so it
 * can be neither subclassed nor instantiated. Every value must match an entry in the packaged
 * resource table. An ID with no entry there makes a Resources lookup throw
 * Resources.NotFoundException at run time rather than fail at compile time.
 */
public final class R$drawable {
    /**
     * IDs follow the Android 0xPPTTEEEE layout: package byte, type byte, then a 16-bit entry
     * index. For example, 2131230721 is 0x7F080001, which is package 0x7F, type 0x08 and entry 1.
     * Every value in this class lies between 0x7F080001 and 0x7F08097A, so all of them share the
     * 0x7F08 prefix and differ only in the entry index.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230721;
    /**
     * Values rise strictly with the alphabetical order of the field names throughout the class, so
     * no two fields share an ID. A new entry must keep its own unique index, or two names would
     * load the same drawable.
     */
    public static final int abc_action_bar_item_background_material = 2131230722;
    public static final int abc_btn_borderless_material = 2131230723;
    public static final int abc_btn_check_material = 2131230724;
    public static final int abc_btn_check_material_anim = 2131230725;
    /**
     * Numbered suffixes such as _000 and _015 are part of the resource name itself. Code must
     * reference the exact field and cannot build the name or ID from a frame number.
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
    /**
     * The next ID jumps from 2131230806 to 2131230826, skipping 19 indices. Callers must therefore
     * never compute one drawable's ID by adding an offset to another's, even when the names look
     * sequential.
     */
    public static final int abc_vector_test = 2131230806;
    /**
     * Names are compared character by character, so ajx3_ sorts before ajx_ because the digit 3
     * precedes the underscore. The ID order follows that, and ajx3_title_background at 2131230830
     * comes before ajx_btn_bg at 2131230834.
     */
    public static final int ajx3_common_loading = 2131230826;
    public static final int ajx3_common_progressbar = 2131230827;
    public static final int ajx3_pull_to_refresh_arrow = 2131230828;
    public static final int ajx3_pull_to_refresh_progress = 2131230829;
    public static final int ajx3_title_background = 2131230830;
    public static final int ajx_btn_bg = 2131230834;
    public static final int ajx_input_cursor_default = 2131230835;
    public static final int ajx_radio_btn_style = 2131230836;
    public static final int ajx_radio_checked = 2131230837;
    public static final int ajx_radio_unchecked = 2131230838;
    /**
     * The seven alert_ entries hold the consecutive indices 2131230839 through 2131230845. That
     * run holds only because no other name sorts between them; adding a resource whose name falls
     * inside this range would shift the indices that follow.
     */
    public static final int alert_bg = 2131230839;
    public static final int alert_bg_button_cancel = 2131230840;
    public static final int alert_bg_button_confirm = 2131230841;
    public static final int alert_button_selector = 2131230842;
    public static final int alert_common_toast_bg = 2131230843;
    public static final int alert_loading_close = 2131230844;
    public static final int alert_top_pannel_bg = 2131230845;
    /**
     * Between alert_top_pannel_bg at 2131230845 and basemap_dialog_background at 2131231159 the
     * index jumps by 314. Contiguous runs inside a name group therefore say nothing about the
     * spacing between groups.
     */
    public static final int basemap_dialog_background = 2131231159;
    public static final int basemap_location_btn_normal = 2131231160;
    public static final int basemap_location_btn_presssed = 2131231161;
    public static final int basemap_location_button_selector = 2131231162;
    public static final int btn_checkbox_checked_mtrl = 2131231245;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231246;
    public static final int btn_checkbox_unchecked_mtrl = 2131231247;
    /**
     * After 2131231248 the next value is 2131231250, so index 2131231249 is not assigned to any
     * field here. Code that loops over a range of IDs would hit an index without a field in this
     * class.
     */
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231248;
    public static final int btn_radio_off_mtrl = 2131231250;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231251;
    public static final int btn_radio_on_mtrl = 2131231252;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231253;
    public static final int dark_bg_loading = 2131231536;
    public static final int gradient_coverer_darker = 2131231762;
    public static final int gradient_coverer_lighter = 2131231763;
    public static final int guide_pos_points = 2131231785;
    public static final int guide_pos_points_hl = 2131231786;
    /**
     * A single-word name like line still resolves to a drawable entry. Callers reach it only
     * through this field, because the ID carries no name information at run time.
     */
    public static final int line = 2131232174;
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
     * The taxi_ fields keep their names exactly as written. Both the Java field and the resource
     * file must change together if one is renamed, or the lookup breaks.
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
     * The vp_ group is the longest contiguous run here: 34 fields from 2131233113 to 2131233146.
     * Each index in that run appears exactly once.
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
    /**
     * Selector entries such as vp_loading_selector are separate resources with their own IDs from
     * the normal and pressed entries around them. Passing a selector's ID gives a state-dependent
     * drawable, while the others give a single fixed image.
     */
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
    /**
     * This is the highest ID in the class, 2131233146, which is 0x7F08097A, entry index 2426 in
     * the 0x7F08 type.
     */
    public static final int vp_volume = 2131233146;

    /**
     * The constructor is private, and nothing in the class calls it. All access goes through the
     * static fields, as in R$drawable.alert_bg, without any instance.
     */
    private R$drawable() {
    }
}
