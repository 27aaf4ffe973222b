/*
 * Builds a tournament popup from TourPopupData. It picks the artwork from the popup type, fills in
 * the title, message and finishing place, and sets up the two action buttons according to whether
 * the tournament is over. Button and place labels come from translations in the stored data
 * manager. The right button finishes the host activity as well as closing the dialog.
 */
package com.telletia.holdem.components;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.protocol.dataobjects.TourPopupData;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;

public class TourPopupDialog extends Dialog {

	public TourPopupDialog(final Activity context, TourPopupData tpd) {
		super(context, R.style.CustomDialog);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tour_popup_dialog);
		
		ImageView bg = (ImageView) findViewById(R.id.DialogBg);
		
		Button rightButton = (Button) findViewById(R.id.ButtonRight);
		
		// popup type 3 uses the shootout artwork
		if (tpd.popupType == 3){
			bg.setImageResource(R.drawable.tour_shootout_popup_bg);
			rightButton.setBackgroundResource(R.drawable.tour_popup_button_right_shootout_draw);
		} else {
			bg.setImageResource(R.drawable.tour_popup_bg);
			rightButton.setBackgroundResource(R.drawable.tour_popup_button_right_draw);
		}
	
		View closeButton = findViewById(R.id.CloseBtn);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				dismiss();
			}
		});
		
		TextView title = (TextView) findViewById(R.id.Title);
		title.setText(tpd.title);
		
		TextView message = (TextView) findViewById(R.id.Message);
		message.setText(tpd.text);
		
		TextView position = (TextView) findViewById(R.id.Position);
		
		final DataStoredManager db = AppManager.getInstance().getDB();
		
		// A place of 0 or less hides the label but keeps its space. Only 1, 2 and 3 get their own
		// suffix, so 2 shows "2nd" and 12 shows "12th", followed by the translated PLACE.
		if (tpd.position > 0){
			String posExt = "th"; 
			switch (tpd.position) {
				case 1:
					posExt = "st";
					break;
				case 2:
					posExt = "nd";
					break;
				case 3:
					posExt = "rd";
					break;
			}
			
			position.setText(tpd.position+posExt + " " + db.getTranslation("PLACE"));
		} else {
			position.setVisibility(View.INVISIBLE);
		}
	
		Button leftButton = (Button) findViewById(R.id.ButtonLeft);
		// The left button is shown by default and hidden only for a finished tournament with no
		// entry fee.
		leftButton.setVisibility(View.VISIBLE);
	
		// For a finished tournament with a fee, the button offers a rejoin that calls the API and
		// closes the dialog. For a tournament still running, it offers WATCH, which only closes
		// the dialog.
		if (tpd.isTourOver) {
			if (tpd.entryFee != null) {
				leftButton.setText(db.getTranslation("BUY_IN") + " " + tpd.entryFee);
				leftButton.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						AppManager.getInstance().getApi().rejoinTour();
						dismiss();
					}
				});
			}else
				leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setText(db.getTranslation("WATCH"));
			leftButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		
		rightButton.setText(db.getTranslation("BUTTON_BACK"));
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Finishes the activity that opened the dialog, then dismisses the dialog.
				context.finish();
				dismiss();
			}
		});
	}
}
