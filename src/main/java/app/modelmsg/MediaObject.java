/*
 * Payload attached to a MediaMessage that reports its type code and validates its own arguments.
 */
package app.modelmsg;

public interface MediaObject {
	int getType();
	boolean checkArgs();
}
