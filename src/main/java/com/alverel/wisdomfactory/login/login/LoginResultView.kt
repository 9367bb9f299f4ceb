/*
 * Outcomes a login flow reports to its screen: success with possibly null user info, verification
 * required, or failure.
 */
package com.alverel.wisdomfactory.login.login

import com.alverel.wisdomfactory.framework.base.view.BaseView
import com.alverel.wisdomfactory.framework.bean.UserInfo

interface LoginResultView : BaseView {
    fun onLoginSuccess(userInfo: UserInfo?)
    fun onVerifyRequired()
    fun onLoginFailed()
}
