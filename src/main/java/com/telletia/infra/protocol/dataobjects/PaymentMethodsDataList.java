/*
 * Wraps the list of payment methods for the LIST_PAYMENT_METHODS event, together with a server
 * payload string. The protocol constructor passes prefix + "Elements." to ListData. It then fills
 * the inherited elements array with count PaymentMethodData objects built by the client hub's
 * factory. getPaymentMethods and getElements both return that array cast to PaymentMethodData[].
 * The paymentMethods list is created empty in both constructors and is not filled here. Parceling
 * carries only the payload and the elements.
 */
package com.telletia.infra.protocol.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import alnovio.ClientHub;
import alnovio.GameMessage;
import alnovio.InfraEventType;
import alnovio.ListData;
import alnovio.MessageType;
import alnovio.PaymentMethodsDataListCreator;
import alnovio.ProtocolParseException;
import alnovio.ProtocolMessage;

import java.util.ArrayList;

public class PaymentMethodsDataList extends ListData implements Parcelable {
    public @Override
    void appendTo(StringBuffer sb) {
        super.appendTo(sb);
        sb.append("ServerPayload = " + serverPayload);
        sb.append("\n");
        sb.append("----\n");
    }

    @Override
    public MessageType createDatatype() {
        return InfraEventType.LIST_PAYMENT_METHODS;
    }

    public String serverPayload;
    public ArrayList<PaymentMethodData> paymentMethods;

    public PaymentMethodsDataList(ProtocolMessage msg, String prefix) throws ProtocolParseException {
        super(msg, (prefix + "Elements."));
        paymentMethods = new ArrayList<PaymentMethodData>();

        // With prefix "R.", this key is "R.Elements.ServerPayload", while method i reads under
        // "R.Elements0.", "R.Elements1.", and so on, with no dot before the index.
        this.serverPayload = msg.getString(prefix + "Elements.ServerPayload", false);
        // Sized by the inherited count field and allocated as PaymentMethodData[], which keeps the
        // cast in getPaymentMethods valid.
        elements = new PaymentMethodData[count];

        for (int i = 0; i < elements.length; i++) {
            elements[i] = ClientHub.getInstance().getMessages().createPaymentMethodData(msg, prefix + "Elements" + i + ".");
        }
    }

    /**
     * The cast holds because both constructors allocate elements as PaymentMethodData[].
     */
    public PaymentMethodData[] getPaymentMethods() {
        return (PaymentMethodData[]) elements;
    }

    @Override
    public GameMessage[] getElements() {
        return getPaymentMethods();
    }

    public static final Parcelable.Creator<PaymentMethodsDataList> CREATOR = new PaymentMethodsDataListCreator();

    /**
     * Reads the payload, then the method array, matching writeToParcel. Copying into a new
     * PaymentMethodData[] keeps the cast in getPaymentMethods valid.
     */
    public PaymentMethodsDataList(Parcel in) {
        this.paymentMethods = new ArrayList<PaymentMethodData>();
        this.serverPayload = in.readString();

        Parcelable[] tempBI = in.readParcelableArray(PaymentMethodData.class.getClassLoader());
        elements = new PaymentMethodData[tempBI.length];
        System.arraycopy(tempBI, 0, elements, 0, tempBI.length);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.serverPayload);
        // The array is written with flags 0, and the payload is written first, which is the order
        // the Parcel constructor reads.
        out.writeParcelableArray((PaymentMethodData[]) elements, 0);
    }
}
