/*
 * Shows a two-button popup from popup_common_title, filling the title and both button labels from
 * the constructor arguments and forwarding clicks on the cancel and OK views to one registered
 * OnViewClickListener. The listener receives the clicked view and can tell the buttons apart by
 * id, and the popup itself takes no other action on click.
 */
package com.alverel.wisdomfactory.framework.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.alverel.wisdomfactory.framework.R
import com.alverel.wisdomfactory.framework.base.listener.OnViewClickListener
import com.alverel.wisdomfactory.framework.utils.StringUtils
import razerdp.basepopup.BasePopupWindow

/**
 * 通用弹窗
 */
class CommonTitlePopup: BasePopupWindow, View.OnClickListener{
    /**
     * 设置标题
     */
    private val title: String
    private val cancelText:String
    private val confirmText:String

    private var clickListener: OnViewClickListener? = null

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_common_title)
    }

    /**
     * The three texts are assigned before initViews runs because it reads them.
     */
    constructor(context: Context?,titleStr:String,cancelStr:String,confirmStr:String) : super(context) {
        title = titleStr
        cancelText = cancelStr
        confirmText = confirmStr
        initViews()
    }

    private fun initViews() {
        findViewById<View>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<View>(R.id.tv_ok).setOnClickListener(this)
        // Text that StringUtils.isEmpty treats as empty leaves the layout's own label in place.
        if (!StringUtils.isEmpty(title)){
            findViewById<TextView>(R.id.tv_title).setText(title)
        }
        if (!StringUtils.isEmpty(cancelText)){
            findViewById<TextView>(R.id.tv_cancel).setText(cancelText)
        }
        if (!StringUtils.isEmpty(confirmText)){
            findViewById<TextView>(R.id.tv_ok).setText(confirmText)
        }
    }

    override fun onClick(v: View) {
        if (clickListener != null) {
            clickListener!!.onViewClick(v)
        }
    }

    /**
     * Only the latest listener receives clicks, and passing null stops forwarding.
     */
    fun setOnViewClickListener(listener: OnViewClickListener?) {
        clickListener = listener
    }

}
