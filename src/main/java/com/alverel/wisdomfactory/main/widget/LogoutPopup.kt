/*
 * Logout confirmation popup. Its cancel and ok taps both go straight to the OnViewClickListener.
 * It does not dismiss itself, so the listener decides by view id what to do and when to close it.
 */
package com.alverel.wisdomfactory.main.widget

import android.content.Context
import android.view.View
import com.alverel.wisdomfactory.framework.base.listener.OnViewClickListener
import com.alverel.wisdomfactory.main.R
import razerdp.basepopup.BasePopupWindow

/**
 * FileName: LogoutPopup
 */
class LogoutPopup(context: Context?) : BasePopupWindow(context), View.OnClickListener {

    private var listener: OnViewClickListener? = null

    init {
        initViews()
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_logout)
    }

    private fun initViews() {
        findViewById<View>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<View>(R.id.tv_ok).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // A tap with no listener set is ignored.
        listener?.onViewClick(v)
    }

    fun setOnViewClickListener(listener: OnViewClickListener?) {
        this.listener = listener
    }
}
