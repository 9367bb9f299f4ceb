/*
 * Runs the one-tap phone login screen. Tapping the login button asks the PhoneNumberAuthHelper for
 * a token with a 5000 ms timeout. A callback with code 600000 passes the token to
 * LoginPresenter2.loginByToken, and onLoginSuccess routes to the main screen. Other taps show
 * toasts, close the screen or route to the alternative login screen. LoginPresenter2 is attached
 * in initData and detached in onDestroy, separately from the presenter that createPresenter
 * supplies.
 */
package com.alverel.wisdomfactory.login.login

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Paint
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.github.zackratos.ultimatebar.UltimateBar
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.alverel.wisdomfactory.framework.base.activity.AbsMvpActivity
import com.alverel.wisdomfactory.framework.bean.UserInfo
import com.alverel.wisdomfactory.framework.utils.ToastUtil
import com.alverel.wisdomfactory.login.R

@Route(path = "/module_login/owner_phone")
class LoginOwnerPhoneActivity : AbsMvpActivity<LoginOwnerPhonePresenter>(), LoginOwnerPhoneView, LoginResultView {

    private var mTokenResultListener: TokenResultListener? = null
    private var mPhoneNumberAuthHelper: PhoneNumberAuthHelper? = null
    private var mProgressDialog: ProgressDialog? = null
    /**
     * Built with this activity as its view, so it keeps a reference that detachView in onDestroy
     * releases.
     */
    private val loginPresenter = LoginPresenter2(this)

    override fun getLayoutResId(): Int {
        UltimateBar.newImmersionBuilder().applyNav(false).build(this).apply()
        return R.layout.activity_login_owner_phone
    }

    override fun initData() {
        loginPresenter.attachView(this)
    }

    override fun setLeftBack() {}

    /**
     * 阿里云一键登录
     */
    private fun sdkInit() {

        //初始化阿里sdk
        mTokenResultListener = object : TokenResultListener {
            override fun onTokenSuccess(s: String) {
                dismissProgress()
                try {
                    val tokenRet: TokenRet = TokenRet.fromJson(s)

                    // Code 600001 is only logged; 600000 is the only code that proceeds to a login
                    // request.
                    if ("600001" == tokenRet.code) {
                        Log.i("TAG", "唤起授权页成功：" + s)
                    }
                    if ("600000" == tokenRet.code) {
                        Log.i("TAG", "获取token成功")
                        // Clearing the listener first means later helper callbacks no longer reach
                        // this object after the token is used.
                        mPhoneNumberAuthHelper!!.setAuthListener(null)
                        loginPresenter.loginByToken(tokenRet.token)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTokenFailed(s: String) {}
        }

        mPhoneNumberAuthHelper =
            PhoneNumberAuthHelper.getInstance(
                this,
                mTokenResultListener
            ) //初始化一键登录实例

        mPhoneNumberAuthHelper?.run {
            setAuthSDKInfo("YOUR_AUTH_SDK_SECRET")
        }

    }

    override fun initActions() {
        findViewById<TextView>(R.id.tv_owner_login_agreement).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_owner_login_private_agreement).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_other_phone).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_other_phone).run {
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
        }
        findViewById<Button>(R.id.btn_owner_phone_login).setOnClickListener(this)
        // Creates the helper that the login button handler dereferences with !!.
        sdkInit()

    }

    override fun findViewById() {
        super.findViewById()

    }

    override fun swipeBackEnable(): Boolean {
        return true
    }

    override fun createPresenter(context: Context): LoginOwnerPhonePresenter {
        return LoginOwnerPhonePresenter(context)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_owner_login_agreement -> {
                ToastUtil.showCenterShortText("用户协议")
            }

            R.id.tv_owner_login_private_agreement -> {
                ToastUtil.showCenterShortText("隐私政策")
            }

            R.id.iv_close -> {
                finish()
            }

            R.id.tv_other_phone -> {
                ARouter.getInstance().build("/module_login/login").navigation()
            }

            R.id.btn_owner_phone_login -> {
                ToastUtil.showCenterShortText("本机号码一键登录")
                // Returns immediately; the token result arrives later through
                // mTokenResultListener.
                mPhoneNumberAuthHelper!!.getVerifyToken(5000)
            }
        }
    }

    /**
     * The user info is ignored here; success only routes and closes this screen.
     */
    override fun onLoginSuccess(userInfo: UserInfo?) {
        ARouter.getInstance().build("/moudle_main/main_act").navigation()
        finish()
    }

    /**
     * Verification-required and failure outcomes do nothing, so the user remains on this screen.
     */
    override fun onVerifyRequired() {}

    override fun onLoginFailed() {}

    override fun onDestroy() {
        super.onDestroy()
        // The helper is shared, so it must not keep calling this activity once it is gone.
        mPhoneNumberAuthHelper?.setAuthListener(null)
        // Pairs with attachView in initData.
        loginPresenter.detachView()
    }

}
