package app.modelmsg;

/**
 * Empty final class with no members.
 */
public final class ReservedThree {
}
