/*
 * Shows a friend's reported locations as text lines built by locationLines, which
 * FriendFootActivity also uses. The friend id from the intent goes to FriendLocationPresenter in
 * initData, and each answer replaces the whole text.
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

/** One line per location: name, coordinates, time (upload_time is in seconds). */
internal fun locationLines(list: List<FriendLocationBean?>?, empty: String): String =
    list.orEmpty().filterNotNull().joinToString("\n") {
        "${if (it.remark.isNullOrEmpty()) it.user_name else it.remark}: ${it.latitude}, ${it.longitude} " +
            DateUtils.formatYmdhms(it.upload_time * 1000)
    }.ifEmpty { empty }

/**
 * A friend's reported locations.
 */
@Route(path = RouteConstants.FRIEND_DETAIL)
class FriendDetailActivity : AbsMvpActivity<FriendLocationPresenter>(), FriendLocationView {
    private lateinit var tvLocations: TextView

    override fun getLayoutResId(): Int = R.layout.activity_friend_detail

    override fun createPresenter(context: Context): FriendLocationPresenter = FriendLocationPresenter(context)

    override fun findViewById() {
        tvLocations = findViewById(R.id.tv_locations)
    }

    override fun initData() {
        // A missing extra loads friend id 0.
        mPresenter.loadFriendLocation(intent.getIntExtra(IntentExtraKeys.FRIEND_ID_KEY, 0))
    }

    override fun showFriendLocations(locations: List<FriendLocationBean?>?) {
        // Null entries are dropped and an empty result shows the no-data text; a friend with no
        // remark, user_name Ann, at 30.1, 120.2 with upload_time 60 reads Ann: 30.1, 120.2
        // followed by 60000 ms formatted.
        tvLocations.text = locationLines(locations, getString(R.string.main2_no_data))
    }
}
