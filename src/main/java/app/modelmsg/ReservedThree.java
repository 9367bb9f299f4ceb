/*
 * Empty final class declaring no members and holding no state.
 */
package app.modelmsg;

public final class ReservedThree {
}
