/*
 * Holds the shared EnvironmentChecker, which is built once when this class is first initialized
 * through getInstance.
 */
package app.env;

final class InstanceHolder {
    static final EnvironmentChecker instance = new EnvironmentChecker();
}
