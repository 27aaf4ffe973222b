/*
 * Filters the friend grid as the user types. After each edit the whole search text goes to the
 * adapter's filter; the before and during callbacks do nothing. Until an adapter exists, edits are
 * ignored.
 */
package alnovio;

import android.text.Editable;
import android.text.TextWatcher;

import com.telletia.holdem.activities.invitefriends.InviteFriendsActivity;

public class FriendFilterWatcher implements TextWatcher {
    final InviteFriendsActivity activity;

    @Override
    public void afterTextChanged(Editable query) {
        if (activity.views.adapter != null) {
            activity.views.adapter.getFilter().filter(query.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int j, int k) {
    }

    public FriendFilterWatcher(InviteFriendsActivity activity) {
        this.activity = activity;
    }
}
