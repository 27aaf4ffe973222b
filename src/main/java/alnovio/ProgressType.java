/*
 * Two micro types, COMPLETED and MILESTONE, that key ProgressEvent listeners.
 */
package alnovio;

public enum ProgressType {
COMPLETED, MILESTONE;
}
