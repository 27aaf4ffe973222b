/*
 * Continues a batched invite. After a batch request succeeds, it sends the next batch through the
 * parent listener, then shows the success toast and records the send. An error sends no further
 * batches.
 */
package alnovio;

import com.telletia.holdem.activities.invitefriends.InviteFriendsActivity;

import java.util.List;

class InviteBatchCallback implements InviteListener {
    final InviteSendClickListener parent;
    final List remainingChunks;
    InviteBatchCallback(InviteSendClickListener parent, List remainingChunks) {
        this.parent = parent;
        this.remainingChunks = remainingChunks;
    }

    @Override
    public void onFriendsLoaded(String requestId, List<String> recipients) {
        parent.sendNextChunk(remainingChunks);
        String message = InviteFriendsActivity.getStrings(parent.activity)
                .translate("INVITE_FRIENDS_SUCCESS");
        AppHelper.showToast(message, false);
        AnalyticsTracker.trackFacebookInviteSuccess();
    }

    @Override
    public void onError(ShareError message) {
    }

}
