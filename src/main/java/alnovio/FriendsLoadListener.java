/*
 * Fills the invite-friends screen once the friend list loads. An empty or null list shows a
 * no-friends hint and hides the grid. Otherwise each friend is wrapped as selectable, optionally
 * sorted by name, and the grid and its controls are bound and shown. Both outcomes stop the
 * progress indicator. On error, a canceled or failed login closes the activity, and any other
 * error shows a generic hint.
 */
package alnovio;

import android.view.View;

import com.telletia.holdem.activities.invitefriends.InviteFriendsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendsLoadListener
        implements InvitableFriendsListener {
    public FriendsLoadListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    final InviteFriendsActivity activity;

    @Override
    public void onFriendsLoaded(List<FriendInfo> friends) {
        // A fresh list is made on every load, the empty case included, so no earlier selection
        // carries over.
        activity.views.selectedFriends = new ArrayList();
        if ((friends == null) || (friends.size() == 0)) {
            activity.views.hintText.setText(InviteFriendsActivity.getStrings(activity)
                    .translate("INVITE_FRIENDS_NO_FRIENDS"));
            activity.views.hintText.setVisibility(View.VISIBLE);
            activity.views.friendsGrid.setVisibility(View.GONE);
        } else {
            for (FriendInfo info : friends) {
                activity.views.selectedFriends.add(new SelectableFriend(info));
            }
            // Name order applies only when filtering is enabled in the game settings.
            if (InviteFriendsActivity.getStrings(activity).gameSettings()
                    .enableInviteFriendsFiltering) {
                Collections.sort(activity.views.selectedFriends, new FriendNameComparator(activity));
            }
            InviteFriendsActivity.triggerBindGrid(activity);
            activity.views.friendsGrid.setVisibility(View.VISIBLE);
            activity.views.bottomLayout.setVisibility(View.VISIBLE);
            activity.views.searchInput.setVisibility(View.VISIBLE);
            activity.views.inviteButton.setVisibility(View.VISIBLE);
        }
        ProgressManager.stopProgress(InviteFriendsActivity.getSelectedIndex(activity));
    }

    @Override
    public void onError(ShareError message) {
        ProgressManager.stopProgress(InviteFriendsActivity.getSelectedIndex(activity));
        // Progress stops first, so it ends even when the activity finishes.
        if ((message == ShareError.UserCanceled)
                || (message == ShareError.LoginFailed)) {
            activity.finish();
        } else {
            activity.views.hintText.setText(InviteFriendsActivity.getStrings(activity)
                    .translate("FACEBOOK_OOPS"));
            activity.views.hintText.setVisibility(View.VISIBLE);
            activity.views.friendsGrid.setVisibility(View.GONE);
        }
    }
}
