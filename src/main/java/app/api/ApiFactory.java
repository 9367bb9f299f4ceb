/*
 * Builds the SDK entry point: createApi logs a fixed creation message, then returns a new ApiImpl
 * wrapping the given Context.
 */
package app.api;

import android.content.Context;
import app.log.Log2;

public final class ApiFactory {
	public static SdkApi createApi(Context context) {
		Log2.info("MicroMsg.PaySdk.WXFactory", (new StringBuilder("createWXAPI, appId = ")).append((String) null).append(", checkSignature = false").toString());
		return new ApiImpl(context);
	}
}
