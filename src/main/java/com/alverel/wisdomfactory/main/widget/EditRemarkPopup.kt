/*
 * Popup that collects a remark. Cancel just dismisses it. Ok checks the text field; if the field
 * holds any text, ok passes the tapped view and the text to the OnViewClickListener and then
 * dismisses.
 */
package com.alverel.wisdomfactory.main.widget

import android.content.Context
import android.view.View
import com.rengwuxian.materialedittext.MaterialEditText
import com.alverel.wisdomfactory.framework.base.listener.OnViewClickListener
import com.alverel.wisdomfactory.framework.utils.ToastUtil
import com.alverel.wisdomfactory.main.R
import razerdp.basepopup.BasePopupWindow

/**
 * FileName: EditRemarkPopup
 */
class EditRemarkPopup(context: Context?) : BasePopupWindow(context), View.OnClickListener {

    private var editText: MaterialEditText? = null
    private var listener: OnViewClickListener? = null

    init {
        initViews()
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_edit_remark)
    }

    private fun initViews() {
        // Lookup runs from init, after the layout from onCreateContentView() is inflated.
        editText = findViewById(R.id.edt_name)
        findViewById<View>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<View>(R.id.tv_ok).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel -> {
                dismiss()
            }
            R.id.tv_ok -> {
                // isEmpty rejects only a zero-length string, so a remark made only of spaces
                // passes. On rejection the popup stays open and a toast says the remark cannot be
                // empty.
                if (editText!!.text.toString().isEmpty()) {
                    ToastUtil.showCenterShortText("备注不能为空")
                    return
                }
                listener?.onViewClick(v, editText!!.text.toString())
                // The popup closes whether or not a listener was set, so with no listener the
                // entered text is lost.
                dismiss()
            }
        }
    }

    fun setOnViewClickListener(listener: OnViewClickListener?) {
        this.listener = listener
    }
}
