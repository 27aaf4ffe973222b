/*
 * Second-button handler for the share popup. It marks the popup data as critical, runs the second
 * button's action check through isActionAvailable, then dismisses the dialog. Unlike the first
 * button, it never sends the share request.
 */
package alnovio;

import android.view.View;

class ShareConfirmListener implements View.OnClickListener {
    final SharePopupDialog shareDialog;

    ShareConfirmListener(SharePopupDialog sharePopupDialog) {
        this.shareDialog = sharePopupDialog;
    }

    @Override
    public void onClick(View v) {
        this.shareDialog.dialogData.criticalPopup = true;
        if (this.shareDialog.dialogData.mainDialog && this.shareDialog.dialogData.extraText == null) {
            String string = this.shareDialog.dialogData.title != null ? this.shareDialog.dialogData.title : this.shareDialog.dialogData.text;
        }
        this.shareDialog.isActionAvailable(this.shareDialog.dialogData.getSecondButton());
        this.shareDialog.dismiss();
    }
}
