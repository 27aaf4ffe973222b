/*
 * Lays out the profile image picker. onBind looks up the gallery, arrows, buttons, title and strip
 * into a SetProfileImageViewHolder. onSetup then sizes the title, the gallery and the set-image
 * button, in that order, from the screen size and dimension resources. The holder is the base
 * class's data, so the gallery item spacing set here can be read through getData.
 */
package alnovio;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

public class SetProfileImagePresenter extends BaseSkin {
   
    /**
     * @param fragment
     */
    public SetProfileImagePresenter(BaseFragment fragment) {
        super(fragment);
    }
    
    @Override
    public Object getData() {
        return getViewHolder();
    }
    
    /**
     * @param inflate
     */
    @Override
    protected void onBind(View inflate) {
        SetProfileImageViewHolder holder = getViewHolder();
        
        holder.gallery = (Gallery) inflate.findViewById(R.id.GalleryImages);
        holder.leftArrow = (ImageView) inflate.findViewById(R.id.GalleryLeftArrow);
        holder.rightArrow = (ImageView) inflate.findViewById(R.id.GalleryRightArrow);
        holder.setImageButton = (Button) inflate.findViewById(R.id.SetProfileImageBtn);
        holder.facebookButton = (Button) inflate.findViewById(R.id.BtnFacebook);
        holder.gpButton = (Button) inflate.findViewById(R.id.BtnGP);
        holder.titleText = (TextView) inflate.findViewById(R.id.Title);
        holder.galleryStrip = (LinearLayout) inflate.findViewById(R.id.GalleryStrip);
        
    }
    
    public void loadScreenSize() {
        
        // Title size is 5% of the screen width and its top padding 8%; a width of 1280 px gives 64
        // px text and 102 px padding.
        int titleSize = (int) (getScreenWidth() * 0.05);
        SetProfileImageViewHolder holder = getViewHolder();
        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        
        int topMargin = (int) (getScreenWidth() * 0.08);
        holder.titleText.setPadding(0, topMargin, 0, 0);
        holder.titleText.setText(BaseApplication.getInstance().getUserSession().translate("SELECT_PROFILE_IMAGE"));
    }
    
    private void layoutButtons() {
        // The button is 20% of the avatars_bg_width dimension wide, and its height is the value
        // BitmapUtils.scaleFromDrawable returns for the pressed drawable at that width.
        int maxWidth = (int) (getFragment().getResources().getDimension(R.dimen.avatars_bg_width) * 0.2);
        int height;
        Drawable pressedDrawable = createPressedBackground();
        height = BitmapUtils.scaleFromDrawable(pressedDrawable, false, maxWidth);
        
        SetProfileImageViewHolder holder = getViewHolder();
        // The button's parent must be a RelativeLayout for this cast; the params are changed in
        // place.
        RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) holder.setImageButton.getLayoutParams();
        btnParams.width = maxWidth;
        btnParams.height = height;
        // With a 1280 px screen the top margin is 30 px; with a 200 px wide button the side
        // padding below is 14 px on each side.
        btnParams.topMargin = (int) (getScreenWidth() * 0.024);
        holder.setImageButton.setBackgroundDrawable(pressedDrawable);
        holder.setImageButton.setText(BaseApplication.getInstance().getUserSession().translate("BUTTON_SET_PICUTE"));
        
        int hPadding = (int) (maxWidth * 0.07);
        holder.setImageButton.setPadding(hPadding, 0, hPadding, 0);
        StringUtils.fitTextToView(holder.setImageButton);
    }
    
    /**
     * Gets the pressed background dynamically.
     */
    protected Drawable createPressedBackground() {
        ButtonDrawable pressed = new ButtonDrawable(ButtonState.PRESSED, 16, 15, false);
        return pressed;
    }
    
    protected void layoutGallery() {
        SetProfileImageViewHolder holder = getViewHolder();
        // A 1280 px wide screen gives a 16 px top margin for the strip.
        int margin = (int) (getScreenWidth() * getStripMarginRatio());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.galleryStrip.getLayoutParams();
        params.topMargin = margin;
        // Spacing is 25% of the avatars_bg_height dimension with a floor of 25; a height of 80
        // gives 20, which is raised to 25, and the gallery spacing below is 15% of that, 3 px
        // after truncation.
        holder.galleryItemSpacing = (int) (getFragment().getResources().getDimension(R.dimen.avatars_bg_height) * 0.25);
        if (holder.galleryItemSpacing < 25) {
            holder.galleryItemSpacing = 25;
        }
        
        // The gallery width follows the screen height: 65% of 720 px is 468 px.
        holder.gallery.getLayoutParams().width = (int) (getScreenHeight() * 0.65);
        
        holder.gallery.setSpacing((int) (holder.galleryItemSpacing * 0.15));
    }
    
    @Override
    public int getInflateId() {
        return ViewUtils.pickForScreenSize(R.layout.set_profile_image, R.layout.set_profile_image_wqxga);
    }
    
    public SetProfileImageViewHolder getViewHolder() {
        SetProfileImageViewHolder holder = (SetProfileImageViewHolder) super.getData();
        return holder;
    }
    
    @Override
    protected Object createData() {
        return new SetProfileImageViewHolder();
    }
    
    @Override
    protected void onSetup() {
        // All three steps read views stored in onBind, so they need it to have run first.
        loadScreenSize();
        layoutGallery();
        layoutButtons();
    }
    
    private float getStripMarginRatio() {
        float ratio = 0.013f;
        
        return ratio;
    }
    
}
