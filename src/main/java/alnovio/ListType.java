/*
 * Which list the menu fragment shows; its ordinal is saved in arguments.
 */
package alnovio;

public enum ListType {
    Settings,
    EarnGold,
}
