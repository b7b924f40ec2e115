/*
 * A draggable overlay panel that lists timestamped location log lines, newest first. It also lets
 * the user pick SDK or engine logging, toggle GPS filtering and toggle RTK mocking. The
 * constructor builds the UI. Window layout params must be supplied through setLayoutParams before
 * the first drag, because each move writes into them. appendLog can be called from any thread: it
 * posts to the list, and while the list is being touched it holds new lines in engineLogs, then
 * prepends them to sdkLogs, the list the adapter reads.
 */
package com.amap.bundle.location.floatview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.location.sdk.fusion.LocationManagerProxy;
import com.cynetia.solution.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.LocationLogFloatViewManager;

public class LocationLogFloatView extends LinearLayout implements View.OnClickListener {
    /**
     * Raw screen coordinates of the previous touch event, used to turn each move into a delta for
     * the window position.
     */
    public int lastTouchX;
    public int lastTouchY;
    public ListView logList;
    public LogAdapter adapter;
    public SimpleDateFormat timeFormat;
    public RadioGroup logTypeGroup;
    public CloseListener closeListener;

    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    /**
     * Set on list ACTION_DOWN or ACTION_MOVE and cleared on any other action; appendLog holds
     * lines back while it is true.
     */
    public boolean listTouched;
    /**
     * Backs the adapter in both log modes, newest line at index 0.
     */
    public List<String> sdkLogs = new ArrayList<>();
    /**
     * Lines received while listTouched was set, oldest first, waiting to be moved into sdkLogs.
     */
    public List<String> engineLogs = new ArrayList<>();
    public CheckBox filterGpsBox;
    public CheckBox rtkMockBox;
    public LocationLogFloatViewManager.LocationLogListener locationLogListener;

    public LocationLogFloatView(Context context) {
        super(context);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        initViews();
    }

    public final void initViews() {
        View rootView = View.inflate(getContext(), R.layout.location_layout_float_view, this);
        logList = rootView.findViewById(R.id.lv_location_log);
        logTypeGroup = rootView.findViewById(R.id.rg_log);
        // The initial selection follows the proxy's current debug-log flag. It is checked before
        // the change listener is attached below, so it neither toasts, clears logs nor writes the
        // flag back.
        int defaultRadioSelectedId = LocationManagerProxy.getInstance().isDebugLogEnable() ?
                R.id.rb_sdk_log : R.id.rb_engine_log;
        logTypeGroup.check(defaultRadioSelectedId);

        filterGpsBox = rootView.findViewById(R.id.cb_filter_gps);
        rtkMockBox = rootView.findViewById(R.id.cb_mock_rtk);
        adapter = new LogAdapter(getContext(), sdkLogs);
        logList.setAdapter(adapter);
        ImageView closeView = rootView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        // Set before its listener is attached, so restoring the saved state does not call
        // enableRTKMock or show a toast.
        rtkMockBox.setChecked(LocationManagerProxy.getInstance().isRTKMockEnable());
        TextView locInfoView = rootView.findViewById(R.id.signal_code);
        TextView locSearchInfoView = rootView.findViewById(R.id.signal_info);
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchX = (int) event.getRawX();
                        lastTouchY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX();
                        int dy = (int) event.getRawY();
                        // Example: down at (100,200), then move to (130,190) shifts the window by
                        // x+30, y-10; the last point is then updated so the next move is relative
                        // to (130,190).
                        layoutParams.x += dx - lastTouchX;
                        layoutParams.y += dy - lastTouchY;
                        lastTouchX = dx;
                        lastTouchY = dy;
                        windowManager.updateViewLayout(LocationLogFloatView.this, layoutParams);
                        break;
                }
                // Consuming the event keeps the following MOVE events coming to this listener.
                return true;
            }
        });
        logList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        listTouched = true;
                        break;
                    default:
                        listTouched = false;
                }
                // Returning false leaves scrolling to the ListView; this listener only records
                // whether the list is held.
                return false;
            }
        });
        logTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean isSDKLog = checkedId == R.id.rb_sdk_log;
                Toast.makeText(getContext(), isSDKLog ? "切为SDK日志" : "切为引擎日志", Toast.LENGTH_SHORT).show();
                // Only the displayed lines are dropped; lines held in engineLogs survive the
                // switch.
                sdkLogs.clear();
                adapter.notifyDataSetChanged();
                LocationManagerProxy.getInstance().setDebugLogEnable(isSDKLog);
            }
        });
        filterGpsBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without a listener the checkbox still toggles, but nothing is forwarded and no
                // toast appears.
                if (locationLogListener != null) {
                    locationLogListener.onFilterGpsChanged(isChecked);
                    Toast.makeText(getContext(), isChecked ? "过滤GPS" : "不过滤GPS", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rtkMockBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LocationManagerProxy.getInstance().enableRTKMock(isChecked);
                Toast.makeText(getContext(), isChecked ? "启用模拟RTK 重启生效！" : "禁用模拟RTK 重启生效！", Toast.LENGTH_SHORT).show();
            }
        });
        // Produces times such as 09:05:03.042, the first part of each stored entry.
        timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    }

    public boolean isSdkLogSelected() {
        return logTypeGroup.getCheckedRadioButtonId() == R.id.rb_sdk_log;
    }

    @Override
    public void onClick(View v) {
        // The close icon is the only view registered with this click handler; closing itself is
        // left to the listener.
        if (v.getId() == R.id.iv_close) {
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    /**
     * 日志key vlue对的格式：
     * 日志TimeF@#&日志内容ContentF
     */
    public void appendLog(final String log) {
        // Posting runs the list and adapter updates on the UI thread.
        logList.post(new Runnable() {
            @Override
            public void run() {
                /**
                 * 如果日志框被上下滑动了，那么就冻结adapter，将新日志add到engineLogs中去，当日志框停止滑动了，将engineLogs的数据updateDataSetChanged
                 */
                if (listTouched) {
                    engineLogs.add(timeFormat.format(new Date()) + "@#&" + log);
                } else {
                    // Each held line is inserted at 0 in turn, so held lines A then B become B, A,
                    // and the new line goes above both, keeping newest-first order. Held lines
                    // keep the time at which they arrived.
                    for (String eLog : engineLogs) {
                        sdkLogs.add(0, eLog);
                    }
                    sdkLogs.add(0, timeFormat.format(new Date()) + "@#&" + log);
                    adapter.notifyDataSetChanged();
                    // Index 0 holds the newest line, so this scrolls to it.
                    logList.smoothScrollToPosition(0);
                    // Emptied after the flush so held lines are not inserted twice.
                    engineLogs.clear();
                }
            }
        });
    }

    public void setLocationLogListener(LocationLogFloatViewManager.LocationLogListener listener){
        this.locationLogListener = listener;
    }

    /**
     * Notified when the close icon is tapped.
     */
    public interface CloseListener{
        void onClose();
    }

    public void setOnClickFloatView(CloseListener listener){
        closeListener = listener;
    }

    /**
     * Overloads rather than overrides View.setLayoutParams: it only stores the window params used
     * by the drag handler and does not apply them.
     */
    public void setLayoutParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

    /**
     * Reads the same list object it was given, so callers must call notifyDataSetChanged after
     * changing that list.
     */
    public class LogAdapter extends BaseAdapter{

        public List<String> logs;
        public LayoutInflater inflater;

        public LogAdapter(Context context, List<String> logs) {
            super();
            this.logs = logs;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return logs.size();
        }

        @Override
        public Object getItem(int position) {
            return logs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they move by one for every prepended line.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogViewHolder holder = null;
            // A new row is inflated only when no recycled view is offered; recycled rows reuse the
            // holder kept in their tag.
            if (convertView == null) {
                holder = new LogViewHolder();
                convertView = inflater.inflate(R.layout.location_list_item, null);
                holder.contentView = convertView.findViewById(R.id.tv_content);
                holder.timeView = convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (LogViewHolder) convertView.getTag();
            }
            String tm_content = logs.get(position);
            // Entries look like "09:05:03.042@#&text", which gives the time "09:05:03.042" and the
            // content "text".
            String[] splits = tm_content.split("@#&", 2);
            // Only entries that split into exactly two parts are written to the row. Splitting at
            // the first "@#&" keeps empty content and content containing "@#&" in two parts.
            if (splits.length == 2) {
                holder.timeView.setText(splits[0] + " : ");
                holder.contentView.setText(splits[1]);
            }
            return convertView;
        }

        public final class LogViewHolder {
            public TextView timeView;
            public TextView contentView;
        }

    }
}
