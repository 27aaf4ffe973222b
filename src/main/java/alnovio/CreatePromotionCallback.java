/*
 * Handles the outcome of the Facebook app request sent for a created promotion. Success and error
 * both call handlePromotionResponse, so the gift row and buddy state are updated either way.
 */
package alnovio;

import java.util.List;

class CreatePromotionCallback implements InviteListener {
    final RewardsFragment fragment;
    final CreatePromotionAction action;

    CreatePromotionCallback(RewardsFragment fragment, CreatePromotionAction action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onFriendsLoaded(String requestId, List<String> recipients) {
        fragment.handlePromotionResponse(action);
    }

    @Override
    public void onError(ShareError error) {
        fragment.handlePromotionResponse(action);
    }
}
