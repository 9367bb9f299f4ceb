/*
 * Serves a LocationView in two ways. addLocation posts a reminder place for a friend to the
 * server, and requestCurrentLocation asks the shared LocationHelper tracker for the device
 * position. The server call follows the other presenters' pattern: the stored token, the request
 * on the io scheduler and result handling on the main thread. The position request uses
 * LocationHelper.LocationCallback instead of the network code.
 */
package com.alverel.wisdomfactory.main.ui

import android.content.Context
import android.text.TextUtils
import com.alverel.wisdomfactory.framework.base.presenter.BasePresenter
import com.alverel.wisdomfactory.framework.bean.PrintLocation
import com.alverel.wisdomfactory.framework.network.ServiceFactory
import com.alverel.wisdomfactory.framework.utils.AppSettings
import com.alverel.wisdomfactory.framework.utils.JsonUtils
import com.alverel.wisdomfactory.framework.utils.LocationHelper
import com.alverel.wisdomfactory.framework.utils.SessionManager
import com.alverel.wisdomfactory.framework.utils.ToastUtil
import com.alverel.wisdomfactory.main.d.ApiService
import com.alverel.wisdomfactory.main.bean.SimpleBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

class LocationPresenter(context: Context?) : BasePresenter<LocationView>(context) {
    /**
     * Every field, numbers included, is converted to a string before sending; for example,
     * latitude 31.2 and range 500 become "31.2" and "500".
     */
    fun addLocation(
        friend_id: Int?, title: String, address: String,
        latitude: Double
        , longitude: Double, range: Int
    ) {
        if (mView == null) {
            return
        }

        mView!!.showLoading()
        val map: MutableMap<String?, Any?> = HashMap()
        map["title"] = title
        map["address"] = address
        map["friend_id"] = friend_id.toString()
        map["latitude"] = latitude.toString()
        map["longitude"] = longitude.toString()
        map["range"] = range.toString()
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(map))
        val api = ServiceFactory.create(
            ApiService::class.java,
            "https://location.api.example/"
        )
        val token = AppSettings.getToken()
        api.addReminder(token, body)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(object : Observer<SimpleBean?> {
                override fun onSubscribe(d: Disposable?) {}
                // A network error only clears the loading indicator.
                override fun onError(e: Throwable?) {
                    mView?.hideLoading()
                }

                override fun onComplete() {}
                override fun onNext(bean: SimpleBean?) {
                    if (mView == null) {
                        return
                    }

                    if (bean!!.ok == true) {
                        mView!!.onLocationAdded()
                    } else {
                        val error_code: Int? = bean.error_code
                        if (error_code != null && error_code == 300) {
                            ToastUtil.showCenterShortText("账户已在其他设备登录")
                            SessionManager.SessionHolder.get()!!.isKickedOut = true
                        } else {
                            // TextUtils.isEmpty covers both null and empty msg, so such failures
                            // show no toast and only hide the spinner.
                            if (!TextUtils.isEmpty(bean.msg)) ToastUtil.showCenterShortText(bean.msg)
                        }

                    }
                    mView!!.hideLoading()
                }
            })
    }

    /**
     * The shared tracker is stopped before startTracking gets a new callback. The result comes
     * back through that callback, not as a return value.
     */
    fun requestCurrentLocation() {
        LocationHelper.LocationTracker.get().stopTracking()
        LocationHelper.LocationTracker.get()
            .startTracking(object : LocationHelper.LocationCallback {
                override fun onLocated(location: PrintLocation?) {
                    mView?.showLocation(location)
                }

                // A failure reaches the view as showLocation(null), so the view handles both
                // outcomes in one method.
                override fun onFailed() {
                    mView?.showLocation(null)
                }
            })
    }
}
