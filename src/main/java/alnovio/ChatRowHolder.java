/*
 * Caches a chat row's name and message views so the adapter can reuse rows.
 */
package alnovio;

import android.widget.TextView;

class ChatRowHolder {

	final ChatMessageAdapter adapter;
	
	TextView nameView;
	
	TextView messageView;
	
	ChatRowHolder(ChatMessageAdapter adapter)
	{
		this.adapter = adapter;
	}
}
