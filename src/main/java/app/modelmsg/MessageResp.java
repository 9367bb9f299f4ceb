/*
 * Response of type 2 that adds nothing to BaseResp; both the Bundle constructor and fromBundle
 * defer to BaseResp's Bundle reading.
 */
package app.modelmsg;

import android.os.Bundle;
import app.base.BaseResp;

public final class MessageResp extends BaseResp {
	public MessageResp() {}
	
	public MessageResp(Bundle bundle) {
		super.fromBundle(bundle);
	}

	@Override
	public final void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
	}
	
	@Override
	public final int getType() {
		return 2;
	}
}
