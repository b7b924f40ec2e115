/*
 * Callbacks for a tab being selected, or being selected again, with its position.
 */
package unnamed;

public interface TabListener {

   //用户选择一个Tab
   void onTabSelected(int position,Object tab);
   //重复选中了一个Tab
   void onTabReselected(int position,Object tab);
}
