/*
 * Reports on the device's current connection by asking the system connectivity and telephony
 * services afresh on each call, with no cached state. getNetworkInfo is the shared base: it yields
 * the active network only when it reports itself available, and null otherwise.
 * getNetworkTypeCode, isNetworkUnavailable and isWifiConnected build on it. getNetworkGeneration
 * and getNetworkCategory map telephony network types onto the TYPE_ constants, and getNetworkName
 * turns the generation into a label. getOperatorName maps the subscriber id prefix onto the
 * OPERATOR_ constants.
 */
package com.alverel.wisdomfactory.framework.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT
import android.telephony.TelephonyManager.NETWORK_TYPE_CDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_EDGE
import android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B
import android.telephony.TelephonyManager.NETWORK_TYPE_GPRS
import android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP
import android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA
import android.telephony.TelephonyManager.NETWORK_TYPE_IDEN
import android.telephony.TelephonyManager.NETWORK_TYPE_LTE
import android.telephony.TelephonyManager.NETWORK_TYPE_UMTS
import android.text.TextUtils

/**
 * getNetworkGeneration returns only TYPE_NONE, TYPE_UNKNOWN, TYPE_2G, TYPE_3G or TYPE_4G.
 * getNetworkCategory returns only TYPE_NONE, TYPE_WIFI, TYPE_2G, TYPE_3G or TYPE_4G.
 */
object NetworkUtils {
    /**
     * unknown network generation
     */
    const val TYPE_UNKNOWN = -1

    /**
     * none network
     */
    const val TYPE_NONE = 0

    /**
     * wifi
     */
    const val TYPE_WIFI = 1

    /**
     * 2G
     */
    const val TYPE_2G = 2

    /**
     * 3G
     */
    const val TYPE_3G = 3

    /**
     * 4G
     */
    const val TYPE_4G = 4

    /**
     * 中国移动
     */
    const val OPERATOR_CMCC = "CMCC"

    /**
     * 中国联通
     */
    const val OPERATOR_CUCC = "CUCC"

    /**
     * 中国电信
     */
    const val OPERATOR_CTCC = "CTCC"

    /**
     * 未知
     */
    const val OPERATOR_UNKNOWN = "unkown"

    /**
     * get available network info
     */
    fun getNetworkInfo(context: Context): NetworkInfo? {
        // Any exception from the service lookup or the cast is caught below and ends in null, so
        // callers only ever have to handle null.
        try {
            val connMgr = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = connMgr.activeNetworkInfo
            // A network that exists but reports itself not available is treated exactly like no
            // network at all.
            return if (netInfo != null && netInfo.isAvailable) {
                netInfo
            } else {
                null
            }
        } catch (e: Exception) {

        }
        return null
    }

    /**
     * get network g(4:4G,3:3G,2:2G)
     *
     * @param context [Context]
     * @return -1：unKnow，0：none，2,3,4
     */
    fun getNetworkGeneration(context: Context): Int {
        // Unlike getNetworkInfo, nothing is caught here, and the plain context is used rather than
        // the application context.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = connectivityManager.activeNetworkInfo
        return if (netInfo != null && netInfo.isAvailable) {
            // The active connection's type is never checked, so a Wi-Fi connection still gets a
            // value from the telephony network type.
            when ((context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkType) {
                NETWORK_TYPE_GPRS, NETWORK_TYPE_EDGE, NETWORK_TYPE_CDMA, NETWORK_TYPE_1xRTT, NETWORK_TYPE_IDEN -> TYPE_2G
                NETWORK_TYPE_UMTS, NETWORK_TYPE_EVDO_0, NETWORK_TYPE_EVDO_A, NETWORK_TYPE_HSDPA, NETWORK_TYPE_HSUPA, NETWORK_TYPE_HSPA, NETWORK_TYPE_EVDO_B, NETWORK_TYPE_EHRPD, NETWORK_TYPE_HSPAP -> TYPE_3G
                // For example, LTE yields 4, and any type not listed in these branches yields -1.
                NETWORK_TYPE_LTE -> TYPE_4G
                else -> TYPE_UNKNOWN
            }
        } else {
            TYPE_NONE
        }
    }

    /**
     * 取得网络类型
     *
     * @return 0：无网络，1：WiFi，2：2G，3：3G，4:4G
     */
    fun getNetworkCategory(context: Context): Int {
        val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = connectivityManager.activeNetworkInfo
        return if (netInfo != null && netInfo.isAvailable) {
            // Wi-Fi is decided first, so the telephony network type is read only for non-Wi-Fi
            // connections.
            if (ConnectivityManager.TYPE_WIFI == netInfo.type) {
                TYPE_WIFI
            } else {
                val currentNetworkType = (context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkType
                // Compared with getNetworkGeneration, 1xRTT and IDEN count as 3G here, and any
                // unlisted type also falls to 3G. So this method never returns TYPE_UNKNOWN.
                when (currentNetworkType) {
                    NETWORK_TYPE_LTE -> TYPE_4G
                    NETWORK_TYPE_GPRS, NETWORK_TYPE_EDGE -> TYPE_2G
                    NETWORK_TYPE_CDMA -> TYPE_2G
                    NETWORK_TYPE_1xRTT, NETWORK_TYPE_EVDO_0, NETWORK_TYPE_EVDO_A, NETWORK_TYPE_EVDO_B -> TYPE_3G
                    NETWORK_TYPE_IDEN, NETWORK_TYPE_EHRPD -> TYPE_3G
                    NETWORK_TYPE_HSDPA, NETWORK_TYPE_HSUPA, NETWORK_TYPE_HSPA, NETWORK_TYPE_HSPAP, NETWORK_TYPE_UMTS -> TYPE_3G
                    else -> TYPE_3G
                }
            }
        } else {
            TYPE_NONE
        }
    }

    fun getNetworkName(context: Context): String {
        // The value stays "unknown" when the generation is TYPE_UNKNOWN, because the inner when
        // has no branch for it.
        var netWorkName = "unknown"

        when {
            // Wi-Fi is checked first, so a Wi-Fi connection never reaches the telephony-based
            // generation lookup.
            isWifiConnected(context) -> netWorkName = "wifi"
            else -> {
                when (getNetworkGeneration(context)) {
                    TYPE_NONE -> netWorkName = "none"
                    TYPE_2G -> netWorkName = "2G"
                    TYPE_3G -> netWorkName = "3G"
                    TYPE_4G -> netWorkName = "4G"
                }
            }
        }
        return netWorkName
    }

    /**
     * 上报网络类型  0移动网络 1wifi 2其他
     */
    fun getNetworkTypeCode(context: Context): String {
        // Because run is inline, the returns inside it leave the whole function. A null info,
        // meaning no usable network, falls through to "2", and so does any type other than Wi-Fi
        // or mobile.
        getNetworkInfo(context)?.run {
            if (this.type == ConnectivityManager.TYPE_WIFI) {
                return "1"
            } else if (this.type == ConnectivityManager.TYPE_MOBILE) {
                return "0"
            }
        }

        return "2"
    }

    /**
     * 取得运营商名称
     */
    @SuppressLint("MissingPermission")
    fun getOperatorName(context: Context): String {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivityManager.activeNetworkInfo
        var mImsi = ""
        // The subscriber id is read only while an available active network exists. Otherwise it
        // stays empty and the result is OPERATOR_UNKNOWN.
        if (info != null && info.isAvailable) {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // No SIM gives null, and newer systems refuse the read to ordinary apps.
            mImsi = try {
                telephonyManager.subscriberId ?: ""
            } catch (e: SecurityException) {
                ""
            }
        }
        if (!TextUtils.isEmpty(mImsi)) {
            // The first matching prefix wins. For example, an id starting with "46001" gives
            // OPERATOR_CUCC, and any unlisted prefix falls through to OPERATOR_UNKNOWN.
            if (mImsi.startsWith("46000") || mImsi.startsWith("46002")) {
                return OPERATOR_CMCC
            } else if (mImsi.startsWith("46001")) {
                return OPERATOR_CUCC
            } else if (mImsi.startsWith("46003")) {
                return OPERATOR_CTCC
            }
        }
        return OPERATOR_UNKNOWN
    }


    fun isNetworkUnavailable(context: Context): Boolean {
        // This is true when there is no active network, when the network is not available, or when
        // the lookup threw.
        return getNetworkInfo(context) == null
    }

    fun isWifiConnected(context: Context): Boolean {
        val networkInfo = getNetworkInfo(context)
        // A null info gives a null type, which never equals TYPE_WIFI, so the result is false.
        return networkInfo?.type == ConnectivityManager.TYPE_WIFI
    }
}
