// Stand-in for ARouter 1.3.x (arouter-api, not on Maven Central at that version); its route table came from a build plugin, so routes are read from @Route on the manifest's activities.
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    private static Application app;
    private Map<String, Class<?>> routes;

    private ARouter() {}

    /** Keeps the application used when navigation() is given no context; call from Application.onCreate. */
    public static void init(Application application) {
        app = application;
    }

    /**
     * Works before init in this stub; ARouter throws InitException until init has been called.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** The application from init, else the running process's application. */
    public static Context appContext() {
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                Log.w("ARouter", "no application", e);
            }
        }
        return app;
    }

    /** Activity class declared in the manifest whose @Route path equals path, or null. */
    public synchronized Class<?> findRoute(Context context, String path) {
        // Built once from manifest activities, so fragment or provider routes never resolve,
        // unlike ARouter.
        if (routes == null) {
            Map<String, Class<?>> found = new HashMap<>();
            try {
                ActivityInfo[] acts = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
                if (acts != null) {
                    for (ActivityInfo ai : acts) {
                        try {
                            Class<?> c = Class.forName(ai.name, false, context.getClassLoader());
                            Route r = c.getAnnotation(Route.class);
                            if (r != null) found.put(r.path(), c);
                        } catch (ClassNotFoundException | LinkageError e) {
                            Log.w("ARouter", "cannot load " + ai.name);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("ARouter", "package not found", e);
            }
            routes = found;
        }
        return routes.get(path);
    }
}
