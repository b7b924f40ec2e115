/*
 * Holds named int constants that stand for string resource ids, so code can refer to each piece of
 * text by name instead of by raw number. The names fall into an app name, permission groups,
 * single permissions with their descriptions, and a run of abc_ entries plus a few others. The
 * class has no state or behavior beyond these values.
 */
package com.valdevia.permission.core;

/**
 * @Description 文字资源
 */
public final class R$string {
    /**
     * Each field is a static final int set from a literal, so Java treats it as a compile-time
     * constant and copies the number into any class that reads it; after changing a value here,
     * recompile those callers too or they keep the old number.
     */
    public static final int app_name = 0x7f0f0201;

    // permission group
    public static final int permission_tip = 0x7f0f0a5f;
    /**
     * No two fields in this class share a value, so each name maps to one distinct id.
     */
    public static final int permission_tip_overlay = 0x7f0f0a60;
    public static final int permission_tip_write_settings = 0x7f0f0a62;
    public static final int permission_tip_write_settings2 = 0x7f0f0a63;
    public static final int permission_calendar = 0x7f0f0a32;
    public static final int permission_camera = 0x7f0f0a34;
    public static final int permission_contacts = 0x7f0f0a38;
    public static final int permission_phone = 0x7f0f0a51;
    public static final int permission_storage = 0x7f0f0a5c;
    public static final int permission_location = 0x7f0f0a4a;

    // permission
    public static final int permission_read_sms = 0x7f0f0a56;
    public static final int permission_audio = 0x7f0f0a2e;
    /**
     * Its value, 0x7f0f0a61, falls between permission_tip_overlay (0x7f0f0a60) and
     * permission_tip_write_settings (0x7f0f0a62), not among the permission entries around it.
     */
    public static final int permission_tip_splitter = 0x7f0f0a61;
    /**
     * Each desc entry pairs with a name entry declared above: audio, camera, phone, storage and
     * location all have both.
     */
    public static final int permission_desc_audio = 0x7f0f0a3f;
    public static final int permission_desc_camera = 0x7f0f0a40;
    public static final int permission_desc_phone = 0x7f0f0a42;
    public static final int permission_desc_storage = 0x7f0f0a43;
    public static final int permission_desc_location = 0x7f0f0a41;

    public static final int permission_dialog_tip = 0x7f0f0a46;
    /**
     * The abc_ values run without gaps from 0x7f0f00a0 to 0x7f0f00ba, that is 0xba - 0xa0 + 1 = 27
     * entries.
     */
    public static final int abc_action_bar_home_description = 0x7f0f00a0;
    public static final int abc_action_bar_up_description = 0x7f0f00a1;
    public static final int abc_action_menu_overflow_description = 0x7f0f00a2;
    public static final int abc_action_mode_done = 0x7f0f00a3;
    public static final int abc_activity_chooser_view_see_all = 0x7f0f00a4;
    public static final int abc_activitychooserview_choose_application = 0x7f0f00a5;
    public static final int abc_capital_off = 0x7f0f00a6;
    public static final int abc_capital_on = 0x7f0f00a7;
    public static final int abc_menu_alt_shortcut_label = 0x7f0f00a8;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f0f00a9;
    public static final int abc_menu_delete_shortcut_label = 0x7f0f00aa;
    public static final int abc_menu_enter_shortcut_label = 0x7f0f00ab;
    public static final int abc_menu_function_shortcut_label = 0x7f0f00ac;
    public static final int abc_menu_meta_shortcut_label = 0x7f0f00ad;
    public static final int abc_menu_shift_shortcut_label = 0x7f0f00ae;
    public static final int abc_menu_space_shortcut_label = 0x7f0f00af;
    public static final int abc_menu_sym_shortcut_label = 0x7f0f00b0;
    public static final int abc_prepend_shortcut_label = 0x7f0f00b1;
    public static final int abc_search_hint = 0x7f0f00b2;
    public static final int abc_searchview_description_clear = 0x7f0f00b3;
    public static final int abc_searchview_description_query = 0x7f0f00b4;
    public static final int abc_searchview_description_search = 0x7f0f00b5;
    public static final int abc_searchview_description_submit = 0x7f0f00b6;
    public static final int abc_searchview_description_voice = 0x7f0f00b7;
    public static final int abc_shareactionprovider_share_with = 0x7f0f00b8;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0f00b9;
    public static final int abc_toolbar_collapse_description = 0x7f0f00ba;
    public static final int search_menu_title = 0x7f0f0c69;
    public static final int status_bar_notification_info_overflow = 0x7f0f0d78;
    public static final int sure = 0x7f0f0daa;

    /**
     * The private constructor, with the final class, keeps this a constants-only holder that
     * cannot be instantiated or subclassed.
     */
    private R$string() {}
}
