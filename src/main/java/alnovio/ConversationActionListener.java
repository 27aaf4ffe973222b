/*
 * Handles long presses on a conversation row. onLongClick asks the adapter's page to show a
 * four-item choice dialog and passes this object as its click listener. onClick then acts on the
 * index that was picked. Index 0 opens the conversation and index 1, the cancel item, does
 * nothing. Indexes 2 and 3 show a confirmation popup whose delete button runs a task holding this
 * listener, so the task can reach the selected message.
 */
package alnovio;

import android.content.DialogInterface;
import android.view.View;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

public class ConversationActionListener implements DialogInterface.OnClickListener, View.OnLongClickListener
{

	final ConversationAdapter	adapter;
	/**
	 * Unlike adapter, this field is not final. The delete tasks read its buddyId when they run,
	 * which is after the user confirms.
	 */
	Conversation		message;

	public ConversationActionListener(ConversationAdapter adapter, Conversation message)
	{
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		BaseActivity baseActivity = this.adapter.page.getBaseActivity();
		BaseDataStore userSession = BaseApplication.getInstance().getUserSession();
		ConfigObjectFactory gameFactory = (ConfigObjectFactory) GameModuleRegistry.getInstance().getMessages();

		// which is the position of the tapped item, so these cases must stay in the same order as
		// the labels built in onLongClick.
		switch (which)
		{
			case 0:
				this.adapter.page.openConversation(message);
				break;
			case 1:
			break;
			case 2:
			{
				ServerPopupInfo popupInfo = gameFactory.createBaseObject();
				popupInfo.text = userSession.translate("DELETE_INBOX_MESSAGE");

				// The delete button carries the delete task, while the cancel button is built with
				// a null task.
				popupInfo.setButtons(gameFactory.createSimpleNodeFrom(new DeleteInboxMessageAction(this), userSession.translate("BUTTON_DELETE")),
						gameFactory.createSimpleNodeFrom((ChainedTask) null, userSession.translate("BUTTON_CANCEL")));
				baseActivity.showPopupDialog(popupInfo);
			}
			break;
			case 3:
			{
				String deleteMessage = userSession.translate("DELETE_BUDDY_MESSAGE") + message.screenName;
				ServerPopupInfo popupInfo = gameFactory.createBaseObject();
				popupInfo.text = deleteMessage;
				popupInfo.setButtons(gameFactory.createSimpleNodeFrom(new DeleteBuddyMessageAction(this), userSession.translate("BUTTON_DELETE_FRIEND")),
						gameFactory.createSimpleNodeFrom((ChainedTask) null, userSession.translate("BUTTON_CANCEL")));
				baseActivity.showPopupDialog(popupInfo);
			}
			break;
			default:
			break;
		}
	}

	@Override
	public boolean onLongClick(View v)
	{
		BaseDataStore userSession = BaseApplication.getInstance().getUserSession();
		this.adapter.page.showChoiceDialog(userSession.translate("MORE"), new String[] {
																	userSession.translate("SEND_MESSAGE"),
																	userSession.translate("BUTTON_CANCEL"),
																	userSession.translate("BUTTON_REMOVE_COVERSATION"),
																	userSession.translate("BUTTON_DELETE_FRIEND") }, this);
		return true;
	}

}
