/*
 * Callback that is handed to SdkApi.handleIntent to receive a BaseResp response.
 */
package app.api;

import app.base.BaseResp;

public interface ResponseHandler {
	void onResponse(BaseResp response);
}
