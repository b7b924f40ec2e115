/*
 * Holds named int ids as public static final fields in a class that cannot be instantiated. Most
 * ids are compile-time constants, but six are blank finals that the static block at the end
 * assigns. Code elsewhere reads those six when this class is first used, while the other ids are
 * fixed into the code that uses them.
 */
package com.valdevia.bundle.migrate.core;

public final class R$string
{
  /**
   * The private constructor blocks instances, so callers only read the static fields.
   */
  private R$string() {}

  /**
   * The 27 abc_ ids run in steps of one, from 2131689632 to 2131689658, so a new entry here would
   * need a value outside that run to stay unique.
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
  public static final int app_name = 2131689985;

  /**
   * This blank final has no initializer, so it is not a constant expression and cannot serve as a
   * switch case label. The static block must assign it exactly once.
   */
  public static final int cp_dialog_back_cancel;

  public static final int cp_dialog_back_confirm;

  public static final int cp_dialog_back_msg;

  public static final int cp_dialog_back_msg_fail;

  public static final int cp_down_des;
  /**
   * Its value 2131690374 follows cp_down_des, which the static block sets to 2131690373, so both
   * groups share one numbering.
   */
  public static final int cp_down_fail_call_phone = 2131690374;
  public static final int cp_down_fail_des = 2131690375;
  public static final int cp_down_load_fail = 2131690376;
  public static final int cp_down_load_fail_retry = 2131690377;
  public static final int cp_down_load_fail_retry_btn = 2131690378;
  public static final int cp_down_loading = 2131690379;
  public static final int cp_down_tip = 2131690380;
  public static final int down_load_bundle_rollback = 2131690501;
  public static final int down_load_bundle_rollback_msg = 2131690502;
  public static final int down_load_fourInOne = 2131690503;

  /**
   * Like the cp_dialog_ fields, this is assigned in the static block and is read at run time.
   */
  public static final int network_error_msg;
  public static final int search_menu_title = 2131692649;
  public static final int status_bar_notification_info_overflow = 2131692920;
  public static final int sure = 2131692970;

  // Assigned at class init so these ids are not inlined as compile-time constants
  static
  {
    // Removing any of these assignments, or assigning a field twice, is a compile error for that
    // blank final.
    cp_dialog_back_cancel = 2131690369;
    cp_dialog_back_confirm = 2131690370;
    cp_dialog_back_msg = 2131690371;
    cp_dialog_back_msg_fail = 2131690372;
    cp_down_des = 2131690373;
    network_error_msg = 2131691826;
  }
}
