// Stand-in for AMap location SDK's AMapLocation (a fix needs AMap's servers and the device's radios): a platform Location plus error code and source type.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private int locationType;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location l) {
        super(l);
    }

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int code) { errorCode = code; }
    public String getErrorInfo() { return errorInfo; }
    public void setErrorInfo(String info) { errorInfo = info; }
    /** 1 GPS, 5 network, 9 other cached fix. */
    public int getLocationType() { return locationType; }
    public void setLocationType(int type) { locationType = type; }
    public String getLocationDetail() { return errorInfo + " (" + getProvider() + ")"; }
}
