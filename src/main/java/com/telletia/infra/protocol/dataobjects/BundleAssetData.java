/*
 * Holds one asset inside a payment bundle: amount, name, type and icon URL. It is filled either
 * from a protocol message under a prefix or from a Parcel. writeToParcel and the Parcel
 * constructor must handle the four fields in the same order. appendTo renders them as debug text.
 */
package com.telletia.infra.protocol.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import alnovio.BundleAssetDataCreator;
import alnovio.GameMessage;
import alnovio.MessageType;
import alnovio.ProtocolParseException;
import alnovio.ProtocolMessage;

public class BundleAssetData extends GameMessage implements Parcelable {
    public @Override
    void appendTo(StringBuffer sb) {
        super.appendTo(sb);
        sb.append("amount = " + amount);
        sb.append("\n");
        sb.append("name = " + name);
        sb.append("\n");
        sb.append("assetType = " + assetType);
        sb.append("\n");
        sb.append("iconURL = " + iconUrl);
        sb.append("\n");
        sb.append("----\n");
    }

    /**
     * Returns no message type, so this object has no event type of its own.
     */
    @Override
    public MessageType createDatatype() {
        return null;
    }

    public int amount;
    public String name;

    /**
     * URL of the icon.
     */
    public String iconUrl;

    /**
     * Type of the asset inside the bundle.
     */
    public int assetType;

    /**
     * Keys are the prefix followed by a dot and the name, e.g. prefix P reads "P.Amount". Amount,
     * Name and Type are required (flag true) and may throw ProtocolParseException; IconUrl is
     * optional.
     */
    public BundleAssetData(ProtocolMessage msg, String prefix) throws ProtocolParseException {
        amount = msg.getInt(prefix + ".Amount", true);
        name = msg.getString(prefix + ".Name", true);

        assetType = msg.getInt(prefix + ".Type", true);
        iconUrl = msg.getString(prefix + ".IconUrl", false);

    }

    public static final Parcelable.Creator<BundleAssetData> CREATOR = new BundleAssetDataCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is amount, name, iconUrl, assetType, which differs from the order the fields are
     * declared in. Changing it requires the same change in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(amount);
        out.writeString(name);
        out.writeString(iconUrl);
        out.writeInt(assetType);
    }

    /**
     * Reads in exactly the sequence writeToParcel writes.
     */
    public BundleAssetData(Parcel in) {
        amount = in.readInt();
        name = in.readString();
        iconUrl = in.readString();
        assetType = in.readInt();
    }
}
