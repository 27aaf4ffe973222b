/*
 * Shared base for purchase results. It reads the dismiss and success flags and the amount under a
 * prefix, defaulting to false, false and 0. Its dump writes these lines before a subclass appends
 * its own.
 */
package alnovio;

public abstract class PurchaseTransactionBase extends GameMessage {
    public final float purchaseAmount;
    public final boolean dismiss;
    public final boolean success;
    
    public PurchaseTransactionBase(ProtocolMessage source, String prefix)  throws ProtocolParseException {
        dismiss = source.getBoolean(prefix+"Dismiss", false, false);        
        success = source.getBoolean(prefix+"Success", false, false);
        
        purchaseAmount = source.getFloat(prefix+"PurchaseAmount", false, 0);
        
    }
    
    @Override
    public void appendTo(StringBuffer strBuffer) {
        super.appendTo(strBuffer);
        strBuffer.append("dismiss = "+ dismiss);
        strBuffer.append("\n");
        strBuffer.append("success = "+ success);
        strBuffer.append("\n");
        strBuffer.append("purchaseAmount = "+ purchaseAmount);
        strBuffer.append("\n");
    }
}
