/*
 * Presenter typed to a nullable LoginView that adds no behavior to BasePresenter.
 */
package com.alverel.wisdomfactory.login.login

import android.content.Context
import com.alverel.wisdomfactory.framework.base.presenter.BasePresenter

class LoginPresenter(context: Context?) : BasePresenter<LoginView?>(context) {}
