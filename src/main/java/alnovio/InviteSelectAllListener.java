package alnovio;

import android.widget.CompoundButton;

import com.telletia.infra.ui.components.dialog.InviteFriendsDialog;

/**
 * Listens to change-events in the select-all check box.
 */
public class InviteSelectAllListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * The dialog.
     */
    final InviteFriendsDialog dialog;

    /**
     * Constructor.
     *
     * @param dialog the dialog instance.
     */
    public InviteSelectAllListener(InviteFriendsDialog dialog) {

        this.dialog = dialog;

    } // ctor

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {

        // setAllChecked touches only the visible items, so while a filter is active only the
        // matching contacts change.
        InviteFriendsDialog.getContactAdapter(this.dialog).setAllChecked(isChecked);

    } // onCheckedChanged

} // InviteSelectAllListener
