// Stand-in for AMap location SDK's listener (a fix needs AMap's servers and the device's radios; the stand-in client uses the platform LocationManager).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
