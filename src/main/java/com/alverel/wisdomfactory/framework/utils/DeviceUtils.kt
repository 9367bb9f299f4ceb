/*
 * Groups Android helpers for device identity, screen and bar sizes, WebView setup, launcher
 * shortcuts, screenshots, time windows and touch areas, most working only from the arguments they
 * receive. The one shared state is the application context stored by init, which isDebuggable
 * reads, so init has to run before that call. expandTouchArea hands its work to HitAreaExpander,
 * posted through the parent's View.post so it runs later on the UI thread. getDeviceUniqueId joins
 * several hardware and settings values and passes the joined text to Md5Util.stringMd5.
 */
package com.alverel.wisdomfactory.framework.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.alverel.wisdomfactory.framework.R
import com.alverel.wisdomfactory.framework.base.BaseApplication
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Random

@SuppressLint("HardwareIds")
object DeviceUtils {

    /**
     * Returns value unchanged when it is non-null, and otherwise throws a NullPointerException
     * with no message.
     */
    @JvmStatic
    fun <T> requireNotNull(value: T?): T {
        if (value == null) {
            throw NullPointerException()
        } else {
            return value
        }
    }

    // WebView 配置
    @JvmStatic
    fun configureWebView(webView: WebView) {
        // Wide viewport together with overview mode makes pages load zoomed out to fit the view's
        // width, and JavaScript and DOM storage are switched on for scripts that rely on them.
        val settings = webView.settings
        settings.useWideViewPort = true // 自适应屏幕，可根据实际情况调整
        settings.loadWithOverviewMode = true
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }
    /**
     * 截屏
     */
    fun captureScreenshot(activity: Activity): Bitmap {
        val view = activity.window.decorView
        // The bitmap returned is a copy of the view's cache, which is then released.
        view.isDrawingCacheEnabled = true
        val bitmap = Bitmap.createBitmap(activity.window.decorView.drawingCache)// 这样是全屏
        view.isDrawingCacheEnabled = false
        return bitmap
    }

    /**
     * Both bounds are parsed with the pattern below in the default time zone, and a string that
     * does not fit the pattern returns false instead of throwing. The bounds are exclusive: if now
     * equals start to the millisecond, compareTo gives 0 and the result is false.
     */
    fun isInTimeRange(startTime: String?, endTime: String?): Boolean {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val now = Calendar.getInstance()
        val start = Calendar.getInstance()
        val end = Calendar.getInstance()
        try {
            now.timeInMillis = System.currentTimeMillis()
            start.time = format.parse(startTime)
            end.time = format.parse(endTime)
        } catch (e: ParseException) {
            return false
        }

        return if (now.compareTo(start) > 0 && now.compareTo(end) < 0) {
            true
        } else false
    }


    fun addShortcut(context: Context, iconRes: Int, cls: Class<*>?) {

        // Builds the launcher broadcast. The shortcut is labelled with the app_name string and
        // points at an explicit intent for cls with MAIN and LAUNCHER. Only a launcher that
        // listens for this action acts on it, and the call itself returns nothing to check.
        val shortcut = Intent("com.android.launcher.action.INSTALL_SHORTCUT")

        // 快捷方式名称

        shortcut.putExtra(
            Intent.EXTRA_SHORTCUT_NAME,
            context.getString(R.string.app_name)
        );
        shortcut.putExtra("duplicate", false); // 不允许重复创建
        val iconResource = Intent.ShortcutIconResource.fromContext(
            context.applicationContext,
            iconRes
        )
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource)

        // 点击快捷方式后的动作
        val intent = Intent(context.applicationContext, cls)

        // 设置快捷方式启动的第一个界面
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent)

        // 发送广播给 Launcher 创建快捷方式
        context.sendBroadcast(shortcut)


    }

    fun removeShortcut(context: Context, launchActivity: ComponentName?, cls: Class<*>?) {

        // Mirrors addShortcut's name and MAIN/LAUNCHER intent. Assigning launchActivity to
        // component below replaces the component built from cls, so launchActivity rather than cls
        // becomes the target placed in the extra.
        val shortcut = Intent("com.android.launcher.action.UNINSTALL_SHORTCUT")

        //快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));

        // 指定快捷方式的目标意图（Intent）
        val intent = Intent(context.applicationContext, cls)

        // 设置快捷方式启动的第一个界面
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)

        // 设置快捷方式要启动的Activity
        intent.component = launchActivity

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent)

        // 发送广播来移除快捷方式
        context.sendBroadcast(shortcut)
    }

    /**
     * 扩大控件点击区域
     * @param v 控件View
     * @param top 顶部扩大像素
     * @param bottom 底部扩大像素
     * @param left 左部扩大像素
     * @param right 右部扩大像素
     */
    fun expandTouchArea(
        v: View,
        top: Int,
        bottom: Int,
        left: Int,
        right: Int,
    ) {
        // The cast throws if v has no parent or its parent is not a View, so v must already sit in
        // a view hierarchy. Posting defers the work to a later UI-thread message, so the hit
        // rectangle is read then and not at call time. A parent holds only one TouchDelegate, so
        // expanding two children of the same parent leaves only the last one enlarged.
        val parent: View = v.getParent() as View
        parent.post(
            HitAreaExpander(
            v,
            top,
            bottom,
            left,
            right
        )
        )
    }

    fun getDeviceUniqueId(context: Context): String {
        var deviceId = ""
        // The cast result is never null here, so a null deviceId becomes the text "null" rather
        // than an empty string; either way it feeds the hash below. Android 10 and later refuse
        // the read to ordinary apps, and the id part then stays empty.
        deviceId = try {
            ((context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)?.deviceId).toString()
        } catch (e: SecurityException) {
            ""
        }
        // Builds a digit string: "35" followed by 13 digits, each the last digit of a Build
        // field's length. For example, a BRAND of "google" has length 6 and contributes 6, giving
        // 15 characters in all.
        var m_szDevIDShort = "35" +
                Build.BOARD.length % 10 + Build.BRAND.length % 10 +
                Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10 +
                Build.DISPLAY.length % 10 + Build.HOST.length % 10 +
                Build.ID.length % 10 + Build.MANUFACTURER.length % 10 +
                Build.MODEL.length % 10 + Build.PRODUCT.length % 10 +
                Build.TAGS.length % 10 + Build.TYPE.length % 10 +
                Build.USER.length % 10

        // androidId may be null, and the concatenation below then writes "null" in its place.
        var androidId = Settings.Secure.getString(context.getContentResolver(),
            Settings.Secure.ANDROID_ID)
        var macAddress = ""
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager

        val wifiInfo: WifiInfo = wifiManager.connectionInfo
        macAddress = wifiInfo.macAddress

        var bluetoothMac = ""
        var bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        bluetoothMac = if (bluetoothAdapter == null) {
            ""
        }else{
           // Reading the adapter address needs Bluetooth permission, which Android 12 and later
           // enforce; without it this part stays empty.
           try {
               bluetoothAdapter.address
           } catch (e: SecurityException) {
               ""
           }
        }

        // The parts are joined with no separator, so the result depends on all five, and a change
        // in any one of them gives a different input to Md5Util.stringMd5.
        val uuid = deviceId +
                m_szDevIDShort +
                androidId +
                macAddress+
                bluetoothMac
        return Md5Util.stringMd5(uuid)
    }

    fun getNavigationBarHeight(context: Context): Int {
        val resources: Resources = context.getResources()
        val resourceId: Int = resources.getIdentifier("navigation_bar_height",
            "dimen", "android")
        //获取NavigationBar的高度
        // getIdentifier returns 0 when the resource does not exist, and getDimensionPixelSize then
        // throws.
        return resources.getDimensionPixelSize(resourceId)
    }

    fun generateRandomLetters(length: Int): String {
        // A length of 0 gives an empty string, while a negative length makes CharArray throw.
        val arrChar = CharArray(length)
        val random = Random()

        for (i in 0 until length) {
            // nextInt(26) yields 0..25, so any letter 'a' through 'z' can appear; e.g. 3 + 97
            // gives 'd'.
            arrChar[i] = (random.nextInt(26) + 97).toChar()
        }

        return String(arrChar)
    }

    fun getScreenSize(context: Context):IntArray{
        val result = IntArray(2)
        // From API 17, getRealMetrics is called directly and reports the full display size. The
        // reflective branch below does the same on older devices, and if the call fails, dm keeps
        // its zero defaults, so both entries stay 0. Index 0 holds the width and index 1 the
        // height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            val metrics: DisplayMetrics = DisplayMetrics()
            val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.getDefaultDisplay().getRealMetrics(metrics)
            result[0] = metrics.widthPixels
            result[1] = metrics.heightPixels
        } else {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val dm = DisplayMetrics()
            val c: Class<*>
            try {
                c = Class.forName("android.view.Display")
                val method = c.getMethod("getRealMetrics", DisplayMetrics::class.java)
                method.invoke(display, dm)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            result[0] = dm.widthPixels
            result[1] = dm.heightPixels
        }
        return result
    }

    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(context: Context): Int{
        // Uses the same lookup as getNavigationBarHeight, so a missing status_bar_height resource
        // also ends in an exception rather than 0.
        val resources = context.resources
        val resourceId = resources.getIdentifier("status_bar_height",
            "dimen", "android")
        //获取status_bar_height资源的ID
        return resources.getDimensionPixelSize(resourceId)
    }

    /**
     * Stays unset until init runs, and reading it first, as isDebuggable does, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context:Context

    @JvmStatic
    fun init(context: Context){
        // Keeps the application context rather than the one passed in, so an Activity handed in is
        // not held by this object.
        this.context = context.applicationContext
    }

    /**
     * Tests FLAG_DEBUGGABLE in this package's ApplicationInfo flags. A NameNotFoundException
     * prints its trace and the method returns false.
     */
    fun isDebuggable():Boolean{
        if(StringUtils.isEmpty(context.packageName)){
            return false
        }

        try {
            val pm = context.packageManager
            val appInfo =pm.getApplicationInfo(context.packageName, 0)

            if(appInfo != null) {
                return (appInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            }
        } catch (e:PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return false
    }

    fun isTablet(app: BaseApplication): Boolean {
       val ct =  app.applicationContext
        // Masks out the size bits of screenLayout, so both large and xlarge configurations count
        // as tablets, while small and normal do not.
        return ((ct.getResources().getConfiguration().screenLayout
                and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
    }
}
