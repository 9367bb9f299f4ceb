/*
 * Connects FriendLocationView2 to the friend-location endpoints and to LocationTracker.
 * loadFriendLocations fetches friends' positions and passes the list to the view.
 * registerLocationListener restarts the tracker and forwards each fix or failure to showLocation.
 * uploadLocation posts a single position. Requests run on the io scheduler and their replies
 * arrive on the main thread, and callbacks look up getView() each time because the screen may be
 * gone by then. None of these methods shows a loading indicator.
 */
package com.alverel.wisdomfactory.main.ui

import android.content.Context
import com.alverel.wisdomfactory.framework.base.presenter.BasePresenter
import com.alverel.wisdomfactory.framework.bean.PrintLocation
import com.alverel.wisdomfactory.framework.network.ServiceFactory
import com.alverel.wisdomfactory.framework.utils.AppSettings
import com.alverel.wisdomfactory.framework.utils.JsonUtils
import com.alverel.wisdomfactory.framework.utils.SessionManager
import com.alverel.wisdomfactory.framework.utils.ToastUtil
import com.alverel.wisdomfactory.framework.utils.LocationCallback
import com.alverel.wisdomfactory.framework.utils.LocationTracker
import com.alverel.wisdomfactory.main.d.ApiService
import com.alverel.wisdomfactory.main.bean.FriendLocationDTO
import com.alverel.wisdomfactory.main.bean.UploadLocationDTO
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

class LocationPresenter2(context: Context?) : BasePresenter<FriendLocationView2>(context) {

    /**
     * Fetches friends' positions using only the token and skips the request when no view is
     * attached. onError does nothing, and a reply with ok false and a code other than 300 is also
     * ignored, so the view keeps what it showed before.
     */
    fun loadFriendLocations() {
        if (getView() == null)
            return
        ServiceFactory.create(ApiService::class.java, "https://tracking.example/")
            .getFriendsTracking(AppSettings.getToken())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(object : Observer<FriendLocationDTO> {
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(dto: FriendLocationDTO) {
                    if (getView() == null) {
                        return
                    }
                    if (dto.ok == true) {
                        getView()!!.showFriendLocations(dto.list)
                    } else {
                        // 300: the account was signed in on another device
                        if (dto.error_code == 300) {
                            ToastUtil.showCenterShortText("账户已在其他设备登录")
                            SessionManager.SessionHolder.get().setKickedOut(true)
                        }
                    }
                }
            })
    }

    /**
     * Calls stop() and then start() on the shared LocationTracker with a new callback. Both paths
     * end in showLocation, and a failure arrives as null, so the view must treat null as no
     * position. Each event looks up the view again, so events that arrive after the view is gone
     * are dropped without error.
     */
    fun registerLocationListener() {
        LocationTracker.get().stop()
        LocationTracker.get().start(object : LocationCallback {
            override fun onError() {
                getView()?.showLocation(null)
            }

            override fun onLocation(location: PrintLocation?) {
                getView()?.showLocation(location)
            }

        })
    }

    /**
     * Uploads one position as {"data_list": [location]}. location must not be null: the !! throws
     * NullPointerException before any request is built. The method also returns early when no view
     * is attached.
     */
    fun uploadLocation(location: PrintLocation?) {
        if (getView() == null)
            return
        val params: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        val list = mutableListOf<PrintLocation>()
        list.add(location!!)
        params["data_list"] = list
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            JsonUtils.toJson(params)
        )
        ServiceFactory.create(ApiService::class.java, "https://tracking.example/")
            .uploadRealTimeLocation(AppSettings.getToken(), body)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(object : Observer<UploadLocationDTO> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(dto: UploadLocationDTO) {
                    if (getView() == null) {
                        return
                    }
                    if (dto.ok == true) {
                    } else {
                    }
                }

                // On failure, hides the loading indicator and prints the stack trace, but only
                // while a view is attached.
                override fun onError(e: Throwable) {
                    if (getView() == null) {
                        return
                    }
                    getView()!!.hideLoading()
                    e.printStackTrace()
                }

                override fun onComplete() {}
            })
    }
}
