/*
 * Lets the user choose one of two rows and confirm. Tapping ll_first or ll_second sets
 * selectedType and swaps the tick images. Tapping sure passes selectedType to
 * OnConfirmListener.onConfirm and then dismisses the popup.
 */
package com.alverel.wisdomfactory.main.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alverel.wisdomfactory.framework.base.widget.BasePopup
import com.alverel.wisdomfactory.main.R

class PayMethodPopup(context: Context?) : BasePopup(context) {
    /**
     * Starts at 13, the value for ll_first, so confirming without touching either row reports 13.
     */
    private var selectedType = 13
    private var listener : OnConfirmListener? = null

    override fun getLayoutId(): Int {
        return R.layout.pop_select_way_pay
    }

    override fun initViews() {
    }


    override fun initListeners() {
        findViewById<TextView>(R.id.sure)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_first)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_second)?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.sure -> {
                // Without a listener the sure tap is ignored and the popup stays open.
                if (listener != null) {
                    listener!!.onConfirm(selectedType)
                    dismiss()
                }
            }
            R.id.ll_first -> {
                selectedType = 13
                findViewById<ImageView>(R.id.im_chioce1).setImageResource(R.mipmap.chiocetrue)
                findViewById<ImageView>(R.id.im_chioce2).setImageResource(R.mipmap.chiocefalse)
            }
            // ll_second selects 12. Both images are always set together, so only one row shows the
            // tick.
            R.id.ll_second -> {
                findViewById<ImageView>(R.id.im_chioce1).setImageResource(R.mipmap.chiocefalse)
                findViewById<ImageView>(R.id.im_chioce2).setImageResource(R.mipmap.chiocetrue)
                selectedType = 12
            }
        }
    }

    fun setPopOnConfirmListener(listener: OnConfirmListener?) {
        this.listener = listener
    }

    interface OnConfirmListener {
        fun onConfirm(type: Int)
    }
}
