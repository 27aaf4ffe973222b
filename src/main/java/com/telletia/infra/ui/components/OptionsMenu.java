/*
 * An abstract dialog that shows a list of menu entries at a fixed top-left offset, sized from the
 * screen. onCreate loads items, computes sizes, builds a container with an
 * OptionsMenu$OptionsListView and then applies window attributes, list styling and animations.
 * Subclasses supply the items, item layout, corner radii and divider look. Outside touches and the
 * Menu or Back key start the hide animation instead of closing at once. The dismissing flag makes
 * repeated dismiss calls have no effect until onStart resets it.
 */
package com.telletia.infra.ui.components;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import android.app.Activity;
import com.telletia.infra.application.BaseApplication;

import alnovio.DismissMenuTask;
import alnovio.MenuAdapter;
import alnovio.MenuEntry;
import alnovio.PackageUtils;
import alnovio.PaddingRect;
import alnovio.ResourceIdsBlock;
import alnovio.ScaledBitmapLoader;

import java.util.ArrayList;

public abstract class OptionsMenu extends Dialog implements AdapterView.OnItemClickListener {

	public ArrayList<MenuEntry> items;
	
	protected Activity activity;
	protected OptionsMenu$OptionsListView listView;
	protected MenuAdapter adapter;
	
	private int menuWidth;
	private int padding;
	private int itemSpacing;
	private float cornerRadius;
	private LinearLayout container;
	
	/**
	 * Window offsets in pixels from the top-left corner, applied in applyWindowAttributes.
	 */
	private int posX;
	private int posY;
	
	private LayoutAnimationController listAnimation;
	private Animation showAnimation;
	private Animation hideAnimation;
	private Runnable hideRunnable;
	/**
	 * Set by the first dismiss and cleared in onStart, so only the first dismiss call of each
	 * showing does anything.
	 */
	private boolean dismissing;
	
	// sizes computed for the current screen
	public static int getMenuWidth(OptionsMenu menu) {
		return menu.menuWidth;
	}

	public static int getPadding(OptionsMenu menu) {
		return menu.padding;
	}

	public static int getItemSpacing(OptionsMenu menu) {
		return menu.itemSpacing;
	}

	public static float getCornerRadius(OptionsMenu menu) {
		return menu.cornerRadius;
	}
	
	/**
	 * setFrameBackground and setDividerDrawable both receive the same mutated list background
	 * object.
	 */
	protected abstract void setFrameBackground(Drawable drawable);
	protected abstract void setDividerDrawable(Drawable drawable);
	protected abstract int getItemLayout();
	protected abstract void loadItems();
	protected abstract PaddingRect getCornerStyle ();
	protected abstract int getDividerHeight();
	protected abstract int getDividerColor();
	
	protected OptionsMenu(Activity activity, int posX, int posY) {
		// Dialog records an Activity context as its owner, which is why show and
		// onWindowFocusChanged can use getOwnerActivity.
		super(activity);
		this.activity = activity;
		this.posX = posX;
		this.posY = posY;
	}
	
	/*
	 * Cancel menu on outside click 
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_OUTSIDE is delivered only because applyWindowAttributes sets
		// FLAG_WATCH_OUTSIDE_TOUCH.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			this.hideMenu();
		}

		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sizes must exist before the views are built, because applyWindowAttributes uses
		// menuWidth for the window width.
		this.loadItems();
		this.computeSizes();

		FrameLayout.LayoutParams layoutParams;
		
		//construct the basic layout
		this.container = new LinearLayout(activity);
		layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.container.setLayoutParams(layoutParams);

		//set the list view
		this.listView = new OptionsMenu$OptionsListView(activity);
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(listParams);
		// A cache colour hint of 0 tells the list its background is not a solid colour, so the
		// rounded background is still drawn while scrolling.
		listView.setCacheColorHint(0);
		

		this.container.addView(listView);
		
		setContentView(container);
		// Window attributes are applied after setContentView, on the window that now holds the
		// container.
		this.applyWindowAttributes();

		this.setupListView();
		
		this.container.setAnimationCacheEnabled(false);
		this.setupAnimations ();
	}

	
	
	@Override
	public void show() {
		// The window is shown while it cannot take focus. Focus is allowed again only after
		// PackageUtils.copyImmersiveFlags has been applied from the owner's window to the dialog's
		// window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		super.show();
		PackageUtils.copyImmersiveFlags(getOwnerActivity().getWindow(), getWindow());
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// The flags are copied again on every focus change, gained or lost.
		PackageUtils.copyImmersiveFlags(getOwnerActivity().getWindow(), getWindow());
	}
	
	protected void applyWindowAttributes() {
		//set the window parameters
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = menuWidth;
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.x = posX;
		layoutParams.y = posY;
		layoutParams.dimAmount = 0;
		// Assignment replaces every earlier flag except NOT_FOCUSABLE, which show clears itself.
		// NOT_TOUCH_MODAL lets outside touches reach the activity, and a dim of 0 leaves it undimmed.
		layoutParams.flags = (layoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
	}
	
	/**
	 * The background is set on the list before getListBackground runs, because that method reads
	 * and mutates the list's own background.
	 */
	private void setupListView() {
		this.listView.setMenu(this);
		this.adapter = new MenuAdapter(this, getItemLayout());
		this.listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		listView.setBackgroundDrawable(this.createBackground());
		Drawable background = getListBackground();
		setFrameBackground(background);
		setDividerDrawable(background);

		// change divider color
		GradientDrawable toUse = new GradientDrawable();
		toUse.setColor(this.getDividerColor());
		this.listView.setDivider(toUse);
		this.listView.setDividerHeight(this.getDividerHeight());
		this.listView.setFooterDividersEnabled(false);
		
	}
	
	/**
	 * Creates the background for the list
	 * @return the background
	 */
	protected Drawable createBackground() {
		// setCornerRadii takes x,y pairs for top-left, top-right, bottom-right and bottom-left.
		// Here left goes to top-left, top to top-right, bottom to bottom-right and right to
		// bottom-left; for example left 10 with the others 0 rounds only the top-left corner.
		GradientDrawable drawable = new GradientDrawable();
		PaddingRect rect = getCornerStyle();
		
		drawable.setCornerRadii(new float[] {PaddingRect.getLeft(rect),PaddingRect.getLeft(rect),PaddingRect.getTop(rect),PaddingRect.getTop(rect),PaddingRect.getBottom(rect),PaddingRect.getBottom(rect),PaddingRect.getRight(rect),PaddingRect.getRight(rect)});
		return drawable;
	}

	/**
	 * mutate gives the list its own drawable state, so the subclasses' changes do not reach other
	 * drawables built from the same constant state.
	 */
	protected final Drawable getListBackground() {
		return this.listView.getBackground().mutate();
	}
	
	/**
	 * A single LayoutAnimationController switches between the show and hide animations.
	 * isHideAnimating works by comparing the current animation with hideAnimation by identity.
	 */
	private void setupAnimations () {
		this.showAnimation = AnimationUtils.loadAnimation(activity, ResourceIdsBlock.firstId);
		this.hideAnimation = AnimationUtils.loadAnimation(activity, ResourceIdsBlock.secondId);
		this.listAnimation = new LayoutAnimationController(showAnimation);
		this.container.setLayoutAnimation(this.listAnimation);
		this.hideRunnable = new DismissMenuTask(this);
	}
	
	/**
	 * Every showing clears the dismissing flag and replays the show animation, undoing the
	 * INVISIBLE state left by dismiss.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		this.dismissing = false;
		this.container.setVisibility(View.VISIBLE);
		this.listAnimation.setAnimation(showAnimation);
		this.container.startLayoutAnimation();
	}
	
	/*
	 * Hide menu
	 */
	protected void hideMenu() {
		if (!isHideAnimating()) {
			this.listAnimation.setAnimation(this.hideAnimation);
			this.container.startLayoutAnimation();
			this.container.postDelayed(this.hideRunnable, 700);
		}
	}
	
	/**
	 * Package-private so the list view can call it. It needs the container, which exists only
	 * after onCreate.
	 */
	boolean isHideAnimating () {
		return this.container.getLayoutAnimation().getAnimation() == this.hideAnimation;
	}

	@Override
	public void dismiss() {
		if (!this.dismissing) {
			this.dismissing = true;
			if (this.container != null) {
				this.container.setVisibility(View.INVISIBLE);
				// Removed while still attached; once detached, removeCallbacks no longer reaches
				// the window's handler and hideMenu's task would dismiss the next showing.
				this.container.removeCallbacks(this.hideRunnable);
			}
			super.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both keys are consumed and lead to the animated hide instead of the dialog's default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
			this.hideMenu();
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * menuWidth is always 30% of the screen width; the other sizes depend on the screen class.
	 * Example: MEDIUM with height 800 gives padding 7, itemSpacing 54 and cornerRadius 35.64.
	 * XX_LARGE with height 1920 and density 3 gives itemSpacing 115 and cornerRadius 115 × 0.66 /
	 * 3 ≈ 25.3.
	 */
	private void computeSizes() {
		ScaledBitmapLoader sb = BaseApplication.getInstance().getScreen();
		int height = sb.getHeight();
		int width = sb.getWidth();
		DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
		
        switch(sb.getScreenRes()) {
            case MEDIUM:
            	menuWidth = (int)(width * 0.3);
            	padding = (int)(height * 0.009);
            	itemSpacing = (int)(height * 0.0675);
            	cornerRadius = (float) itemSpacing * 0.66f;
            	break;

            case X_LARGE:
            	menuWidth = (int)(width * 0.3);
            	padding = (int)(height * 0.02);
            	itemSpacing = (int)(height * 0.0675);
            	cornerRadius = (float) itemSpacing * 0.5f;
            	break;
            	
            case XX_LARGE:
            	menuWidth = (int)(width * 0.3);
            	padding = (int)(height * 0.009);
            	itemSpacing = (int)(height * 0.06);
            	cornerRadius = ((float) itemSpacing * 0.66f) / displayMetrics.density;
            	break;
            	
            case WUXGA:
            case WQXGA:
            	menuWidth = (int)(width * 0.3);
            	padding = (int)(height * 0.009);
            	itemSpacing = (int)(height * 0.06);
            	cornerRadius = ((float) itemSpacing * 0.60f) / displayMetrics.density;
            	break;

            default:
            	menuWidth = (int)(width * 0.3);
            	padding = (int)(height * 0.015);
            	itemSpacing = (int)(height * 0.0675);
            	cornerRadius = (float) itemSpacing * 0.50f;
            	break;
        }
	}
	
}
