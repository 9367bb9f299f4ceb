// Stand-in for AMap location SDK's client (a fix needs AMap's servers and the device's radios): reports the platform LocationManager's last known location.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/** Error codes: 0 fix, 12 no location permission, 13 no fix known. */
public class AMapLocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, "fused", LocationManager.PASSIVE_PROVIDER};
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final Runnable report = this::report;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    private void report() {
        AMapLocation result = lastKnown();
        if (listener != null) listener.onLocationChanged(result);
        // Continuous mode reads the same cached last-known fix again each interval instead of
        // asking the radios or AMap's servers for a new one.
        if (!option.isOnceLocation()) handler.postDelayed(report, option.getInterval());
    }

    private AMapLocation lastKnown() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean denied = false;
        if (lm != null) {
            for (String p : PROVIDERS) {
                try {
                    Location l = lm.getLastKnownLocation(p);
                    if (l != null) {
                        // The platform fix is passed on in its own coordinates, whereas AMap's SDK
                        // reports GCJ-02 coordinates inside mainland China.
                        AMapLocation a = new AMapLocation(l);
                        a.setLocationType(LocationManager.GPS_PROVIDER.equals(p) ? 1 : LocationManager.NETWORK_PROVIDER.equals(p) ? 5 : 9);
                        return a;
                    }
                } catch (SecurityException e) {
                    denied = true;
                } catch (IllegalArgumentException ignored) {
                    // provider not present on this device
                }
            }
        }
        AMapLocation none = new AMapLocation("");
        none.setErrorCode(denied ? 12 : 13);
        none.setErrorInfo(denied ? "no location permission" : "no location known");
        return none;
    }
}
