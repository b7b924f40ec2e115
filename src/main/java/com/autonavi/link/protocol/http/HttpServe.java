/*
 * Dispatches HTTP requests to handler methods of a subclass, chosen by URL path. On the first call
 * to invoke, reflection scans the subclass's declared methods once, under a class-wide lock. It
 * keeps those with a non-empty @HttpPath whose return type is a Response and maps each path to its
 * method. Every later request looks up its URI path in that map and calls the matching method with
 * the session. An unknown path or a failing handler gives null.
 */
package com.autonavi.link.protocol.http;

import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.link.utils.Logger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 定义HTTP层服务
 * 使用方式：继承HttpServe, 定义@HttpServeType serve类, 增加@HttpPath对应URL地址
 */
public abstract class HttpServe {
    /**
     * 定义服务的抽象
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.TYPE})
    public @interface HttpServeType {
        String serve() default "";
    }

    /**
     * 定义路径地址
     * 修饰方法，方法定义：Response method(IHTTPSession httpRequest)
     * 必须继承： {@link NanoHTTPD.Response}
     * path ：http的子路径
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD})
    public @interface HttpPath {
        // Compared exactly with Uri.getPath(), so it needs the leading slash, as in "/status"; an
        // empty path leaves the method unregistered.
        String path() default "";
    }

    /**
     * Volatile so the double-checked lock publishes the map only once it is fully built.
     */
    private volatile Map<String, Method> methodMap;

    private void checkInit() {
        if (methodMap == null) {
            synchronized (HttpServe.class) {
                Logger.d("HttpServe", "checkInit");
                if (methodMap == null) {
                    // filled completely before being published to other threads
                    Map<String, Method> map = new HashMap<String, Method>();
                    // Only methods declared directly on the runtime class are found; handlers
                    // inherited from an intermediate superclass are not.
                    Method[] methods = this.getClass().getDeclaredMethods();
                    if (methods == null) {
                        Logger.d("HttpServe", "methods is null");
                    }else {
                        Logger.d("HttpServe", "methods size = " + methods.length);
                    }

                    for (Method method : methods) {
                        if (method != null) {
                            Logger.d("HttpServe", "method name is:" + method.getName());
                            HttpPath httpPath = method.getAnnotation(HttpPath.class);
                            Logger.d("HttpServe", "method name is:" + method.getName() + " path is :" + httpPath);
                            if (httpPath != null && !TextUtils.isEmpty(httpPath.path())) {
                                // Parameters are not checked; a handler not taking exactly one
                                // session argument fails at call time.
                                if (NanoHTTPD.Response.class.isAssignableFrom(method.getReturnType())) {
                                    Logger.d("HttpServe", "method name is:" + method.getName() + " path is :" + httpPath.path());
                                    // On duplicate paths the later method in reflection order
                                    // wins, and that order is unspecified.
                                    map.put(httpPath.path(), method);
                                    method.setAccessible(true);
                                }
                            }
                        }
                    }
                    methodMap = map;
                }
            }
        }
    }

    public NanoHTTPD.Response invoke(NanoHTTPD.IHTTPSession session) {
        checkInit();
        Uri uri = Uri.parse(session.getUri());
        Logger.d("HttpServe", "uri is:" + uri);
        if (uri == null) {
            return null;
        }
        // Only the path is matched, so "/a/b?x=1" looks up "/a/b".
        Method method = methodMap.get(uri.getPath());
        Logger.d("HttpServe", "method is:" + method);
        if (method != null) {
            try {
                return (NanoHTTPD.Response) method.invoke(this, session);
            } catch (Exception e) {
                Logger.d("HttpServe", "exception is:" + e.getMessage());
                e.printStackTrace();
            }
        }
        return null;
    }
}
