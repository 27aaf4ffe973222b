/*
 * Shows the promotion message once the Facebook app request ends, the same way on success and on
 * error.
 */
package alnovio;

import java.util.List;

class PromotionCallback implements InviteListener {

    PromotionCallback(BuddyListFragment buddyListFragment,
            CreatePromotionAction action) {
        fragment = buddyListFragment;
        promotion = action;
    }

    final BuddyListFragment fragment;
    final CreatePromotionAction promotion;

    @Override
    public void onFriendsLoaded(String requestId, List<String> params) {
        fragment.getBaseActivity().showMessage(promotion.createPromotionMessage);
    }

    @Override
    public void onError(ShareError error) {
        fragment.getBaseActivity().showMessage(promotion.createPromotionMessage);
    }
}
