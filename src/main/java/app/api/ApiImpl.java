/*
 * Sends requests to another installed app and turns its replies into typed responses. registerApp
 * stores the app id, and sendReq attaches it to each outgoing intent beside this app's package
 * name. When the reply intent arrives, handleIntent reads its command type and passes the matching
 * response object to the caller's handler.
 */
package app.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import app.base.BaseReq;
import app.base.BaseResp;
import app.env.EnvironmentChecker;
import app.log.Log2;
import app.modelmsg.AuthResp;
import app.modelmsg.MessageResp;
import app.modelpay.PayResp;

/**
 * Requests go to the other app as an intent carrying the request's bundle; its answers come back the
 * same way and are read by handleIntent.
 */
final class ApiImpl implements SdkApi {
	static final String OTHER_APP = "com.tencent.mm";
	static final String ACTION_REQ = "app.api.action.SEND_REQ";
	static final String EXTRA_APP_ID = "_sdk_app_id";
	static final String EXTRA_APP_PACKAGE = "_sdk_app_package";
	private static final String TAG = "MicroMsg.PaySdk.ApiImpl";
	private final Context context;
	/**
	 * Stays null until registerApp runs, and sendReq puts it into the intent as it is, so a
	 * request sent before registration carries a null id.
	 */
	private String appId;

	ApiImpl(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the app id sent with every request; fails when the other app is not installed.
	 */
	@Override
	public boolean registerApp(String appId) {
		this.appId = appId;
		return isSupported();
	}

	@Override
	public boolean isSupported() {
		return EnvironmentChecker.isWechatInstalled(context);
	}

	@Override
	public boolean sendReq(BaseReq request) {
		// A request that fails its own argument check is dropped before any intent is built.
		if (!request.checkArgs()) {
			Log2.error(TAG, "sendReq checkArgs fail");
			return false;
		}
		Bundle bundle = new Bundle();
		request.toBundle(bundle);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an activity, such
		// as the application context.
		Intent intent = new Intent(ACTION_REQ).setPackage(OTHER_APP).putExtras(bundle)
				.putExtra(EXTRA_APP_ID, appId).putExtra(EXTRA_APP_PACKAGE, context.getPackageName())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A missing target activity is reported as false rather than thrown to the caller.
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			Log2.error(TAG, "sendReq fail, " + e.getMessage());
			return false;
		}
	}

	@Override
	public boolean handleIntent(Intent intent, ResponseHandler handler) {
		Bundle bundle = intent == null ? null : intent.getExtras();
		if (bundle == null || !bundle.containsKey("_wxapi_command_type")) {
			return false;
		}
		BaseResp response;
		// The command type picks the response class: 1 gives AuthResp, 2 gives MessageResp and 5
		// gives PayResp. Any other value, such as 3, is logged and returns false without calling
		// the handler.
		switch (bundle.getInt("_wxapi_command_type")) {
		case 1:
			response = new AuthResp(bundle);
			break;
		case 2:
			response = new MessageResp(bundle);
			break;
		case 5:
			response = new PayResp(bundle);
			break;
		default:
			Log2.error(TAG, "handleIntent fail, unknown command type");
			return false;
		}
		handler.onResponse(response);
		return true;
	}
}
