/*
 * Reads timed bonus steps. For prefix "Steps", the header is read under "Steps." and item i is
 * built by the message factory from "Steps" + i + ".", for example "Steps0.".
 */
package alnovio;

public class TimedBonusList extends ListData
{

	public TimedBonusList(ProtocolMessage message, String prefix) throws ProtocolParseException
	{
		super(message, prefix + ".");
				
		this.elements = new TimedBonusStep[this.count];
		for (int i = 0; i < elements.length; i++)
		{
			this.elements[i] = ClientHub.getInstance().getMessages().createTimedBonusStep(message, prefix + i + ".");
		}
	}

	@Override
	public MessageType createDatatype()
	{
		return InfraEventType.LIST_TIMED_BONUS_STEPS;
	}

}
