/*
 * Parcelable creator that rebuilds PaymentMethodsDataList from a Parcel through the shared message
 * factory. newArray and createFromParcel forward to the typed buildArray and readFromParcel
 * helpers.
 */
package alnovio;

import android.os.Parcel;
import android.os.Parcelable;

import com.telletia.infra.protocol.dataobjects.PaymentMethodsDataList;

public final class PaymentMethodsDataListCreator implements Parcelable.Creator
{
	public final Object[] newArray(int creatorParam)
	{
		return buildArray(creatorParam);
	}

	public final Object createFromParcel(Parcel parcel)
	{
		return readFromParcel(parcel);
	}

	public final PaymentMethodsDataList readFromParcel(Parcel parcel)
	{
		return ClientHub.getInstance().getMessages().createPaymentMethodsDataList(parcel);
	}
	
	public final PaymentMethodsDataList[] buildArray(int creatorParam)
	{
		// The new array holds only nulls, one slot per requested element.
		return new PaymentMethodsDataList[creatorParam];
	}
}
