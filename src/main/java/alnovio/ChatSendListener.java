/*
 * Click listener that makes its chat dialog send the typed message.
 */
package alnovio;

import android.view.View;

class ChatSendListener implements View.OnClickListener 
{
	final ChatDialog dialog;

	ChatSendListener(ChatDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(View view)
	{				
		dialog.sendChatMessage();
	}
}
