/*
 * First-button handler for the share popup. It marks the popup data as critical and then runs the
 * dialog's share, which dismisses the dialog and sends the share request with any typed message.
 */
package alnovio;

import android.view.View;

class ShareSkipListener implements View.OnClickListener {
    final SharePopupDialog shareDialog;

    ShareSkipListener(SharePopupDialog sharePopupDialog) {
        this.shareDialog = sharePopupDialog;
    }

    @Override
    public void onClick(View v) {
        this.shareDialog.dialogData.criticalPopup = true;
        if (this.shareDialog.dialogData.mainDialog && this.shareDialog.dialogData.extraText == null) {
            String string = this.shareDialog.dialogData.title != null ? this.shareDialog.dialogData.title : this.shareDialog.dialogData.text;
        }
        this.shareDialog.share();
    }
}
