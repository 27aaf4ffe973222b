/*
 * Holds one raise button: a float ratio and image URLs for its default, pressed and disabled
 * states. Each is read from the button's own key prefix, which RaiserSettings builds as
 * "<section>RaiseButtons<i>.", and appendTo prints all four.
 */
package alnovio;

public class RaiseButtonSettings extends GameMessage
{
	public float ratio;
	public String defaultImageUrl;
	public String pressedImageUrl;
	public String disabledImageUrl;

	public RaiseButtonSettings(ProtocolMessage st, String sectionKey) throws ProtocolParseException
	{
		// None of these keys is read with the second argument true.
		ratio = st.getFloat(sectionKey + "Ratio", false);
		defaultImageUrl = st.getString(sectionKey + "DefaultImageUrl", false);
		pressedImageUrl = st.getString(sectionKey + "PressedImageUrl", false);
		disabledImageUrl = st.getString(sectionKey + "DisabledImageUrl", false);
	}

	@Override
	public void appendTo(StringBuffer stringBuffer)
	{
		super.appendTo(stringBuffer);
		stringBuffer.append("ratio = " + ratio);
		stringBuffer.append("\n");
		stringBuffer.append("defaultImageUrl = " + defaultImageUrl);
		stringBuffer.append("\n");
		stringBuffer.append("pressedImageUrl = " + pressedImageUrl);
		stringBuffer.append("\n");
		stringBuffer.append("disabledImageUrl = " + disabledImageUrl);
		stringBuffer.append("\n");
		stringBuffer.append("----\n");
	}

	@Override
	protected MessageType createDatatype()
	{
		// No message type is attached to a single button.
		return null;
	}
}
