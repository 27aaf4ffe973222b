/*
 * A button that can carry a purchase. Beyond the parent button fields, it reads an optional action
 * protocol, font style, visibility delay, type, payment option and entry fee from data under the
 * same prefix. When an action protocol is present, createAction returns that protocol's task with
 * the parent's own action added as a child. The two-argument constructor builds a plain button
 * from a task and text without any of this parsing.
 */
package alnovio;

import com.telletia.holdem.protocol.dataobjects.SaleData;

import java.util.ArrayList;

public class PurchaseOffer extends ButtonInfo {
    private final int baseState = 0;
    public int type = -1;
    public PokerActionProtocol actions;
    public FontStyle fontStyle;
    private String houseFeeText;
    private String entryFeeText;
    public SaleData sale;
    public long visibilityDelay;

    public PurchaseOffer(ChainedTask task, String text) {
        super(task, text);
    }

    public PurchaseOffer(ProtocolMessage message, String prefix) throws ProtocolParseException {
        super(message, prefix);
        ArrayList list = ExtraDataReader.readExtraDataList(message, prefix, "Actions");
        // Only the first element of the Actions list is used.
        if (list != null && list.size() > 0) {
            this.actions = (PokerActionProtocol)list.get(0);
        }
        if ((list = ExtraDataReader.readExtraDataList(message, prefix, "FontStyle")) != null) {
            this.fontStyle = (FontStyle)list.get(0);
        }
        this.visibilityDelay = ExtraDataReader.getExtraDataLong(message, prefix, "VisibilityDelay", false, 0L);
        this.type = ExtraDataReader.getExtraDataInt(message, prefix, "Type", false, -1);
        // readEntryFee appends to the text that the parent constructor set, so it must run after
        // super.
        this.readPaymentOption(message, prefix);
        this.readEntryFee(message, prefix);
    }

    // Appends the formatted entry fee (and house fee, if any) to the button text.
    private void readEntryFee(ProtocolMessage message, String prefix) throws ProtocolParseException {
        long entryFee;
        // Stays -1 when EntryFee is absent, so a house fee on its own is never read.
        long houseFee = -1L;
        String feeText = prefix + "EntryFee";
        String houseFeeKey = prefix + "HouseFee";
        if (message.containsKey(feeText)) {
            entryFee = message.getLong(feeText, false, -1L);
            houseFee = message.getLong(houseFeeKey, false, -1L);
        } else {
            entryFee = -1L;
        }
        // Only positive amounts are formatted; zero or -1 leaves the matching text null.
        this.entryFeeText = entryFee > 0L ? NumberUtils.formatCompactCount(entryFee) : null;
        this.houseFeeText = houseFee > 0L ? NumberUtils.formatCompactCount(houseFee) : null;
        // With entry 500 and house 50, the suffix is the two compact strings joined by " + ". With
        // house 0, only the entry string is added. With entry 0, nothing is added, whatever the
        // house fee.
        if (this.entryFeeText != null && this.houseFeeText != null) {
            feeText = this.entryFeeText + " + " + this.houseFeeText;
        } else {
            feeText = this.entryFeeText;
        }
        if (feeText != null) {
            this.text = this.text + " " + feeText;
        }
    }

    private void readPaymentOption(ProtocolMessage message, String prefix) throws ProtocolParseException {
        String paymentPrefix = prefix + "PaymentOption.";
        // A sale is built only when a ProductId key exists under the PaymentOption. prefix;
        // otherwise sale stays null.
        if (message.get(paymentPrefix + "ProductId") != null) {
            this.sale = new SaleData(message, paymentPrefix);
        }
    }

    @Override
    public ChainedTask createAction(ActivityHost host) {
        ChainedTask task;
        if (this.actions == null) {
            task = super.createAction(host);
        } else {
            task = this.actions.createAction(host);
            // The parent's action is attached as a child of the protocol's task instead of being
            // returned on its own.
            task.addChildren(super.createAction(host));
        }
        return task;
    }

    @Override
    public void appendTo(StringBuffer buffer) {
        super.appendTo(buffer);
        buffer.append("actions = " + this.actions);
        buffer.append("\n");
        buffer.append("fontStyle = " + this.fontStyle);
        buffer.append("\n");
        buffer.append("visibilityDelay = " + this.visibilityDelay);
        buffer.append("\n");
        buffer.append("type = " + this.type);
        buffer.append("----\n");
    }

}
