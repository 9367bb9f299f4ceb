/*
 * Empty view contract extending BaseView, used as LoginPresenter's view type.
 */
package com.alverel.wisdomfactory.login.login

import com.alverel.wisdomfactory.framework.base.view.BaseView

interface LoginView : BaseView {
    //暂无回调
}
