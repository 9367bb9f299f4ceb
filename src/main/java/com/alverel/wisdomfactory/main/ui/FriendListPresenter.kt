/*
 * Drives a friend list screen through UserSearchView. Each method sends one request through an
 * ApiService built by ServiceFactory, using AppSettings.getToken(). The request runs on the io
 * scheduler and its reply is handled on the Android main thread. A reply with ok true counts as
 * success. Any other reply is checked for error_code 300, which marks the session as kicked out
 * through SessionManager, and may otherwise show the server's msg as a toast. Deleting a friend
 * and changing a remark both call loadFriends after success, so the view receives a fresh list
 * after either change.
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
import com.alverel.wisdomfactory.main.bean.FriendListDTO
import com.alverel.wisdomfactory.main.bean.SimpleBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

class FriendListPresenter(context: Context?) : BasePresenter<UserSearchView>(context) {

    /**
     * Deletes one friend by sending the JSON body {"ids": [id]}. The id is wrapped in a list, so a
     * null id still gives a one-element list. This method sends the request without checking
     * getView() first.
     */
    fun deleteFriends(id: Int?) {
        val ids = ArrayList<Int?>()
        ids.add(id)
        val params: MutableMap<String, Any?> = HashMap()
        params["ids"] = ids
        val body: RequestBody =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(params))
        // subscribeOn(Schedulers.io()) sets where the request runs wherever it sits in the chain.
        // observeOn(mainThread()) moves the callbacks to the UI thread, where the view calls below
        // must run.
        ServiceFactory.create(ApiService::class.java, "https://tracking.example/")
            .deleteFriends(AppSettings.getToken(), body)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(object : Observer<SimpleBean> {
                // A failure reported through onError only hides the loading indicator: no message
                // is shown and the list is not reloaded.
                override fun onError(e: Throwable) {
                    getView()?.hideLoading()
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: SimpleBean) {
                    // The reply can arrive after the screen is gone, so the view is checked first.
                    // Because everything here runs on the main thread, the later !! calls rely on
                    // this check.
                    if (getView() == null) {
                        return
                    }
                    if (t.ok == true) {
                        // On success the empty state is shown and loadFriends starts, which shows
                        // loading again and later passes the new list to showUsers.
                        getView()!!.showEmptyState()
                        loadFriends()
                    } else {
                        // 300: the account was signed in on another device
                        if (t.error_code == 300) {
                            ToastUtil.showCenterShortText("账户已在其他设备登录")
                            SessionManager.SessionHolder.get().setKickedOut(true)
                        } else {
                            ToastUtil.showCenterShortText(t.msg)
                        }
                    }
                    getView()!!.hideLoading()
                }
            })

    }

    /**
     * Fetches the whole friend list using only the token. Without a view it returns early;
     * otherwise it shows loading before the request, so hideLoading in onNext or onError can close
     * it.
     */
    fun loadFriends() {
        if (getView() == null)
            return
        getView()!!.showLoading()
        ServiceFactory.create(ApiService::class.java, "https://tracking.example/")
            .getFriends(AppSettings.getToken())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(object : Observer<FriendListDTO> {
                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                    getView()?.hideLoading()
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: FriendListDTO) {
                    if (getView() == null)
                        return
                    if (t.ok == true) {
                        // With ok true the list is passed to showUsers as received, possibly null.
                        getView()!!.showUsers(t.list)
                    } else {
                        // Only code 300 is handled here. Other failure codes show no message,
                        // whereas deleteFriends and updateRemark show msg as a toast.
                        if (t.error_code == 300) {
                            ToastUtil.showCenterShortText("账户已在其他设备登录")
                            SessionManager.SessionHolder.get().setKickedOut(true)
                        }
                    }
                    getView()!!.hideLoading()
                }
            })
    }

    /**
     * Sends {"id": id, "remark": remark} with the id as text. id.toString() on a nullable Int
     * gives "7" for 7 and the text "null" for null, so the id is always sent as a string.
     */
    fun updateRemark(remark: String, id: Int?) {
        if (getView() == null)
            return
        getView()!!.showLoading()
        val params: MutableMap<String, Any?> = HashMap()
        params["id"] = id.toString()
        params["remark"] = remark
        val body: RequestBody =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(params))
        ServiceFactory.create(ApiService::class.java, "https://tracking.example/")
            .setFriendRemark(AppSettings.getToken(), body)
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
                        // A saved remark hides the empty state and then reloads the list through
                        // loadFriends.
                        getView()!!.hideEmptyState()
                        loadFriends()
                    } else {
                        if (t.error_code == 300) {
                            ToastUtil.showCenterShortText("账户已在其他设备登录")
                            SessionManager.SessionHolder.get().setKickedOut(true)
                        } else {
                            ToastUtil.showCenterShortText(t.msg)
                        }
                    }
                    getView()!!.hideLoading()
                }
            })
    }
}
