/*
 * Click listener that dismisses its chat dialog, which saves any unsent text on the way out.
 */
package alnovio;

import android.view.View;

class ChatCloseListener implements View.OnClickListener 
{
	final ChatDialog dialog;

	ChatCloseListener(ChatDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(View view)
	{				
		dialog.dismiss();
	}
}
