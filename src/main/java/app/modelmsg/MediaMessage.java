/*
 * Plain holder for a shared message's title, description, thumbnail bytes, tag name and attached
 * MediaObject, which starts null.
 */
package app.modelmsg;

public final class MediaMessage {
	public int sdkVer;
    public String title;
    public String description;
    public byte[] thumbData;
    public MediaObject mediaObject;
    public String mediaTagName;
    
    public MediaMessage() {
        this.mediaObject = null;
    }
}
