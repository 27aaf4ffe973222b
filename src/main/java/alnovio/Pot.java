package alnovio;

/**
 * PokerTableData fills this holder field by field. When no description is sent, it is the value as
 * text.
 */
public class Pot 
{
	public long value;
	public String description;

	public void appendTo(StringBuffer sb)
	{
		sb.append("pot value = " + value);
		sb.append("\n");
		sb.append("pot description = " + description);
		sb.append("\n");
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		appendTo(sb);
		return sb.toString();
	}
}
