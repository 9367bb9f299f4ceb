/*
 * Builds the user-agreement popup from popup_useragreement. Construction wires the cancel and ok
 * buttons and fills tv_pricy with a notice that has two clickable character ranges. Both links
 * open the same /module_login/web_view route through ARouter. They differ only in the
 * Intent_Extra_Key_WEB_FROM value, which is 2 for the first range and 1 for the second. Button
 * clicks are forwarded unchanged to whichever OnViewClickListener was set, and that listener
 * decides what cancel and ok do.
 */
package com.alverel.wisdomfactory.login.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alverel.wisdomfactory.framework.base.listener.OnViewClickListener
import com.alverel.wisdomfactory.login.R
import razerdp.basepopup.BasePopupWindow

class AgreementPopup(
    private val context: Context
) : BasePopupWindow(context), View.OnClickListener {
    private var viewClickListener: OnViewClickListener? = null
    private lateinit var tvSpan: TextView

    init {
        initViews()
    }

    private fun initViews() {
        findViewById<View>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<View>(R.id.tv_ok).setOnClickListener(this)
        tvSpan = findViewById(R.id.tv_pricy)
        val mSpanStr = "欢迎使用小足迹!\n我们十分重视您的隐私权益，在您注册成为小足迹用户过程中，需要通过点击同意的形式签署以下协议，请您务必在使用前仔细阅读《用户协议》和《隐私政策》，我们将严 遵守各项条款,以便为您提供更好的 服务，若您不同意以上条款，请您 立即停止注册。点击同意即表示您 已阅读并同意,我们将严格保护您的 个人信息，确保信息安全。"
        val mSpan = SpannableString(mSpanStr)
        // The span offsets are character indices into mSpanStr, 67 to 73 here and 74 to 80 below,
        // so any change to the text must recount them or the links land on other words.
        mSpan.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ARouter.getInstance()
                    .build("/module_login/web_view")
                    .withInt("Intent_Extra_Key_WEB_FROM", 2)
                    .navigation()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = context.resources.getColor(R.color.c2e86fe)
                ds.isUnderlineText = false //去除连接下划线
            }
        }, 67, 73, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        mSpan.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ARouter.getInstance()
                    .build("/module_login/web_view")
                    .withInt("Intent_Extra_Key_WEB_FROM", 1)
                    .navigation()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = context.resources.getColor(R.color.c2e86fe)
                ds.isUnderlineText = false //去除连接下划线
            }
        }, 74, 80, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        tvSpan.text = mSpan
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the text
        // is only coloured.
        tvSpan.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_useragreement)
    }

    override fun onClick(v: View) {
        // With no listener set, both buttons do nothing, since the popup does not dismiss itself
        // here.
        viewClickListener?.onViewClick(v)
    }

    fun setOnViewClickListener(viewClickListener: OnViewClickListener?) {
        this.viewClickListener = viewClickListener
    }
}
