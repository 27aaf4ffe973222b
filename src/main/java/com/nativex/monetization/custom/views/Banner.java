/*
 * Builds an offer banner as a relative layout with an icon on the left, the offer name at the top
 * right of it and the description below the name. Each constructor calls init, which creates the
 * three child views, gives them fixed ids so the layout rules can refer to each other, applies
 * theme colours and the background, and sets the click listener. setOffer stores an offer and
 * copies its display name, short action message and small icon URL into the children. release
 * clears the icon, background, click listener and offer and removes all children; after it,
 * setOfferIcon does nothing because the icon field is null.
 */
package com.nativex.monetization.custom.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nativex.monetization.business.OfferBasic;
import com.nativex.monetization.theme.ThemeElementTypes;
import com.nativex.monetization.theme.ThemeManager;

/**
 * Base class used for displaying an advertisement banner.
 *
 */
public class Banner extends RelativeLayout
{	
	public Banner(Context context)
	{
		super(context);
		this.init(context);
	}
	
	public Banner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.init(context);
	}
	
	public Banner(Context context, AttributeSet attrs, int style)
	{
		super(context, attrs, style);
		this.init(context);
	}
	
	private CustomImageView icon;
	private ScrollingTextView offerName;
	private TextView offerDescription;
	
	/**
	 * Fixed ids; the name and description layout rules place those views relative to the icon by
	 * ID_OFFER_ICON and to the name by ID_OFFER_NAME.
	 */
	public final static int ID_OFFER_ICON = 4500;
	public final static int ID_OFFER_NAME = 4502;
	public final static int ID_OFFER_DESCRIPTION = 4501;
	public final static int ID_BANNER = 4504;
	
	/**
	 * Icon width and height, passed straight to layout params and so in pixels.
	 */
	public static final int DEFAULT_ICON_SIZE = 80;
	OfferBasic offer;
	
	protected void init(Context context)
	{
		
		this.icon = new CustomImageView(this.getContext());
		this.offerName = new ScrollingTextView(this.getContext());
		this.offerDescription = new TextView(this.getContext());
		
		this.icon.setId(ID_OFFER_ICON);
		this.offerName.setId(ID_OFFER_NAME);
		this.offerDescription.setId(ID_OFFER_DESCRIPTION);
		this.setId(ID_BANNER);
		
		this.offerName.setTextSize(15f);
		this.offerName.setTypeface(Typeface.DEFAULT_BOLD);
		this.offerName.setTextColor(ThemeManager.getColor(ThemeElementTypes.BANNER_OFFER_TITLE_TEXT_COLOR));
		
		this.offerDescription.setTextColor(ThemeManager.getColor(ThemeElementTypes.BANNER_OFFER_DESCRIPTION_TEXT_COLOR));
		this.offerDescription.setTextSize(12f);
		
		// Icon is 80 by 80 pixels with a 5 pixel margin on each side, pinned to the left and
		// centred vertically.
		LayoutParams iconLayout = new LayoutParams((int) (DEFAULT_ICON_SIZE),  (int) (DEFAULT_ICON_SIZE));
		iconLayout.setMargins(5, 5, 5, 5);
		iconLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		this.icon.setLayoutParams(iconLayout);

		LayoutParams textLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The name sits at the top, right of the icon, with 5 pixel right and bottom margins.
		textLayout.setMargins(0, 0, 5, 5);
		textLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		textLayout.addRule(RelativeLayout.RIGHT_OF, ID_OFFER_ICON);
		this.offerName.setLayoutParams(textLayout);
		
		LayoutParams descrLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		descrLayout.setMargins(0, 0, 5, 5);
		// The description sits below the name and also right of the icon, so both text views share
		// the same left edge.
		descrLayout.addRule(RelativeLayout.BELOW, ID_OFFER_NAME);
		descrLayout.addRule(RelativeLayout.RIGHT_OF, ID_OFFER_ICON);
		this.offerDescription.setLayoutParams(descrLayout);
		
		this.addView(this.icon);
		this.addView(this.offerName);
		this.addView(this.offerDescription);
		 
		// Padding of 10 pixels on each side, inside the themed background set by initBackground.
		this.setPadding(10, 10, 10, 10);
		this.setOnClickListener(this.onBannerClicked);
		
		this.initBackground();
	}
	
	private void initBackground(){
		ThemeManager.setViewBackground(this, ThemeElementTypes.BANNER_BACKGROUND);
	}
	
	private View.OnClickListener onBannerClicked = new Banner$1(this);
	
	public void setOffer(OfferBasic offer)
	{
		this.offer = offer;
		this.loadOffer();
	}
	
	protected void loadOffer(){
		// With no offer set, the children keep whatever text and icon they already show.
		if (this.offer != null )
		{
			this.setOfferName(this.offer.getDisplayName());
			this.setOfferDescription(this.offer.getShortConversionActionMessage());
			this.setOfferIcon(this.offer.getSmallIconUrl());
		}
	}
	
	/**
	 * Applies the animation, with a 500 ms duration, to the banner's child views.
	 */
	@Override
	public void setAnimation(Animation animation)
	{
		// Sets the duration on the caller's animation object itself, so the change is visible to
		// the caller. The animation goes only to the three children; the banner itself gets none.
		animation.setDuration(500);
		
		if( this.icon != null)
			this.icon.setAnimation(animation);
		
		if( this.offerName != null)
			this.offerName.setAnimation(animation);
		
		if( this.offerDescription != null)
			this.offerDescription.setAnimation(animation);
	}
	
	/**
	 * Get the offer object displayed on the Banner
	 * @return The offer object that is displayed on the Banner
	 */
	public OfferBasic getOffer()
	{
		return this.offer;
	}
	
	@SuppressWarnings("deprecation")
	public void release()
	{
		if( this.icon != null)
		{
			this.icon.setImageBitmap( null);
			this.icon = null;
		}
		
		this.setBackgroundDrawable(null);
		
		this.setOnClickListener(null);
		
		this.offer = null;
		
		this.removeAllViews();
	}
	
	/**
	 * Sets the icon for the available offer
	 * @param url - URL of the icon that is to be displayed
	 */
	public void setOfferIcon(String url)
	{		
		// Passes the URL to the icon view; a null check lets this be called after release without
		// failing.
		if (this.icon != null) this.icon.setImageFromInternet(url);
	}
	
	public void setOfferIcon(Drawable drawable){
		if(this.icon != null) this.icon.setImageDrawable(drawable);
	}
	
	/**
	 * Sets the short name of the offer.
	 */
	public void setOfferName(String name)
	{
		if( this.offerName != null)
			this.offerName.setText(name);
	}
	
	
	/**
	 * Sets the description text of the offer.
	 * @param description - text to display
	 */
	public void setOfferDescription(String description)
	{		
		if( this.offerDescription != null)
			this.offerDescription.setText(description);
	}
	
	
}
