package alnovio;

/**
 * A screen part that receives system messages through SystemMessages.
 */
public interface ActivityInterface
{
	void onSystemMessageReceived(SystemMessageType type, GameMessage message, MessageContext context);
}
