/*
 * Message with no fields; its only content is its PURCHASE_DISMISSED type.
 */
package alnovio;

public class PurchaseDismissed extends GameMessage
{

	@Override
	protected MessageType createDatatype()
	{
		return ConnectionEvent.PURCHASE_DISMISSED;
	}

}
