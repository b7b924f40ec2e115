/*
 * A floating window panel that shows timestamped location log lines, newest first, and lets the
 * user drag it around the screen, switch between SDK and engine logs, toggle a GPS filter and
 * toggle RTK mocking. The constructor gets the WindowManager and builds the controls. The owner
 * must call setLayoutParams before the first drag, because move events write into that object and
 * pass it to updateViewLayout. addLogLine posts each line to the list's thread. While the list is
 * being touched, new lines wait in pendingLines and are inserted on the next call made when it is
 * not touched. Lines are stored as "time@#&text" and split apart by LogAdapter.
 */
package com.amap.bundle.location.hebi.uishow;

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

import com.amap.location.sdkh.AmapLocationService;
import com.autonavi.common.utils.DebugConstant;
import com.cynetia.solution.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.LocationCallbacks;

/**
 * 自定义悬浮窗
 */
public class LocationLogFloatView extends LinearLayout implements OnClickListener {
    public ListView listView;
    /**
     * The adapter wraps this same list object, so changes made here appear after
     * notifyDataSetChanged. Index 0 is the newest line.
     */
    public LogAdapter logAdapter;
    public List<String> logLines = new ArrayList<String>();
    /**
     * Holds lines that arrive while listTouched is true, in arrival order, until a later
     * addLogLine inserts them.
     */
    public List<String> pendingLines = new ArrayList<String>();

    public RadioGroup logTypeGroup;
    public CheckBox filterGpsCheck;
    public CheckBox mockRtkCheck;
    /**
     * Raw screen coordinates of the previous touch event, so each move adds only the distance
     * since the last event.
     */
    public int lastTouchX;
    public int lastTouchY;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Set by the list's touch listener and read by addLogLine to hold off inserting rows while the
     * user scrolls.
     */
    public boolean listTouched;
    public SimpleDateFormat timeFormat;
    public FloatViewCloseListener closeListener;
    public LocationCallbacks.LocationLogListener locationLogListener;

    public LocationLogFloatView(Context context) {
        super(context);
        // Fetched before initView, because the drag handler registered there uses it.
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        initView();
    }

    public final void initView() {

        //调用inflate方法加载布局
        View view = inflate(getContext(), R.layout.location_layout_float_view, this);
        //获取布局中的控件，并设置监听事件
        listView = (ListView) view.findViewById(R.id.lv_location_log);
        logTypeGroup = (RadioGroup) view.findViewById(R.id.rg_log);
        // The check-change listener is attached further down, so this first selection shows no
        // toast and does not call setDebugLogEnable.
        if (DebugConstant.DEBUG) {
            logTypeGroup.check(R.id.rb_sdk_log);
        } else {
            logTypeGroup.check(R.id.rb_engine_log);
        }

        filterGpsCheck = (CheckBox) view.findViewById(R.id.cb_filter_gps);
        mockRtkCheck = (CheckBox) view.findViewById(R.id.cb_mock_rtk);
        logAdapter = new LogAdapter(getContext(), logLines);
        listView.setAdapter(logAdapter);
        ImageView closeView = (ImageView) view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        // 查询当前是否开启RTK mock
        mockRtkCheck.setChecked(AmapLocationService.getInstance().isRTKMockEnable());

        final TextView signalCodeView = (TextView) view.findViewById(R.id.signal_code);
        final TextView signalInfoView = (TextView) view.findViewById(R.id.signal_info);

        //注册触屏事件监听器
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //记录按下位置
                        lastTouchX = (int) event.getRawX();
                        lastTouchY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //计算偏移量
                        int dx = (int) event.getRawX() - lastTouchX;
                        int dy = (int) event.getRawY() - lastTouchY;
                        //重新指定控件的位置
                        layoutParams.x += dx;
                        layoutParams.y += dy;
                        lastTouchX = (int) event.getRawX();
                        lastTouchY = (int) event.getRawY();
                        //更新悬浮窗位置
                        windowManager.updateViewLayout(LocationLogFloatView.this, layoutParams);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Returns false so the ListView still scrolls. The flag stays true only during press and
        // move, and any other action, such as up or cancel, clears it.
        listView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    listTouched = true;
                } else {
                    listTouched = false;
                }
                return false;
            }
        });


        logTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_sdk_log counts as the engine log.
                boolean isSdkLog = checkedId == R.id.rb_sdk_log;

                Toast.makeText(getContext(), isSdkLog ? "切为SDK日志" : "切为引擎日志", Toast.LENGTH_SHORT).show();
                // Clears the shown lines so lines from the old source are not mixed with lines
                // from the new one.
                logLines.clear();
                logAdapter.notifyDataSetChanged();

                AmapLocationService.getInstance().setDebugLogEnable(isSdkLog);
            }
        });


        filterGpsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isFilter) {

                // With no listener set, the checkbox changes state without a callback or a toast.
                if (locationLogListener != null) {
                    locationLogListener.onFilterGpsChanged(isFilter);
                    Toast.makeText(getContext(), isFilter ? "过滤GPS" : "不过滤GPS", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mockRtkCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isMockRtkEnable) {
                AmapLocationService.getInstance().enableRTKMock(isMockRtkEnable);
                CharSequence toastContent = isMockRtkEnable ? "启用模拟RTK 重启生效！" : "禁用模拟RTK 重启生效！";
                Toast.makeText(getContext(), toastContent, Toast.LENGTH_SHORT).show();

            }
        });

        // Produces prefixes such as "14:03:07.250". It is used only inside the runnable posted by
        // addLogLine.
        timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    }

    public boolean isSdkLogSelected() {
        int selectedId = logTypeGroup.getCheckedRadioButtonId();
        return selectedId == R.id.rb_sdk_log;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            // Only notifies the owner. Removing the view from the window is left to the listener.
            case R.id.iv_close:
                if (closeListener != null) {
                    closeListener.onClose();
                }
                break;
        }
    }

    public class LogAdapter extends BaseAdapter {
        public List<String> items;
        public LayoutInflater inflater;

        public LogAdapter(Context context, List<String> items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // 自定义视图
            ViewHolder holder = null;
            // Reuses recycled rows, so inflation and findViewById happen only for new rows.
            if (convertView == null) {

                holder = new ViewHolder();

                // 获取list_item布局文件的视图
                convertView = inflater.inflate(R.layout.location_list_item, null);

                // 获取控件对象
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);


                // 设置控件集到convertView
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Each line is "time@#&text". The split stops at the first "@#&", so text that itself
            // contains "@#&", or is empty, is still written into the row.
            String log = items.get(position);
            String[] logs = log.split("@#&", 2);

            // 设置内容
            if (logs.length == 2) {
                // Example: "14:03:07.250@#&fix ok" shows "14:03:07.250 : " and "fix ok". Lines
                // built by addLogLine always contain the separator.
                holder.timeView.setText(logs[0] + " : ");
                holder.contentView.setText(logs[1]);

            }

            return convertView;
        }

        public final class ViewHolder {
            public TextView contentView;
            public TextView timeView;
        }

    }


    public void addLogLine(final String logText) {
        // The work runs on the list's thread, so callers on other threads do not touch the list or
        // adapter directly. The timestamp is taken when the runnable runs, not when this method is
        // called.
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (listTouched) {
                    pendingLines.add(timeFormat.format(new Date()) + "@#&" + logText);
                } else {
                    // Each pending line goes to index 0 in arrival order, then the new line goes
                    // above them. Example: pending [A,B] and new C give C,B,A at the top, which
                    // keeps newest first.
                    for (String pendingLine : pendingLines) {
                        logLines.add(0, pendingLine);
                    }

                    logLines.add(0, timeFormat.format(new Date()) + "@#&" + logText);
                    logAdapter.notifyDataSetChanged();
                    // Scrolls to the top, where the newest line is.
                    listView.smoothScrollToPosition(0);
                    pendingLines.clear();
                }
            }
        });

    }

    /**
     * Overloads View.setLayoutParams. An argument of type WindowManager.LayoutParams selects this
     * version, which only stores the object for the drag handler.
     */
    public void setLayoutParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    /**
     * Despite the name, the listener is called only for the close icon.
     */
    public void setOnClickFloatView(FloatViewCloseListener listener) {
        closeListener = listener;
    }

    public void setLocationLogListener(LocationCallbacks.LocationLogListener locationLogListener) {
        this.locationLogListener = locationLogListener;
    }

    public interface FloatViewCloseListener {
        void onClose();
    }
}
