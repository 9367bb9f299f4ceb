// Stand-in for AMap location SDK's client option (a fix needs AMap's servers and the device's radios).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationPurpose { SignIn }

    private boolean onceLocation;
    /**
     * Never read by this client; AMap's client returns the best fix of its first few seconds when
     * this is set.
     */
    private boolean onceLocationLatest;
    private AMapLocationPurpose locationPurpose;
    private long interval = 2000;

    public boolean isOnceLocation() { return onceLocation; }
    public void setOnceLocation(boolean once) { onceLocation = once; }
    public boolean isOnceLocationLatest() { return onceLocationLatest; }
    public void setOnceLocationLatest(boolean latest) { onceLocationLatest = latest; }
    public AMapLocationPurpose getLocationPurpose() { return locationPurpose; }
    public void setLocationPurpose(AMapLocationPurpose purpose) { locationPurpose = purpose; }
    public long getInterval() { return interval; }
}
