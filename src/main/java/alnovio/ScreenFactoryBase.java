/*
 * Declares no members, so all of its behavior comes from NetworkConfig.
 */
package alnovio;

public class ScreenFactoryBase extends NetworkConfig {};
