/*
 * When run, it calls finish on the league map from StageManager.INSTANCE, and does nothing when
 * getLeagueMap returns null.
 */
package alnovio;

import com.telletia.holdem.activities.base.DPBaseMenuActivity;

public class ResumeRunnable implements Runnable {

    final DPBaseMenuActivity menuActivity;

    public ResumeRunnable(DPBaseMenuActivity activity) {
        this.menuActivity = activity;
    }

    @Override public void run() {
        LeaguesMapController leaguesMap = StageManager.INSTANCE.getLeagueMap();
        if (null != leaguesMap) {
            leaguesMap.finish();
        }
    }
}
