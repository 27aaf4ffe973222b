/*
 * A two-column grid of payment methods, sized from the screen and centred in a FrameLayout. The
 * constructor takes the hosting PaymentActivity from the context and builds the adapter.
 * computeSizes derives the item sizes, padding and spacing, and loads the button drawables once.
 * populate shows the grid, sizes methodDrawables from the activity's offers and attaches the
 * adapter. The adapter can read these values through the static accessors. recycleBitmaps frees
 * the held bitmaps and then calls the activity's onPurchaseDismissed.
 */
package com.telletia.holdem.activities.payments;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import alnovio.BitmapUtils;
import alnovio.PaymentMethodGridAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MyPaymentMethodGridView extends GridView {

	/**
	 * Index 0 holds the normal button drawable and index 1 the clicked one.
	 */
	private Drawable[] buttonStates;
	private Drawable bgDrawable;
	
	private Drawable[] methodDrawables;
	private Drawable selectedBitmap;
	private Drawable pressedBitmap;
	public PaymentActivity activity;
	public PaymentMethodGridAdapter adapter;

	private HashMap<String, Drawable> drawableMapA;
	private HashMap<String, Drawable> drawableMapB;
	
	private int spacing;
	private int innerPadding;
	public int itemWidth;
	private int buttonSize;
	private int itemHeight;

	private int padding;
	
	// ===========================================================
	// - static methods
	// ===========================================================

	public static int getSpacing(MyPaymentMethodGridView _this) { return _this.spacing; }
	public static int getInnerPadding(MyPaymentMethodGridView _this) { return _this.innerPadding; }
	public static int getItemHeight(MyPaymentMethodGridView _this) { return _this.itemHeight; }
	public static int getButtonSize(MyPaymentMethodGridView _this) { return _this.buttonSize; }
	/**
	 * Returns the value it assigns.
	 */
	public static int setButtonSize(MyPaymentMethodGridView _this, int size) { _this.buttonSize = size; return size; }
	public static Drawable[] getMethodDrawables(MyPaymentMethodGridView _this) { return _this.methodDrawables; }
	public static Drawable[] getButtonDrawables(MyPaymentMethodGridView _this) { return _this.buttonStates; }
	public static int getPadding(MyPaymentMethodGridView _this) { return _this.padding; }

	// ===========================================================
	// - Constructors
	// ===========================================================

	public MyPaymentMethodGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			// In layout-editor preview the context is not cast, so activity stays null.
			this.activity = (PaymentActivity) context;
		}
		// The adapter is created even when activity is null.
		this.adapter = new PaymentMethodGridAdapter(this, activity);
	}

	public void recycleBitmaps() {
		
		if (buttonStates != null) {
			if (buttonStates[0] != null) {
				// Every stored drawable is cast to BitmapDrawable to reach its bitmap.
				BitmapUtils.recycleBitmap(((BitmapDrawable)buttonStates[0]).getBitmap());
				if (buttonStates[1] != null) {
					BitmapUtils.recycleBitmap(((BitmapDrawable)buttonStates[1]).getBitmap());
				}
			}
			
			if (pressedBitmap != null) {
				BitmapUtils.recycleBitmap(((BitmapDrawable)pressedBitmap).getBitmap());
			}
		}
		 
		
		if (selectedBitmap != null) {
			BitmapUtils.recycleBitmap(((BitmapDrawable)selectedBitmap).getBitmap());
		}
		
		if (bgDrawable != null) {
			for (Drawable d :buttonStates) {
				if (d != null) {
					BitmapUtils.recycleBitmap(((BitmapDrawable)d).getBitmap());
				}
			}
			BitmapUtils.recycleBitmap(((BitmapDrawable)bgDrawable).getBitmap());
		}
		
		recycleMap(this.drawableMapA);
		recycleMap(this.drawableMapB);
		
		// The activity is notified only after all bitmaps are recycled.
		activity.onPurchaseDismissed();
	}
	
	public void computeSizes() {
		
		// Example for a 1080x1920 screen: itemWidth 864 and itemHeight 384, so padding 76,
		// paddingTB 57, spacing 76 and innerPadding 60 (76*0.8 truncated).
		itemWidth = (int) (BaseApplication.getInstance().getScreen().getWidth()*0.8);
		itemHeight = (int) (BaseApplication.getInstance().getScreen().getHeight()*0.2);
		
		padding = (int) (itemHeight*0.2);
		int paddingTB = (int) (itemHeight*0.15);
		
		// keep a minimum padding
		if (padding < 12) padding = 12;
		
		spacing = (int) (itemHeight*0.2);
		innerPadding = (int) (padding*0.8);
		
		// This must come after itemHeight is set, because the button drawables are scaled to it.
		loadButtonDrawables();
	
		applyLayoutParams();
		
		// For itemHeight 384 this gives a vertical spacing of 57 and a horizontal spacing of 76.
		setVerticalSpacing((int) (this.itemHeight*0.15));
		setHorizontalSpacing((int) (this.itemHeight*0.2));
		setPadding(paddingTB, paddingTB, paddingTB, paddingTB);
		
        
	}
	
	public void populate() {
		setVisibility(VISIBLE);
		setNumColumns(2);
		// The array is allocated only once, sized by the offer count at the first populate.
		if (methodDrawables == null) {
			methodDrawables = new Drawable[activity.offers.size()];
		}
		setAdapter(adapter);
		applyLayoutParams();
	}

	private void recycleMap(HashMap<String, Drawable> _drawableMap) {
		
		// A map that was never filled is skipped.
		if (_drawableMap == null) return;
		
        Set<Map.Entry<String, Drawable>> s = _drawableMap.entrySet();
        
        Drawable methodDrawable;
        
        for (Map.Entry<String, Drawable> _entry : s) {
                
        	methodDrawable = _entry.getValue();
            if (methodDrawable != null)
            	BitmapUtils.recycleBitmap(((BitmapDrawable)methodDrawable).getBitmap());

        }

	}

	private void loadButtonDrawables() {
		// Drawables are loaded only on the first call, so later computeSizes calls keep the first
		// scale.
		if (buttonStates == null) {
			buttonStates = new Drawable[2];

			boolean heightBased = true;
			int itemId = R.drawable.payment_silver_btn;
			int targetDimen = this.itemHeight;

			// Scaling is based on height, with itemHeight as the target; the result is used for
			// both button states, so they share the same size.
			buttonSize = BitmapUtils.scaleFromResource(
					getResources(), heightBased, itemId,
					targetDimen);
			buttonStates[0] = BitmapUtils.createScaledDrawable(
					getResources(), R.drawable.payment_silver_btn,
					buttonSize, itemHeight);
			buttonStates[1] = BitmapUtils
					.createScaledDrawable(
							getResources(),
							R.drawable.payment_silver_btn_clicked,
							buttonSize, itemHeight);
		}
	}
	
	private void applyLayoutParams() {
		// Uses itemWidth for the width and wraps the content height, centred; these are
		// FrameLayout params, meant for a FrameLayout parent.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		setLayoutParams(layoutParams);	
	}

}
