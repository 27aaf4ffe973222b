/*
 * Base for table games that ties the game's life cycle to a GameManager and adds table-specific
 * message routing and leave handling. The GameManager is started on construction and then resumed,
 * paused and released alongside the game, each time after the base call. Game server messages are
 * unwrapped and sent to the current TableGameScreen, and a LEAVE_TABLE infra event backs out of
 * the host activity. A player leaving goes through a Yes/No dialog unless the caller says the
 * table is ready to leave.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public abstract class TableGameBase extends BaseGame
{
	private static final String tableGameLogTag = TableGameBase.class.getSimpleName();
	
	public TableGameBase(ActivityHost owner)
	{
		super();
		GameManager.getFromGame(owner).start();
	}
	
	@Override
	public void resume()
	{
		super.resume();
		GameManager.getFromGame(GdxUtils.getHostActivity()).resume();
	}
	
	@Override
	public void pause()
	{
		super.pause();
		GameManager.getFromGame(GdxUtils.getHostActivity()).pause();
	}
	
	@Override
	protected void dispatchData(MessageType message, GameMessage payload)
	{
		Logger.debug("Gdx_" + tableGameLogTag, "dataReceived", message);
		
		final int intCategory = message.getCategory();
		
		// A LEAVE_TABLE event calls BaseGame.onLeave directly and skips this class's dialog. The
		// event is still passed on to the screen afterwards.
		if (intCategory == EventCategory.INFRA)
		{
			InfraEventType serverMessage = (InfraEventType ) message;
			switch (serverMessage)
			{
				case LEAVE_TABLE:
					
					super.onLeave();
					break;
			}
		}
		
		super.dispatchData(message, payload);
	}
	
	@Override
	protected void dispatchSystemMessage(MessageType message, GameMessage payload)
	{
		Logger.debug("Gdx_" + tableGameLogTag, "systemMessageReceived", message);
		
		// The cast relies on callers passing a SystemMessageType, as SystemMessageRunnable does.
		SystemMessageType sysMessage = (SystemMessageType ) message;
	
		switch(sysMessage) 
		{
			case SM_GAME_SERVER_MESSAGE:
				
				GameActionMessage msg = (GameActionMessage ) payload;
			
				dispatchGameActionData(msg.getType(), msg.getPayload());
				break;
				
			default: super.dispatchSystemMessage(message, payload); break;
		}
	}
	
	protected void dispatchGameActionData(MessageType message, GameMessage payload)
	{
		Logger.debug("Gdx_" + tableGameLogTag, "onGameActionDataReceived", message);
		
		((TableGameScreen ) getScreen()).handleGameData(message, payload);
	}
	
	@Override
	public void onLeave()
	{
		// Unlike BaseGame, leaving asks first: this shows the leave dialog instead of backing out
		// at once.
		leaveTable(false);
	}

	public void handleBackPress()
	{
		GdxUtils.runOnAndroidUiThread(new TableBackPressedRunnable(this));
	}
	
	public final void leaveTable(boolean readyToLeave)
	{
		leaveTableWithActions(readyToLeave, null, null, null);
	}
	
	public final void leaveTableWithActions(boolean readyToLeave, ChainedTask positiveAction, ChainedTask negativeAction, String message)
	{
		showLeaveDialog(readyToLeave, positiveAction, negativeAction, message);
	}
	
	private void showLeaveDialog(boolean readyToLeave, ChainedTask positiveAction, ChainedTask negativeAction, String message)
	{
		// If no positive action is given, the default is LeaveCurrentTableAction. A null negative
		// action is passed to the No button unchanged.
		if (positiveAction == null) 
			positiveAction = new LeaveCurrentTableAction(this);
		
		if (readyToLeave)
		{
			// When the table is ready to leave, the positive chain runs at once and no dialog is
			// shown.
			positiveAction.runWithChildren();
		}
		else 
		{
			BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
            String diagText = (message == null ? dataStore.translate("LEAVE_TABLE_TEXT") : message);
			DataObjectFactory factory = ClientHub.getInstance().getMessages();
			ServerPopupInfo dialog = factory.createServerPopupInfo();
			dialog.text = diagText;
			dialog.setButtons(factory.createButtonInfo(positiveAction, dataStore.translate("BUTTON_YES")), factory.createButtonInfo(negativeAction, dataStore.translate("BUTTON_NO")));
			dialog.mainDialog = true;
			dialog.extraText = null;
			dialog.priority = -2147483647;
			
			// showDialog posts the popup to the Android UI thread, so this method returns before
			// the dialog appears.
			showDialog(dialog);
		}
	}
	
	protected void sendLeaveTableRequest() 
	{
		String tableId = getTableId();
		
		if (tableId != null)
		{
			BaseApplication.getInstance().getDataStore().requestLeaveTable(tableId);	
		}
		else
		{
			Logger.error("Gdx_" + tableGameLogTag, "Leave table request was not send!!!");
			// With no table id there is nothing to leave on the server, so this backs out through
			// BaseGame.onLeave; calling the overridden onLeave would show the leave dialog again.
			super.onLeave();
		}
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
		
		GameManager.getFromGame(GdxUtils.getHostActivity()).release();
	}
	
	protected abstract String getTableId();
}
