/*
 * When readiness is signalled, the league map is hidden if the extras carry FromGame true,
 * unhidden if false, and left as is with null extras. shareFriends is then always called.
 */
package alnovio;

import android.os.Bundle;

import com.telletia.holdem.activities.base.DPBaseMenuActivity;

public class FromGameCallback implements OnReadyListener {

    final DPBaseMenuActivity menuActivity;
    final Bundle extras;

    public FromGameCallback(DPBaseMenuActivity activity, Bundle extras) {
        this.menuActivity = activity;
        this.extras = extras;
    }

    @Override public void onReady() {
        if (extras != null) {
            boolean wasActivity = extras.getBoolean("FromGame", false);
            StageManager.INSTANCE.getLeagueMap().setHidden(wasActivity);
        }
        StageManager.INSTANCE.getLeagueMap().shareFriends();
    }
}
