package com.autonavi.minimap.ajx3;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.autonavi.minimap.ajx3.context.AjxContext;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.minimap.ajx3.widget.view.ViewExtension;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the AJX3 JS engine, which runs the app's JS pages natively and can't be had. It
 * keeps the JS services that are started, each as a context for its page path, and the messages
 * that native modules post; it reports a started context ready on the main thread after
 * PAGE_LOAD_MS, as the engine does once its page has loaded. It runs no JS. Native views and
 * modules registered with it are made as a page's JS would ask for them: a view for a tag of the
 * page's DOM (made with its context and bound to the node), a module by its @AjxModule name, one
 * per context, whose @AjxMethod methods are called by name and which is destroyed with its page.
 */
public final class Ajx {
    private static final Ajx INSTANCE = new Ajx();
    static final long PAGE_LOAD_MS = 300;

    private final Map<String, IAjxContext> services = new LinkedHashMap<>();
    private final Map<String, String> moduleMessages = new LinkedHashMap<>();
    private final Map<String, Class<? extends View>> viewClasses = new HashMap<>();
    private final Map<String, Class<? extends AbstractModule>> moduleClasses = new HashMap<>();
    private final Map<IAjxContext, Map<String, AbstractModule>> modules = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface ContextListener {
        void onContextReady(IAjxContext context);
    }

    public static Ajx getInstance() {
        return INSTANCE;
    }

    public synchronized void startService(String path, ContextListener listener) {
        IAjxContext context = new AjxContext(path);
        services.put(path, context);
        main.postDelayed(() -> listener.onContextReady(context), PAGE_LOAD_MS);
    }

    public synchronized void stopService(String path) {
        IAjxContext context = services.remove(path);
        Map<String, AbstractModule> pageModules = context == null ? null : modules.remove(context);
        if (pageModules != null) {
            for (AbstractModule module : pageModules.values()) {
                module.onModuleDestroy();
            }
        }
    }

    public synchronized IAjxContext getContext(String path) {
        return services.get(path);
    }

    /**
     * A message from a native module to the JS side; the last one of each module is kept.
     */
    public synchronized void postModuleMessageToAjx(String module, String message) {
        moduleMessages.put(module, message);
    }

    public synchronized void registerView(String tag, Class<? extends View> viewClass) {
        viewClasses.put(tag, viewClass);
    }

    public synchronized void registerModule(Class<? extends AbstractModule> moduleClass) {
        moduleClasses.put(moduleClass.getAnnotation(AjxModule.class).value(), moduleClass);
    }

    /** The native view for a DOM node of the given tag, as the page's JS lays it out. */
    public View createView(IAjxContext context, String tag, AjxDomNode node) throws ReflectiveOperationException {
        Class<? extends View> viewClass;
        synchronized (this) {
            viewClass = viewClasses.get(tag);
        }
        if (viewClass == null) {
            return null;
        }
        View view = viewClass.getConstructor(IAjxContext.class).newInstance(context);
        context.getDomTree().put(node.getId(), view);
        if (view instanceof ViewExtension) {
            ((ViewExtension) view).bind(node);
        }
        return view;
    }

    /** A call from the page's JS to a method of a native module. */
    public Object invokeModule(IAjxContext context, String name, String method, Object... args)
            throws ReflectiveOperationException {
        AbstractModule module;
        synchronized (this) {
            Map<String, AbstractModule> pageModules = modules.computeIfAbsent(context, k -> new HashMap<>());
            module = pageModules.get(name);
            if (module == null) {
                Class<? extends AbstractModule> moduleClass = moduleClasses.get(name);
                if (moduleClass == null) {
                    return null;
                }
                module = moduleClass.getConstructor(IAjxContext.class).newInstance(context);
                pageModules.put(name, module);
            }
        }
        for (Method m : module.getClass().getMethods()) {
            AjxMethod ajxMethod = m.getAnnotation(AjxMethod.class);
            if (ajxMethod != null && ajxMethod.value().equals(method)) {
                return m.invoke(module, args);
            }
        }
        throw new NoSuchMethodException(name + "." + method);
    }
}
