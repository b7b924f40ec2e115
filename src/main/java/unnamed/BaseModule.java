/*
 * Abstract base for modules that work through the shared AppHost. The host and its Application
 * context are fetched from ShareManager on first use and then kept. Helpers forward events to
 * EventRecorder and strings to the host, and subclasses supply only the type used to tag events.
 */
package unnamed;

import android.content.Context;

/**
 * 模块基类
 */
public abstract class BaseModule {
    public Context context;

    public AppHost service;

    public AppHost getService() {
        if (service == null) {
            service = ShareManager.getInstance().getHost();
        }
        return service;
    }

    /**
     * 获得当前模块类型
     *
     * @return 模块类型定义。
     */
    public abstract int getType();

    // 获取当前app的Context
    public Context getContext() {
        // Falls back to the host's Application when no context was assigned.
        if (context == null) {
            context = ShareManager.getInstance().getHost().getApplication();
        }
        return context;
    }

    /**
     * 回调事件，默认空实现
     *
     * @param method 方法名
     */
    public void onEvent(String method) {
    }

    public void recordEvent(String method, int count) {
        // Records and then commits at once, so each call flushes one event tagged with this
        // module's type.
        EventRecorder.getInstance().record(getType(), count, method);
        EventRecorder.getInstance().commit();
    }

    public void sendCommand(String method) {
        getService().setDic(method);
    }

    public void sendAction(String method) {
        getService().setUserId(method);
    }
}
