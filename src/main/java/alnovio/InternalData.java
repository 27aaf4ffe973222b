/*
 * Message whose type the caller passes in. createDatatype returns null, and getScope always
 * reports INTERNAL.
 */
package alnovio;

public class InternalData extends GameMessage
{

	public InternalData(MessageType dataType)
	{
		super(dataType);
	}

	@Override
	protected MessageType createDatatype()
	{
		return null;
	}

	@Override
	public DataScope getScope()
	{
		return DataScope.INTERNAL;
	}
	
	@Override
	public void appendTo(StringBuffer sb) {
		super.appendTo(sb);
		sb.append("\n");
		sb.append("----\n");
	}
}
