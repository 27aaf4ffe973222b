/*
 * Opens the option's likeUrl in a WebViewDialog once checkFbConnected returns true; closing the
 * dialog makes DialogDismissListener reload the adapter's screen.
 */
package alnovio;

import android.view.View;

class ProcessOptionClickListener implements android.view.View.OnClickListener {
	final ProcessOption item;
	final ProcessListAdapter fragment;
	ProcessOptionClickListener(ProcessListAdapter processListAdapter,
			ProcessOption item) {
		this.fragment = processListAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// When the check fails, no dialog opens and no reload happens.
		if(fragment.checkFbConnected()){
        	WebDialogOptions options = new WebDialogOptions(item.likeUrl);
        	WebViewDialog wvDialog = new WebViewDialog(fragment.screen.getBaseActivity(), options);
			wvDialog.setWebViewClient(new HelpWebViewClient(wvDialog));
        	wvDialog.setOnDismissListener(new DialogDismissListener(this));
        	wvDialog.show();
        }
	}
}
