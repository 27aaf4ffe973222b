/*
 * Delivers one system message to the game on the render thread. The message always goes to
 * dispatchSystemMessage first; a raw server message is then also unwrapped from its envelope, and
 * its type and payload are passed to dispatchData.
 */
package alnovio;

class SystemMessageRunnable implements Runnable
{
	final BaseGame game;
	final SystemMessageType message;
	final GameMessage payload;
	
	SystemMessageRunnable(BaseGame game, SystemMessageType message, GameMessage payload)
	{	
		this.game = game;
		this.message = message;
		this.payload = payload;
	}
	
	@Override
	public void run()
	{
		game.dispatchSystemMessage(message, payload);
		
		// it is actually a server message
		if (message == SystemMessageType.SM_RAW_SERVER_MESSAGE)
		{
			MessageEnvelope msg = (MessageEnvelope ) payload;
			game.dispatchData(msg.getType(), msg.getPayload());
		}
	}
}
