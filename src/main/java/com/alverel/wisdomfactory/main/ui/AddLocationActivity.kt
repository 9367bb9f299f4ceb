/*
 * Screen that saves a reminder place for the friend whose id comes in the intent. It asks
 * LocationPresenter for a fix, keeps the last good one in location and shows it; saving sends the
 * title, address, that fix and the checked radio index as range. onLocationAdded closes the
 * screen, and onDestroy stops the shared LocationTracker.
 */
package com.alverel.wisdomfactory.main.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alverel.wisdomfactory.framework.base.activity.AbsMvpActivity
import com.alverel.wisdomfactory.framework.bean.PrintLocation
import com.alverel.wisdomfactory.framework.d.IntentExtraKeys
import com.alverel.wisdomfactory.framework.d.RouteConstants
import com.alverel.wisdomfactory.framework.utils.LocationTracker
import com.alverel.wisdomfactory.framework.utils.ToastUtil
import com.alverel.wisdomfactory.main.R

/**
 * Adds a reminder place for a friend at the current location: a title, an address and a range (0-4).
 */
@Route(path = RouteConstants.ADD_LOCATION)
class AddLocationActivity : AbsMvpActivity<LocationPresenter>(), LocationView {
    private var friendId = 0
    private var location: PrintLocation? = null
    private lateinit var tvLocation: TextView
    private lateinit var etTitle: EditText
    private lateinit var etAddress: EditText
    private lateinit var rgRange: RadioGroup

    override fun getLayoutResId(): Int = R.layout.activity_add_location

    override fun createPresenter(context: Context): LocationPresenter = LocationPresenter(context)

    override fun findViewById() {
        // A missing extra gives friend id 0.
        friendId = intent.getIntExtra(IntentExtraKeys.FRIEND_ID_KEY, 0)
        tvLocation = findViewById(R.id.tv_location)
        etTitle = findViewById(R.id.et_title)
        etAddress = findViewById(R.id.et_address)
        rgRange = findViewById(R.id.rg_range)
        // The child index is the range sent: 100 m, 500 m, 1 km, 2 km, 5 km.
        for (label in resources.getStringArray(R.array.main2_ranges)) {
            // Generated ids let check and checkedRadioButtonId work on buttons made in code.
            rgRange.addView(RadioButton(this).apply { id = View.generateViewId(); text = label })
        }
        // Preselects index 0, so a save finds a checked button even if the user never chose one.
        rgRange.check(rgRange.getChildAt(0).id)
    }

    override fun initActions() {
        findViewById<View>(R.id.btn_save).setOnClickListener(this)
    }

    override fun initData() {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 1)
        }
        // Asked at once even while the permission prompt is open; onRequestPermissionsResult asks
        // again whatever the user chose.
        mPresenter.requestCurrentLocation()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mPresenter.requestCurrentLocation()
    }

    override fun onClick(v: View) {
        // Without any good fix yet, save shows the locate-failed toast and sends nothing.
        val loc = location ?: return ToastUtil.showCenterShortText(getString(R.string.main_locate_failed))
        // The range is the checked button's position among the group's children: with the third
        // button checked it sends 2, which is 1 km.
        val range = rgRange.indexOfChild(rgRange.findViewById(rgRange.checkedRadioButtonId))
        mPresenter.addLocation(friendId, etTitle.text.toString(), etAddress.text.toString(), loc.latitude, loc.longitude, range)
    }

    override fun showLocation(location: PrintLocation?) {
        // A failed fix keeps the earlier good one, so a later failure does not block saving.
        this.location = location ?: this.location
        if (location == null) {
            tvLocation.setText(R.string.main_locate_failed)
            return
        }
        val here = "${location.latitude}, ${location.longitude}"
        tvLocation.text = getString(R.string.main_my_location) + ": " + here
        // Coordinates fill the address only while it is empty, so typed text is not overwritten.
        if (etAddress.text.isEmpty()) etAddress.setText(here)
    }

    override fun onLocationAdded() {
        finish()
    }

    override fun onDestroy() {
        LocationTracker.get().stop()
        super.onDestroy()
    }
}
