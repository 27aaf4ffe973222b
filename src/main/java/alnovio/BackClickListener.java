/*
 * Click listener that passes every click on its view to the invite-friends activity's back
 * handling, the same as pressing the back key.
 */
package alnovio;

import android.view.View;

import com.telletia.holdem.activities.invitefriends.InviteFriendsActivity;

public class BackClickListener implements View.OnClickListener {
    final InviteFriendsActivity activity;

    public BackClickListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
