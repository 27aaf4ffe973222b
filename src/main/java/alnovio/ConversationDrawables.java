/*
 * Supplies the four row backgrounds for the adapter: unread and read, for both system and buddy
 * messages. Each method loads a drawable resource through the owning page on every call, and
 * nothing is cached here.
 */
package alnovio;

import android.graphics.drawable.Drawable;

import com.telletia.liveholdempro.R;

public class ConversationDrawables extends ConversationAdapter
{

	public ConversationDrawables(InboxFragment page)
	{
		super(page);
	}

	@Override
	protected Drawable unreadSystemDrawable()
	{
		return page.getResources().getDrawable(R.drawable.inbox_unread_system_bg);
	}

	@Override
	protected Drawable readSystemDrawable()
	{
		return page.getResources().getDrawable(R.drawable.inbox_read_buddy_bg);
	}

	@Override
	protected Drawable unreadBuddyDrawable()
	{
		return page.getResources().getDrawable(R.drawable.inbox_unread_buddy_message_bg);
	}

	@Override
	protected Drawable readBuddyDrawable()
	{
		return page.getResources().getDrawable(R.drawable.inbox_read_buddy_bg);
	}

}
