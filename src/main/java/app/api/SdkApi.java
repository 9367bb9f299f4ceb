/*
 * Contract for sending BaseReq requests, passing intents to a ResponseHandler, checking support
 * and registering an app.
 */
package app.api;

import android.content.Intent;
import app.base.BaseReq;

public interface SdkApi {
	boolean sendReq(BaseReq request);
	boolean handleIntent(Intent intent, ResponseHandler handler);
    boolean isSupported();
    boolean registerApp(String appId);
}
