/*
 * Enum with two constants, GROUP and BULK, carrying no data or behaviour.
 */
package alnovio;

public enum BetMode {
    GROUP,
    BULK
}
