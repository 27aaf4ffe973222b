/*
 * Parcelable creator that rebuilds a vertical progress bar's saved state from a parcel and
 * allocates typed arrays of that state; each interface method delegates to a public typed helper.
 */
package alnovio;

import android.os.Parcel;
import android.os.Parcelable;

import com.telletia.holdem.components.verticalSeekBar.VerticalProgressBar;

public final class SavedStateCreator implements Parcelable.Creator {

    @Override
    public VerticalProgressBar.SavedState createFromParcel(Parcel parcel) {
        return createSavedState(parcel);
    }

    public VerticalProgressBar.SavedState createSavedState(Parcel parcel) {
        return new VerticalProgressBar.SavedState(parcel, null);
    }

    @Override
    public VerticalProgressBar.SavedState[] newArray(int i) {
        return newSavedStateArray(i);
    }

    public VerticalProgressBar.SavedState[] newSavedStateArray(int i) {
        return new VerticalProgressBar.SavedState[i];
    }

}
