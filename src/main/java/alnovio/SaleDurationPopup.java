package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

/**
 * Sale popup that expires at the end time of a stored limited time sale,
 * or after the sale duration counted from now.
 */
public class SaleDurationPopup extends ExternalGamePopup
{
	/**
	 * Epoch milliseconds; stays 0 when no end time applies, so isActive returns false.
	 */
	public long saleEndTime;

	public SaleDurationPopup(ProtocolMessage rd, String prefix) throws ProtocolParseException {
		super(rd, prefix);

		// GamePopup's loadDisplayTime is private, so this is a separate method run after the
		// superclass has finished.
		loadDisplayTime(rd, prefix);
	}

	private void loadDisplayTime(ProtocolMessage rd, String prefix) throws ProtocolParseException {
		// A restored type-1005 sale with a positive end time keeps its deadline for type 2003
		// popups.
		if (ViewUtils.restoreLimitedTimeSale()) {
			LimitedTimeSalePopup saleData = (LimitedTimeSalePopup)TelletiaPokerApplication.getGlobal("LimitedTimeSaleData");
			if (saleData != null && saleData.popupType == 1005 &&
				popupType == 2003 && saleData.saleEndTime > 0)
			{
				saleEndTime = saleData.saleEndTime;
				return;
			}
		}

		// Example: SaleDuration 60000 expires one minute after parsing; the -1 default leaves
		// saleEndTime at 0.
		long delta = ExtraDataReader.getExtraDataLong(rd, prefix, "SaleDuration", false, -1);
		if (delta >= 0)
			saleEndTime = delta + System.currentTimeMillis();
	}

	@Override
	public boolean isActive() {
		return saleEndTime > System.currentTimeMillis();
	}
}
