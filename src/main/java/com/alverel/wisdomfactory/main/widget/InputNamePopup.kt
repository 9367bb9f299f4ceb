/*
 * Popup that asks for a user name in edt_name. Cancel closes it with no callback. Ok, once the
 * field is not empty, passes the tapped view and the typed text to the OnViewClickListener and
 * then closes the popup.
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
 * FileName: InputNamePopup
 */
class InputNamePopup(context: Context?) : BasePopupWindow(context), View.OnClickListener {

    private var editText: MaterialEditText? = null
    private var listener: OnViewClickListener? = null

    init {
        initViews()
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_input_name_code)
    }

    private fun initViews() {
        // Views exist once the layout from onCreateContentView() has been inflated; init calls this
        // from the constructor.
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
                // Only a zero-length entry is refused, with a toast saying the user name cannot be
                // empty. The popup stays open so the user can try again.
                if (editText!!.text.toString().isEmpty()) {
                    ToastUtil.showCenterShortText("用户名不能为空")
                    return
                }
                // The text is read again here rather than kept from the check above. The popup
                // still closes below even when no listener is set.
                listener?.onViewClick(v, editText!!.text.toString())
                dismiss()
            }
        }
    }

    fun setOnViewClickListener(listener: OnViewClickListener?) {
        this.listener = listener
    }
}
