/*
 * On click, sets the dialog's selected e-mails to the ones checked in it and stores their count as
 * the invite count. With none checked, it uses the address typed in the search field instead. An
 * invalid typed address gets an error on the field, and an empty field brings a toast asking for
 * at least one contact.
 */
package alnovio;

import android.view.View;
import android.widget.Toast;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.dialog.InviteFriendsDialog;

/**
 * Collects the invite recipients when clicked.
 */
public class EmailInviteClickListener implements View.OnClickListener{

    /**
     * The dialog.
     */
    final InviteFriendsDialog dialog;

    /**
     * Constructor.
     *
     * @param dialog the dialog instance.
     */
    public EmailInviteClickListener(InviteFriendsDialog dialog) {

        this.dialog = dialog;

    } // ctor

    @Override
    public void onClick(View v) {

        // The selection is replaced on every click by the dialog's invited e-mails, before it is
        // counted.
        InviteFriendsDialog.setSelectedEmails(dialog, dialog.getInvitedEmails());

        if (InviteFriendsDialog.getSelectedEmails(dialog).size() > 0){

            int inviteCount = InviteFriendsDialog.getSelectedEmails(dialog).size();

            BaseApplication.getInstance().getDataStore().setInviteCount(inviteCount);

        } else {

            // Only runs when no contact is checked.
            if (InviteFriendsDialog.getSearchField(dialog).getText().toString().length() > 0) {

                if (StringUtils.isValidEmail(InviteFriendsDialog.getSearchField(dialog).getText().toString())) {

                    // The list is cleared first, so the typed address is the only selected one and
                    // the invite count of 1 matches it.
                    InviteFriendsDialog.getSelectedEmails(dialog).clear();
                    InviteFriendsDialog.getSelectedEmails(dialog).add(InviteFriendsDialog.getSearchField(dialog).getText().toString());

                    BaseApplication.getInstance().getDataStore().setInviteCount(1);
                } else{

                    // Show red error line in the Search TextView.
                    InviteFriendsDialog.getSearchField(dialog).setError(BaseApplication.getInstance().getUserSession().translate("EMAIL_NO_VALID"));

                }

            } else {

                // Show no selection Toast.

                Toast.makeText(v.getContext(), BaseApplication.getInstance().getUserSession().translate("SELECT_AT_LEAST_ONE_CONTACT"), Toast.LENGTH_SHORT).show();

            }

        }

    } // onClick

} // EmailInviteClickListener
