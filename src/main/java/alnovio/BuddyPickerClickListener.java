/*
 * Opens a compose dialog when a new-message control is clicked, using the fragment's
 * isDialogShowing flag so that a second click cannot open another.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.activities.base.BaseActivity;

class BuddyPickerClickListener implements View.OnClickListener {

    final InboxFragment fragment;
    final BaseActivity activity;

    BuddyPickerClickListener(InboxFragment fragment, BaseActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isDialogShowing) {
            fragment.isDialogShowing = true;
            BaseDialog dialog = AppContext.instance.getDialogFactory().createComposeDialog(activity);
            // The dismiss listener clears that flag again and reads the dialog's selection.
            dialog.setOnDismissListener(new BuddyPickerDismissListener(this, dialog));
            dialog.show();
        }
    }
}
