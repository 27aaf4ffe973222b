/*
 * Sends Facebook app requests for the friends selected on the invite screen, one batch at a time.
 * A click takes the adapter's selected ID batches and sends the first. Each InviteBatchCallback
 * sends the next batch after a success, so batches go out in order. chunkIndex and chunkCount
 * drive the progress toasts.
 */
package alnovio;

import android.view.View;
import android.widget.Toast;

import com.telletia.holdem.activities.invitefriends.InviteFriendsActivity;
import com.telletia.infra.application.BaseApplication;

import java.util.List;

public class InviteSendClickListener
        implements View.OnClickListener {
    final InviteFriendsActivity activity;
    int chunkCount;
    int chunkIndex;

    @Override
    public void onClick(View view) {
        // Numbering restarts at 1 on each click.
        chunkIndex = 1;
        List<List<String>> socialId = activity.views.adapter.getSelectedIdBatches();
        chunkCount = socialId.size();
        if (chunkCount > 0) {
            sendNextChunk(socialId);
            AnalyticsTracker.trackFacebookInviteSent((long) chunkCount);
        } else {
            Toast.makeText(view.getContext(),
                    BaseApplication.getInstance().getUserSession().translate("SELECT_AT_LEAST_ONE_CONTACT"), Toast.LENGTH_SHORT).show();
        }
    }

    // Sends the next chunk of invitations; the callback continues with the remaining chunks.
    final void sendNextChunk(List<List<String>> chunks) {
        if (chunks.size() > 0) {
            // Trace with three batches: the first call (index 1) shows the batching notice, the
            // second shows the counter for 2 of 3, and the third shows nothing because 3 is not
            // below 3. A single batch shows no toast.
            if ((chunkCount > 1) && (chunkIndex == 1)) {
                String message = InviteFriendsActivity.getStrings(activity)
                        .translate("INVITE_FRIENDS_CHUNKS_POPUP");
                AppHelper.showToast(message, true);
            }
            if ((chunkIndex > 1) && (chunkIndex < chunkCount)) {
                String counterTemplate =
                        InviteFriendsActivity.getStrings(activity)
                                .translate("INVITE_FRIENDS_CHUNKS_COUNT");
                counterTemplate = counterTemplate.replace("@number", String.valueOf(chunkIndex))
                        .replace("@from", String.valueOf(chunkCount));
                AppHelper.showToast(counterTemplate, false);
            }
            chunkIndex++;
            // The head is removed, so the list handed to the callback holds only the later
            // batches. An empty batch starts no request and ends the chain.
            List<String> uids = (List) chunks.remove(0);
            if (uids.size() > 0) {
                String title = InviteFriendsActivity.getStrings(activity)
                        .translate("INVITE_FRIENDS_FB_DIALOG_TITLE");
                String prompt = InviteFriendsActivity.getStrings(activity)
                        .translate("INVITE_FRIENDS_FB_DIALOG_MESSAGE");
                ThirdPartyController.getFacebookHelper(activity).sendAppRequestNoData(title, prompt, uids, new InviteBatchCallback(this, chunks));
            }
        }
    }

    public InviteSendClickListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }
}
