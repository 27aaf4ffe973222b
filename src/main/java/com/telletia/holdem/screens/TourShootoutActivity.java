/*
 * Shows up to three tournament shootout boxes, each filled from one entry of a tour-table list
 * sent by the server. onResume asks the API for the "TourTables" list, and the reply comes back
 * through dataObjectReceiver. setList copies the entries into data and posts message 1 to
 * MyHandler, which lays out and fills each box. Tapping a box's PlayBtn runs doAction, which
 * requests a seat for that table's category. All sizes are computed once by scale() from the menu
 * layout's screen width and reused by scaleBoxBg and scaleInsideBoxes. Scaled bitmaps are cached
 * in fields and recycled in dispose.
 */
package com.telletia.holdem.screens;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.components.MenuLayout;
import com.telletia.holdem.protocol.EnumWrapper;
import com.telletia.holdem.protocol.dataobjects.TourTableHeaderData;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.infra.R;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.protocol.dataobjects.DataObjectList;
import com.telletia.infra.protocol.dataobjects.InitData;

import java.util.Vector;

public class TourShootoutActivity extends ApplicationListActivity {

	private static final int NUM_OF_BOXES = 3;
	
	/**
	 * Background bitmaps for a box: index 0 for an active table and index 1 for an inactive one,
	 * both scaled to boxWidth by boxHeight.
	 */
	private Drawable[] optionBox;
	/**
	 * Play button bitmaps: index 0 for the normal state and index 1 for the pressed state. They
	 * are built on the first scaleInsideBoxes call and shared by every box.
	 */
	private Drawable[] shootBtn;
	private Drawable[] shootBtnCrown;
	
	private LinearLayout.LayoutParams boxParam;
	private int AmountTextSize;
	private int	iconSize;
	
	private int screenWidth;
	
	int mainShootoutTitleWidth;
	int mainShootoutTitleHeight;

	int smallShootoutTextSize;
	
	private int playerButtonHeight;
	private int playerButtonWidth;
	
	/**
	 * Table entries in server order, where entry i fills boxs[i]. MyHandler reads it inside
	 * synchronized (data), and any entries past the third are never shown.
	 */
	private Vector<TourTableHeaderData> data;
	private MenuLayout main;
	
	private Drawable scaledDiamond;
	private Drawable scaledGold;
	
	int boxWidth;
	int boxHeight;

	/**
	 * The three box views from the layout, in the order Box1, Box2, Box3. Index 2 is the box that
	 * gets the crown.
	 */
	View[] boxs;
	
	public View.OnClickListener scrollBtnClickListener;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(com.telletia.infra.R.layout.menu_layout);

		// Must run before any refresh message is handled, because scale() sets boxParam, the sizes
		// and the optionBox bitmaps that MyHandler uses through scaleBoxBg.
		initMainLayout();
		
		boxs = new View[NUM_OF_BOXES];
		boxs[0] = this.findViewById(com.telletia.infra.R.id.Box1);
		boxs[1] = this.findViewById(com.telletia.infra.R.id.Box2);
		boxs[2] = this.findViewById(com.telletia.infra.R.id.Box3);
		for(int i = 0; i<boxs.length ; i++){
			TextView playTxt = (TextView)boxs[i].findViewById(com.telletia.infra.R.id.PlayText);
			playTxt.setText(AppManager.getInstance().getDB().getTranslation("PLAY").toUpperCase());
			boxs[i].findViewById(com.telletia.infra.R.id.PlayBtn).setClickable(true);
		}
		
		// The handler has to exist before clearData, which posts message 1 to it.
		mHandler = new MyHandler();
		data = new Vector<TourTableHeaderData>();
		
		// Posts an empty refresh, so all three boxes start hidden until the list arrives.
		clearData();
	}

	private void initMainLayout() {
		main = (MenuLayout) this.findViewById(com.telletia.infra.R.id.Main_Layout);
		main.init(com.telletia.infra.R.layout.tour_soohout_list_layout);		
		scale();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		main.onResume();
		// The list is requested again on every resume, so the boxes show the server's latest
		// tables each time the screen comes back.
		this.reloadList();
	}	

	@Override
	protected void onDestroy() {
		main.onDestory();
		super.onDestroy();
	}
	
    private void reloadList() {
        AppManager.getInstance().getApi().getList("TourTables", -1, -1, 2, true, true);
    }
	
    private void doAction(final int id) {
    	// Ignores indexes past the current list. This covers a tap that lands after the list has
    	// been cleared or has shrunk.
    	if(data != null && data.size() > id){
    		
			final boolean isFreeTour;		
			
			// A table counts as free only when it has neither a gold fee nor a diamond fee.
			isFreeTour = (data.get(id).diamondsEntryFee == null) && (data.get(id).entryFee == null);
    			
			String roundTypeStr = data.get(id).name;
			
			AppManager.getInstance().statsEvent(this, null, "roundType=" + roundTypeStr, "hadTicket=" + isFreeTour);				
				
	    	AppManager.getInstance().getApi().findTourSeat(data.get(id).tableCategory);
	    	// The seat request runs asynchronously, so the loading state is switched on here and
	    	// does not wait for the reply.
	    	this.setGameLoading(true);
    	}
    }
    
	@Override
	protected void onRestart() {
		super.onRestart();
		main.onRestart();
	}
	
	@Override
	protected void setBackScreenButton() {
		main.setBackScreenButton();
	}
	
	/**
	 * Holds the box index fixed when the listener is made, so each PlayBtn calls doAction with its
	 * own position.
	 */
	private class BoxOnClick implements View.OnClickListener {
		private int id;

		public BoxOnClick(int id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			doAction(id);
		}		
	}
	
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 redraws all three boxes and sets the title from msg.obj. Message 2
			// requests the list again.
			switch (msg.what) {
			// Refresh the boxes from the current table data and set the title
			case 1:
				TourTableHeaderData t;
				String aux;
							
				for (int i = 0; i < boxs.length; i++) {
					synchronized (data) {
					// With fewer than three entries, the leftover boxes get null and are hidden
					// below.
					if (i < data.size()) {
						t = data.get(i);
					} else {
						t = null;
					}
					}

					if (t != null) {
					    
						//Set the background drawable according to 'isActive' property of the table:

						//If the table isn't active - set it to disabled and remove the text and the button:
						if(!t.isActive){
				    		scaleBoxBg(boxs[i], optionBox[1], i);
				    		boxs[i].findViewById(com.telletia.infra.R.id.OutterLayout).setVisibility(View.GONE);						    
						}
						//If the table is active, set the text, the button and the text layout:
						else{
							scaleBoxBg(boxs[i], optionBox[0], i);
				    		boxs[i].findViewById(com.telletia.infra.R.id.OutterLayout).setVisibility(View.VISIBLE);
				    		boxs[i].findViewById(com.telletia.infra.R.id.PlayText).setVisibility(View.GONE);
				    		
				    		TextView[] textsAmount = new TextView[] { (TextView) boxs[i].findViewById(com.telletia.infra.R.id.Amount1), 
				    				(TextView) boxs[i].findViewById(com.telletia.infra.R.id.Amount2) };
				    		
				    		ImageView[] icons = new ImageView[] { (ImageView) boxs[i].findViewById(com.telletia.infra.R.id.Icon1), 
				    				(ImageView) boxs[i].findViewById(com.telletia.infra.R.id.Icon2) };
				    		// Index of the next free amount/icon slot. The gold fee, when present,
				    		// takes slot 0. The diamond fee takes the next free slot, so a table
				    		// with only a diamond fee shows it in slot 0.
				    		int textsInd = 0;
				    		
				    		if (t.entryFee != null) {
				    			textsAmount[textsInd].setText(t.entryFee);
				    			textsAmount[textsInd].setVisibility(View.VISIBLE);
				    			//Set the drawable only if necessary:
								if (scaledGold == null)
									scaledGold = AppUtils.scaleImage(getResources(), com.telletia.infra.R.drawable.coin, iconSize, iconSize);

								icons[textsInd].setImageDrawable(scaledGold);
				    			
				    			icons[textsInd].setVisibility(View.VISIBLE);
				    			textsInd++;
				    		}
							
				    		if (t.diamondsEntryFee != null) {
				    			textsAmount[textsInd].setText(t.diamondsEntryFee);
				    			textsAmount[textsInd].setVisibility(View.VISIBLE);
				    			//Set the drawable only if necessary:
								if (scaledDiamond == null)
									scaledDiamond = AppUtils.scaleImage(getResources(), com.telletia.infra.R.drawable.diamond, iconSize, iconSize);

								icons[textsInd].setImageDrawable(scaledDiamond);
				    			
				    			icons[textsInd].setVisibility(View.VISIBLE);
				    			textsInd++;
				    		}

				    		// When at least one fee was shown, the fee row is made visible. When
				    		// there are no fees, the fee row is hidden and the translated PLAY
				    		// label is shown instead.
				    		if (textsInd > 0) {
				    			for (int j = textsInd; j < icons.length; j++) {
					    			textsAmount[textsInd].setVisibility(View.GONE);
					    			icons[textsInd].setVisibility(View.GONE);
				    			}
								
					    		boxs[i].findViewById(com.telletia.infra.R.id.AmountLayout).setVisibility(View.VISIBLE);
				    		} else {
					    		boxs[i].findViewById(com.telletia.infra.R.id.AmountLayout).setVisibility(View.GONE);
					    		boxs[i].findViewById(com.telletia.infra.R.id.PlayText).setVisibility(View.VISIBLE);
				    			
				    		}
				    		
				    		// The listener is set again on each refresh, using this box's index.
				    		boxs[i].findViewById(com.telletia.infra.R.id.PlayBtn).setOnClickListener(new BoxOnClick(i));
				    		boxs[i].findViewById(com.telletia.infra.R.id.PlayBtn).setVisibility(View.VISIBLE);
						}
						
    					TextView nameText = ((TextView) boxs[i].findViewById(com.telletia.infra.R.id.Name));
						nameText.setText(t.name);
    					TextView descText = ((TextView) boxs[i].findViewById(com.telletia.infra.R.id.Description));
						descText.setText(t.description);
						
						//Show the box
						boxs[i].setVisibility(View.VISIBLE);
					} else {
						boxs[i].setVisibility(View.GONE);
					}
				}
				TextView title = (TextView)TourShootoutActivity.this.findViewById(com.telletia.infra.R.id.Title);
				// A null title clears the title text instead of leaving the previous one.
				aux = msg.obj != null ? (String) msg.obj : "";
				title.setText(aux);
				break;
			case 2:
				reloadList();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Handler created in onCreate. Box and title updates reach the views only through the messages
	 * it processes.
	 */
	private Handler mHandler;
	
	@Override
	public boolean dataObjectReceiver(DataObject obj) {
		// The menu layout sees every incoming object first. This screen then handles its own
		// types, and anything it does not handle goes to the superclass.
		main.dataObjectReceiver(obj);
		EnumWrapperGen ew = obj.getEWrapper();

		if (ew.getType() == EnumWrapperGen.TYPE_ENUM_INFRA) {
			EnumWrapperGen.DataTypes eGen = (EnumWrapperGen.DataTypes) ew.getEnum();
			switch (eGen) {
			case INIT:
				InitData init = (InitData) obj;
				// On INIT with a loginCode other than 1, the table list is requested again through
				// message 2.
				if (init.loginCode != 1) {
					mHandler.sendEmptyMessage(2);
				}
				return true;
			default:
				break;
			}
		} else if (ew.getType() == EnumWrapperGen.TYPE_ENUM_GAME) {
			EnumWrapper.DataTypes protocol;
			
			protocol = (EnumWrapper.DataTypes) obj.getEWrapper().getEnum();
			switch (protocol) {
			case LIST_TOUR_TABLES:
				setList((DataObjectList) obj);
				return true;
			// Leaving a table can change which tables are open, so the list is fetched again.
			case LEAVE_TABLE:
				this.reloadList();
				return true;
			default:
				break;
			}
		}

		return super.dataObjectReceiver(obj);
	}

	private void setList(DataObjectList listObj) {
		// Clearing also posts an empty refresh. The refresh posted at the end of this method,
		// which carries the list title, follows it in the queue.
		clearData();

		TourTableHeaderData t;
		DataObject[] tables = listObj.getList();

		for (int i = 0; i < tables.length; i++) {
			// Every element of the list is assumed to be a TourTableHeaderData; any other type
			// would throw ClassCastException here.
			t = (TourTableHeaderData) tables[i];
			this.data.add(t);
		}
		
		Message msg = new Message();
		msg.what = 1;
		msg.obj = listObj.title;
		mHandler.sendMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case 2402:
			main.onActivityResult(resultCode);
			break;
		}
		
		// The superclass is called for every request code, including the one already forwarded to
		// the menu layout.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Clears the table data and refreshes the boxes.
	 */
	public void clearData() {
		this.data.clear();
		this.mHandler.sendEmptyMessage(1);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue;
		// The Back key goes to the menu layout instead of super.onKeyDown, and false is returned
		// for it.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			retValue = false;
			main.onBackKey();
		} else {
			retValue = super.onKeyDown(keyCode, event);
		}
		return retValue;
	}
	
	private void scaleTitle() {
		// The title image is 40% of the screen width, with its height taken from the drawable's
		// aspect ratio. For a width of 1000 px, the image is 400 px wide.
		mainShootoutTitleWidth = (int) (screenWidth * 0.4);
		mainShootoutTitleHeight = AppUtils.getSizeWithAspectRatio(getResources(), false, R.drawable.shootout_txt, mainShootoutTitleWidth);		
		ImageView iv = (ImageView) this.findViewById(R.id.ShootOutText);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mainShootoutTitleWidth, mainShootoutTitleHeight);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		param.addRule(RelativeLayout.BELOW, R.id.BtnFindASit);
		iv.setLayoutParams(param);

		// The title text is sized in pixels to half the image height. For example, a 60 px image
		// gives 30 px text.
		smallShootoutTextSize = (int) (mainShootoutTitleHeight * 0.5);
		TextView textShootOut = (TextView) this.findViewById(com.telletia.infra.R.id.Title);
		textShootOut.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallShootoutTextSize);				
	}

	@Override
	public void dispose() {
		//Opt boxes
		if(optionBox != null){
			if(optionBox[0] != null)
				((BitmapDrawable) optionBox[0]).getBitmap().recycle();
			if(optionBox[1] != null)
				((BitmapDrawable) optionBox[1]).getBitmap().recycle();
		}
		//Opt Button
		if(shootBtn != null){
			if(shootBtn[0] != null)
				((BitmapDrawable) shootBtn[0]).getBitmap().recycle();
			if(shootBtn[1] != null)
				((BitmapDrawable) shootBtn[1]).getBitmap().recycle();
		}
		//crown Button
		if(shootBtnCrown != null){
			if(shootBtnCrown[0] != null)
				((BitmapDrawable) shootBtnCrown[0]).getBitmap().recycle();
			if(shootBtnCrown[1] != null)
				((BitmapDrawable) shootBtnCrown[1]).getBitmap().recycle();
		}
		
		if (scaledDiamond != null) ((BitmapDrawable) scaledDiamond).getBitmap().recycle();

		if (scaledGold != null) ((BitmapDrawable) scaledGold).getBitmap().recycle();
		
		super.dispose();
		// Clearing after the superclass dispose empties data and posts a refresh that hides all
		// boxes.
		this.clearData();
	}
	
	/**
	 * Gives the box its fixed size and margins, sets the active or inactive background, and then
	 * sizes the views inside it.
	 */
	private void scaleBoxBg(View v, Drawable background, int pos) {
		v.setLayoutParams(boxParam);
		v.setBackgroundDrawable(background);
		scaleInsideBoxes(v, pos);
	}
	
	private void scaleInsideBoxes(View box, int pos) {
		ImageView cup;
		TextView nameText;
		TextView descText;
		
		// Text sizes follow the box height and are clamped to at least 12 px. For boxHeight 300,
		// the name is 45 px and the description is (int)(45*0.7)=31 px. For boxHeight 60, both
		// round below 12 and become 12.
		int nameTextSize = (int) (boxHeight * 0.15);
		int descTextSize;
		
		//Safe text size - make sure it's never under 12px: 
		if (nameTextSize < 12) {
			nameTextSize = 12;				
		}
		descTextSize = (int) (nameTextSize * 0.7);
		//Safe text size - make sure it's never under 12px: 
		if (descTextSize < 12) {
			descTextSize = 12;				
		}
		
		// Top and bottom padding is 5% of the box height, for example 15 px when boxHeight is 300.
		int boxPaggingSize = (int) (boxHeight * 0.05);
		
		box.setPadding(0, boxPaggingSize, 0, boxPaggingSize);
		
		
		nameText = (TextView) box.findViewById(R.id.Name);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
		
		descText = (TextView) box.findViewById(R.id.Description);
		descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, descTextSize);
		
		if(shootBtn==null){
			shootBtn = new Drawable[2]; 
			shootBtn[0] = AppUtils.scaleImage(getResources(), R.drawable.shootout_btn_test_default, playerButtonWidth, playerButtonHeight);
	        shootBtn[1] = AppUtils.scaleImage(getResources(), R.drawable.shootout_btn_test_clicked, playerButtonWidth, playerButtonHeight);				
		}
		
		
		// A new StateListDrawable is made for each box, but it wraps the shared shootBtn bitmaps.
		// The pressed state is added first because the first matching state wins, and the empty
		// state set matches any state.
		StateListDrawable stateShootBtn = new StateListDrawable();
		stateShootBtn.addState(new int[] {android.R.attr.state_pressed}, shootBtn[1]);
		stateShootBtn.addState(new int[] {}, shootBtn[0]);

		RelativeLayout.LayoutParams params;
		// The lower part of the box, which holds the fees and the button, is pinned to the bottom
		// at 44% of the box height.
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (boxHeight * 0.44));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		View dropLayout = box.findViewById(R.id.OutterLayout);
		dropLayout.setLayoutParams(params);			
		
		cup = null;
		View btn = box.findViewById(com.telletia.infra.R.id.PlayBtn);
		// Only the third box gets a crown. Its height is 80% of the play button height, and its
		// width comes from the crown drawable's aspect ratio. A new scaled crown bitmap is made on
		// each call.
		if(pos == 2){
			//Show the crown on the third box:			
			cup = (ImageView) box.findViewById(R.id.Crown);
			int crownHeight = (int) (playerButtonHeight*0.8);
			int crowWidth = AppUtils.getSizeWithAspectRatio(getResources(), true, R.drawable.crown_shootout_btn, crownHeight);
			ViewGroup.MarginLayoutParams paramsCup = (ViewGroup.MarginLayoutParams) cup.getLayoutParams();
			paramsCup.setMargins((int) (boxWidth * 0.025), (int) (boxHeight * 0.01), 0, 0);
			cup.setImageDrawable(AppUtils.scaleImage(getResources(), R.drawable.crown_shootout_btn, crowWidth, crownHeight));
			cup.setVisibility(View.VISIBLE);
		}
		
		params = new RelativeLayout.LayoutParams(playerButtonWidth, playerButtonHeight);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		btn.setLayoutParams(params);
		btn.setBackgroundDrawable(stateShootBtn);		

		// Both fee icons are square at iconSize. The fee amounts and the PLAY label share
		// AmountTextSize.
		LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(iconSize, iconSize);
		
		View icon = box.findViewById(com.telletia.infra.R.id.Icon1);
		icon.setLayoutParams(iconParam);
		icon = box.findViewById(com.telletia.infra.R.id.Icon2);
		icon.setLayoutParams(iconParam);
		
		TextView amountText = (TextView) box.findViewById(com.telletia.infra.R.id.Amount1);
		amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AmountTextSize);				
		amountText = (TextView) box.findViewById(com.telletia.infra.R.id.Amount2);
		amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AmountTextSize);				
    	
		amountText = (TextView) box.findViewById(com.telletia.infra.R.id.PlayText);
		amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AmountTextSize);				
		
	}
	
	public void scale() {
		// Every size below comes from the menu layout's screen width. With a width of 1000 px, the
		// box is 250 px wide, the margins are 25 px, and the play button is (int)(250*0.87)=217 px
		// wide.
		screenWidth = main.screenWidth;
		scaleTitle();
		
		boxWidth = (int) (screenWidth * 0.25);
		boxHeight = AppUtils.getSizeWithAspectRatio(getResources(), false, R.drawable.shootout_box, boxWidth);
		
		int marginBetween = (int) (boxWidth * 0.1);

		playerButtonWidth = (int) (boxWidth * 0.87);
		// The sizes chain from the box height. For boxHeight 300, the play button is 90 px tall,
		// the fee text is 45 px, and the icons are (int)(45*1.3)=58 px.
		playerButtonHeight = (int) (boxHeight * 0.3);
		
		
		AmountTextSize = (int) (playerButtonHeight * 0.5);
		iconSize = (int) (AmountTextSize * 1.3);
		
		// The box backgrounds are built only on the first call. Later calls recompute the sizes
		// but keep these bitmaps.
		if(optionBox == null){
			optionBox = new Drawable[2];
			optionBox[0] = (AppUtils.scaleImage(getResources(), R.drawable.shootout_box, boxWidth, boxHeight));
			optionBox[1] = (AppUtils.scaleImage(getResources(), R.drawable.shootout_box_disabled, boxWidth, boxHeight));
		}
		
		// A single LayoutParams object is shared by all three boxes and gives each box equal side
		// margins.
		boxParam = new LinearLayout.LayoutParams(boxWidth, boxHeight);
		boxParam.leftMargin = marginBetween;
		boxParam.rightMargin = marginBetween;
	}
	
}
