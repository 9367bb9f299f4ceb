/*
 * Receives the track records loaded by FriendTrackPresenter, typed with the same
 * FriendLocationBean used for location lists.
 */
package com.alverel.wisdomfactory.main.ui

import com.alverel.wisdomfactory.framework.base.view.BaseView
import com.alverel.wisdomfactory.main.bean.FriendLocationBean

interface FriendTrackView : BaseView {
    fun showFriendTrack(track: List<FriendLocationBean?>?)
}
