/*
 * Parcelable creator that rebuilds PaymentOptionData from a Parcel through the shared message
 * factory. The untyped interface methods forward to the typed helpers.
 */
package alnovio;

import android.os.Parcel;
import android.os.Parcelable;

import com.telletia.infra.protocol.dataobjects.PaymentOptionData;

public final class PaymentOptionDataCreator implements Parcelable.Creator
{
	public final Object[] newArray(int creatorParam)
	{
		return buildArray(creatorParam);
	}

	public final Object createFromParcel(Parcel parcel)
	{
		return readFromParcel(parcel);
	}

	public final PaymentOptionData readFromParcel(Parcel parcel)
	{
		return ClientHub.getInstance().getMessages().createPaymentOptionData(parcel);
	}
	
	public final PaymentOptionData[] buildArray(int creatorParam)
	{
		// The new array holds only nulls, one slot per requested element.
		return new PaymentOptionData[creatorParam];
	}
}
