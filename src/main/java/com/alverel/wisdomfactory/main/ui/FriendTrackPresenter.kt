/*
 * Loads one friend's track between two time points for a FriendTrackView. The request body carries
 * friend_id, start and end. It follows the same pattern as the other presenters: the token from
 * AppSettings, the request on the io scheduler, callbacks on the main thread, and showLoading
 * before with hideLoading after.
 */
package com.alverel.wisdomfactory.main.ui

import android.content.Context
import com.alverel.wisdomfactory.framework.base.presenter.BasePresenter
import com.alverel.wisdomfactory.framework.network.ServiceFactory
import com.alverel.wisdomfactory.framework.utils.AppSettings
import com.alverel.wisdomfactory.framework.utils.JsonUtils
import com.alverel.wisdomfactory.framework.utils.SessionManager
import com.alverel.wisdomfactory.framework.utils.ToastUtil
import com.alverel.wisdomfactory.main.d.ApiService
import com.alverel.wisdomfactory.main.bean.FriendLocationDTO
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

class FriendTrackPresenter(context: Context?) : BasePresenter<FriendTrackView>(context) {
    /**
     * start and end are passed through with no unit conversion and no check that start comes
     * before end.
     */
    fun loadFriendTrack(friendId: Int, start: Long, end: Long) {
        if (mView == null) {
            return
        }

        mView!!.showLoading()
        val map: MutableMap<String?, Any?> = HashMap()
        // Each value becomes its decimal string; for example, friendId 7, start 1000 and end 2000
        // give the fields friend_id "7", start "1000" and end "2000".
        map["friend_id"] = friendId.toString()
        map["start"] = start.toString()
        map["end"] = end.toString()
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(map))
        val api = ServiceFactory.create(
            ApiService::class.java,
            "https://location.api.example/"
        )
        val token = AppSettings.getToken()
        api.searchFriendTracking(token, body)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(object : Observer<FriendLocationDTO?> {
                override fun onSubscribe(d: Disposable?) {}
                override fun onError(e: Throwable?) {
                    mView?.hideLoading()
                }

                override fun onComplete() {}
                override fun onNext(dto: FriendLocationDTO?) {
                    if (mView == null) {
                        return
                    }
                    // Success passes dto.list straight to showFriendTrack; a failure other than
                    // 300 shows nothing.
                    if (dto!!.ok == true) {
                        mView!!.showFriendTrack(dto.list)
                    } else {
                        val error_code: Int? = dto.error_code
                        if (error_code != null && error_code == 300) {
                            ToastUtil.showCenterShortText("账户已在其他设备登录")
                            SessionManager.SessionHolder.get()!!.isKickedOut = true
                        }
                    }
                    mView!!.hideLoading()
                }
            })
    }
}
