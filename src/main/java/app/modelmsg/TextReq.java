/*
 * Request of type 3 with no extra fields: toBundle and fromBundle only pass through to BaseReq, so
 * just transaction, openId and the type travel, and checkArgs always accepts.
 */
package app.modelmsg;

import android.os.Bundle;
import app.base.BaseReq;

public final class TextReq extends BaseReq {
	public TextReq() {}
	
	public TextReq(Bundle bundle) {
		fromBundle(bundle);
	}
	
	@Override
	public final void toBundle(Bundle bundle) {
		super.toBundle(bundle);
	}

	@Override
	public final void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
	}

	@Override
	public final int getType() {
		return 3;
	}
	
	@Override
	public final boolean checkArgs() {
		return true;
	}
}
