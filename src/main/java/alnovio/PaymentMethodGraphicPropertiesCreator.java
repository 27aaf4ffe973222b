/*
 * Parcelable creator for PaymentMethodGraphicProperties. It calls that type's Parcel constructor
 * directly, while the other three creators here go through the message factory. The untyped
 * interface methods forward to typed helpers.
 */
package alnovio;

import android.os.Parcel;
import android.os.Parcelable;

import com.telletia.infra.protocol.dataobjects.PaymentMethodGraphicProperties;

public final class PaymentMethodGraphicPropertiesCreator implements Parcelable.Creator
{
	public final Object[] newArray(int creatorParam)
	{
		return buildArray(creatorParam);
	}

	public final Object createFromParcel(Parcel parcel)
	{
		return readFromParcel(parcel);
	}

	public final PaymentMethodGraphicProperties readFromParcel(Parcel parcel)
	{
		return new PaymentMethodGraphicProperties(parcel);
	}
	
	public final PaymentMethodGraphicProperties[] buildArray(int creatorParam)
	{
		// Returns an array of the requested size with every slot null.
		return new PaymentMethodGraphicProperties[creatorParam];
	}
}
