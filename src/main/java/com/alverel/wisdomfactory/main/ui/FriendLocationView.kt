/*
 * Receives the friend location records that FriendLocationPresenter loads, as a nullable list of
 * nullable items.
 */
package com.alverel.wisdomfactory.main.ui

import com.alverel.wisdomfactory.framework.base.view.BaseView
import com.alverel.wisdomfactory.main.bean.FriendLocationBean

interface FriendLocationView : BaseView {
    fun showFriendLocations(locations: List<FriendLocationBean?>?)
}
