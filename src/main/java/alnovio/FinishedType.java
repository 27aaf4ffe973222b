/*
 * Single micro type, FINISHED, that keys FinishedEvent listeners.
 */
package alnovio;

public enum FinishedType {
FINISHED;
}
