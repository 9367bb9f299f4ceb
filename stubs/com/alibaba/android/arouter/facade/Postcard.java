// Stand-in for ARouter's Postcard (arouter-api 1.3.x, not on Maven Central at that version): holds a route path, extras and flags and starts the matching activity.
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;

public final class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();
    private int flags;

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() { return path; }
    public Bundle getExtras() { return extras; }
    public int getFlags() { return flags; }

    public Postcard withFlags(int flag) { flags = flag; return this; }
    public Postcard withInt(String key, int value) { extras.putInt(key, value); return this; }
    public Postcard withLong(String key, long value) { extras.putLong(key, value); return this; }
    public Postcard withBoolean(String key, boolean value) { extras.putBoolean(key, value); return this; }
    public Postcard withString(String key, String value) { extras.putString(key, value); return this; }

    public Object navigation() {
        return navigation(null);
    }

    /** Starts the activity routed at path; returns null (and starts nothing) when no route matches. */
    public Object navigation(Context context) {
        Context ctx = context != null ? context : ARouter.appContext();
        Class<?> target = ctx == null ? null : ARouter.getInstance().findRoute(ctx, path);
        if (target == null) {
            Log.w("ARouter", "no route for " + path);
            return null;
        }
        // No interceptors run in this stub; ARouter runs them before starting the activity.
        Intent intent = new Intent(ctx, target).putExtras(extras);
        int f = flags;
        if (!(ctx instanceof Activity)) f |= Intent.FLAG_ACTIVITY_NEW_TASK;
        intent.setFlags(f);
        ctx.startActivity(intent);
        return null;
    }
}
