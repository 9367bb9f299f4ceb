/*
 * A view contract for showing a nullable list of users, with separate calls to show and hide an
 * empty state.
 */
package com.alverel.wisdomfactory.main.ui

import com.alverel.wisdomfactory.framework.base.view.BaseView
import com.alverel.wisdomfactory.framework.bean.UserInfo

interface UserSearchView : BaseView {
    fun showUsers(users: List<UserInfo?>?)
    fun showEmptyState()
    fun hideEmptyState()
}
