/*
 * Extends the profile image views with the title text and gallery strip that
 * SetProfileImagePresenter lays out.
 */
package alnovio;

import android.widget.LinearLayout;
import android.widget.TextView;

public class SetProfileImageViewHolder extends ProfileImageViewHolder {
    public TextView titleText;
    public LinearLayout galleryStrip;
    
    protected SetProfileImageViewHolder() {
        super();
    };
    
}
