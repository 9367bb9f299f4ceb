/*
 * Pay response of type 5 adding prepayId, returnKey and extData, which fromBundle reads from fixed
 * keys after BaseResp's fields. A key missing from the Bundle leaves its field null.
 */
package app.modelpay;

import android.os.Bundle;
import app.base.BaseResp;

public final class PayResp extends BaseResp {
	public String prepayId;
	public String extData;
	public String returnKey;

	public PayResp() {}

	public PayResp(Bundle bundle) {
		fromBundle(bundle);
	}

	@Override
	public final void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		prepayId = bundle.getString("_wxapi_payresp_prepayid");
		returnKey = bundle.getString("_wxapi_payresp_returnkey");
		extData = bundle.getString("_wxapi_payresp_extdata");
	}

	@Override
	public final int getType() {
		return 5;
	}
}
