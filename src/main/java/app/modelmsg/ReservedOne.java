/*
 * Empty final class with no members, so it holds no state.
 */
package app.modelmsg;

public final class ReservedOne {
}
