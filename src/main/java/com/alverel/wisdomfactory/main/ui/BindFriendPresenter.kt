/*
 * Drives a VertifyPhoneView through four server calls: sending a friend request by phone number,
 * looking up the user behind a phone number, fetching an invite code and submitting one. Each call
 * gets an ApiService from ServiceFactory and passes the stored token from AppSettings. The request
 * runs on the io scheduler, and results arrive on the Android main thread. Each onNext checks
 * mView again, since it may have become null while the request ran. In a failed response, an
 * error_code of 300 sets isKickedOut on the shared SessionManager session and shows a fixed toast
 * instead of the normal failure path.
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
import com.alverel.wisdomfactory.main.bean.InputCodeBean
import com.alverel.wisdomfactory.main.bean.SimpleBean
import com.alverel.wisdomfactory.main.bean.VertifyPhoneUser
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * mView and the constructor context come from BasePresenter; the methods here read mView but never
 * assign it.
 */
class BindFriendPresenter(context: Context?) : BasePresenter<VertifyPhoneView>(context) {
    /**
     * Posts the phone number to applyFriend; the view gets onApplyFriendSuccess only when the
     * response has ok == true.
     */
    fun applyFriend(phone: String) {
        // With no attached view there is nothing to show loading or results on, so no request is
        // sent.
        if (mView == null) {
            return
        }

        mView!!.showLoading()

        // The body is one JSON object with one field; for example, phone "123" becomes
        // {"mobile":"123"}.
        val map = HashMap<String, Any>()
        map["mobile"] = phone

        val body =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(map))
        val api = ServiceFactory.create(ApiService::class.java, "https://location.api.example/")

        val token = AppSettings.getToken()

        // subscribeOn(Schedulers.io()) moves the request off the main thread wherever it sits in
        // the chain. observeOn(mainThread) delivers the Observer callbacks on the main thread,
        // where the view can be touched.
        api.applyFriend(token, body)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(object : Observer<SimpleBean?> {
                // A transport failure hides the spinner but shows no message.
                override fun onError(e: Throwable?) {
                    mView?.hideLoading()
                }

                override fun onComplete() {}
                override fun onSubscribe(d: Disposable?) {}

                override fun onNext(bean: SimpleBean?) {
                    if (mView == null) {
                        return
                    }

                    // Only an ok of exactly true counts as success; any other value, null
                    // included, goes to the error branch.
                    if (bean!!.ok == true) {
                        mView!!.onApplyFriendSuccess()
                    } else {
                        val error_code: Int? = bean.error_code
                        // Code 300 is the one case that flags isKickedOut on the SessionManager
                        // holder, and it shows a fixed text in place of the server's msg.
                        if (error_code != null && error_code == 300) {
                            ToastUtil.showCenterShortText("账户已在其他设备登录")
                            SessionManager.SessionHolder.get()!!.isKickedOut = true
                        } else {
                            // Any other failure shows the server's msg text as it came.
                            ToastUtil.showCenterShortText(bean.msg)
                        }
                    }
                    // hideLoading runs after both outcomes, pairing with the showLoading before
                    // the request.
                    mView!!.hideLoading()
                }
            })
    }

    /**
     * This method neither checks mView before sending nor shows loading; the view hears of the
     * result only through showUserInfo.
     */
    fun checkPhoneUser(phone: String) {
        val map = HashMap<String, Any>()
        map["mobile"] = phone

        val body =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(map))
        val api = ServiceFactory.create(ApiService::class.java, "https://location.api.example/")

        val token = AppSettings.getToken()

        api.verifyMobile(token, body)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(object : Observer<VertifyPhoneUser?> {
                override fun onSubscribe(d: Disposable?) {}

                // A transport failure is ignored here, so showUserInfo is not called at all in
                // that case.
                override fun onError(e: Throwable?) {}

                override fun onComplete() {}

                override fun onNext(bean: VertifyPhoneUser?) {
                    if (mView == null) {
                        return
                    }

                    // A found user is passed whole to showUserInfo. Any failure other than code
                    // 300 calls showUserInfo(null), so the view must treat null as no such user.
                    if (bean!!.ok == true) {
                        mView!!.showUserInfo(bean)
                    } else {
                        val error_code: Int? = bean.error_code
                        if (error_code != null && error_code == 300) {
                            ToastUtil.showCenterShortText("账户已在其他设备登录")
                            SessionManager.SessionHolder.get()!!.isKickedOut = true
                        } else {
                            mView!!.showUserInfo(null)
                        }
                    }
                }
            })
    }

    /**
     * Fetches an invite code with only the token; there is no request body.
     */
    fun loadInviteCode() {
        if (mView == null) {
            return
        }

        ServiceFactory
            .create(ApiService::class.java, "https://location.api.example/")
            .createInviteCode(AppSettings.getToken())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(object : Observer<InputCodeBean?> {
                override fun onSubscribe(d: Disposable?) {}
                override fun onNext(bean: InputCodeBean?) {
                    if (mView == null) {
                        return
                    }

                    // The bean's code reaches the view through showMessage; a response without ok
                    // == true shows nothing.
                    if (bean!!.ok == true) {
                        mView!!.showMessage(bean.code)
                    }
                    mView!!.hideLoading()
                }

                override fun onError(e: Throwable?) {
                    mView?.hideLoading()
                }

                override fun onComplete() {}
            })
    }

    /**
     * Submits a code typed by the user, sent as {"code": visitCodeStr}.
     */
    fun bindVisitCode(visitCodeStr: String) {
        if (mView == null) {
            return
        }

        mView!!.showLoading()
        val map = HashMap<String, Any>()
        map["code"] = visitCodeStr

        val body =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(map))
        val api = ServiceFactory.create(ApiService::class.java, "https://location.api.example/")

        val token = AppSettings.getToken()

        api.submitInputCode(token, body)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(object : Observer<SimpleBean?> {
                override fun onError(e: Throwable?) {
                    mView?.hideLoading()
                }

                override fun onComplete() {}
                override fun onSubscribe(d: Disposable?) {}
                override fun onNext(bean: SimpleBean?) {
                    if (mView == null) {
                        return
                    }

                    if (bean!!.ok == true) {
                        mView!!.onBindVisitCodeSuccess()
                    } else {
                        val error_code: Int? = bean.error_code
                        if (error_code != null && error_code == 300) {
                            ToastUtil.showCenterShortText("账户已在其他设备登录")
                            SessionManager.SessionHolder.get()!!.isKickedOut = true
                        } else {
                            // Every failure other than 300 shows the same fixed text, whatever msg
                            // the server returned.
                            ToastUtil.showCenterShortText("邀请码不存在")
                        }
                    }
                    mView!!.hideLoading()
                }
            })
    }
}
