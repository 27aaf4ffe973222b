/*
 * Sale dialog popup that requires a sale duration and sets the sale end time from the clock at
 * parse time; the ticker defaults to enabled.
 */
package alnovio;

public class LimitedTimeSalePopup extends SaleDialogPopup
{
	public long saleDuration;
	public boolean tickerEnabled;
	public long saleEndTime;

	public LimitedTimeSalePopup(ProtocolMessage rd, String prefix) throws ProtocolParseException {
		super(rd, prefix);

		saleDuration = ExtraDataReader.getExtraDataLong(rd, prefix, "SaleDuration", true, -1);
		tickerEnabled = ExtraDataReader.getExtraDataBoolean(rd, prefix, "TickerEnable", false, true);
		saleEndTime = System.currentTimeMillis() + saleDuration;
	}
}
