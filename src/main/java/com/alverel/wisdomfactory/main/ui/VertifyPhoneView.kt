package com.alverel.wisdomfactory.main.ui

import com.alverel.wisdomfactory.framework.base.view.BaseView
import com.alverel.wisdomfactory.main.bean.VertifyPhoneUser

/**
 * View of the add-friend screen; a null user means no user has that number.
 */
interface VertifyPhoneView : BaseView {
    fun onApplyFriendSuccess()
    fun showUserInfo(user: VertifyPhoneUser?)
    /**
     * The add-friend screen puts this text in its invite-code view.
     */
    fun showMessage(message: String?)
    fun onBindVisitCodeSuccess()
}
