/*
 * Shows the popup_notify_open layout and forwards taps on tv_look and tv_back_home to the listener
 * set through setOnViewClickListener. With no listener set, taps are ignored and the popup takes
 * no action of its own.
 */
package com.alverel.wisdomfactory.login.view

import android.content.Context
import android.view.View
import com.alverel.wisdomfactory.framework.base.listener.OnViewClickListener
import com.alverel.wisdomfactory.login.R
import razerdp.basepopup.BasePopupWindow

class NotifyOpenPopup(context: Context?) : BasePopupWindow(context), View.OnClickListener {
    private var viewClickListener: OnViewClickListener? = null

    init {
        initClickListeners()
    }

    private fun initClickListeners() {
        findViewById<View>(R.id.tv_look).setOnClickListener(this)
        findViewById<View>(R.id.tv_back_home).setOnClickListener(this)
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_notify_open)
    }

    override fun onClick(v: View) {
        viewClickListener?.onViewClick(v)
    }

    fun setOnViewClickListener(viewClickListener: OnViewClickListener?) {
        this.viewClickListener = viewClickListener
    }
}
