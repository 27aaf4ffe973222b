/*
 * Holds the request code, flags and intent needed to look up an action's PendingIntent again.
 */
package alnovio;

import android.content.Intent;

public class PendingActionInfo {
    public int requestCode;
    public int flags;
    public Intent intent;

    public PendingActionInfo(int requestCode, int flags, Intent intent) {
        this.requestCode = requestCode;
        this.flags = flags;
        this.intent = intent;
    }
}
