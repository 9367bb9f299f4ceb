/*
 * Screen for finding a friend by phone number or by invite code, with every click handed to
 * BindFriendPresenter. Results come back through the VertifyPhoneView methods: a lookup result
 * sets the user text and enables or disables apply, and showMessage shows the user's own invite
 * code, which is requested in initData.
 */
package com.alverel.wisdomfactory.main.ui

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alverel.wisdomfactory.framework.base.activity.AbsMvpActivity
import com.alverel.wisdomfactory.framework.d.RouteConstants
import com.alverel.wisdomfactory.framework.utils.ToastUtil
import com.alverel.wisdomfactory.main.R
import com.alverel.wisdomfactory.main.bean.VertifyPhoneUser
import com.alverel.wisdomfactory.main.widget.InputVisitCodePopup

/**
 * Add friend: look a number up and apply, show the own invite code, or enter a friend's code.
 */
@Route(path = RouteConstants.ADD_FRIEND)
class AddFriendActivity : AbsMvpActivity<BindFriendPresenter>(), VertifyPhoneView {
    private lateinit var edtPhone: EditText
    private lateinit var tvUserInfo: TextView
    private lateinit var btnApply: View
    private lateinit var tvInviteCode: TextView

    override fun getLayoutResId(): Int = R.layout.activity_add_friend

    override fun createPresenter(context: Context): BindFriendPresenter = BindFriendPresenter(context)

    override fun findViewById() {
        edtPhone = findViewById(R.id.edt_phone)
        tvUserInfo = findViewById(R.id.tv_user_info)
        btnApply = findViewById(R.id.btn_apply)
        tvInviteCode = findViewById(R.id.tv_invite_code)
    }

    override fun initActions() {
        // The search, apply and input-code buttons share one listener; onClick tells them apart by
        // id.
        for (v in arrayOf(findViewById<View>(R.id.btn_search), btnApply, findViewById(R.id.btn_input_code))) {
            v.setOnClickListener(this)
        }
    }

    override fun initData() {
        mPresenter.loadInviteCode()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_search -> mPresenter.checkPhoneUser(edtPhone.text.toString())
            // Apply sends the number in the field now, not the one last searched, so editing after
            // a search changes who gets the application.
            R.id.btn_apply -> mPresenter.applyFriend(edtPhone.text.toString())
            R.id.btn_input_code -> {
                val popup = InputVisitCodePopup(this)
                // The popup passes the typed code as its first element, and the cast expects a
                // String.
                popup.setOnViewClickListener { _, els -> mPresenter.bindVisitCode(els[0] as String) }
                popup.showPopupWindow()
            }
        }
    }

    override fun showUserInfo(user: VertifyPhoneUser?) {
        // A null user shows the no-user text and disables apply, so apply works only after a
        // lookup finds someone.
        tvUserInfo.text = if (user == null) getString(R.string.main_no_user) else "${user.user_name} ${user.mobile}"
        btnApply.isEnabled = user != null
    }

    override fun onApplyFriendSuccess() {
        ToastUtil.showCenterShortText(getString(R.string.main_apply_sent))
    }

    override fun showMessage(message: String?) {
        // Whatever text reaches showMessage replaces the invite code shown.
        tvInviteCode.text = message
    }

    override fun onBindVisitCodeSuccess() {
        ToastUtil.showCenterShortText(getString(R.string.main_apply_sent))
    }
}
