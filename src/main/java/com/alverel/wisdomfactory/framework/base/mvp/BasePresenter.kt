package com.alverel.wisdomfactory.framework.base.mvp

import android.content.Context

/**
 * Presenter base of the login screens: the view is null until attached and after detach.
 */
open class BasePresenter<V>(val context: Context) {

    /**
     * Check for null before use; the view is gone after detachView.
     */
    var view: V? = null

    fun attachView(view: V) {
        this.view = view
    }

    fun detachView() {
        view = null
    }
}
