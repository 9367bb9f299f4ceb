/*
 * Uses two presenters. The generic LoginPresenter is created through AbsMvpActivity, while
 * LoginPresenter2 receives the send-code and login clicks, and this activity is the view for both.
 * On success the app routes to the main screen and closes this one.
 */
package com.alverel.wisdomfactory.login.login

import android.content.Context
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alverel.wisdomfactory.framework.base.activity.AbsMvpActivity
import com.alverel.wisdomfactory.framework.bean.UserInfo
import com.alverel.wisdomfactory.login.R

/**
 * SMS login: sends a code to the phone entered, then logs in with phone and code.
 */
@Route(path = "/module_login/login")
class LoginActivity : AbsMvpActivity<LoginPresenter>(), LoginView, LoginResultView {

    /**
     * Created when the activity is constructed but attached only in initData, after the views
     * exist.
     */
    private val loginPresenter = LoginPresenter2(this)
    private lateinit var phoneEdit: EditText
    private lateinit var codeEdit: EditText

    override fun getLayoutResId(): Int {
        return R.layout.activity_login
    }

    override fun createPresenter(context: Context): LoginPresenter {
        return LoginPresenter(context)
    }

    override fun initActions() {
        // The fields are assigned here because AbsMvpActivity calls initActions after
        // setContentView, and they must be set before any click can read them.
        phoneEdit = findViewById(R.id.et_phone)
        codeEdit = findViewById(R.id.et_code)
        findViewById<View>(R.id.btn_send_code).setOnClickListener(this)
        findViewById<View>(R.id.btn_login).setOnClickListener(this)
    }

    override fun initData() {
        loginPresenter.attachView(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The field text is passed exactly as typed.
            R.id.btn_send_code -> loginPresenter.sendVerifyCode(phoneEdit.text.toString())
            R.id.btn_login -> loginPresenter.loginByCode(phoneEdit.text.toString(), codeEdit.text.toString())
        }
    }

    override fun onLoginSuccess(userInfo: UserInfo?) {
        // Navigates by route path, and finish then removes the login screen from the back stack.
        ARouter.getInstance().build("/moudle_main/main_act").navigation()
        finish()
    }

    override fun onVerifyRequired() {
        codeEdit.requestFocus()
    }

    override fun onLoginFailed() {}

    override fun onDestroy() {
        super.onDestroy()
        // Detaches after super.onDestroy, which has already detached the other presenter.
        loginPresenter.detachView()
    }
}
