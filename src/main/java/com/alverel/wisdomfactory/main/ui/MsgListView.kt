/*
 * Callbacks through which a message list screen gets refresh end, messages, unread count and
 * errors.
 */
package com.alverel.wisdomfactory.main.ui

import com.alverel.wisdomfactory.framework.base.view.BaseView
import com.alverel.wisdomfactory.main.bean.MsgListBean

/**
 * View of the message list.
 */
interface MsgListView : BaseView {
    fun onRefreshComplete()
    fun showMessages(messages: List<MsgListBean>?)
    fun showUnreadCount(count: Int)
    fun showError()
}
