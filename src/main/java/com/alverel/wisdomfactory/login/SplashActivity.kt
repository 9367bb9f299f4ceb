/*
 * Decides where the app goes at launch. If there is no active login session and the notification
 * prompt has not been shown, it shows a popup. Otherwise, users who are not logged in go straight
 * to the phone login screen, and logged-in users go to the main screen after 1200 ms. The same
 * check runs in both initData and onResume. The popup buttons only record the prompt as shown and
 * close it, so any navigation comes from a later run of the check.
 */
package com.alverel.wisdomfactory.login

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tbruyelle.rxpermissions3.RxPermissions
import com.alverel.wisdomfactory.framework.base.AppBaseFullActivity
import com.alverel.wisdomfactory.framework.utils.AppSettings
import com.alverel.wisdomfactory.login.login.LoginOwnerPhoneActivity
import com.alverel.wisdomfactory.login.session.LoginSession
import com.alverel.wisdomfactory.login.view.NotifyOpenPopup

@Route(path = "/module_login/splash")
class SplashActivity : AppBaseFullActivity() {
    private var mRxPermissions: RxPermissions? = null

    private var openNotifyPopup: NotifyOpenPopup? = null
    /**
     * The popup is created once and reused; each call registers the click handler again and shows
     * the popup.
     */
    private fun showNotifyPop() {
        if (openNotifyPopup == null) {
            openNotifyPopup = NotifyOpenPopup(this)
        }
        openNotifyPopup!!.run {
            setOnViewClickListener { v: View, els: Array<Any>? ->
                if (v.id == R.id.tv_look) {
                    AppSettings.setNotifyPopShown(true)
                    openNotifyPopup!!.dismiss()
                } else if (v.id == R.id.tv_back_home) {
                    //清除登录状态
                    LoginSession.clearLoginSession(this@SplashActivity)
                    // Both buttons set the shown flag, so later checks skip the popup; this button
                    // also clears the stored session first.
                    AppSettings.setNotifyPopShown(true)
                    openNotifyPopup!!.dismiss()
                }
            }
            // Touching outside the popup does not dismiss it, so the two buttons are the way out.
            setOutSideDismiss(false)
            setOutSideTouchable(false)
            showPopupWindow()
        }
    }

    override fun getBasicContentLayoutResId(): Int {
        return R.layout.activity_splash
    }

    override fun parseBundle(bundle: Bundle?) {}

    override fun onResume() {
        super.onResume()
        // Session state and isLoggedIn are read separately: an active session with isLoggedIn
        // false skips the popup and still lands on phone login.
        if (!LoginSession.isLoginSessionActive(this@SplashActivity) && !AppSettings.isNotifyPopShown) {
            showNotifyPop()
        } else {
            if (!AppSettings.isLoggedIn) {
                startActivity(Intent(this@SplashActivity, LoginOwnerPhoneActivity::class.java))
                finish()
            } else {
                // The delayed runnable finishes the splash after routing, so back does not return
                // to it.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        ARouter.getInstance().build("/moudle_main/main_act").navigation()
                        finish()
                    }
                }, 1200)
            }
        }
    }

    override fun setListener() {}
    override fun findViews() {}
    override fun initObjects() {
    }


    override fun initData() {
        // Repeats the onResume decision on first setup.
        if (!LoginSession.isLoginSessionActive(this@SplashActivity) && !AppSettings.isNotifyPopShown) {
            showNotifyPop()
        } else {
            if (!AppSettings.isLoggedIn) {
                startActivity(Intent(this@SplashActivity, LoginOwnerPhoneActivity::class.java))
                finish()
            } else {
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        ARouter.getInstance().build("/moudle_main/main_act").navigation()
                        finish()
                    }
                }, 1200)
            }
        }

    }


}
