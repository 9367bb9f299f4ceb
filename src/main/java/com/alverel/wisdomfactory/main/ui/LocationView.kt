/*
 * Declares the callbacks LocationPresenter uses: one when a reminder place is saved, and one with
 * the current position, which is null when locating fails.
 */
package com.alverel.wisdomfactory.main.ui

import com.alverel.wisdomfactory.framework.base.view.BaseView
import com.alverel.wisdomfactory.framework.bean.PrintLocation

interface LocationView : BaseView {
    fun onLocationAdded()
    fun showLocation(location: PrintLocation?)
}
