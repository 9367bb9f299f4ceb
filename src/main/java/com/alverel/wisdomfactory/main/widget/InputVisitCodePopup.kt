/*
 * Popup that asks for a code in edt_visit_code. Cancel closes it with no callback. Ok, once the
 * field is not empty, passes the tapped view and the code to the OnViewClickListener and then
 * closes the popup.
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
 * FileName: InputVisitCodePopup
 */
class InputVisitCodePopup(context: Context?) : BasePopupWindow(context), View.OnClickListener {

    private var editText: MaterialEditText? = null
    private var listener: OnViewClickListener? = null

    init {
        initViews()
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_input_visit_code)
    }

    private fun initViews() {
        // The lookup depends on the layout returned by onCreateContentView() already being inflated
        // when init runs.
        editText = findViewById(R.id.edt_visit_code)
        findViewById<View>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<View>(R.id.tv_ok).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel -> {
                dismiss()
            }
            R.id.tv_ok -> {
                // Only a zero-length entry is refused, with a toast saying the invitation code
                // cannot be empty. The popup stays open for another try.
                if (editText!!.text.toString().isEmpty()) {
                    ToastUtil.showCenterShortText("邀请码不能为空")
                    return
                }
                // The text is read from the field again at this point. Dismissal below happens
                // even with no listener, and in that case the code is dropped.
                listener?.onViewClick(v, editText!!.text.toString())
                dismiss()
            }
        }
    }

    fun setOnViewClickListener(listener: OnViewClickListener?) {
        this.listener = listener
    }
}
