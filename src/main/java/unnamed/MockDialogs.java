/*
 * Builds the debug dialogs of the mock tools: two switch panels whose starting states come from
 * the shared preferences store, a file picker over a list of paths, and a date-and-time picker.
 * Both panels read every switch's stored boolean first and attach change listeners afterwards; the
 * settings panel gives each switch its own listener class, while the map panel forwards changes
 * straight to id and lk. The file picker builds one MockFileItem per path, which the adapter
 * renders and the button handlers receive. A static field limits the date picker to one open at a
 * time.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.services.network.MainThreadPoster;
import com.amap.api.services.network.id;
import com.amap.api.services.network.lk;
import com.amap.bundle.mapstorage.MapSharePreference;
import com.autonavi.widget.switchview.SwitchButton;
import com.cynetia.navisdk.BuildConfig;
import com.cynetia.solution.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class MockDialogs
{

    /**
     * Set by showDatePicker and checked there; while it is non-null, later calls show nothing.
     */
    public static AlertDialog currentDateDialog;
    /**
     * Minute precision on a 24-hour clock with no seconds; the locale is fixed once, when the
     * class is initialised.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault());

    public interface BooleanCallback { void onResult(boolean value); }
    public interface FileConfirmListener { void onFileConfirmed(String path,long tm); }
    public interface DateSelectListener { void onDateSelected(long tm); }

    /**
     * Returns the dialog already shown; each switch mirrors one boolean preference, and only the
     * debug-window handler receives the caller's dismiss listener.
     */
    public static AlertDialog showSettingsDialog(Context context,DialogDismissListener listener)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.horus_mock_op_layout,null);
        final SwitchButton recordVideo = view.findViewById(R.id.mock_record_enable_video);
        final SwitchButton playbackVideo = view.findViewById(R.id.mock_playback_enable_video);
        final SwitchButton mockCase = view.findViewById(R.id.mock_case_enable);
        final SwitchButton mockCaseUseSystemLog = view.findViewById(R.id.mock_case_use_system_logScreenshot);
        final SwitchButton mockWebsocket = view.findViewById(R.id.mock_websocket_enable);
        final SwitchButton mockDebugWindow = view.findViewById(R.id.mock_show_debug_window);
        final SwitchButton showDynamicScaleDebug = view.findViewById(R.id.horus_show_dynamic_scale_debug);
        final SwitchButton useLocalTtsEvent = view.findViewById(R.id.horus_use_local_tts_event);
        final SwitchButton showCameraDebugInfo = view.findViewById(R.id.mock_show_camera_debug_info);
        final SwitchButton showCardDebugInfo = view.findViewById(R.id.mock_show_card_debug_info);
        final SwitchButton showDrawAllTexture = view.findViewById(R.id.mock_show_draw_all_texture);
        final SwitchButton collisiondebug = view.findViewById(R.id.horus_collisionres_debug);
        final SwitchButton tbtLogSwitch = view.findViewById(R.id.tbt_log_switch);
        final SwitchButton useRecordConfigSwitch = view.findViewById(R.id.use_record_config_switch);
        final SwitchButton alcLogDebugSwitch = view.findViewById(R.id.alc_log_debug_switch);

        // All states are applied before any listener is attached, so restoring them triggers no
        // handler; missing keys start off, apart from the last switch.
        recordVideo.setChecked(new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_mock_record_video",false));
        playbackVideo.setChecked(new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_mock_playback_video",false));
        mockCase.setChecked(new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_mock_case",false));
        mockCaseUseSystemLog.setChecked(new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_mock_use_system_logscreenshot",false));
        mockWebsocket.setChecked(new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_mock_websocket",false));
        mockDebugWindow.setChecked(new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_debug_window",false));
        showDynamicScaleDebug.setChecked(new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_dynamic_scale_debug",false));
        useLocalTtsEvent.setChecked(new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_mock_use_local_tts",false));
        showCameraDebugInfo.setChecked(new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_camera_debug",false));
        showCardDebugInfo.setChecked(new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_card_debug",false));
        showDrawAllTexture.setChecked(new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_draw_all_texture",false));
        collisiondebug.setChecked(new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_mock_collisionres_debug",false));
        tbtLogSwitch.setChecked(new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_mock_tbt_log_switch",false));
        useRecordConfigSwitch.setChecked(new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_use_record_config_switch",false));
        // With no stored value this switch starts on unless BuildConfig.ENGINE_BUILD_TYPE is 0,
        // the only default that depends on the build.
        alcLogDebugSwitch.setChecked(new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_mock_alc_log_debug_switch",BuildConfig.ENGINE_BUILD_TYPE != 0));

        recordVideo.setOnCheckedChangeListener(new CheckedChangeHandler());
        playbackVideo.setOnCheckedChangeListener(new PlaybackVideoListener());
        mockCase.setOnCheckedChangeListener(new MockCaseListener());
        mockCaseUseSystemLog.setOnCheckedChangeListener(new SystemLogScreenshotListener());
        mockWebsocket.setOnCheckedChangeListener(new WebsocketListener());
        mockDebugWindow.setOnCheckedChangeListener(new DebugWindowListener(listener));
        showDynamicScaleDebug.setOnCheckedChangeListener(new DynamicScaleListener());
        showCameraDebugInfo.setOnCheckedChangeListener(new CameraDebugListener());
        showCardDebugInfo.setOnCheckedChangeListener(new CardDebugListener());
        showDrawAllTexture.setOnCheckedChangeListener(new DrawAllTextureListener());
        useLocalTtsEvent.setOnCheckedChangeListener(new LocalTtsListener());
        collisiondebug.setOnCheckedChangeListener(new CollisionDebugListener());
        tbtLogSwitch.setOnCheckedChangeListener(new TbtLogListener());
        useRecordConfigSwitch.setOnCheckedChangeListener(new RecordConfigListener());
        alcLogDebugSwitch.setOnCheckedChangeListener(new AlcLogListener());

        // show() runs inside the builder chain, so the caller receives a dialog that is already
        // visible, with a single button handled by CloseDialogListener.
        final AlertDialog alertDialog = new AlertDialog.Builder(context,5).setTitle("设置").setView(view).setPositiveButton("关闭",new CloseDialogListener()).show();
        // Touches outside no longer dismiss it; the button or a back press still can.
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }      
    
    /**
     * Eight switches, each starting from one preference key; changes go straight to id and lk from
     * inline listeners and are not written back to the preferences in this method.
     */
    public static AlertDialog showMapMockDialog(Context context)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.map_mock_op_layout,null);
        final SwitchButton debugCollisionButton = view.findViewById(R.id.mock_debug_setting_collision);
        final SwitchButton debugCardButton = view.findViewById(R.id.mock_debug_setting_card);
        final SwitchButton debugRoadNameButton = view.findViewById(R.id.mock_debug_setting_road_name);
        final SwitchButton debugPoiBuildingButton = view.findViewById(R.id.mock_debug_setting_poi_building);
        final SwitchButton debugPointInfoButton = view.findViewById(R.id.mock_debug_setting_point_info);

        final SwitchButton disableRecommend = view.findViewById(R.id.mock_debug_setting_disable_recommend);
        final SwitchButton disableSmart = view.findViewById(R.id.mock_debug_setting_disable_smart);
        final SwitchButton disableOthers = view.findViewById(R.id.mock_debug_setting_disable_others);

        // Applied before the listeners exist, so restoring these states sends nothing to id or lk;
        // every key defaults to off.
        debugCollisionButton.setChecked(new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_mock_debug_collision_enable",false));
        debugCardButton.setChecked(new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_mock_debug_card_enable",false));
        debugRoadNameButton.setChecked(new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_mock_debug_road_name_enable",false));
        debugPoiBuildingButton.setChecked(new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_mock_debug_poi_building_enable",false));
        debugPointInfoButton.setChecked(new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_mock_debug_point_info_enable",false));
        disableRecommend.setChecked(new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_mock_debug_disable_recommend",false));
        disableSmart.setChecked(new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_mock_debug_disable_smart",false));
        disableOthers.setChecked(new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_mock_debug_disable_others",false));

        // Pattern shared by all eight listeners: pass the new state to an id setter of its own,
        // then to lk.a().a with its own code and the flag as 1 for on, 0 for off. Codes: collision
        // 3, card 1, road name 2, POI building 4, point info 11, the three disable switches 12, 13
        // and 14.
        debugCollisionButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton view,boolean isChecked)
            {
                id.l(isChecked);
                lk.a().a(3,isChecked ? 1 : 0);
            }
        });

        debugCardButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton view,boolean isChecked)
            {
                id.k(isChecked);
                lk.a().a(1,isChecked ? 1 : 0);
            }
        });

        debugRoadNameButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton view,boolean isChecked)
            {
                id.o(isChecked);
                lk.a().a(2,isChecked ? 1 : 0);
            }
        });

        debugPoiBuildingButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton view,boolean isChecked)
            {
                id.m(isChecked);
                lk.a().a(4,isChecked ? 1 : 0);
            }
        });

        debugPointInfoButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked)
            {
                id.n(isChecked);
                lk.a().a(11,isChecked ? 1 : 0);
            }
        });

        disableRecommend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked)
            {
                id.b(isChecked);
                lk.a().a(12,isChecked ? 1 : 0);
            }
        });

        disableSmart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton view,boolean isChecked)
            {
                id.c(isChecked);
                lk.a().a(13,isChecked ? 1 : 0);
            }
        });

        disableOthers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked)
            {
                id.a(isChecked);
                lk.a().a(14,isChecked ? 1 : 0);
            }
        });


        // Push the stored states of the last four switches to the engine right away
        lk.a().a(11,new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_mock_debug_point_info_enable",false) ? 1 : 0);

        // Codes 3, 1, 2 and 4 get no such push; this method sends them only from their listeners.
        lk.a().a(12,new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_mock_debug_disable_recommend",false) ? 1 : 0);
        lk.a().a(13,new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_mock_debug_disable_smart",false) ? 1 : 0);
        lk.a().a(14,new MapSharePreference("SharedPreferences").sharedPrefs().getBoolean("com_amap_bundle_horus_mock_debug_disable_others",false) ? 1 : 0);

        // Same dialog setup as the settings panel, but the button dismisses inline.
        final AlertDialog alertDialog = new AlertDialog.Builder(context,5).setTitle("设置").setView(view).setPositiveButton("关闭",new DialogInterface.OnClickListener()
        {
            @Override
            public final void onClick(DialogInterface dialog,int which)
            {
                dialog.dismiss();
            }
        }).show();
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }
    
    /**
     * Lists the given paths with one selectable row each and three buttons, returning the dialog
     * already shown; what confirm, cancel and upload do is up to their handler classes.
     */
    public static AlertDialog showFileSelector(final Context context,final String dialogTitle,final ArrayList<String> files,final FileConfirmListener listener)
    {
        final ArrayList<MockFileItem> fileItems = new ArrayList<>();
        // An empty list still shows the dialog, just with no rows.
        for (String filePath : files) {
            MockFileItem fileItem = new MockFileItem();
            // Rows show only the last path component: "logs/run1.dat" is listed as "run1.dat",
            // while path keeps the full string for the handlers.
            fileItem.name =new File(filePath).getName();
            fileItem.path = filePath;
            fileItem.selected = false;
            fileItems.add(fileItem);
        }
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.horus_mock_file_selector_layout,null);
        final ListView fileListView = dialogView.findViewById(R.id.mock_file_list);
        final TextView mockTagView = dialogView.findViewById(R.id.mock_playback_time);

        // The adapter, the click handler and the confirm and upload handlers all hold the same
        // MockFileItem objects, so a selected flag set through one is seen by the others.
        FileListAdapter adapter = new FileListAdapter(context,fileItems);
        fileListView.setOnItemClickListener(new FileItemClickListener(fileItems,adapter));
        mockTagView.setOnClickListener(new DateTagClickListener(context));
        fileListView.setAdapter(adapter);

        // The positive handler gets the items, the inflated view and the caller's listener; the
        // negative gets nothing; the neutral gets the context and the items.
        AlertDialog dialog = new AlertDialog.Builder(context,5).setTitle(dialogTitle).setView(dialogView).setPositiveButton("确定",new ConfirmClickListener(fileItems,dialogView,listener)).setNegativeButton("取消",new CancelClickListener()).setNeutralButton("上传",new UploadClickListener(context,fileItems)).show();
        dialog.setCanceledOnTouchOutside(false);
        MainThreadPoster.post(new ViewCleanupTask(dialogView));
        return dialog;
    }
    
    /**
     * The picker is preset to initialTime read in the device's default time zone; the result
     * reaches callback through DateTimeClickListener.
     */
    public static void showDatePicker(Context context,long initialTime,final DateTagCallback callback)
    {
        // A call made while a picker is tracked does nothing, and its callback is never called.
        if (currentDateDialog == null) {
            View pickerView = LayoutInflater.from(context).inflate(R.layout.horus_mock_date_pick_layout,null);
            final DatePicker datePicker = pickerView.findViewById(R.id.mock_date_picker);
            final TimePicker timePicker = pickerView.findViewById(R.id.mock_time_picker);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(initialTime);

            // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. Both Calendar and
            // DatePicker count months from 0, so a time in March gives 2 and shows as March with
            // no adjustment.
            datePicker.init(calendar.get(1),calendar.get(2),calendar.get(5),null);
            // 11 is HOUR_OF_DAY and 12 MINUTE, so 3:07 pm sets hour 15 and minute 7, matching the
            // 24-hour view set below.
            timePicker.setCurrentHour(calendar.get(11));
            timePicker.setCurrentMinute(calendar.get(12));
            timePicker.setIs24HourView(true);

            // Stored in the static field so the check above sees it; the confirm handler gets the
            // callback and both pickers.
            currentDateDialog = new AlertDialog.Builder(context,5).setTitle("选择mock日期时间").setView(pickerView).setPositiveButton("确定",new DateTimeClickListener(callback,datePicker,timePicker)).setNegativeButton("取消",new DatePickCancelListener()).show();
            currentDateDialog.setCanceledOnTouchOutside(false);
            // Attached after show(), this handler runs on every later dismissal, whether from a
            // button or a back press.
            currentDateDialog.setOnDismissListener(new DatePickDismissListener());
        }
    }

    /**
     * One selector row: path is the caller's full path, name its last component for display,
     * selected whether the row is marked.
     */
    public static final class MockFileItem
    {
        public String path;
        public String name;
        public boolean selected;
    }
    
    /**
     * Renders MockFileItem rows with a row layout of its own and a check icon showing the selected
     * state.
     */
    public static class FileListAdapter
            extends ArrayAdapter<MockFileItem>
    {
        public FileListAdapter(@NonNull Context context,List<MockFileItem> items)
        {
            // Resource id 0 is passed because getView is overridden and inflates the row layout
            // itself.
            super(context,0,items);
        }

        @NonNull
        @Override
        public View getView(int position,@Nullable View convertView,@NonNull ViewGroup parent)
        {
            ItemViewHolder holder;
            View itemView;

            // A new row is inflated against parent without being attached and keeps its holder in
            // the tag, so findViewById runs once per row view.
            if (convertView == null)
            {
                holder = new ItemViewHolder();
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.horus_mock_file_selector_item, parent, false);
                holder.nameText = itemView.findViewById(R.id.mock_file_name);
                holder.checkIcon = itemView.findViewById(R.id.mock_file_check);
                itemView.setTag(holder);
            }
            else
            {
                // Relies on every convertView having been created above, so its tag is an
                // ItemViewHolder.
                holder = (ItemViewHolder) convertView.getTag();
                itemView = convertView;
            }

            MockFileItem item = getItem(position);
            // For a null item nothing is set, and a recycled row keeps the text and icon it last
            // showed.
            if (item != null)
            {
                holder.nameText.setText(item.name);
                // The icon is set in both branches, so a recycled row never keeps a stale check
                // mark.
                if (item.selected)
                    holder.checkIcon.setImageResource(R.drawable.select_mock_window);
                else
                    holder.checkIcon.setImageResource(R.drawable.select_un_mock_window);
            }
            return itemView;
        }
    }

    /**
     * Caches a row's two views once found; getView stores it in the row's tag.
     */
    public static final class ItemViewHolder
    {
        public ImageView checkIcon;
        public TextView nameText;
    }
}
