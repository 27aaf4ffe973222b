/*
 * Click listener that hides the soft keyboard, using the search field's window token so the
 * keyboard tied to that window closes.
 */
package alnovio;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.telletia.holdem.activities.invitefriends.InviteFriendsActivity;

public class HideKeyboardClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        ((InputMethodManager) activity.getSystemService("input_method"))
                .hideSoftInputFromWindow(activity.views.searchInput.getWindowToken(), 0);
    }

    final InviteFriendsActivity activity;

    public HideKeyboardClickListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }
}
