/*
 * On a back tap, stops the session-bonus activity's timers and then runs its normal back handling.
 */
package alnovio;

import android.view.View;

import com.telletia.holdem.screens.sessionbonus.infra.SessionBonusesActivity;

public class SessionBonusesBackListener
    implements android.view.View.OnClickListener
{

    final SessionBonusesActivity activity;

    public SessionBonusesBackListener(SessionBonusesActivity sessionbonusesactivity)
    {
        activity = sessionbonusesactivity;
    }

    @Override
    public void onClick(View view)
    {
        // The timers are stopped before onBackPressed, so none keep running after the activity
        // starts to close.
        SessionBonusesActivity.finishTimersOf(activity);
        activity.onBackPressed();
    }
}
