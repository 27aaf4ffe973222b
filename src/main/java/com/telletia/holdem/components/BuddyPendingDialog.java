/*
 * Shows the pending buddy list in a dialog with no title bar, built from pending_list_layout, and
 * keeps its own visibility flag that show, hide, onStart and onStop update and isShowing reports.
 * setPendingBuddy must run after construction. It sizes the background and close button from the
 * screen width, stores the list view in buddyPendingView and makes the close button call hide.
 */
package com.telletia.holdem.components;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telletia.holdem.screens.GameActivity;
import com.telletia.infra.R;
import com.telletia.infra.ui.manager.BmpResourceManager;

public class BuddyPendingDialog extends Dialog {
	public BuddyPendingView buddyPendingView;
	private boolean pendingDialogVisible = false;
	private float PENDING_BUDDY_BG_PERCENTAGE = 0.55f;
	private float PENDING_BUDDY_CLOSE_BTN_PERCENTAGE = 0.10f;
 
	public BuddyPendingDialog(GameActivity activity) {
		super(activity, R.style.CustomDialog);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout is set in the constructor so that findViewById works in setPendingBuddy
		// before the dialog is first shown.
		onCreate();
	}
	
	private void onCreate(){
		setContentView(R.layout.pending_list_layout);
	}

	@Override
	public void hide() {
		pendingDialogVisible=false;
		super.hide();
	}
	
	@Override
	public void show() {
		pendingDialogVisible=true;
		super.show();
	}
	
	@Override
	protected void onStart() {
		pendingDialogVisible=true;
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		pendingDialogVisible=false;
		super.onStop();
	}
	
	/**
	 * Reports the flag set true by show() and onStart() and false by hide() and onStop().
	 */
	@Override
	public boolean isShowing() {
		return pendingDialogVisible;
	}
	
	public void setPendingBuddy(BuddyPendingView.BuddyPendingObject buddyPending) {
		BmpResourceManager bmp =BmpResourceManager.getInstance(); 
		float pendingBgWidth = bmp.getScreenWidth() * PENDING_BUDDY_BG_PERCENTAGE;
		// Both sides come from the screen width, so the background is square: a screen 1280 pixels
		// wide gives 704 by 704.
		float pendingBgHeight = bmp.getScreenWidth() * PENDING_BUDDY_BG_PERCENTAGE;
		RelativeLayout.LayoutParams buddyPendingBgParams = new RelativeLayout.LayoutParams((int)pendingBgWidth,(int)pendingBgHeight);
		buddyPendingBgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.findViewById(R.id.PendingListBg).setLayoutParams(buddyPendingBgParams);
		
		buddyPendingView = (BuddyPendingView) this.findViewById(R.id.PendingList);
		
		ImageView closeBtn = (ImageView) findViewById(R.id.ClosePendingBtn);
		// The close button is a tenth of the background width, 70 pixels square in the 704
		// example, and is pinned to the background's top-right corner.
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				(int)(PENDING_BUDDY_CLOSE_BTN_PERCENTAGE * pendingBgWidth), 
				(int)(PENDING_BUDDY_CLOSE_BTN_PERCENTAGE * pendingBgWidth));
		closeParams.addRule(RelativeLayout.ALIGN_TOP,R.id.PendingListBg);	
		closeParams.addRule(RelativeLayout.ALIGN_RIGHT,R.id.PendingListBg);	
		closeBtn.setLayoutParams(closeParams);
		closeBtn.setImageBitmap(null);
		closeBtn.setBackgroundResource(R.drawable.x);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// hide() keeps the dialog instance and clears the visibility flag, so isShowing
				// then returns false.
				hide();
			}
		});
	}
}
