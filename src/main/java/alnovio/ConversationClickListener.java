/*
 * Tap handler for a conversation row that asks the adapter's page to open the message this
 * listener was built with.
 */
package alnovio;

import android.view.View;

class ConversationClickListener implements View.OnClickListener
{

	final ConversationAdapter	adapter;
	final Conversation		message;

	ConversationClickListener(ConversationAdapter adapter, Conversation message)
	{
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v)
	{
		this.adapter.page.openConversation(message);
	}

}
