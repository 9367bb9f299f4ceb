package app.base;

import android.os.Bundle;

/**
 * Base for responses read back from the other app's bundle; subclasses supply the command type.
 */
public abstract class BaseResp {
	public int errCode;
	public String errStr;
	public String transaction;
	public String openId;

	public abstract int getType();

	/**
	 * Missing keys leave errCode at 0 and the strings null.
	 */
	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt("_wxapi_baseresp_errcode");
		errStr = bundle.getString("_wxapi_baseresp_errstr");
		transaction = bundle.getString("_wxapi_baseresp_transaction");
		openId = bundle.getString("_wxapi_baseresp_openid");
	}
}
