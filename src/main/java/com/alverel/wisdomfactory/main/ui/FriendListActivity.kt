/*
 * Lists the user's friends with FriendListAdapter and routes actions to FriendListPresenter. A row
 * tap, or a child tap other than the more icon, opens the friend's reminder screen with the friend
 * id; the more icon opens a two-item dialog leading to a remark popup or a delete popup. Loaded
 * users replace the adapter data and switch between the list and the empty text.
 */
package com.alverel.wisdomfactory.main.ui

import android.app.AlertDialog
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alverel.wisdomfactory.framework.base.activity.AbsMvpActivity
import com.alverel.wisdomfactory.framework.bean.UserInfo
import com.alverel.wisdomfactory.framework.d.IntentExtraKeys
import com.alverel.wisdomfactory.framework.d.RouteConstants
import com.alverel.wisdomfactory.main.R
import com.alverel.wisdomfactory.main.c.FriendListAdapter
import com.alverel.wisdomfactory.main.widget.DeleteFriendPopup
import com.alverel.wisdomfactory.main.widget.EditRemarkPopup

/**
 * Friend list: a row opens the friend's reminders; its more button offers a remark or deletion.
 */
@Route(path = RouteConstants.FRIEND_LIST)
class FriendListActivity : AbsMvpActivity<FriendListPresenter>(), UserSearchView {
    /**
     * Created with no data; showUsers supplies the list.
     */
    private val adapter = FriendListAdapter(null)
    private lateinit var emptyView: View
    private lateinit var listView: RecyclerView

    override fun getLayoutResId(): Int = R.layout.activity_friend_list

    override fun createPresenter(context: Context): FriendListPresenter = FriendListPresenter(context)

    override fun findViewById() {
        emptyView = findViewById(R.id.tv_empty)
        listView = findViewById(R.id.rv_list)
        adapter.bindToRecyclerView(listView)
    }

    override fun initActions() {
        adapter.setOnItemClickListener { _, _, position -> openReminders(adapter.getItem(position)) }
        adapter.setOnItemChildClickListener { _, view, position ->
            val friend = adapter.getItem(position)
            if (view.id == R.id.iv_more) showMore(friend) else openReminders(friend)
        }
    }

    override fun initData() {
        mPresenter.loadFriends()
    }

    private fun openReminders(friend: UserInfo?) {
        // A null friend or id returns from the function before navigating, through the elvis
        // return.
        ARouter.getInstance().build(RouteConstants.FRIEND_REMIND)
            .withInt(IntentExtraKeys.FRIEND_ID_KEY, friend?.id ?: return).navigation(this)
    }

    private fun showMore(friend: UserInfo?) {
        // Without an id the menu does not open.
        val id = friend?.id ?: return
        // Item 0 is the remark; any other choice is deletion.
        AlertDialog.Builder(this)
            .setItems(arrayOf(getString(R.string.main_remark), getString(R.string.main_delete_friend))) { _, which ->
                if (which == 0) {
                    val popup = EditRemarkPopup(this)
                    // The popup hands over the typed remark as its first element, sent with the
                    // captured friend id.
                    popup.setOnViewClickListener { _, els -> mPresenter.updateRemark(els[0] as String, id) }
                    popup.showPopupWindow()
                } else {
                    val popup = DeleteFriendPopup(this)
                    // Any click in the popup closes it; only tv_ok deletes.
                    popup.setOnViewClickListener { v, _ ->
                        if (v.id == R.id.tv_ok) mPresenter.deleteFriends(id)
                        popup.dismiss()
                    }
                    popup.showPopupWindow()
                }
            }.show()
    }

    override fun showUsers(users: List<UserInfo?>?) {
        // Null entries are dropped before the adapter sees them, and the empty check uses the
        // filtered list, so a list holding only nulls shows the empty text.
        val list = users.orEmpty().filterNotNull().toMutableList()
        adapter.setNewData(list)
        if (list.isEmpty()) showEmptyState() else hideEmptyState()
    }

    override fun showEmptyState() {
        emptyView.visibility = View.VISIBLE
        listView.visibility = View.GONE
    }

    override fun hideEmptyState() {
        emptyView.visibility = View.GONE
        listView.visibility = View.VISIBLE
    }
}
