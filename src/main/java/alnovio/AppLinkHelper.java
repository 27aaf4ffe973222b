/*
 * Returns the launch intent's "al_applink_data" bundle extra, or null when it is absent.
 */
package alnovio;

import android.content.Intent;
import android.os.Bundle;

public final class AppLinkHelper {
    public static Bundle getAppLinkData(Intent launchIntent) {
        return launchIntent.getBundleExtra("al_applink_data");
    }
}
