/*
 * Lets Android rebuild BundleAssetData from a Parcel: createFromParcel hands the parcel to the
 * shared message factory, and newArray returns a BundleAssetData array so parcelled arrays get
 * that component type.
 */
package alnovio;

import android.os.Parcel;
import android.os.Parcelable;

import com.telletia.infra.protocol.dataobjects.BundleAssetData;

public final class BundleAssetDataCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(final Parcel source) {
        return parse(source);
    }

    @Override
    public Object[] newArray(final int size) {
        return newBundleAssetArray(size);
    }

    public BundleAssetData parse(final Parcel source) {
        return ClientHub.getInstance().getMessages().createBundleAssetData(source);
    }

    public BundleAssetData[] newBundleAssetArray(final int size) {
        return new BundleAssetData[size];
    }
}
