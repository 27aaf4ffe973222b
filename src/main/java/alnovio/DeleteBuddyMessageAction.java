/*
 * Chained task that, when run, sends the selected message's buddyId with the number 2 to the data
 * store and returns false.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

class DeleteBuddyMessageAction extends ChainedTask
{

	final ConversationActionListener	owner;

	DeleteBuddyMessageAction(ConversationActionListener owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	protected boolean doWork()
	{
		BaseApplication.getInstance().getDataStore().sendKeyNumber(this.owner.message.buddyId, 2);
		return false;
	}

}
