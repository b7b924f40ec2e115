/*
 * Dialog button handler that combines a date picker and a time picker into one local timestamp in
 * milliseconds. It passes the timestamp to the callback when one is set, and it always dismisses
 * the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

public final class DateTimeClickListener implements DialogInterface.OnClickListener {
    public final MockDialogs.DateSelectListener callback;
    public final DatePicker datePicker;
    public final TimePicker timePicker;

    public DateTimeClickListener(DateTagCallback dateTagCallback, DatePicker datePicker2, TimePicker timePicker2) {
        this.callback = dateTagCallback;
        this.datePicker = datePicker2;
        this.timePicker = timePicker2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.callback != null) {
            Calendar instance = Calendar.getInstance();
            // Calendar.getInstance starts at the current time, and set overwrites only year
            // through minute, so seconds and milliseconds come from now. Both DatePicker and
            // Calendar count months from zero.
            instance.set(this.datePicker.getYear(), this.datePicker.getMonth(), this.datePicker.getDayOfMonth(), this.timePicker.getCurrentHour().intValue(), this.timePicker.getCurrentMinute().intValue());
            this.callback.onDateSelected(instance.getTimeInMillis());
        }
        dialogInterface.dismiss();
    }
}
