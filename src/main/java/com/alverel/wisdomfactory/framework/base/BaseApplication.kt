/*
 * Application subclass that sets up routing, preferences, device utilities, the location helper
 * and the local broadcast helper in onCreate, before any activity starts.
 */
package com.alverel.wisdomfactory.framework.base

import android.app.Application
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alverel.wisdomfactory.framework.c.LocalBroadcastHelper
import com.alverel.wisdomfactory.framework.utils.DeviceUtils
import com.alverel.wisdomfactory.framework.utils.LocationHelper
import com.alverel.wisdomfactory.framework.utils.PreferenceHelper

/**
 * The application: sets up the shared helpers once, when the program starts.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        ARouter.init(this)
        PreferenceHelper.getInstance().init(this)
        DeviceUtils.init(this)
        LocationHelper.getInstance().init(this)
        // Gives the helper a LocalBroadcastManager bound to the application context rather than to
        // any activity.
        LocalBroadcastHelper.getInstance().localBroadcastManager = LocalBroadcastManager.getInstance(this)
    }
}
