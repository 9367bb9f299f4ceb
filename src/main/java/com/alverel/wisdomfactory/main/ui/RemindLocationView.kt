/*
 * View contract for reminders: receives the loaded list, possibly null, and is told when a
 * deletion succeeded.
 */
package com.alverel.wisdomfactory.main.ui

import com.alverel.wisdomfactory.framework.base.view.BaseView
import com.alverel.wisdomfactory.main.bean.RemindLocationBean

interface RemindLocationView : BaseView {
    fun showRemindLocations(locations: List<RemindLocationBean>?)

    fun onRemindersRemoved()
}
