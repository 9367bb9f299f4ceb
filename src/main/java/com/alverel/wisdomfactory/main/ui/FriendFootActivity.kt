/*
 * Shows a friend's track for a time window passed as intent extras in seconds. initData prints the
 * window and asks FriendTrackPresenter for the points; the answer becomes text lines through
 * locationLines.
 */
package com.alverel.wisdomfactory.main.ui

import android.content.Context
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alverel.wisdomfactory.framework.base.activity.AbsMvpActivity
import com.alverel.wisdomfactory.framework.d.IntentExtraKeys
import com.alverel.wisdomfactory.framework.d.RouteConstants
import com.alverel.wisdomfactory.framework.utils.DateUtils
import com.alverel.wisdomfactory.main.R
import com.alverel.wisdomfactory.main.bean.FriendLocationBean

/**
 * A friend's track between the start and end extras (seconds).
 */
@Route(path = RouteConstants.FRIEND_FOOT)
class FriendFootActivity : AbsMvpActivity<FriendTrackPresenter>(), FriendTrackView {
    private lateinit var tvTrack: TextView

    override fun getLayoutResId(): Int = R.layout.activity_friend_foot

    override fun createPresenter(context: Context): FriendTrackPresenter = FriendTrackPresenter(context)

    override fun findViewById() {
        tvTrack = findViewById(R.id.tv_track)
    }

    override fun initData() {
        val start = intent.getLongExtra(IntentExtraKeys.START_TIME_KEY, 0)
        val end = intent.getLongExtra(IntentExtraKeys.END_TIME_KEY, 0)
        // The extras are seconds and DateUtils takes milliseconds, hence the factor 1000; missing
        // extras give 0 for both ends.
        findViewById<TextView>(R.id.tv_range).text = DateUtils.formatYmdhm(start * 1000) + " ~ " + DateUtils.formatYmdhm(end * 1000)
        // The same second values go to the presenter unconverted.
        mPresenter.loadFriendTrack(intent.getIntExtra(IntentExtraKeys.FRIEND_ID_KEY, 0), start, end)
    }

    override fun showFriendTrack(track: List<FriendLocationBean?>?) {
        // A null or empty track shows the no-data text.
        tvTrack.text = locationLines(track, getString(R.string.main2_no_data))
    }
}
