package alnovio;

/**
 * This is an extra data message which holds the popup screen id and the timing: start or exit.
 */
public class ScreenTimingPopup extends GameMessage
{
	public int screenId;
	public ScreenTiming screenTiming;
	
	public ScreenTimingPopup(ProtocolMessage rd, String prefix) throws ProtocolParseException
	{	
		screenId = rd.getInt(prefix + "ScreenId", true);
		// START when the field is absent.
		screenTiming = toTiming(rd.getInt(prefix + "ScreenTiming", false, ScreenTiming.START.getValue()));
	}
	
	/**
	 * Values other than START's or EXIT's map to null, which appendTo prints as "null".
	 */
	private ScreenTiming toTiming(int value){
		return value == ScreenTiming.START.getValue() ? ScreenTiming.START : 
			   value == ScreenTiming.EXIT.getValue() ? ScreenTiming.EXIT :
			   null;
	}

	@Override
	public void appendTo(StringBuffer b)
	{
		super.appendTo(b);

		b.append("screenId = " + screenId);
		b.append("\n");
		
		b.append("ScreenTiming = " + screenTiming);

		b.append("----\n");
	}

	@Override
	protected MessageType createDatatype() {
		return ExtraDataType.POPUP_TIMING;
	}
}
