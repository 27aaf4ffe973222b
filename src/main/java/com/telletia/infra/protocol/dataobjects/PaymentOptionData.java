/*
 * Describes one purchasable payment option: price, credits, display texts, product id and optional
 * bundle contents. It is parsed from a protocol message or restored from a Parcel. The protocol
 * constructor reads keys under a dotted prefix, derives valueForPriceUnit when none is sent, and
 * builds bundle items through the client hub's message factory. writeToParcel and the Parcel
 * constructor share one field order, which differs from the declaration order. quantity and
 * extraText are not set by the protocol constructor, so they hold only their defaults or values
 * restored from a Parcel.
 */
package com.telletia.infra.protocol.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import alnovio.ClientHub;
import alnovio.GameMessage;
import alnovio.MessageType;
import alnovio.NumberUtils;
import alnovio.PaymentOptionDataCreator;
import alnovio.ProtocolParseException;
import alnovio.ProtocolMessage;

public class PaymentOptionData extends GameMessage implements Parcelable {
    public @Override
    void appendTo(StringBuffer sb) {
        super.appendTo(sb);
        sb.append("text = " + text);
        sb.append("\n");
        sb.append("code = " + code);
        sb.append("\n");
        sb.append("amount = " + amount);
        sb.append("\n");
        sb.append("currencySymbol = " + currencySymbol);
        sb.append("\n");
        sb.append("description = " + description);
        sb.append("\n");
        sb.append("bonus = " + bonus);
        sb.append("\n");
        sb.append("uri = " + uri);
        sb.append("\n");
        sb.append("productId = " + productId);
        sb.append("\n");
        sb.append("----\n");
    }

    @Override
    public MessageType createDatatype() {
        return null;
    }

    public float amount;
    public int code;
    public int quantity;
    public String text;
    public String currencySymbol;
    public String description;
    public String bonus;
    public String uri;
    public BundleAssetData[] bundleItems;
    public String productId;
    public long creditsAmount;
    public long credits;
    public String valueForPriceUnit;

    public String extraText;

    /**
     * Whether this option is marked as best value.
     */
    public boolean bestValue;
    /**
     * Icon URL of this option.
     */
    public String iconUrl;

    /**
     * The datatype goes to GameMessage. Keys read with the flag true, such as Code, Text, Amount,
     * Credits and ProductId, are required and can throw ProtocolParseException.
     */
    public PaymentOptionData(ProtocolMessage msg, String prefix, MessageType datatype) throws ProtocolParseException {
        super(datatype);
        this.code = msg.getInt(prefix + "Code", true);
        this.text = msg.getString(prefix + "Text", true);
        this.bonus = msg.getString(prefix + "Bonus", false);
        this.uri = msg.getStringOrDefault(prefix + "URI", false, "");
        this.amount = msg.getFloat(prefix + "Amount", true);
        this.currencySymbol = msg.getStringOrDefault(prefix + "CurrencySymbol", false, "");
        // The getters that take a third argument supply a fallback: CreditsAmount becomes 0 and
        // BestValue becomes false when the key is absent.
        this.creditsAmount = msg.getLong(prefix + "CreditsAmount", false, 0L);
        this.credits = msg.getLong(prefix + "Credits", true); // required
        this.iconUrl = msg.getString(prefix + "IconURL", false);
        this.bestValue = msg.getBoolean(prefix + "BestValue", false, false);

        // without a ValueForPriceUnit string, format ValueForMoney instead
        this.valueForPriceUnit = msg.getString(prefix + "ValueForPriceUnit", false);
        // The fallback runs only when ValueForPriceUnit is missing, and then ValueForMoney is read
        // as an optional integer.
        if (this.valueForPriceUnit == null) {
            this.valueForPriceUnit = NumberUtils
                    .formatWithCommas(msg.getInt(prefix + "ValueForMoney", false));
        }

        this.description = msg.getString(prefix + "Description", false);
        this.productId = msg.getString(prefix + "ProductId", true);

        String bb = prefix + "BundleItems";
        // The count defaults to 0, so bundleItems stays null for options without a bundle. The
        // item prefix, e.g. "P.BundleItems0", has no trailing dot, which fits BundleAssetData's
        // keys that begin with a dot.
        int n = msg.getInt(bb + ".~Count", false, 0);
        if (n > 0) {
            // read list of bundle items
            this.bundleItems = new BundleAssetData[n];
            for (int i = 0; i < this.bundleItems.length; i++) {
                this.bundleItems[i] = ClientHub.getInstance().getMessages().createBundleAssetData(msg, bb + i);
            }
        }
    }

    public static final Parcelable.Creator<PaymentOptionData> CREATOR = new PaymentOptionDataCreator();

    /**
     * Reads in exactly the order writeToParcel writes: numbers first, then the flag, then the
     * strings, then the bundle array.
     */
    public PaymentOptionData(Parcel in) {
        amount = in.readFloat();
        code = in.readInt();
        quantity = in.readInt();
        creditsAmount = in.readLong();
        credits = in.readLong();
        // The boolean travels as an int, 1 for true and 0 for false, because of how writeToParcel
        // stores it.
        bestValue = in.readInt() != 0;
        bonus = in.readString();
        currencySymbol = in.readString();
        valueForPriceUnit = in.readString();
        description = in.readString();
        iconUrl = in.readString();
        productId = in.readString();
        text = in.readString();
        uri = in.readString();
        extraText = in.readString();
        // readParcelableArray yields a Parcelable[], so the items are copied into a typed
        // BundleAssetData[] below.
        Parcelable[] tempBI = in.readParcelableArray(BundleAssetData.class.getClassLoader());
        // options without bundle items are written with a null array
        if (tempBI != null) {
            bundleItems = new BundleAssetData[tempBI.length];
            System.arraycopy(tempBI, 0, bundleItems, 0, tempBI.length);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor, or every
     * later value shifts.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeFloat(amount);
        out.writeInt(code);
        out.writeInt(quantity);
        out.writeLong(creditsAmount);
        out.writeLong(credits);
        out.writeInt(bestValue ? 1 : 0);
        out.writeString(bonus);
        out.writeString(currencySymbol);
        out.writeString(valueForPriceUnit);
        out.writeString(description);
        out.writeString(iconUrl);
        out.writeString(productId);
        out.writeString(text);
        out.writeString(uri);
        out.writeString(extraText);
        // A null bundleItems is written as a null array, and the Parcel constructor keeps it null.
        out.writeParcelableArray(bundleItems, 0);
    }

}
