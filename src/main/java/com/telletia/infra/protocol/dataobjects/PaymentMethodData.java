/*
 * Holds one payment method with its purchase options and display properties, parsed from a
 * protocol message or restored from a Parcel. The protocol constructor reads method-level keys
 * under the given prefix and builds each PaymentOptionData through the client hub's message
 * factory. It also reads display strings and button text from keys without the prefix. Recipient,
 * merchant name and custom are read only for codes 1 and 2. The Parcel constructor mirrors
 * writeToParcel field by field, including the options array and the graphic properties.
 */
package com.telletia.infra.protocol.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import alnovio.ClientHub;
import alnovio.GameMessage;
import alnovio.MessageType;
import alnovio.PaymentMethodDataCreator;
import alnovio.ProtocolParseException;
import alnovio.ProtocolMessage;

/**
 * Stores data about payment method.
 */
public class PaymentMethodData extends GameMessage implements Parcelable {

    public @Override
    void appendTo(StringBuffer sb) {
        super.appendTo(sb);
        sb.append("code = " + code);
        sb.append("\n");
        sb.append("currency = " + currency);
        sb.append("\n");
        sb.append("custom = " + custom);
        sb.append("\n");
        sb.append("iconUrl = " + iconUrl);
        sb.append("\n");
        sb.append("merchantName = " + merchantName);
        sb.append("\n");
        sb.append("recipient = " + recipient);
        sb.append("\n");
        sb.append("methodTitle = " + methodTitle);
        sb.append("\n");
        sb.append("buttonText = " + buttonText);
        sb.append("\n");
        sb.append("graphicProperties = " + graphicProperties);
        sb.append("\n");

        sb.append("----\n");
    }

    @Override
    public MessageType createDatatype() {
        return null;
    }

    public int code;
    public int currency;
    public String custom;
    public String iconUrl;
    public String merchantName;
    public String recipient;
    public String methodTitle;
    public String buttonText;
    public PaymentOptionData[] paymentOptions;
    public PaymentMethodGraphicProperties graphicProperties;

    /**
     * Leaves every field at its Java default, null or 0.
     */
    public PaymentMethodData() {

    }

    /**
     * The prefix is joined directly to key names, so callers pass it with a trailing dot, e.g.
     * "Elements0." gives "Elements0.Code".
     */
    public PaymentMethodData(ProtocolMessage msg, String prefix) throws ProtocolParseException {
        methodTitle = msg.getString(prefix + "MethodTitle", false);
        code = msg.getInt(prefix + "Code", true);
        currency = msg.getInt(prefix + "Currency", true);
        iconUrl = msg.getString(prefix + "IconUrl", false);
        String pp = prefix + "PaymentOptions";
        // The count key, e.g. "Elements0.PaymentOptions.~Count", is required. Option i uses the
        // prefix "PaymentOptions" + i + ".", so the third option reads
        // "Elements0.PaymentOptions2.Code". A count of 0 gives an empty array rather than null.
        int paymentOptionsCount = msg.getInt(pp + ".~Count", true);
        paymentOptions = new PaymentOptionData[paymentOptionsCount];
        for (int i = 0; i < paymentOptions.length; i++) {
            paymentOptions[i] = ClientHub.getInstance().getMessages().createPaymentOptionData(msg, pp + i + ".");
        }

        // These keys carry no prefix, so every method parsed from the same message gets the same
        // graphic properties and button text.
        this.graphicProperties = new PaymentMethodGraphicProperties(msg.getString("TitleFontUrl", false),
                msg.getString("TitleFontColor", false), msg.getString("TitleImageUrl", false),
                msg.getString("FreeImageUrl", false), msg.getString("BestValueImageUrl", false),
                msg.getString("BackgroundImageUrl", false), msg.getString("BackgroundColor", false),
                msg.getString("PaymentsOperator", false));

        this.buttonText = msg.getString("ButtonText", false);

        // For codes 1 and 2, Recipient and MerchantName default to "" and Custom is required. For
        // any other code, all three fields stay null.
        switch (this.code) {
            case 1:
            case 2:
                recipient = msg.getStringOrDefault(prefix + "Recipient", false, "");
                merchantName = msg.getStringOrDefault(prefix + "MerchantName", false, "");
                custom = msg.getString(prefix + "Custom", true);
                break;
        }
    }

    public static final Parcelable.Creator<PaymentMethodData> CREATOR = new PaymentMethodDataCreator();

    /**
     * Reads values in writeToParcel's order. readParcelableArray returns a Parcelable[], so its
     * elements are copied into a new PaymentOptionData[]; System.arraycopy checks each element's
     * type during the copy.
     */
    public PaymentMethodData(Parcel in) {
        code = in.readInt();
        currency = in.readInt();
        custom = in.readString();
        iconUrl = in.readString();
        merchantName = in.readString();
        recipient = in.readString();
        methodTitle = in.readString();
        buttonText = in.readString();

        Parcelable[] tempBI = in.readParcelableArray(PaymentOptionData.class.getClassLoader());
        paymentOptions = new PaymentOptionData[tempBI.length];
        System.arraycopy(tempBI, 0, paymentOptions, 0, tempBI.length);

        graphicProperties = in.readParcelable(PaymentMethodGraphicProperties.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(code);
        out.writeInt(currency);
        out.writeString(custom);
        out.writeString(iconUrl);
        out.writeString(merchantName);
        out.writeString(recipient);
        out.writeString(methodTitle);
        out.writeString(buttonText);
        // The options array is written with flags 0, while graphicProperties is written with the
        // caller's flags.
        out.writeParcelableArray(paymentOptions, 0);

        out.writeParcelable(graphicProperties, flags);
    }

}
