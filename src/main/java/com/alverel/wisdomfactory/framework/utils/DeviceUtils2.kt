/*
 * Gathers stateless device helpers in one singleton: conversions between dp, sp and pixels from
 * the app's display metrics, screen size and font scale from the window service, Wi-Fi address
 * lookups, checks for installed apps, phone-number matching and detection of the vendor ROM. The
 * ROM checks read system properties either from build.prop or by reflection on
 * android.os.SystemProperties. They turn failures into a fallback value instead of throwing.
 * Nothing is cached, so each call queries the system again.
 */
package com.alverel.wisdomfactory.framework.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Environment
import android.util.DisplayMetrics
import android.view.WindowManager
import java.io.File
import java.io.FileInputStream
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Properties
import java.util.regex.Pattern

object DeviceUtils2 {

    /**
     * Compared exactly against the reflected EMUI version property in isEmotionUi31; any other
     * string gives false.
     */
    private val EMUI_VERSION = "EmotionUI_3.1"

    object HuaweiProps {
        const val HW_EMUI_API_LEVEL = "ro.build.hw_emui_api_level"
        const val EMUI_VERSION_PROP = "ro.build.version.emui"
        const val HW_SYSTEM_VERSION = "ro.confg.hw_systemversion"
    }

    object MiuiProps {
        const val MIUI_VERSION_CODE = "ro.miui.ui.version.code"
        const val MIUI_VERSION_NAME = "ro.miui.ui.version.name"
        const val MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage"
    }

    object RomType {
        const val MIUI = "sys_miui"
        const val EMUI = "sys_emui"
        const val FLYME = "sys_flyme"
    }

    /**
     * dp 和 像素 转换
     * @param context context
     * @param dpValue dp
     * @return 像素
     */
    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.applicationContext.resources.displayMetrics.density
        // Adding 0.5 before truncation rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28.0, so 28 px.
        return (dpValue * scale + 0.5f).toInt()
    }

    private fun getEmuiVersion(): String {
        return try {
            // SystemProperties is a hidden platform class, so it is reached by reflection; a
            // missing class or method, or a non-String result, lands in the catch, which logs it
            // and makes isEmotionUi31 report false.
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getDeclaredMethod("get", String::class.java)
            get.invoke(c, HuaweiProps.EMUI_VERSION_PROP) as String
        } catch (e: Exception) {
            Logger.logE(Logger.TAG, null, e)
            ""
        }

    }

    // 获取屏幕高度
    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        val outMetrics = DisplayMetrics()
        val wm = context
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.heightPixels
    }

    // 获取屏幕宽
    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        val outMetrics = DisplayMetrics()
        val wm = context
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }

    private fun getSystemProperty(key: String, defaultValue: String): String {
        return try {
            val c = Class.forName("android.os.SystemProperties")
            // Uses the two-argument get so the platform returns defaultValue for an unset key; a
            // reflection failure also returns defaultValue, so callers cannot tell the two cases
            // apart.
            val get = c.getMethod("get", String::class.java, String::class.java)
            get.invoke(c, key, defaultValue) as String
        } catch (e: Exception) {
            defaultValue
        }

    }


    fun isAlipayInstalled(context: Context): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // resolveActivity returns null when no installed activity handles a VIEW of this
        // custom-scheme URI, so true means some handler exists, not that one particular package is
        // present.
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

    /**
     * 匹配手机号码
     */
    fun matchMobileNumber(phone: String?): String? {
        // Anchored with ^ and $, so the whole input must be one 11-digit number with an allowed
        // 3-digit prefix: 13812345678 matches and is returned, while a number inside other text
        // gives null.
        val regex = "^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|18[0|1|2|3|5|6|7|8|9])\\d{8}$"
        val p = Pattern.compile(regex)
        val m = p.matcher(phone)
        var group: String? = null
        while (m.find()) {
            group = m.group()
        }
        return group
    }

    /**
     * 匹配电话
     */
    fun matchPhoneNumber(phone: String?): String? {
        // The 11-digit branch sits outside the ^...$ group, so it can match inside longer text;
        // the loop keeps only the last match, e.g. 010-12345678 is returned whole through the
        // 3-digit area-code branch, and no match gives null.
        val regex = "((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}" +
                "|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}" +
                "|\\d{3}|\\d{2}|\\d{1}))$)"
        val p = Pattern.compile(regex)
        val matcher = p.matcher(phone)
        val sb = StringBuffer(64)
        var group: String? = null
        while (matcher.find()) {
            group = matcher.group()
            sb.append(matcher.group())
        }
        return group
    }

    /**
     * 获取当前的ip地址
     *
     * @param context
     * @return
     */
    fun getIpAddress(context: Context): String? {
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        val ipAddress = wifiInfo.ipAddress
        try {
            // WifiInfo packs the IPv4 address with the first octet in the lowest byte, so the
            // shifts read bytes from low to high: 0x0100A8C0 becomes 192.168.0.1.
            val ipStr = String.format(
                    "%d.%d.%d.%d",
                    ipAddress and 0xff,
                    ipAddress shr 8 and 0xff,
                    ipAddress shr 16 and 0xff,
                    ipAddress shr 24 and 0xff)
            // getByName on a dotted literal only parses it and gives back the same text; an
            // UnknownHostException is printed and the method returns null.
            return InetAddress.getByName(ipStr).hostAddress
        } catch (e: UnknownHostException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * 获取mac地址
     */
    fun getMacAddress(context: Context): String {
        //获取wifi管理器
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        //获取wifi连接信息
        val wifiInfo = wifiManager.connectionInfo
        //获取mac地址

        return wifiInfo.macAddress
    }

    fun getDisplayId(): String {
        // Falls back to the default passed here when the property is absent or cannot be read,
        // which leaves the flyme check in romType unmatched.
        return getSystemProperty("ro.build.display.id", "")
    }

    /**
     * 返回字体缩放比
     */
    fun getScaledDensity(context: Context): Float {
        val wmManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val defaultDisplay = wmManager.defaultDisplay
        val dm = DisplayMetrics()
        defaultDisplay.getMetrics(dm)
        // scaledDensity is density multiplied by the user's font-size setting, which is why sp2px
        // uses it rather than density.
        return dm.scaledDensity
    }

    /**
     * 获得ROM类型
     */
    val romType: String?
        get() {
            // Computed afresh on every access: build.prop is checked for the MiuiProps keys first,
            // then the HuaweiProps keys, so a file with both sets reports MIUI. Only when neither
            // set is present does it fall back to the display id. No match returns null, and a
            // read failure is logged and also returns null.
            var romType: String? = null

            try {
                val properties = Properties()
                FileInputStream(File(Environment.getRootDirectory(), "build.prop")).use { properties.load(it) }
                if (properties.getProperty(MiuiProps.MIUI_VERSION_CODE, null) != null ||
                        properties.getProperty(MiuiProps.MIUI_VERSION_NAME, null) != null ||
                        properties.getProperty(MiuiProps.MIUI_INTERNAL_STORAGE, null) != null) {
                    romType = RomType.MIUI
                } else if (properties.getProperty(HuaweiProps.HW_EMUI_API_LEVEL, null) != null ||
                        properties.getProperty(HuaweiProps.EMUI_VERSION_PROP, null) != null ||
                        properties.getProperty(HuaweiProps.HW_SYSTEM_VERSION, null) != null) {
                    romType = RomType.EMUI
                } else {
                    // Lower-cased so any capitalisation of flyme in ro.build.display.id is
                    // detected.
                    val displayId = getDisplayId().toLowerCase()
                    if (displayId.contains("flyme")) {
                        romType = RomType.FLYME
                    }
                }
            } catch (exception: Exception) {
                Logger.logE(Logger.TAG, null, exception)
                return null
            }

            return romType
        }

    fun isEmuiRom(): Boolean {
        // Each call rereads build.prop through romType; a read failure gives null and so false.
        return RomType.EMUI == romType
    }


    fun isEmotionUi31(): Boolean {
        return EMUI_VERSION == getEmuiVersion()
    }

    fun isQqInstalled(context: Context): Boolean {
        val packages = context.packageManager
                .getInstalledPackages(0)
        if (packages != null) {
            val size = packages.size
            // Linear scan of every installed package for an exact name match; the first hit
            // returns true and no hit returns false.
            for (i in 0 until size) {
                val packageName = packages[i].packageName
                if (packageName == "com.tencent.mobileqq") {
                    return true
                }
            }
        }
        return false
    }

    fun isWechatInstalled(context: Context): Boolean {
        val packages = context.packageManager
                .getInstalledPackages(0)
        if (packages != null) {
            val size = packages.size
            // Same scan as isQqInstalled with a different package name.
            for (i in 0 until size) {
                val packageName = packages[i].packageName
                if (packageName == "com.tencent.mm") {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 像素转换为dp
     */
    fun px2dp(context: Context, pxValue: Int): Float {
        val scale = context.applicationContext.resources.displayMetrics.density
        // A zero or negative density returns the pixel count unchanged; otherwise 30 px at density
        // 2.0 gives 15.0 dp, with no rounding.
        return if (scale > 0) pxValue / scale else pxValue.toFloat()
    }

    /**
     * sp 转 px
     *
     * @param spValue sp
     * @return px
     */
    fun sp2px(context: Context, spValue: Float): Int {
        val fontScale = context.applicationContext.resources.displayMetrics.scaledDensity
        // Rounds to nearest like dp2px but with the font-scaled density: 14 sp at scaledDensity
        // 3.0 gives 42.5, truncated to 42.
        return (spValue * fontScale + 0.5f).toInt()
    }
}
