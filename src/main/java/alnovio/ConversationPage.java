/*
 * Inbox fragment whose label hook creates a new ConversationDrawables adapter bound to this page.
 */
package alnovio;

public class ConversationPage extends InboxFragment
{

	@Override
	protected ConversationAdapter getLabel()
	{
		return new ConversationDrawables(this);
	}

}
