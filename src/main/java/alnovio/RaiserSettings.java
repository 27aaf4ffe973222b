/*
 * Reads the bet raiser's settings: an active flag and, only when it is set, a comma-separated list
 * of scale multipliers and an array of raise buttons. When the flag is false, scaleMultipliers and
 * raiseButtons stay null.
 */
package alnovio;

public class RaiserSettings extends GameMessage
{
	public double[] scaleMultipliers;
	public RaiseButtonSettings[] raiseButtons;
	public boolean isRaiserActive;

	public RaiserSettings(ProtocolMessage pm, String sectionKey) throws ProtocolParseException
	{
		// The flag is read under the bare key "IsRaiserActive", without sectionKey, unlike the
		// keys read after it.
		isRaiserActive = pm.getBoolean("IsRaiserActive", false, false);
		if (isRaiserActive)
		{
			String scaleMultipliersStr = pm.getString(sectionKey + "RaiserScaleMultipliers", false);
			parseScaleMultipliers(scaleMultipliersStr);
			loadRaiseButtons(pm, sectionKey);
		}
	}

	private void loadRaiseButtons(ProtocolMessage st, String sectionKey) throws ProtocolParseException
	{
		String buttonsKey = sectionKey + "RaiseButtons";
		int numberOfButtons = st.getInt(buttonsKey + ".~Count", false, 0);
		// A missing or zero count leaves raiseButtons null rather than an empty array.
		if (numberOfButtons > 0)
		{
			raiseButtons = new RaiseButtonSettings[numberOfButtons];
			for (int i = 0; i < raiseButtons.length; i++)
			{
				raiseButtons[i] = new RaiseButtonSettings(st, buttonsKey + i + ".");
			}
		}
	}

	private void parseScaleMultipliers(String scaleMultipliersStr)
	{
		if (scaleMultipliersStr != null)
		{
			// "1.5,2,3" yields {1.5, 2.0, 3.0}; an item Double.parseDouble cannot read throws
			// NumberFormatException out of the constructor.
			String[] scales = scaleMultipliersStr.split(",");
			scaleMultipliers = new double[scales.length];
			for (int i = 0; i < scales.length; i++)
			{
				scaleMultipliers[i] = Double.parseDouble(scales[i]);
			}
		}
	}

	@Override
	protected MessageType createDatatype()
	{
		return GameInternalType.RAISER;
	}
}
