/*
 * Carries a verified age value as a message of type SM_AGE_GATE_VERIFIED.
 */
package alnovio;

public class AgeGateVerified extends GameMessage
{
	/*package*/ int age;

	public AgeGateVerified(int age)
	{
		this.age = age;
	}
	
	@Override
	protected MessageType createDatatype()
	{
		return SystemMessageType.SM_AGE_GATE_VERIFIED;
	}
}
