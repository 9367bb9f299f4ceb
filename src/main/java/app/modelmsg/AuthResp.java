/*
 * Auth response that adds token, state and url to BaseResp's fields; fromBundle reads them from
 * fixed Bundle keys after the base fields, and getType reports 1.
 */
package app.modelmsg;

import android.os.Bundle;
import app.base.BaseResp;

public final class AuthResp extends BaseResp {
	public String token;
	public String url;
	public String state;

	public AuthResp() {}
	
	public AuthResp(Bundle bundle) {
		fromBundle(bundle);
	}

	@Override
	public final void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		token = bundle.getString("_wxapi_sendauth_resp_token");
		state = bundle.getString("_wxapi_sendauth_resp_state");
		url = bundle.getString("_wxapi_sendauth_resp_url");
	}

	@Override
	public final int getType() {
		return 1;
	}
}
