/*
 * Empty final class with no fields or methods and no state.
 */
package app.modelmsg;

public final class ReservedTwo {
}
