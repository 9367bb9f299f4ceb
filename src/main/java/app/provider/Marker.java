package app.provider;

/**
 * Empty final class with no members.
 */
public final class Marker {
}
