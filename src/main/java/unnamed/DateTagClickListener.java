/*
 * Opens the date picker for a clicked view. The chosen time comes back through DateTagCallback
 * into that same view's text and tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.Date;

public final class DateTagClickListener implements View.OnClickListener {
	public final Context context;
	
	public DateTagClickListener(Context context) {
		this.context = context;
	}
	
	// 以标签中保存的时间为初值，未设置时使用当前时间
	@Override
	public final void onClick(View v) {
		long selectTime = (new Date()).getTime();
		if (v.getTag() != null) {
			// The tag must be a Long, as DateTagCallback stores it; any other type throws
			// ClassCastException here.
			selectTime = ((Long)v.getTag()).longValue();
		}
		
		MockDialogs.showDatePicker(this.context, selectTime, new DateTagCallback(v));
	}
}
