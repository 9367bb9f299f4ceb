/*
 * Request of type 6 carrying only BaseReq's fields; checkArgs always passes.
 */
package app.modelmsg;

import android.os.Bundle;
import app.base.BaseReq;

public final class BinaryReq extends BaseReq {
	public BinaryReq() {}
	
	public BinaryReq(Bundle bundle) {
		fromBundle(bundle);
	}

	@Override
	public final int getType() {
		return 6;
	}
	
	@Override
	public final boolean checkArgs() {
		return true;
	}
}
