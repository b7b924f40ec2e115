/*
 * Holds a fixed table of named int constants, one per text entry, with no methods or state beyond
 * them. Each field is a compile-time constant, so the Java compiler copies its value into any
 * class that reads it; changing a number here has no effect on already-compiled callers until they
 * are rebuilt. The class cannot be instantiated or subclassed and exists only as a namespace for
 * these values.
 */
package com.valdevia.android.privacy;

/**
 * Marked final, and with its only constructor private, so the constants can be reached only
 * statically and no instance or subtype can exist.
 */
public final class R$string
{
  /**
   * Values rise with the field names in alphabetical order, often by exactly one: this entry is
   * 2131689632 and the next is 2131689633. Each name must map to a distinct value, or two lookups
   * would resolve to the same entry.
   */
  public static final int abc_action_bar_home_description = 2131689632;
  public static final int abc_action_bar_up_description = 2131689633;
  public static final int abc_action_menu_overflow_description = 2131689634;
  public static final int abc_action_mode_done = 2131689635;
  public static final int abc_activity_chooser_view_see_all = 2131689636;
  public static final int abc_activitychooserview_choose_application = 2131689637;
  public static final int abc_capital_off = 2131689638;
  public static final int abc_capital_on = 2131689639;
  public static final int abc_menu_alt_shortcut_label = 2131689640;
  public static final int abc_menu_ctrl_shortcut_label = 2131689641;
  public static final int abc_menu_delete_shortcut_label = 2131689642;
  public static final int abc_menu_enter_shortcut_label = 2131689643;
  public static final int abc_menu_function_shortcut_label = 2131689644;
  public static final int abc_menu_meta_shortcut_label = 2131689645;
  public static final int abc_menu_shift_shortcut_label = 2131689646;
  public static final int abc_menu_space_shortcut_label = 2131689647;
  public static final int abc_menu_sym_shortcut_label = 2131689648;
  public static final int abc_prepend_shortcut_label = 2131689649;
  public static final int abc_search_hint = 2131689650;
  public static final int abc_searchview_description_clear = 2131689651;
  public static final int abc_searchview_description_query = 2131689652;
  public static final int abc_searchview_description_search = 2131689653;
  public static final int abc_searchview_description_submit = 2131689654;
  public static final int abc_searchview_description_voice = 2131689655;
  public static final int abc_shareactionprovider_share_with = 2131689656;
  public static final int abc_shareactionprovider_share_with_application = 2131689657;
  public static final int abc_toolbar_collapse_description = 2131689658;
  /**
   * The sequence jumps here from 2131689658 to 2131689885, so the values are ordered but not
   * contiguous across the whole table.
   */
  public static final int agreement_desc = 2131689885;
  public static final int app_name = 2131689985;
  /**
   * The ddd_ names are kept as they stand; they sort ahead of the permission_ group and so take
   * lower values.
   */
  public static final int ddd_permission_agreement_text = 2131690405;
  public static final int ddd_permission_agreement_title = 2131690406;
  public static final int ddd_permission_tips_content = 2131690407;
  public static final int permission_agree_and_grant = 2131692072;
  public static final int permission_agreement_privacy = 2131692073;
  public static final int permission_agreement_register = 2131692074;
  public static final int permission_agreement_text = 2131692075;
  public static final int permission_agreement_title = 2131692076;
  public static final int permission_agreement_user = 2131692077;
  public static final int permission_ddd_agreement_user = 2131692090;
  public static final int permission_ddd_privacy = 2131692091;
  public static final int permission_ddd_software_agreement = 2131692092;
  public static final int permission_ddd_software_privacy = 2131692093;
  public static final int permission_device_info_content = 2131692100;
  public static final int permission_device_info_title = 2131692101;
  public static final int permission_location_content = 2131692107;
  public static final int permission_location_title = 2131692108;
  /**
   * The permission_ entries follow the same rule, with gaps such as 2131692077 to 2131692090
   * between neighbours.
   */
  public static final int permission_no_use = 2131692111;
  public static final int permission_photo_content = 2131692114;
  public static final int permission_photo_title = 2131692115;
  public static final int permission_serve_agreement_title = 2131692122;
  public static final int permission_storage_content = 2131692125;
  public static final int permission_storage_title = 2131692126;
  public static final int permission_tips_btn_again = 2131692132;
  public static final int permission_tips_btn_exit = 2131692133;
  public static final int permission_tips_content = 2131692134;
  public static final int permission_tips_title = 2131692135;
  public static final int permission_top_desc = 2131692136;
  public static final int permission_welcome = 2131692137;
  public static final int search_menu_title = 2131692649;
  public static final int status_bar_notification_info_overflow = 2131692920;
  /**
   * Highest value in the table, matching its place last in alphabetical order.
   */
  public static final int sure = 2131692970;

  /**
   * Private and empty so that outside code cannot create an instance; nothing here needs one.
   */
  private R$string()
  {
  }
}
