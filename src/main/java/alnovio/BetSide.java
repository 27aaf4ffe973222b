/*
 * Tells ShrinkCallback which stack of a BetPair to shift.
 */
package alnovio;

public enum BetSide {
    LEFT, RIGHT
}
