/*
 * Fetches location records for one friend and hands the list to a FriendLocationView; it also
 * offers a date formatter. loadFriendLocation posts the friend id with the stored token and runs
 * the request on the io scheduler. It handles the result on the main thread, with showLoading
 * before the request and hideLoading after the result or error.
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
import java.text.SimpleDateFormat
import java.util.Date

class FriendLocationPresenter(context: Context?) : BasePresenter<FriendLocationView>(context) {
    fun loadFriendLocation(friendId: Int) {
        if (mView == null) {
            return
        }

        mView!!.showLoading()

        val map = HashMap<String, Any>()
        // friend_id goes into the map as an Int, while FriendTrackPresenter puts it in as a
        // string.
        map["friend_id"] = friendId

        val body =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(map))
        val api = ServiceFactory.create(ApiService::class.java, "https://location.api.example/")

        val token = AppSettings.getToken()

        api.getFriendsTrackingFiltered(token, body)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(object : Observer<FriendLocationDTO?> {
                override fun onSubscribe(d: Disposable?) {}

                // A network error only clears the loading indicator.
                override fun onError(e: Throwable?) {
                    mView?.hideLoading()
                }

                override fun onComplete() {}

                override fun onNext(dto: FriendLocationDTO?) {
                    if (mView == null) {
                        return
                    }
                    // On success, dto.list is passed on unchanged, whether null, empty or filled;
                    // the view decides how to show it.
                    if (dto!!.ok == true) {
                        mView!!.showFriendLocations(dto.list)
                    } else {
                        // A failure other than code 300 is silent: no toast, and only the spinner
                        // is hidden below.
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

    /**
     * Produces the yyyy-MM-dd pattern in the device's default time zone. A new SimpleDateFormat is
     * built on each call, so no formatter state is shared between calls.
     */
    fun formatDate(date: Date?): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        return dateFormat.format(date)
    }
}
