/*
 * Parcelable creator that rebuilds PaymentMethodData from a Parcel through the shared message
 * factory. The untyped interface methods forward to the typed readFromParcel and buildArray.
 */
package alnovio;

import android.os.Parcel;
import android.os.Parcelable;

import com.telletia.infra.protocol.dataobjects.PaymentMethodData;

public final class PaymentMethodDataCreator implements Parcelable.Creator
{    	
	public final Object[] newArray(int creatorParam)
	{
		return buildArray(creatorParam);
	}

	public final Object createFromParcel(Parcel parcel)
	{
		return readFromParcel(parcel);
	}

	public final PaymentMethodData readFromParcel(Parcel parcel)
	{
		return ClientHub.getInstance().getMessages().createPaymentMethodData(parcel);
	}
	
	public final PaymentMethodData[] buildArray(int creatorParam)
	{
		// The new array holds only nulls, one slot per requested element.
		return new PaymentMethodData[creatorParam];
	}
}
