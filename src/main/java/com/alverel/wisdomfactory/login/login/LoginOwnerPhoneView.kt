/*
 * View contract for the phone login presenter, adding no callbacks to BaseView.
 */
package com.alverel.wisdomfactory.login.login

import com.alverel.wisdomfactory.framework.base.view.BaseView

interface LoginOwnerPhoneView : BaseView {
    //暂无回调
}
