/*
 * Empty final class with no fields or methods, holding no state.
 */
package app.modelmsg;

public final class Reserved {
}
