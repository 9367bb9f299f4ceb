/*
 * Declares the Retrofit endpoints used by login: token login and body login both return
 * LoginInfoBean, a verification code is requested by mobile number, two version endpoints report
 * the latest release and whether Android has launched, and a push registration id is bound under
 * an Authorization header. Query parameters travel in the URL even on POST.
 */
package com.alverel.wisdomfactory.login.api

import com.alverel.wisdomfactory.framework.apiresult.ZMObjectResult
import com.alverel.wisdomfactory.login.bean.LoginInfoBean
import com.alverel.wisdomfactory.login.bean.VerificationCodeBean
import com.alverel.wisdomfactory.login.bean.VersionResult
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every call returns a nullable Observable stream of the response type; callers must handle null before
 * subscribing.
 */
interface LoginApi {
    @POST("api/mobileLogin")
    fun loginWithAccessToken(@Query("AccessToken") accessToken: String?): Observable<LoginInfoBean>?

    @POST("api/getVerifyCode")
    fun getVerifyCode(@Query("mobile") phone: String?): Observable<VerificationCodeBean>?

    @POST("api/login")
    fun login(@Body body: RequestBody): Observable<LoginInfoBean>?

    @GET("version/latest-version")
    fun getLatestVersion(): Observable<ZMObjectResult<VersionResult>>?

    @GET("version/android-launched")
    fun isAndroidLaunched(): Observable<ZMObjectResult<Boolean>>?

    @POST("system/bind-registrationId")
    fun bindRegistrationId(
        @Header("Authorization") authorization: String?,
        @Query("registrationId") registrationId: String?
    ): Observable<ZMObjectResult<String>>?
}
