/*
 * Drives the message screen through a MsgListView. Each public call first checks that a view is
 * attached, then shows loading and sends one ApiService request with the stored token. The reply
 * is handled on the main thread. Clearing, changing a status and marking read all call
 * loadMessageList when they succeed, so the list is fetched again from the server instead of being
 * changed in place. A reply with error_code 300 sets the session's kicked-out flag. onError only
 * hides loading.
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
import com.alverel.wisdomfactory.main.bean.MsgListDTO
import com.alverel.wisdomfactory.main.bean.SimpleBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.ArrayList
import java.util.HashMap

class MessagePresenter(context: Context?) : BasePresenter<MsgListView>(context) {

    fun clearMessages() {
        // With no view attached, no request is sent, because every result path reports back to the
        // view.
        if (view == null) return

        view!!.showLoading()
        // subscribeOn runs the network call on the IO pool, and observeOn delivers the callbacks
        // on the main thread, where the view can be updated.
        ServiceFactory.create(ApiService::class.java, "https://api.example/")
            .clearMessages(AppSettings.getToken())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(object : Observer<SimpleBean> {
                override fun onComplete() {}
                override fun onSubscribe(d: Disposable?) {}
                // Network or parsing failures only clear the loading state, and the user sees no
                // message.
                override fun onError(e: Throwable?) {
                    view?.hideLoading()
                }

                override fun onNext(data: SimpleBean?) {
                    // The view may have detached while the request was running, so it is checked
                    // again before it is used.
                    if (view == null) return
                    if (data!!.ok == true) {
                        // onRefreshComplete runs first, then loadMessageList starts a new request
                        // whose own callbacks show the fresh list.
                        view!!.onRefreshComplete()
                        loadMessageList()
                    } else if (data.error_code != null && data.error_code == 300) {
                        // For code 300 the toast says the account is logged in on another device,
                        // and the shared session holder is marked as kicked out.
                        ToastUtil.showCenterShortText("账户已在其他设备登录")
                        SessionManager.SessionHolder.get().setKickedOut(true)
                    } else {
                        // Any other failed reply shows the server's msg text.
                        ToastUtil.showCenterShortText(data.msg)
                    }

                    view!!.hideLoading()
                }
            })
    }

    /**
     * Fetches the list and passes data.list to showMessages. Unlike the other calls, a failed
     * reply without code 300 shows no toast.
     */
    fun loadMessageList() {
        if (view == null) return

        view!!.showLoading()
        ServiceFactory.create(ApiService::class.java, "https://api.example/")
            .getMessageList(AppSettings.getToken())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(object : Observer<MsgListDTO> {
                override fun onComplete() {}
                override fun onSubscribe(d: Disposable?) {}
                override fun onError(e: Throwable?) {
                    view?.hideLoading()
                }

                override fun onNext(data: MsgListDTO?) {
                    if (view == null) return
                    if (data!!.ok == true) {
                        view!!.showMessages(data.list)
                    } else if (data.error_code != null && data.error_code == 300) {
                        ToastUtil.showCenterShortText("账户已在其他设备登录")
                        SessionManager.SessionHolder.get().setKickedOut(true)
                    }

                    view!!.hideLoading()
                }
            })
    }

    fun updateMessageStatus(id: Int?, status: Int) {
        if (view == null) return

        view!!.showLoading()

        // The map with keys id and status goes through JsonUtils.toJson and is sent as a UTF-8
        // JSON body.
        val params = HashMap<String, Any?>()
        params["id"] = id
        params["status"] = status
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(params))
        ServiceFactory.create(ApiService::class.java, "https://api.example/")
            .handleFriendApply(AppSettings.getToken(), body)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(object : Observer<SimpleBean> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable?) {}

                override fun onError(e: Throwable?) {
                    view?.hideLoading()
                }

                override fun onNext(data: SimpleBean?) {
                    if (view == null) return
                    if (data!!.ok == true) {
                        // showUnreadCount gets the status that was sent in the request, not a
                        // value taken from the reply.
                        view!!.showUnreadCount(status)
                        loadMessageList()
                    } else if (data.error_code != null && data.error_code == 300) {
                        ToastUtil.showCenterShortText("账户已在其他设备登录")
                        SessionManager.SessionHolder.get().setKickedOut(true)
                    } else {
                        ToastUtil.showCenterShortText(data.msg)
                    }

                    view!!.hideLoading()
                }
            })
    }

    fun markMessageRead(id: Int?) {
        if (view == null) return

        view!!.showLoading()
        // The endpoint takes a list, so the single id is wrapped in one; a null id gives a
        // one-element list that holds null.
        val ids = ArrayList<Int?>()
        ids.add(id)
        ServiceFactory.create(ApiService::class.java, "https://api.example/")
            .markMessagesRead(AppSettings.getToken(), ids)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(object : Observer<SimpleBean> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable?) {}

                override fun onError(e: Throwable?) {
                    view?.hideLoading()
                }

                override fun onNext(data: SimpleBean?) {
                    if (view == null) return
                    if (data!!.ok == true) {
                        // On success the view is told the refresh is done, then the list is reloaded.
                        view!!.onRefreshComplete()
                        loadMessageList()
                    } else if (data.error_code != null && data.error_code == 300) {
                        ToastUtil.showCenterShortText("账户已在其他设备登录")
                        SessionManager.SessionHolder.get().setKickedOut(true)
                    } else {
                        ToastUtil.showCenterShortText(data.msg)
                    }

                    view!!.hideLoading()
                }
            })
    }
}
