/*
 * Action strings for local broadcasts; the sender and every receiver must use the identical
 * string.
 */
package com.alverel.wisdomfactory.framework.c

object BroadcastActions {
    /**
     * 登陆状态更改
     */
    const val LOGIN_STATUS_CHANGE_ACTION = "LocalBroadIntentAction_loginStatusChange"

    /**
     * 升级apk安装
     */
    const val APK_INSTALL_ACTION = "LocalBroadIntentAction_apkinstall"



}
