/*
 * Receives a picked date and shows it in the view formatted with MockDialogs.dateFormat, so the
 * view must be a TextView. It also stores the millisecond time as the view's tag.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.Date;

public final class DateTagCallback implements MockDialogs.DateSelectListener {
	public final View view;
	
	public DateTagCallback(View view) {
		this.view = view;
	}
	
	@Override
	public final void onDateSelected(long time) {
		String timeStr = MockDialogs.dateFormat.format(new Date(time));
		((TextView)this.view).setText(timeStr);
		this.view.setTag(time);
	}
}
