/*
 * Holds integer codes for map events, grouped in bands. 0 to 9 cover gestures and clicks, the
 * 10000s cover camera and style state, and the 20000s cover scene, indoor, animation and render
 * events. 30000 is the base for business events, and 40000 and above hold the alc extensions. The
 * codes up to the business base are static final constants. The alc group at the end is static but
 * not final, so those values are not compile-time constants and cannot serve as switch case
 * labels.
 */
package com.autonavi.jni.vmap.dsl;

public class NativeVmapEventType {
    /**
     * Zero marks an invalid event and is kept apart from every real code.
     */
    public static final int NATIVE_VMAP_EVENT_INVALID = 0;  // 无效事件
    public static final int NATIVE_VMAP_EVENT_SINGLE_CLICK = 1;  // 单击事件
    public static final int NATIVE_VMAP_EVENT_LONG_PRESS = 2;// 长按事件
    public static final int NATIVE_VMAP_EVENT_DOUBLE_CLICK = 3;// 双击事件
    public static final int NATIVE_VMAP_EVENT_TOUCH_EVENT = 4;  // 触屏事件
    public static final int NATIVE_VMAP_EVENT_MOTION_START = 5;   // 图标移动开始事件
    public static final int NATIVE_VMAP_EVENT_MOTION_FINISH = 6; // 图标移动结束事件

    /**
     * Codes 7 to 9 tell apart what a click hit: blank map, a POI or an area layer.
     */
    public static final int NATIVE_VMAP_EVENT_BLANK_CLICK = 7; // 地图空白位置点击事件
    public static final int NATIVE_VMAP_EVENT_CLICK_POI = 8; // 点到POI点
    public static final int NATIVE_VMAP_EVENT_CLICK_LAYER = 9; // 点到面
    /**
     * The 20000 band covers the traffic switch, scene activation, subway, indoor and parking
     * views, animation start and finish, smart map switching, render completion and the immersive
     * scene.
     */
    public static final int NATIVE_VMAP_EVENT_TRAFFIC_SWITCH_CHANGE = 20000;  // 路况开关变更
    public static final int NATIVE_VMAP_EVENT_SCENE_ACTIVE = 20001;  // 场景激活
    public static final int NATIVE_VMAP_EVENT_SUBWAY_ACTIVE = 20002;  // 进入地铁场景
    public static final int NATIVE_VMAP_EVENT_INDOORACTIVE = 20003;  // 进入POI全屏场景
    public static final int NATIVE_VMAP_EVENT_INDOOR_PARK_PRELOAD = 20004;   // 室内停车库地图预下载
    public static final int NATIVE_VMAP_EVENT_INDOOR_PARK_SHOW = 20005;  // 室内停车库地图展示
    public static final int NATIVE_VMAP_EVENT_ANIMATION_START = 20006;  // 动画开始
    public static final int NATIVE_VMAP_EVENT_ANIMATION_FINISH = 20007;  // 动画结束
    public static final int NATIVE_VMAP_EVENT_SMART_MAP_CHANGE = 20008;  // 智绘地图切换
    public static final int NATIVE_VMAP_EVENT_RENDER_COMPLETE = 20009;  // 渲染完成
    public static final int NATIVE_VMAP_EVENT_IMMERIVE_ACTIVE = 20010;  // 进入ImmerSiveScene
    public static final int NATIVE_VMAP_EVENT_IMMERIVE_RULER_ANGLE_CHANGE = 20011;  // 测距俯仰角变化
    public static final int NATIVE_VMAP_EVENT_IMMERIVE_POI_CLICK = 20012;  // 禁停区 poi 点击回调
    /**
     * The 10000 band is declared after the 20000 band but holds the camera and style changes:
     * style, center, projection center, zoom level, pitch, roll and leaving the reality city view.
     */
    public static final int NATIVE_VMAP_EVENT_STYLE_CHANGED = 10000; // style change
    public static final int NATIVE_VMAP_EVENT_CENTER_CHANGE = 10001; // center change
    public static final int NATIVE_VMAP_EVENT_PROJECTION_CENTER_CHANGE = 10002; // projection center change
    public static final int NATIVE_VMAP_EVENT_LEVEL_CHANGE = 10003;   // zoom level change
    public static final int NATIVE_VMAP_EVENT_PITCH_ANGLE_CHANGE = 10004;  // pitch changed
    public static final int NATIVE_VMAP_EVENT_ROLL_ANGLE_CHANGE = 10005;  // roll changed
    public static final int NATIVE_VMAP_EVENT_REAYCITY_EXIT = 10006;  // 离开一体镜
    /**
     * Business event codes are counted from 30000, and larger values stay free for extensions such
     * as overlay items.
     */
    public static final int NATIVE_VMAP_EVENT_BUSINESS = 30000;  // 业务相关的事件均在此基础算 例如OverlayItem 大于 30000 的其他可扩展

    //alc 相关拓展
    public static int NATIVE_VMAP_EVENT_STYLE_CHANGE = 50000;
    /**
     * The alc group is not final, so code anywhere can reassign it, and reads see the current
     * value rather than a value inlined at compile time.
     */
    public static int NATIVE_VMAP_EVENT_LAYERS_MODE_HIDE = 50001;
    public static int NATIVE_VMAP_EVENT_OVERLAY_ITEM = 40000;
    /**
     * 99999 lies far above every other band, so it cannot collide with them.
     */
    public static int NATIVE_VMAP_EVENT_REMOVE_OBSERVER_COMPLETE = 99999;


}
