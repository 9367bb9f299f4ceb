/*
 * Rebuilds a media message from a bundle. Plain fields are copied by key, and the media object is
 * created by reflection from the stored class name through its no-argument constructor.
 */
package app.modelmsg;

import android.os.Bundle;
import app.log.Log2;

/**
 * Reads back what MediaReq.toBundle wrote; the media object is made anew from its stored class name.
 */
final class MediaMessageBuilder {
	static MediaMessage fromBundle(Bundle bundle) {
		MediaMessage message = new MediaMessage();
		message.sdkVer = bundle.getInt("_wxobject_sdkVer");
		message.title = bundle.getString("_wxobject_title");
		message.description = bundle.getString("_wxobject_description");
		message.thumbData = bundle.getByteArray("_wxobject_thumbdata");
		message.mediaTagName = bundle.getString("_wxobject_mediatagname");
		String name = bundle.getString("_wxobject_identifier_");
		if (name != null && name.length() > 0) {
			// If the class is missing or has no no-argument constructor, the error is logged and
			// mediaObject stays unset, but the rest of the message is still returned.
			try {
				// Names stored under the older openapi package are mapped to modelmsg before the
				// class is looked up.
				name = name.replace("com.tencent.mm.sdk.openapi", "com.tencent.mm.sdk.modelmsg");
				message.mediaObject = (MediaObject) Class.forName(name).getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				Log2.error("MicroMsg.SDK.WXMediaMessage", "fromBundle fail, no media object " + name);
			}
		}
		return message;
	}
}
