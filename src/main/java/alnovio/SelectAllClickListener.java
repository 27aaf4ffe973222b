/*
 * Toggles the select-all box with a simulated click, then passes its checked state to the
 * adapter's select-all. The click must come first so the state read is the toggled one.
 */
package alnovio;

import android.view.View;

import com.telletia.holdem.activities.invitefriends.InviteFriendsActivity;

public class SelectAllClickListener implements View.OnClickListener {
    final InviteFriendsActivity activity;

    @Override
    public void onClick(View view) {
        activity.views.selectAllCheckBox.performClick();
        activity.views.adapter.setSelectAll(activity.views.selectAllCheckBox.isChecked());
    }

    public SelectAllClickListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }
}
