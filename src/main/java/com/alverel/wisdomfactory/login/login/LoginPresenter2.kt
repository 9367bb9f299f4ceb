/*
 * Drives phone login for a LoginResultView. sendVerifyCode asks the server to text a code, then
 * loginByCode posts the phone and code, or loginByToken sends a gateway access token. Both login
 * calls feed subscribeLogin, which runs the request on an IO thread and handles the answer on the
 * main thread. On success it stores the user in AppSettings and then reports back to the view.
 * Every entry point and callback returns early once the view is gone, so answers that arrive after
 * detach are dropped.
 */
package com.alverel.wisdomfactory.login.login

import android.content.Context
import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.alverel.wisdomfactory.framework.base.mvp.BasePresenter
import com.alverel.wisdomfactory.framework.bean.UserInfo
import com.alverel.wisdomfactory.framework.network.ServiceFactory
import com.alverel.wisdomfactory.framework.utils.AppSettings
import com.alverel.wisdomfactory.framework.utils.JsonUtils
import com.alverel.wisdomfactory.framework.utils.ToastUtil
import com.alverel.wisdomfactory.login.api.LoginApi
import com.alverel.wisdomfactory.login.bean.LoginInfoBean
import com.alverel.wisdomfactory.login.bean.VerificationCodeBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.HashMap

class LoginPresenter2(
    private val mContext: Context
) : BasePresenter<LoginResultView>(mContext) {

    fun sendVerifyCode(phone: String?) {
        // Without an attached view there is nothing to show progress on, so no request is sent at
        // all.
        if (view == null) {
            return
        }
        view!!.showLoading()
        // subscribeOn puts the network call on the IO scheduler wherever it sits in the chain,
        // while observeOn moves the callbacks to the main thread so they may touch the view.
        ServiceFactory.create(LoginApi::class.java, "https://app.example/")
            .getVerifyCode(phone)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(object : Observer<VerificationCodeBean> {
                override fun onSubscribe(d: Disposable?) {

                }

                override fun onNext(t: VerificationCodeBean?) {
                    if (view == null) {
                        return
                    }
                    // ok is compared with true, so a null ok counts as a failure just like false
                    // and leads to onLoginFailed plus the toast.
                    if (t!!.ok == true) {
                        view!!.onVerifyRequired()
                    } else {
                        view!!.onLoginFailed()
                        ToastUtil.showCenterShortText("发送短信失败")
                    }
                    view!!.hideLoading()
                }

                override fun onError(e: Throwable?) {
                    if (view == null) {
                        return
                    }
                    // A transport error hides loading and toasts, but unlike a server refusal in
                    // onNext it does not call onLoginFailed.
                    view!!.hideLoading()
                    e!!.printStackTrace()
                    ToastUtil.showCenterShortText("发送短信失败")
                }

                override fun onComplete() {

                }

            })
    }

    fun loginByCode(phone: String?, code: String?) {
        if (view == null) {
            return
        }
        view!!.showLoading()
        // The body is a JSON object with two keys, so for phone p and code c it reads {"mobile":
        // p, "verify_code": c}.
        val map = HashMap<String, String?>()
        map["mobile"] = phone
        map["verify_code"] = code
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            JsonUtils.toJson(map)
        )
        subscribeLogin(ServiceFactory.create(LoginApi::class.java, "https://app.example/")
            .login(body))
    }

    /**
     * Logs in with the one-key gateway's access token; the answer is saved as loginByCode saves it.
     */
    fun loginByToken(accessToken: String?) {
        if (view == null) {
            return
        }
        view!!.showLoading()
        subscribeLogin(ServiceFactory.create(LoginApi::class.java, "https://app.example/")
            .loginWithAccessToken(accessToken))
    }

    /**
     * The call is nullable, and the safe-call chain subscribes only when it is non-null.
     */
    private fun subscribeLogin(call: Observable<LoginInfoBean>?) {
        call
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(object : Observer<LoginInfoBean> {
                override fun onSubscribe(d: Disposable?) {

                }

                override fun onNext(t: LoginInfoBean?) {
                    if (view == null) {
                        return
                    }
                    if (t!!.ok == true) {
                        val userInfo = UserInfo()
                        userInfo.avatar = t.avatar
                        userInfo.mobile = t.mobile
                        userInfo.id = t.id
                        userInfo.token = t.token
                        userInfo.user_name = t.user_name
                        userInfo.login_time = t.login_time
                        userInfo.is_vip = t.is_vip
                        // The user record, the logged-in flag and the token are stored before the
                        // push alias is set and before onLoginSuccess runs, so AppSettings already
                        // holds them when the view is told.
                        AppSettings.setUserInfo(userInfo)
                        AppSettings.setLoggedIn(true)
                        AppSettings.setToken(t.token)
                        val userId = t.id
                        // The alias is built from the user id, so id 42 gives jpush_alias_42, and
                        // the same id is also passed as the second argument.
                        JPushInterface.setAlias(context, userId, "jpush_alias_$userId")
                        view!!.onLoginSuccess(userInfo)
                    } else {
                        // A refused login only toasts the server's msg when it is non-empty; the
                        // view gets no onLoginFailed here, only the hideLoading below.
                        if (!TextUtils.isEmpty(t.msg)) {
                            ToastUtil.showCenterShortText(t.msg)
                        }
                    }
                    view!!.hideLoading()
                }

                // Unlike sendVerifyCode, a login error shows no toast. The view is told the login
                // failed and the loading indicator is hidden.
                override fun onError(e: Throwable?) {
                    if (view == null) {
                        return
                    }
                    view!!.onLoginFailed()
                    view!!.hideLoading()
                }

                override fun onComplete() {

                }

            })
    }
}
