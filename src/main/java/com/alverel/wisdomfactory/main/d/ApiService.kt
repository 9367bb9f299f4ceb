/*
 * Declares the Retrofit endpoints of the server API, each a POST whose reply is typed as a bean
 * wrapped in an RxJava 3 Observable. Every call sends the session token in the auth-token header.
 * Calls that take parameters send a prebuilt RequestBody, except markMessagesRead and
 * deleteReminders, which pass ids as a query parameter. getFriendsTracking and
 * getFriendsTrackingFiltered post to the same api/getFriendsTracking path, the first without a
 * body and the second with filter conditions in the body.
 */
package com.alverel.wisdomfactory.main.d

import com.alverel.wisdomfactory.main.bean.FriendListDTO
import com.alverel.wisdomfactory.main.bean.FriendLocationDTO
import com.alverel.wisdomfactory.main.bean.InputCodeBean
import com.alverel.wisdomfactory.main.bean.LoginInfoBean
import com.alverel.wisdomfactory.main.bean.MemberPriceDTO
import com.alverel.wisdomfactory.main.bean.MsgListDTO
import com.alverel.wisdomfactory.main.bean.OrderCreateDTO
import com.alverel.wisdomfactory.main.bean.OrderPayResultDTO
import com.alverel.wisdomfactory.main.bean.RemindLocationDTO
import com.alverel.wisdomfactory.main.bean.SimpleBean
import com.alverel.wisdomfactory.main.bean.UnReadMsgCountBean
import com.alverel.wisdomfactory.main.bean.UploadLocationDTO
import com.alverel.wisdomfactory.main.bean.VertifyPhoneUser

import io.reactivex.rxjava3.core.Observable

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths have no leading slash, so Retrofit resolves them relative to the base URL's path. Return
 * types are declared nullable, so Kotlin callers need a safe call or null check before
 * subscribing. For the ids lists, Retrofit repeats the query name once per element, so ids [3, 7]
 * becomes ids=3&ids=7. Null elements are skipped, and a null list adds no parameter at all. The
 * content type and field layout of each RequestBody are left to the caller.
 */
interface ApiService {

  //用户登陆API
  @POST("api/mobileVerify")
  fun verifyMobile(@Header("auth-token") token: String?, @Body body: RequestBody): Observable<VertifyPhoneUser>?

  //获取用户信息API
  @POST("api/userInfo")
  fun getUserInfo(@Header("auth-token") token: String?): Observable<LoginInfoBean>?

  //用户修改昵称和头像API
  @POST("api/userUpdate")
  fun updateUser(@Header("auth-token") token: String?, @Body body: RequestBody): Observable<SimpleBean>?

  //用户退出登陆
  @POST("api/logout")
  fun logout(@Header("auth-token") token: String?): Observable<SimpleBean>?

  //获取好友列表API
  @POST("api/friends")
  fun getFriends(@Header("auth-token") token: String?): Observable<FriendListDTO>?

  //搜索添加好友API
  @POST("api/friendApply")
  fun applyFriend(@Header("auth-token") token: String?, @Body body: RequestBody): Observable<SimpleBean>?

  //删除好友
  @POST("api/delFriends")
  fun deleteFriends(
    @Header("auth-token") token: String?, @Body body: RequestBody
  ): Observable<SimpleBean>?

  //查询未读消息数量
  @POST("api/messageUnReadNum")
  fun getUnreadMessageCount(@Header("auth-token") token: String?): Observable<UnReadMsgCountBean>?

  //获取消息列表
  @POST("api/messageList")
  fun getMessageList(@Header("auth-token") token: String?): Observable<MsgListDTO>?

  //一键设置已读
  @POST("api/messageRead")
  fun markMessagesRead(
    @Header("auth-token") token: String?,
    @Query("ids") ids: ArrayList<Int?>?
  ): Observable<SimpleBean>?

  //一键清空消息
  @POST("api/messageClear")
  fun clearMessages(@Header("auth-token") token: String?): Observable<SimpleBean>?

  //实时位置传输
  @POST("api/uploadRealTime")
  fun uploadRealTimeLocation(
    @Header("auth-token") token: String?, @Body body: RequestBody
  ): Observable<UploadLocationDTO>?

  //搜索好友位置
  @POST("api/searchFriendTracking")
  fun searchFriendTracking(
    @Header("auth-token") token: String?, @Body body: RequestBody
  ): Observable<FriendLocationDTO>?

  //根据条件查询好友位置
  @POST("api/getFriendsTracking")
  fun getFriendsTrackingFiltered(
    @Header("auth-token") token: String?, @Body body: RequestBody
  ): Observable<FriendLocationDTO>?

  //设置好友备注
  @POST("api/friendRemark")
  fun setFriendRemark(
    @Header("auth-token") token: String?, @Body body: RequestBody
  ): Observable<SimpleBean>?

  //查询所有好友位置
  @POST("api/getFriendsTracking")
  fun getFriendsTracking(@Header("auth-token") token: String?): Observable<FriendLocationDTO>?

  //创建本人邀请码
  @POST("api/createCode")
  fun createInviteCode(@Header("auth-token") token: String?): Observable<InputCodeBean>?

  //输入邀请码
  @POST("api/inputCode")
  fun submitInputCode(@Header("auth-token") token: String?, @Body body: RequestBody): Observable<SimpleBean>?

  //新建提醒地点
  @POST("api/addReminder")
  fun addReminder(@Header("auth-token") token: String?, @Body body: RequestBody): Observable<SimpleBean>?


  //删除提醒
  @POST("api/delReminder")
  fun deleteReminders(
    @Header("auth-token") token: String?, @Query("ids") ids: List<Int?>?
  ): Observable<SimpleBean>?

  //获取提醒信息
  @POST("api/getReminder")
  fun getReminder(
    @Header("auth-token") token: String?, @Body body: RequestBody
  ): Observable<RemindLocationDTO>?

  //获取会员价格
  @POST("api/getVips")
  fun getVipPrices(@Header("auth-token") token: String?): Observable<MemberPriceDTO>?

  //付款
  @POST("api/pay")
  fun createPayment(@Header("auth-token") token: String?, @Body body: RequestBody): Observable<OrderCreateDTO>?

  //查询订单结果
  @POST("api/getOrderStatus")
  fun getOrderStatus(
    @Header("auth-token") token: String?, @Body body: RequestBody
  ): Observable<OrderPayResultDTO>?

  //处理添加好友请求
  @POST("api/handelApply")
  fun handleFriendApply(
    @Header("auth-token") token: String?, @Body body: RequestBody
  ): Observable<SimpleBean>?
}
