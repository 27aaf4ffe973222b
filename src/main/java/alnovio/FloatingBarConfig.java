/*
 * Carries a currency conversion notice parsed from a message: whether the currency was converted,
 * and the balance before the conversion. False and -1 are passed as the defaults. The object is
 * tagged with the internal conversion type, and appendTo adds both fields after the parent's text.
 */
package alnovio;

public class FloatingBarConfig extends GameMessage {
    public static String dataKey = "floatingBarData";
    public boolean currencyConverted;
    public long previousBalance;

    public FloatingBarConfig(ProtocolMessage message, String prefix) throws ProtocolParseException {
        this.currencyConverted = message.getBoolean(prefix + "Conversion.CurrencyConverted", false, false);
        this.previousBalance = message.getLong(prefix + "Conversion.PreviousBalance", false, -1L);
    }

    @Override
    public void appendTo(StringBuffer buffer) {
        super.appendTo(buffer);
        buffer.append("currencyConverted = " + this.currencyConverted);
        buffer.append("\n");
        buffer.append("previousBalance = " + this.previousBalance);
        buffer.append("\n");
        buffer.append("----\n");
    }

    @Override
    protected MessageType createDatatype() {
        return GameInternalType.CONVERSION;
    }


}
