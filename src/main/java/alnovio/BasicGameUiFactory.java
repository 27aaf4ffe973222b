/*
 * Declares no members, so all of its behavior comes from ScreenFactoryBase.
 */
package alnovio;

public class BasicGameUiFactory extends ScreenFactoryBase {};
