/*
 * Empty final class with no members, holding no state.
 */
package app.provider;

public final class Marker {
}
