/*
 * An immutable holder of eight strings that describe a payment page's look, passed between Android
 * components as a Parcelable. writeToParcel writes the fields in declaration order, and the Parcel
 * constructor reads them back in that same order into the main constructor. Adding, removing or
 * reordering a field in one of the two without the other puts values into the wrong fields. The
 * CREATOR instance comes from a separate creator class.
 */
package com.telletia.infra.protocol.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import alnovio.PaymentMethodGraphicPropertiesCreator;

/**
 * How the server dresses a payment method's page: title font and colour, header, badge and
 * background images, background colour and the operator line shown under each option.
 */
public class PaymentMethodGraphicProperties implements Parcelable {
    /**
     * Android looks up the Parcelable factory through a public static field with exactly this
     * name.
     */
    public static final Parcelable.Creator<PaymentMethodGraphicProperties> CREATOR = new PaymentMethodGraphicPropertiesCreator();

    private final String titleFontUrl;
    private final String titleFontColor;
    private final String headerUrl;
    private final String freeImageUrl;
    private final String bestValueUrl;
    private final String backgroundUrl;
    private final String backgroundColor;
    private final String subtitle;

    public PaymentMethodGraphicProperties(String titleFontUrl, String titleFontColor, String headerUrl, String freeImageUrl,
            String bestValueUrl, String backgroundUrl, String backgroundColor, String subtitle) {
        this.titleFontUrl = titleFontUrl;
        this.titleFontColor = titleFontColor;
        this.headerUrl = headerUrl;
        this.freeImageUrl = freeImageUrl;
        this.bestValueUrl = bestValueUrl;
        this.backgroundUrl = backgroundUrl;
        this.backgroundColor = backgroundColor;
        this.subtitle = subtitle;
    }

    public PaymentMethodGraphicProperties(Parcel in) {
        // Java evaluates arguments from left to right, so the first string read becomes
        // titleFontUrl and the eighth becomes subtitle, which matches the write order.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString());
    }

    /** The title's font, as FontStyle takes it. */
    public String getTitleSize() {
        // This returns the title font url field, whatever the method name suggests.
        return titleFontUrl;
    }

    public String getTitleColor() {
        return titleFontColor;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public String getFreeImageUrl() {
        return freeImageUrl;
    }

    public String getBestValueUrl() {
        return bestValueUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order must stay the same as the argument order of the main constructor that the
        // Parcel constructor calls.
        out.writeString(titleFontUrl);
        out.writeString(titleFontColor);
        out.writeString(headerUrl);
        out.writeString(freeImageUrl);
        out.writeString(bestValueUrl);
        out.writeString(backgroundUrl);
        out.writeString(backgroundColor);
        out.writeString(subtitle);
    }
}
