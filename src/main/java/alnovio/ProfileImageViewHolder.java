package alnovio;

import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Base holder for the avatar picker screen. galleryItemSpacing is protected and set by
 * SetProfileImagePresenter in the same package.
 */
public class ProfileImageViewHolder {
    /** The gallery. */
    public Gallery gallery;
    /** Set image button. */
    public Button setImageButton;
    /** The left arrow of a gallery. */
    public ImageView leftArrow;
    /** The right arrow of a gallery. */
    public ImageView rightArrow;
    /** The view for the facebook button. */
    public Button facebookButton;
    /** The view for the google plus button. */
    public Button gpButton;
    /** The spacing between gallery items. */
    protected int galleryItemSpacing;

    /**
     * Protected, so only this package and subclasses create holders.
     */
    protected ProfileImageViewHolder() {
    }
}
