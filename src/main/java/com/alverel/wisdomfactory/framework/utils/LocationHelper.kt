/*
 * Wraps one shared AMap location client so that a caller gets a single sign-in position fix. init
 * must run first to create the client. start or startTracking then stores the callback and starts
 * a one-shot request, and the listener turns the result into a PrintLocation or a failure call.
 * The callback field is shared state: a later start replaces the earlier callback, and stop clears
 * it so that a result arriving afterwards reaches nobody.
 */
package com.alverel.wisdomfactory.framework.utils

import android.content.Context
import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.alverel.wisdomfactory.framework.bean.PrintLocation

class LocationHelper {

    interface LocationCallback {
        fun onLocated(location: PrintLocation?)
        fun onFailed()
    }

    /** The tracker callers see: the one helper. */
    object LocationTracker {
        @JvmStatic
        fun get(): LocationHelper = getInstance()
    }


    /**
     * Created once by init. startLocation dereferences it with !!, so calling start before init
     * throws a NullPointerException.
     */
    private var locationClient: AMapLocationClient? = null

    var callback:LocationCallback? =null

    private object InstanceHolder {
        var instance = LocationHelper()
    }

    companion object {
        private val TAG = LocationHelper::class.java.getSimpleName()
        /**
         * Each call returns the same lazily built instance from InstanceHolder, the same one
         * LocationTracker.get hands out.
         */
        fun getInstance(): LocationHelper {
            return InstanceHolder.instance
        }
    }

    fun startLocation(): LocationHelper {

        val option = AMapLocationClientOption()
        option.isOnceLocation = true
        option.isOnceLocationLatest = true//同时进行精确定位

        option.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
        locationClient!!.setLocationOption(option)

        locationClient!!.setLocationListener(listener)
        if (locationClient != null) {
            // Stopping first ends any request still running before the new one starts.
            locationClient!!.stopLocation()
            locationClient!!.startLocation()
        }
        return this
    }

    /** One fix for [callback]. */
    fun start(callback: LocationCallback?) {
        this.callback = callback
        startLocation()
    }

    fun stop() {
        callback = null
        locationClient?.stopLocation()
    }

    fun startTracking(callback: LocationCallback?) = start(callback)

    fun stopTracking() = stop()

    /**
     * 初始化并缓存
     */
    fun init(context: Context?) {
        if (locationClient == null) {
            // Double-checked on the class lock so that concurrent first calls build only one
            // client; later calls keep the client made from the first context.
            synchronized(LocationHelper::class.java) {
                if (locationClient == null) {
                    locationClient = AMapLocationClient(context)
                }
            }
        }
    }

    private val listener =
        AMapLocationListener { aMapLocation ->

            if(aMapLocation.errorCode == 0){

                val location : PrintLocation = PrintLocation()
                location.latitude = aMapLocation.latitude
                location.longitude = aMapLocation.longitude
                location.accuracy = aMapLocation.accuracy
                location.speed = aMapLocation.speed
                location.track_id = 0.0f
                // Milliseconds divided by 1000 give whole seconds, so 12_345 ms becomes 12.
                location.upload_time = System.currentTimeMillis()/1000
                location.transport_type = aMapLocation.locationType

                callback?.onLocated(location)
                Log.d(TAG, "onLocationChanged: " +aMapLocation.latitude + "====" + aMapLocation.longitude );
            }else{
                callback?.onFailed()

                //定位失败，loc.getErrorCode()可查看错误码，详细错误信息见错误码表。
                Log.d(TAG, "签到定位失败，错误码：" + aMapLocation.errorCode + ", " +aMapLocation.locationDetail )
            }
        }

}
