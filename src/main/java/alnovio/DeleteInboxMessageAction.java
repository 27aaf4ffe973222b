/*
 * Chained task that, when run, sends a DeleteConversationRequest for the selected message's
 * buddyId through the data store and returns false.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

class DeleteInboxMessageAction extends ChainedTask
{

	final ConversationActionListener	owner;

	DeleteInboxMessageAction(ConversationActionListener owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	protected boolean doWork()
	{
		BaseApplication.getInstance().getDataStore().send(new DeleteConversationRequest(this.owner.message.buddyId));
		return false;
	}

}
