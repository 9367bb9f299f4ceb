/*
 * Message screen that passes every action to MessagePresenter and shows the list it returns.
 * Accept sends status 1 and refuse sends status 2 for the row's message id, any other child view
 * marks that message read, and the clear button clears all.
 */
package com.alverel.wisdomfactory.main.ui

import android.content.Context
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alverel.wisdomfactory.framework.base.activity.AbsMvpActivity
import com.alverel.wisdomfactory.framework.d.RouteConstants
import com.alverel.wisdomfactory.main.R
import com.alverel.wisdomfactory.main.bean.MsgListBean
import com.alverel.wisdomfactory.main.c.MsgListAdapter

/**
 * Messages: accept or refuse a friend application, tap to mark read, clear all.
 */
@Route(path = RouteConstants.MSG_LIST)
class MsgListActivity : AbsMvpActivity<MessagePresenter>(), MsgListView {
    /**
     * Starts empty; showMessages replaces its data.
     */
    private val adapter = MsgListAdapter(null)

    override fun getLayoutResId(): Int = R.layout.activity_msg_list

    override fun createPresenter(context: Context): MessagePresenter = MessagePresenter(context)

    override fun findViewById() {
        adapter.bindToRecyclerView(findViewById(R.id.rv_list))
    }

    override fun initActions() {
        findViewById<View>(R.id.btn_clear).setOnClickListener(this)
        // A missing item gives a null id, which is passed on unchanged.
        adapter.setOnItemChildClickListener { _, view, position ->
            val id = adapter.getItem(position)?.id
            when (view.id) {
                R.id.btn_accept -> mPresenter.updateMessageStatus(id, 1)
                R.id.btn_refuse -> mPresenter.updateMessageStatus(id, 2)
                else -> mPresenter.markMessageRead(id)
            }
        }
    }

    override fun initData() {
        mPresenter.loadMessageList()
    }

    override fun onClick(v: View) {
        // Only btn_clear has this listener, so every click clears.
        mPresenter.clearMessages()
    }

    override fun showMessages(messages: List<MsgListBean>?) {
        // A null answer empties the list.
        adapter.setNewData(messages.orEmpty().toMutableList())
    }

    // The list reload that follows each of these shows the outcome.
    override fun onRefreshComplete() {}

    /**
     * Unread count and errors are ignored on this screen.
     */
    override fun showUnreadCount(count: Int) {}

    override fun showError() {}
}
