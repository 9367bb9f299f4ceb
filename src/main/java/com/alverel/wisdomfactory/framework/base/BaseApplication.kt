package com.alverel.wisdomfactory.framework.base

import android.app.Application

/**
 * The application: sets up the shared helpers once, when the program starts.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
    }
}
