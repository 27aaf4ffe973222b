/*
 * Fills a modal pop-up from PopUpData: the title and message go into text views, and each button
 * appears only when its label is non-null, running its optional action and then closing the
 * dialog.
 */
package com.telletia.holdem.components;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telletia.infra.R;
import com.telletia.infra.ui.components.PopUpData;

public class CongratsPopupDialog extends Dialog {
	
	
	public CongratsPopupDialog(Context context, final PopUpData	rpcPopup) {
		super(context, R.style.CustomDialog);
		
		// This must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.congrats_popup_dialog);
		
		TextView title = (TextView)findViewById(R.id.title);
		title.setText(rpcPopup.popUpTitle);
		
		TextView message = (TextView)findViewById(R.id.message);
		message.setText(rpcPopup.popUpMessage);
	
		Button positiveButton = (Button)findViewById(R.id.positiveButton);
        if (rpcPopup.popUpBtnPositive != null) {
	        positiveButton.setText(rpcPopup.popUpBtnPositive);
	        positiveButton.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					 if (rpcPopup.popUpActPositive != null)
						 rpcPopup.popUpActPositive.activate();
						 // This runs on every tap, whether or not an action is set, because the if
						 // guards only the activate call.
						 dismiss(); 				
				} 
	        });
        } 
        else {
        	// GONE rather than INVISIBLE, so a missing button takes no layout space.
        	positiveButton.setVisibility(View.GONE);
        }
        
		Button negativeButton = (Button)findViewById(R.id.negativeButton);
        if (rpcPopup.popUpBtnNegative != null) {
        	negativeButton.setText(rpcPopup.popUpBtnNegative);
        	negativeButton.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					if (rpcPopup.popUpActNegative != null)
						rpcPopup.popUpActNegative.activate();
						dismiss(); 			
				} 
	        });
        }
        else {
        	negativeButton.setVisibility(View.GONE);
        }  
        
        // Back and outside touches cannot close the dialog, so if both labels are null, none of
        // this code can close it.
        setCancelable(false);
	}
}
