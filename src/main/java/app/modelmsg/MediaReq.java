/*
 * Request of type 4 that carries a MediaMessage. toBundle flattens the message into a separate
 * Bundle, adds BaseReq's keys to it, then merges everything into the caller's Bundle. fromBundle
 * restores the base fields and leaves rebuilding the message to MediaMessageBuilder. checkArgs
 * rejects a missing message, oversized parts or a missing media object, and only then defers to
 * the media object's own check.
 */
package app.modelmsg;

import android.os.Bundle;
import app.base.BaseReq;
import app.log.Log2;

public final class MediaReq extends BaseReq {
	public MediaMessage mediaMessage;
	
	public MediaReq() {}

	public MediaReq(Bundle bundle) {
		fromBundle(bundle);
	}
	
	@Override
	public final void toBundle(Bundle bundle) {
		// Precondition: mediaMessage is set, since its fields are read here without a null check.
		MediaMessage mediaMessage = this.mediaMessage;
		Bundle messageBundle = new Bundle();
		messageBundle.putInt("_wxobject_sdkVer", mediaMessage.sdkVer);
		messageBundle.putString("_wxobject_title", mediaMessage.title);
		messageBundle.putString("_wxobject_description", mediaMessage.description);
		messageBundle.putByteArray("_wxobject_thumbdata", mediaMessage.thumbData);
		if (mediaMessage.mediaObject != null) {
			// store the media object's class name under the old package name
			String identifier = mediaMessage.mediaObject.getClass().getName();
			if (identifier == null || identifier.length() == 0) {
				Log2.error("MicroMsg.SDK.WXMediaMessage", "pathNewToOld fail, newPath is null");
			} else {
				// A class name containing the first package string has it swapped for the second;
				// any other name, such as an app.modelmsg class, passes through unchanged.
				identifier = identifier.replace("com.tencent.mm.sdk.modelmsg", "com.tencent.mm.sdk.openapi");
			}
			// Written only when mediaObject is non-null, so otherwise this key is absent from the
			// Bundle.
			messageBundle.putString("_wxobject_identifier_", identifier);
		}
		messageBundle.putString("_wxobject_mediatagname", mediaMessage.mediaTagName);
		// Base keys go into messageBundle first so that every key reaches the caller's Bundle in
		// one putAll; where keys clash, putAll overwrites the caller's values.
		super.toBundle(messageBundle);
		bundle.putAll(messageBundle);
	}
	
	@Override
	public final void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// The base call restores transaction and openId before MediaMessageBuilder rebuilds the
		// message fields from the same Bundle.
		mediaMessage = MediaMessageBuilder.fromBundle(bundle);
	}

	@Override
	public final boolean checkArgs() {
		MediaMessage mediaMessage = this.mediaMessage;
		if (mediaMessage == null) {
			return false;
		} else {
			// A missing media object counts as type 0, so the thumbnail check for type 8 is
			// skipped and the later null check reports it.
			int type = mediaMessage.mediaObject == null ? 0 : mediaMessage.mediaObject.getType();
			String msg;
			// type 8 (emoji) requires thumb data
			if (type == 8 && (mediaMessage.thumbData == null || mediaMessage.thumbData.length == 0)) {
				msg = "checkArgs fail, thumbData should not be null when send emoji";
			} else {
				// Limits are 32768 thumbnail bytes, 512 title chars, 1024 description chars and 64
				// tag chars, with null text fields passing; for example, a 40000-byte thumbnail
				// fails here.
				if (mediaMessage.thumbData != null && mediaMessage.thumbData.length > 32768) {
					msg = "checkArgs fail, thumbData is invalid";
				} else {
					if (mediaMessage.title == null || mediaMessage.title.length() <= 512) {
						if (mediaMessage.description == null || mediaMessage.description.length() <= 1024) {
							if (mediaMessage.mediaObject == null) {
								msg = "checkArgs fail, mediaObject is null";
							} else {
								if (mediaMessage.mediaTagName == null || mediaMessage.mediaTagName.length() <= 64) {
									// Only when every local check passes does the result come from
									// the media object's own checkArgs, and this method then logs
									// nothing itself.
									return mediaMessage.mediaObject.checkArgs();
								}
								msg = "checkArgs fail, mediaTagName is too long";
							}
						} else {
							msg = "checkArgs fail, description is invalid";
						}
					} else {
						msg = "checkArgs fail, title is invalid";
					}
				}
			}
			// Every failing branch shares this single log call before returning false.
			Log2.error("MicroMsg.SDK.WXMediaMessage", msg);
			return false;
		}
	}
	
	@Override
	public final int getType() {
		return 4;
	}
}
