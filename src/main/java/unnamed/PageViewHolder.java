/*
 * Holds a navigator, plus a view and page class assigned later; the constructor ignores its
 * boolean.
 */
package unnamed;

import android.view.View;

public final class PageViewHolder extends PageBase {
  public final ResultSource navigator;
  public View pageView;

  public Class<? extends PageImpl> pageClass;

  public PageViewHolder(ResultSource navigator, Completion completion, boolean z) {
    super(completion);
    this.navigator = navigator;
  }

}
