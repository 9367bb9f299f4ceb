/*
 * Popup with cancel and ok buttons that passes either click, unchanged, to the OnViewClickListener
 * given through setOnViewClickListener. It never dismisses itself, so the listener must tell the
 * two buttons apart by view id and close the popup.
 */
package com.alverel.wisdomfactory.main.widget

import android.content.Context
import android.view.View
import com.alverel.wisdomfactory.framework.base.listener.OnViewClickListener
import com.alverel.wisdomfactory.main.R
import razerdp.basepopup.BasePopupWindow

/**
 * FileName: DeleteFriendPopup
 */
class DeleteFriendPopup(context: Context?) : BasePopupWindow(context), View.OnClickListener {

    private var listener: OnViewClickListener? = null

    init {
        initViews()
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_delete_friend)
    }

    private fun initViews() {
        findViewById<View>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<View>(R.id.tv_ok).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // With no listener set, taps do nothing and the popup stays open.
        listener?.onViewClick(v)
    }

    fun setOnViewClickListener(listener: OnViewClickListener?) {
        this.listener = listener
    }
}
