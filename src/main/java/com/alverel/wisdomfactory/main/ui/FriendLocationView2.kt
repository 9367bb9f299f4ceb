/*
 * View contract for a screen showing friends' locations from the server and the device's own
 * position, both possibly null.
 */
package com.alverel.wisdomfactory.main.ui

import com.alverel.wisdomfactory.framework.base.view.BaseView
import com.alverel.wisdomfactory.framework.bean.PrintLocation
import com.alverel.wisdomfactory.main.bean.FriendLocationBean

interface FriendLocationView2 : BaseView {
    fun showFriendLocations(locations: List<FriendLocationBean>?)

    fun showLocation(location: PrintLocation?)
}
