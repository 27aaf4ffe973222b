/*
 * Empty class with no members, so it holds no state or behaviour.
 */
package alnovio;

class SwitchMapHolder5 {}
