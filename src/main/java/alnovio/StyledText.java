/*
 * Pairs a text with its font style, set directly by the constructor rather than parsed from a
 * protocol message; appendTo prints both, and no message type is attached.
 */
package alnovio;

public class StyledText extends GameMessage
{
	public FontStyle fontStyle;
	public String text;

	public StyledText(String text, FontStyle fontStyle)
	{
		this.fontStyle = fontStyle;
		this.text = text;
	}

	@Override
	public void appendTo(StringBuffer stringBuffer)
	{
		super.appendTo(stringBuffer);
		stringBuffer.append("FontStyle = " + fontStyle);
		stringBuffer.append("\n");
		stringBuffer.append("Text = " + text);
		stringBuffer.append("\n");
		stringBuffer.append("----\n");
	}

	@Override
	protected MessageType createDatatype()
	{
		return null;
	}
}
