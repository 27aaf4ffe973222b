/*
 * Lists the two session states, active and orphan, with no extra data.
 */
package alnovio;

enum SessionStatus {
    STATUS_ACTIVE,

    STATUS_ORPHAN;

}
