/*
 * View contract for login: success passes the login info, failure passes an error code that may be
 * null.
 */
package com.alverel.wisdomfactory.main.ui

import com.alverel.wisdomfactory.framework.base.view.BaseView
import com.alverel.wisdomfactory.main.bean.LoginInfoBean

interface LoginView : BaseView {
    fun onLoginSuccess(dto: LoginInfoBean)
    fun onLoginFailed(errorCode: Int?)
    fun showMessage(message: String)
    fun onLoggedOut()

}
