package com.alverel.wisdomfactory.framework.base

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The application: sets up the shared helpers once, when the program starts.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        ARouter.init(this)
    }
}
