/*
 * Shows the tournament types sent by the server as a horizontal row of image buttons and sends
 * each tap to the matching tournament screen. Each resume requests the "TourTypes" list.
 * dataObjectReceiver hands every object to the MenuLayout first, then posts list results and
 * failed-login init data to MyHandler, which runs setList. setList fills data, tags the first
 * three entries and records their indexes in actionId, then setImagesScroll rebuilds the buttons.
 * Scaled bitmaps are cached per resource file and recycled in dispose.
 */
package com.telletia.holdem.screens;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.components.MenuLayout;
import com.telletia.holdem.protocol.EnumWrapper;
import com.telletia.holdem.protocol.dataobjects.TourTypeData;
import com.telletia.infra.R;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.IProtocolListener;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.protocol.dataobjects.DataObjectList;
import com.telletia.infra.protocol.dataobjects.InitData;
import com.telletia.infra.ui.manager.BmpResourceManager;

import java.util.Vector;

public class TourTypesActivity extends ApplicationListActivity {
	
	private MenuLayout main;
	private Vector <TourTypeData> data; 
	private Handler mHandler;
	/**
	 * Indexed by boxes ordinal; each slot holds the position in data of that tournament type, and
	 * slots never filled stay 0.
	 */
	private int[] actionId = new int[3];
	/**
	 * Caps the tagging loop in setList at the first three list entries.
	 */
	private static final int NUM_OF_IMAGES = 3;
	private View.OnClickListener scrollBtnClickListener;
	private LinearLayout scrollLayout;
	private HorizontalScrollView horScrollView;
	private int screenWidth;
	private BitmapDrawable[] scaledImages;
	public static final String menu_tours_sit_go_btn = "menu_tours_sit_go_btn";
	public static final String menu_tours_shootout_btn = "menu_tours_shootout_btn";
	/**
	 * Order matters: index 0 is the sit-n-go image and index 1 the shootout image, matching the
	 * res value chosen in setImagesScroll and the slots of scaledImages.
	 */
	public static final String[] resourceFileNames = { menu_tours_sit_go_btn,
		menu_tours_shootout_btn };
	private  MenuLayout.ScreenActions[] scrollTags;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setContentView(R.layout.menu_layout);
	
		initMainLayout();
		
		scrollBtnClickListener  = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The tag comes from scrollTags; buttons whose entry was never set (an id other
				// than 1 or 2, or a position past the third) carry null and are ignored.
				MenuLayout.ScreenActions action = (MenuLayout.ScreenActions) v.getTag();
				if (action == null) return;
				AppManager.getInstance().statsEvent(mActivity,action.toString());
				switch (action) {
				case SHOOTOUT:
					// Example: if shootout came second in the list, actionId[0] is 1, so
					// doAction(1) opens the type held at data.get(1).
					doAction(actionId[boxes.SHOOTOUT_BOX.ordinal()]);
					break;
				case SIT_N_GO:
					doAction(actionId[boxes.SIT_N_GO_BOX.ordinal()]);
					break;
				case TOURNAMENTS_WINNERS:
					Intent i = new Intent(mActivity, PlayerInfoListActivity.class);
					
					i.putExtra("Category" , 2);
					
					AppManager.getInstance().setActivity(mActivity,i, (IProtocolListener)mActivity,null,false);
					break;
				default:
					break;
				}

			}
		};
		mHandler = new MyHandler();
		data = new Vector<TourTypeData>();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
         // Results for request code 2402 belong to the MenuLayout; every other code falls through
         // to the parent.
         case 2402:
         	main.onActivityResult(resultCode);
				break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	
	
	
	private void initMainLayout() {
		
		main = (MenuLayout) findViewById(R.id.Main_Layout);
		main.init(R.layout.tournament_stub);
		// Must run after main.init, since scale reads main.screenWidth and views inside
		// main.mainLayout.
		scale();
		
		
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		
		main.onResume();
		
		// Requesting on every resume refreshes the buttons when the user returns from a tournament
		// screen.
		reloadList();
	}
	
	@Override
	protected void setBackScreenButton(){
		main.setBackScreenButton();
	}
	
	
	
	private void reloadList() {
		AppManager.getInstance().getApi().getList("TourTypes",-1,-1,-1,true,true);
	}
	
	private void doAction(int id){
		
		// Guards against an index recorded from an earlier, longer list; an out-of-range id is
		// silently ignored.
		if(data!=null && data.size()>id){
		
			executeAction(data.get(id).id, false);
		}
	}

	
	

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back is handled by the MenuLayout, and false is returned instead of the parent's
			// result.
			main.onBackKey();
			ret = false;
		} else ret = super.onKeyDown(keyCode, event);
		
		return ret;		

		
	}
	
	
	private void executeAction(int roomId, boolean isFinish) {
		
		Intent i;
		
		// Id 2 opens the shootout screen; any other id opens SitnGoActivity with that id as
		// CategoryId and Mode 2.
		if (roomId == 2) 
			i = new Intent(this, TourShootoutActivity.class);
		
		else
		{
			i = new Intent(this, SitnGoActivity.class);
			i.putExtra("CategoryId", roomId);
			i.putExtra("Mode", 2);
		}
		
		AppManager.getInstance().setActivity(this,i,this,null,isFinish);
		
	}


	

	@Override
	public boolean dataObjectReceiver(DataObject obj) {
		// The MenuLayout sees every object, including ones this method then consumes.
		main.dataObjectReceiver(obj);
		EnumWrapperGen ew = obj.getEWrapper();
		
        if (ew.getType() == EnumWrapperGen.TYPE_ENUM_INFRA){
            EnumWrapperGen.DataTypes genType = (EnumWrapperGen.DataTypes)ew.getEnum();
            switch (genType) {

            
            case INIT:
            {
            	InitData initData  = (InitData)obj;
            	
            	// Any loginCode other than 1 only re-requests the tour types list through the
            	// handler.
            	if (initData.loginCode!= 1)
            	{
         		   mHandler.sendEmptyMessage(MyHandler.MSG_RELOGIN);
            	}
         	   
                return true;
            }

            }
        }
        else if (ew.getType() == EnumWrapperGen.TYPE_ENUM_GAME){

            EnumWrapper.DataTypes gameType = (EnumWrapper.DataTypes) obj.getEWrapper().getEnum();

            switch (gameType) {

            case LIST_TOUR_TYPES:
            {
                // Handing the list to the handler means setList, which rebuilds views, runs on the
                // handler's thread rather than the caller's.
                Message msg = new Message();
                
                msg.what = MyHandler.MSG_TOURNAMENTS_LIST;
                msg.obj = (DataObjectList)obj;
                mHandler.sendMessage(msg);
               
                return true;
            }
            
            }
        }
        
        
        return super.dataObjectReceiver(obj);
	}

	@Override
	protected void onDestroy() {
		main.onDestory();
		super.onDestroy();
	}
	
	@Override
	public void dispose() {
		// After recycling, the array is nulled so the next setList allocates and loads fresh
		// bitmaps.
		if(scaledImages!=null){
			int num = scaledImages.length;
			for (int i = 0; i < num; i++) {
				if(scaledImages[i]!=null){
					scaledImages[i].getBitmap().recycle();
					scaledImages[i] = null;
				}
			}
			scaledImages = null;
		}
		super.dispose();
	}

	private class MyHandler extends Handler {
		
		private static final int MSG_TOURNAMENTS_LIST = 1;
		private static final int MSG_RELOGIN = 2;
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			
			case MSG_TOURNAMENTS_LIST:
				setList(((DataObjectList)msg.obj).getList());
				break;
			case MSG_RELOGIN:
				 reloadList();
				break;
			}
		}
	}
	
	private void setList(DataObject [] list) {
		
		// More than one entry builds the button row; exactly one opens that type directly with the
		// finish flag set; an empty list changes nothing.
		if (list.length >1) {
			data.clear();

			for(int i=0; i<list.length; i++) 
				data.add((TourTypeData)list[i]);
		
	        
			// Tags are sized from each list received; images are kept per resource file for later reloads.
			scrollTags = new MenuLayout.ScreenActions[data.size()];
			if(scaledImages ==null){
				scaledImages = new BitmapDrawable[resourceFileNames.length];
			} 

			TourTypeData ttd;

			for(int i=0; i< NUM_OF_IMAGES; i++) {

				// With fewer than three entries the remaining passes get null and write nothing.
				ttd = i<data.size()? data.get(i):null;

				if (ttd!=null)
					switch(ttd.id){
					case 1:
						scrollTags[i] = MenuLayout.ScreenActions.SIT_N_GO;
						// Example: ids [2, 1] give tags SHOOTOUT then SIT_N_GO, with
						// actionId[SHOOTOUT_BOX] = 0 and actionId[SIT_N_GO_BOX] = 1.
						actionId[TourTypesActivity.boxes.SIT_N_GO_BOX.ordinal()] = i;
						break;
					case 2: 
						scrollTags[i] = MenuLayout.ScreenActions.SHOOTOUT;
						actionId[TourTypesActivity.boxes.SHOOTOUT_BOX.ordinal()] = i;
						break;
					}
			}

			setImagesScroll();
		}
		else { // if one option go in to it
			if (list.length > 0) {
				int id = ((TourTypeData)list[0]).id;
				executeAction(id, true); 

			}
		}
		
	}
	
	public class Holder
	{
		public int resId;
		public String title;
	    public Object action;
	    
		public Holder(int res, String t, Object a)
		{
			this.resId = res;
			this.title = t;
			this.action = a;
		}
	}
	
	/**
	 * The ordinals double as indexes into actionId, so the order here fixes which slot each type
	 * uses.
	 */
	public enum  boxes{
		SHOOTOUT_BOX,
		SIT_N_GO_BOX,
		TOURNAMENTS_WINNERS_BOX;
	}
	
	public void scale()
	{
		screenWidth = main.screenWidth;
		horScrollView = (HorizontalScrollView) main.mainLayout.findViewById(R.id.horizontalScrollView);
		scrollLayout = (LinearLayout) main.mainLayout.findViewById(R.id.imageLayoutScroll);
		// Wrap-content size centered in the parent keeps a short row of buttons in the middle of
		// the screen.
		RelativeLayout.LayoutParams horScrollViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		horScrollViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		horScrollView.setLayoutParams(horScrollViewParams);
	}
	
	private void setImagesScroll() {
		
		// Example: a 800 px screen gives 200 px square buttons with 20 px margins on each side.
		int SCROLL_WIDTH = (int) (screenWidth * 0.25);
		int MARGIN = (int) (SCROLL_WIDTH * 0.1);

		// Clearing first stops a reload from stacking a second set of buttons.
		scrollLayout.removeAllViews();
		ImageButton imageButton;
		
		BmpResourceManager bmp = BmpResourceManager.getInstance();
		
		for (int i = 0; i < scrollTags.length; i++) {
			imageButton = new ImageButton(scrollLayout.getContext());
			
			// Bitmaps are loaded once per resource file and reused on later reloads until dispose.
			int res = scrollTags[i] == MenuLayout.ScreenActions.SIT_N_GO ? 0
					: scrollTags[i] == MenuLayout.ScreenActions.SHOOTOUT ? 1 : -1;
			// A null tag gives res -1, so the button is added with no background image.
			if(res >= 0 && scaledImages[res]==null){
				scaledImages[res] = bmp.getResBitmapDrawable(resourceFileNames[res], false);
			}
			
			LinearLayout.LayoutParams imageButtonParams = new LinearLayout.LayoutParams(SCROLL_WIDTH, SCROLL_WIDTH);
			imageButtonParams.leftMargin = MARGIN;
			imageButtonParams.rightMargin = MARGIN;
			imageButton.setLayoutParams(imageButtonParams);
			imageButton.setBackgroundDrawable(res >= 0 ? scaledImages[res] : null);
			imageButton.setOnClickListener(scrollBtnClickListener);
			imageButton.setTag(scrollTags[i]);
			scrollLayout.addView(imageButton);
		}
	}

	

	
}
