/*
 * Shows reminder places for the friend whose id comes in the intent, through RemindLocationAdapter
 * and RemindLocationPresenter. The list loads on every resume and again after a removal. The three
 * buttons open the add, detail or track screens with the same friend id, and the track screen also
 * gets today's bounds in seconds.
 */
package com.alverel.wisdomfactory.main.ui

import android.content.Context
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alverel.wisdomfactory.framework.base.activity.AbsMvpActivity
import com.alverel.wisdomfactory.framework.d.IntentExtraKeys
import com.alverel.wisdomfactory.framework.d.RouteConstants
import com.alverel.wisdomfactory.framework.utils.DateUtils
import com.alverel.wisdomfactory.main.R
import com.alverel.wisdomfactory.main.bean.RemindLocationBean
import com.alverel.wisdomfactory.main.c.RemindLocationAdapter
import java.util.Date

/**
 * A friend's reminder places: delete a row, add one, or open the friend's locations or today's track.
 */
@Route(path = RouteConstants.FRIEND_REMIND)
class FriendRemindActivity : AbsMvpActivity<RemindLocationPresenter>(), RemindLocationView {
    private val adapter = RemindLocationAdapter(null)
    private var friendId = 0

    override fun getLayoutResId(): Int = R.layout.activity_friend_remind

    override fun createPresenter(context: Context): RemindLocationPresenter = RemindLocationPresenter(context)

    override fun findViewById() {
        // A missing extra gives 0.
        friendId = intent.getIntExtra(IntentExtraKeys.FRIEND_ID_KEY, 0)
        adapter.bindToRecyclerView(findViewById(R.id.rv_list))
    }

    override fun initActions() {
        for (id in intArrayOf(R.id.btn_add_location, R.id.btn_friend_detail, R.id.btn_friend_foot)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        // Any child click in a row removes that place; a position with no item sends a null id.
        adapter.setOnItemChildClickListener { _, _, position -> mPresenter.removeRemindLocation(adapter.getItem(position)?.id) }
    }

    // Reloaded on each return, so a place added on the next screen shows.
    override fun onResume() {
        super.onResume()
        mPresenter.loadRemindLocation(friendId)
    }

    override fun onClick(v: View) {
        // Any button other than add and detail falls through to the track route.
        val path = when (v.id) {
            R.id.btn_add_location -> RouteConstants.ADD_LOCATION
            R.id.btn_friend_detail -> RouteConstants.FRIEND_DETAIL
            else -> RouteConstants.FRIEND_FOOT
        }
        val card = ARouter.getInstance().build(path).withInt(IntentExtraKeys.FRIEND_ID_KEY, friendId)
        if (v.id == R.id.btn_friend_foot) {
            // Seconds, as upload_time is kept.
            val today = Date()
            // Today's start and end in milliseconds are divided by 1000, so 86400000 ms becomes
            // 86400 s; integer division drops leftover milliseconds.
            card.withLong(IntentExtraKeys.START_TIME_KEY, DateUtils.dayStartMillis(today) / 1000)
                .withLong(IntentExtraKeys.END_TIME_KEY, DateUtils.dayEndMillis(today) / 1000)
        }
        card.navigation(this)
    }

    override fun showRemindLocations(locations: List<RemindLocationBean>?) {
        // A null answer clears the list.
        adapter.setNewData(locations.orEmpty().toMutableList())
    }

    override fun onRemindersRemoved() {
        // After a removal the list is fetched again rather than the row being dropped locally.
        mPresenter.loadRemindLocation(friendId)
    }
}
