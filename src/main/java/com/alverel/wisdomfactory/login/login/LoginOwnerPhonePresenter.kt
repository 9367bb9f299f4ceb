/*
 * Presenter for the phone login screen that adds nothing to BasePresenter and is built by
 * createPresenter.
 */
package com.alverel.wisdomfactory.login.login

import android.content.Context
import com.alverel.wisdomfactory.framework.base.presenter.BasePresenter

class LoginOwnerPhonePresenter(private val mContext: Context) : BasePresenter<LoginOwnerPhoneView>(mContext){

}
