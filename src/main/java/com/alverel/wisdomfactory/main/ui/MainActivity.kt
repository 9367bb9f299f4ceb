/*
 * Main screen driven by LocationPresenter2: it registers for location updates, shows each fix and
 * passes each good fix to uploadLocation. Friends' positions reload on every resume, and three
 * buttons route to the friend list, add-friend and message screens. The companion holds the
 * instance set in findViewById, and onDestroy stops the shared LocationTracker.
 */
package com.alverel.wisdomfactory.main.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alverel.wisdomfactory.framework.base.activity.AbsMvpActivity
import com.alverel.wisdomfactory.framework.bean.PrintLocation
import com.alverel.wisdomfactory.framework.d.RouteConstants
import com.alverel.wisdomfactory.framework.utils.LocationTracker
import com.alverel.wisdomfactory.main.R
import com.alverel.wisdomfactory.main.bean.FriendLocationBean

/**
 * Main screen: friends' latest locations and this device's own, which is uploaded on each fix.
 */
@Route(path = RouteConstants.MAIN_ACTIVITY)
class MainActivity : AbsMvpActivity<LocationPresenter2>(), FriendLocationView2 {
    companion object {
        /**
         * Holds the last MainActivity set up; as a lateinit, reading it before any MainActivity
         * has run throws.
         */
        lateinit var instance: MainActivity
    }

    private lateinit var tvMyLocation: TextView
    private lateinit var tvFriendLocations: TextView

    override fun getLayoutResId(): Int = R.layout.activity_main

    override fun createPresenter(context: Context): LocationPresenter2 = LocationPresenter2(context)

    override fun findViewById() {
        instance = this
        tvMyLocation = findViewById(R.id.tv_my_location)
        tvFriendLocations = findViewById(R.id.tv_friend_locations)
    }

    override fun initActions() {
        for (id in intArrayOf(R.id.btn_friend_list, R.id.btn_add_friend, R.id.btn_msg_list)) {
            findViewById<View>(id).setOnClickListener(this)
        }
    }

    override fun initData() {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 1)
        }
        // Registered at once even while the permission prompt is open; onRequestPermissionsResult
        // registers again whatever the user chose.
        mPresenter.registerLocationListener()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mPresenter.registerLocationListener()
    }

    override fun onResume() {
        super.onResume()
        mPresenter.loadFriendLocations()
    }

    override fun onClick(v: View) {
        // Any button other than friend list and add friend opens messages.
        val path = when (v.id) {
            R.id.btn_friend_list -> RouteConstants.FRIEND_LIST
            R.id.btn_add_friend -> RouteConstants.ADD_FRIEND
            else -> RouteConstants.MSG_LIST
        }
        ARouter.getInstance().build(path).navigation(this)
    }

    override fun showFriendLocations(locations: List<FriendLocationBean>?) {
        // With no remark, user_name Bo at 1.5, 2.5 reads Bo: 1.5, 2.5; a null list leaves the text
        // empty.
        tvFriendLocations.text = locations.orEmpty().joinToString("\n") {
            "${if (it.remark.isNullOrEmpty()) it.user_name else it.remark}: ${it.latitude}, ${it.longitude}"
        }
    }

    override fun showLocation(location: PrintLocation?) {
        // A failed fix is shown but not uploaded.
        if (location == null) {
            tvMyLocation.setText(R.string.main_locate_failed)
            return
        }
        tvMyLocation.text = getString(R.string.main_my_location) + ": ${location.latitude}, ${location.longitude}"
        // Each good fix is uploaded, so uploads happen as often as the listener delivers fixes.
        mPresenter.uploadLocation(location)
    }

    override fun onDestroy() {
        LocationTracker.get().stop()
        super.onDestroy()
    }
}
