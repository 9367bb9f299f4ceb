/*
 * Loads and deletes location reminders for RemindLocationView. Both methods show loading and send
 * one request with the token on the io scheduler, then handle the reply on the main thread. There,
 * ok true passes the result to the view, and error_code 300 marks the session as kicked out
 * through SessionManager. While a view is still attached, every path through onNext or onError
 * ends with hideLoading.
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
import com.alverel.wisdomfactory.main.bean.RemindLocationDTO
import com.alverel.wisdomfactory.main.bean.SimpleBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

class RemindLocationPresenter(context: Context?) :
    BasePresenter<RemindLocationView>(context) {


    /**
     * Deletes one reminder. The id list is passed straight to deleteReminders rather than as a
     * JSON body built here, and a null id still gives the one-element list [null]. The list is
     * built before the view check, but nothing is sent when no view is attached.
     */
    fun removeRemindLocation(id: Int?) {
        val ids: MutableList<Int?> = ArrayList<Int?>()
        ids.add(id)
        if (getView() == null)
            return
        getView()!!.showLoading()
        ServiceFactory.create(ApiService::class.java, "https://tracking.example/")
            .deleteReminders(AppSettings.getToken(), ids)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(object : Observer<SimpleBean> {
                override fun onError(e: Throwable) {
                    getView()?.hideLoading()
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: SimpleBean) {
                    if (getView() == null) {
                        return
                    }
                    if (t.ok == true) {
                        // On success only onRemindersRemoved is called and no reload starts here,
                        // so reloading is left to whoever handles that callback.
                        getView()!!.onRemindersRemoved()
                    } else {
                        // 300: the account was signed in on another device
                        if (t.error_code == 300) {
                            ToastUtil.showCenterShortText("账户已在其他设备登录")
                            SessionManager.SessionHolder.get().setKickedOut(true)
                        } else {
                            // Any failure code other than 300 shows the server's msg as a centered
                            // toast.
                            ToastUtil.showCenterShortText(t.msg)
                        }
                    }
                    getView()!!.hideLoading()
                }
            })
    }
    
    /**
     * Fetches the reminders for one friend by sending {"friend_id": friendId}. friendId is a
     * non-null Int, so the key always carries a number, for example {"friend_id": 12}.
     */
    fun loadRemindLocation(friendId: Int) {
        if (getView() == null)
            return
        getView()!!.showLoading()
        val params: MutableMap<String, Any> = HashMap()
        params["friend_id"] = friendId
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            JsonUtils.toJson(params)
        )
        ServiceFactory.create(ApiService::class.java, "https://tracking.example/")
            .getReminder(AppSettings.getToken(), body)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(object : Observer<RemindLocationDTO> {
                override fun onError(e: Throwable) {
                    getView()?.hideLoading()
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: RemindLocationDTO) {
                    if (getView() == null) {
                        return
                    }
                    if (t.ok == true) {
                        // The list, possibly null, goes to showRemindLocations as received. A
                        // failure other than code 300 shows no message.
                        getView()!!.showRemindLocations(t.list)
                    } else {
                        if (t.error_code == 300) {
                            ToastUtil.showCenterShortText("账户已在其他设备登录")
                            SessionManager.SessionHolder.get().setKickedOut(true)
                        }
                    }
                    getView()!!.hideLoading()
                }
            })

    }
}
