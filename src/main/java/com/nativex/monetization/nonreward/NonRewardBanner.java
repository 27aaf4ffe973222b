package com.nativex.monetization.nonreward;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.nativex.common.Log;

/**
 * Banner WebView that stays GONE until its content is marked loaded. Every instance gets the same
 * view id.
 */
public class NonRewardBanner extends NonRewardWebView {
	
	public static final int ID_BANNER = 324243;
	
	public NonRewardBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public NonRewardBanner(Context context) {
		super(context);
		init();
	}
	
	public NonRewardBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		type = 7;
		//Set the visibility of the banner by default to gone
		this.setVisibility(View.GONE);
		// Set after init()'s setVisibility call. Until this point the field's default is false, so
		// that call already forces GONE.
		loaded = false;
		this.setId(ID_BANNER);
	}
	
	/**
	 * Stores if the banner content has been fully loaded and rendered.
	 */
	private boolean loaded;
	
	/**
	 * Views that implement NonRewardBanner are only viewable when
	 * explicitly called setVisibility(View.VISIBLE). Calling this will do that, 
	 * however will respect if you call setVisibility(View.GONE) later on.
	 * @param visible
	 */
	public void setLoaded(boolean visible){
		// Marks the banner loaded whatever the argument is. The argument only chooses VISIBLE or
		// GONE.
		loaded = true;
		
		if (visible){
			this.setVisibility(View.VISIBLE);
		}
		else{
			this.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void loadUrl(String url) {
		// loadUrl shows the banner at once. Data loaded through loadDataWithBaseURL stays hidden
		// until setLoaded() is called.
		loaded = true;
		this.setVisibility(View.VISIBLE);
		super.loadUrl(url);
	}
	
	@Override
	public void setVisibility(int visibility) {
		//If the banner content is not loaded,
		//make sure the view is not visible.
		if (loaded){
			super.setVisibility(visibility);
		}
		else{
			super.setVisibility(View.GONE);
		}
	}
	
	private ViewGroup parent;
	public void setParent(ViewGroup parent){
		this.parent = parent;
	}
	
	/**
	 * Called through NonRewardManager.destroyBanner()
	 */
	@Override
	public void destroy() {
		try{
			//Remove Cache Views
			this.destroyDrawingCache();
			// Falls back to the current parent when setParent() was never called.
			if (parent == null){
				parent = (ViewGroup) this.getParent();
			}
			//Detach WebView from it's parent
			if (parent != null){
				parent.removeView(this);
			}
			//Release WebView resources
			super.destroy();
		}catch (Exception e){
			Log.e("Exception caught while releasing web view");
		}
	}
}
