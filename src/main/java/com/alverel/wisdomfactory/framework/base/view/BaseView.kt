/*
 * Loading calls a presenter makes on its screen; AbsMvpActivity carries them out through
 * DialogManager.
 */
package com.alverel.wisdomfactory.framework.base.view

interface BaseView {
    fun showLoading()

    fun hideLoading()
}
