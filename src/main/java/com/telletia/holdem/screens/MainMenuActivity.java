/*
 * Runs the main lobby menu: it builds a row of scaled image buttons and a server-selection bar
 * inside a MenuLayout, then sends each tap to the app API or to another screen. Taps go through
 * scrollBtnClickListener and serverChangeListener, and server replies come back through
 * dataObjectReceiver. Some replies are posted to MyHandler, which opens the permission popup,
 * refreshes the server label or shows the server picker. MenuLayout receives the lifecycle, key
 * and data callbacks. dispose recycles the cached bitmaps, and AppManager.onDispose runs unless
 * the static avoidDispose flag is set.
 */
package com.telletia.holdem.screens;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.components.MenuLayout;
import com.telletia.holdem.protocol.EnumWrapper;
import com.telletia.holdem.protocol.dataobjects.GamePermissionData;
import com.telletia.holdem.protocol.dataobjects.GameSettingsData;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.logic.Action;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.ButtonGenData;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.protocol.dataobjects.DataObjectList;
import com.telletia.infra.protocol.dataobjects.ServerInfoData;
import com.telletia.infra.ui.manager.BmpResourceManager;
import com.telletia.infra.utils.MyLog;
import com.telletia.infra.utils.UrlBitmapFactory;

public class MainMenuActivity extends ApplicationListActivity {
	AppManager appManager = AppManager.getInstance();
	
	/**
	 * Static, so it applies to every instance: while true, dispose skips
	 * AppManager.onDispose(false) and still releases this screen's bitmaps and MenuLayout.
	 */
	public static boolean avoidDispose = false;
	
    private static final int MSG_CHECK_PERMISSION = 10;
	private static final int MSG_SET_SERVER = 11;
	private static final int MSG_SET_SERVERS_LIST = 12;	
	public static final String menu_explore_btn = "menu_explore_btn";
	public static final String menu_platinum_btn = "menu_platinum_btn";
	public static final String menu_play_btn = "menu_play_btn";
	public static final String menu_rateus_btn = "menu_rateus_btn";
	public static final String menu_tours_btn = "menu_tours_btn";
	/**
	 * Order matters: setImagesScroll looks up button images by index here, so index i must
	 * describe the same button as scrollTags[i].
	 */
	public static final String[] resourceFileNames =  new String[] {menu_play_btn, menu_tours_btn, menu_platinum_btn, menu_explore_btn,menu_rateus_btn};
	public static final String HASH_KEY_CROSS_APP_CLASS_NAME = "Class Name";
	public static final String HASH_KEY_CROSS_APP_PKG_NAME = "Package Name";	
	public static final String FLAG_TO_CROSS_APP = "External Package";
	public static final String FLAG_TO_ACCOUNT = "Account";
	/**
	 * Tag for each fixed scroll button, by position; the click listener switches on the tag to
	 * pick the action.
	 */
	private static final MenuLayout.ScreenActions[] scrollTags = { MenuLayout.ScreenActions.PLAY_NOW,
		MenuLayout.ScreenActions.PLAY_TOURNAMENTS,
		MenuLayout.ScreenActions.PLATINUM_ZONE,
		MenuLayout.ScreenActions.EXPLORE_TABLES,
		MenuLayout.ScreenActions.RATE_US_LINK};	
	/**
	 * Static and shared across instances: once a permission reply with value 2 sets it, the next
	 * platinum permission request sends 1 instead of 0. onCreate, enterPlatinumActivity and a
	 * reply of 4 reset it.
	 */
	private static boolean buyTicketPlatinumOnRequest = false;

	private Handler mHandler;
	private MainMenuActivity mActivity;	
	private Drawable scaledServerBg;	
	private Drawable scaledArrow;
	/**
	 * Cached per instance; built once by setImagesScroll and recycled in dispose.
	 */
	private BitmapDrawable[] scaledImages;
	private LinearLayout scrollLayout;
	private HorizontalScrollView horScrollView;	
    private int screenWidth;	
	private BitmapDrawable dynamicDrawable;
	private static final int BASE_SCROLL_IMAGES_NUM = 4;
	/**
	 * Lower bound on the server bar width as a fraction of screen width; 0 disables the floor.
	 */
	private float MIN_SERVER_WITH_RATIO ;
	
    public View.OnClickListener scrollBtnClickListener;
    public View.OnClickListener serverChangeListener;
    
	private MenuLayout main;	
	
    // Called when the activity is first created.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup is skipped when the intent carries the finish flag, and the other callbacks
        // below check the same flag before touching main or mHandler.
        if (!checkIntentFinishFlag(getIntent(), false))
        {        	
            setContentView(R.layout.menu_layout);
            mActivity =this;
    		// Only SMALL screens get a floor. Example: screenWidth 480 gives a minimum server bar
    		// width of 336 px.
    		switch (BmpResourceManager.getInstance().getScreenRes()) {
    		case SMALL:   			
    			MIN_SERVER_WITH_RATIO = 0.7f;
    			break;
    		default:
    			MIN_SERVER_WITH_RATIO = 0 ;				
    			break;
    		}    		
            // Both listeners must exist before initMainLayout, because scale() attaches them to
            // the buttons it creates. Creating them later would leave those buttons with null
            // listeners.
            scrollBtnClickListener = new View.OnClickListener() {
        	    // These fields are read once, when the listener is created, so later clicks use
        	    // the settings object fetched at that moment.
        	    Intent i;
 	    		AppManager app = AppManager.getInstance();
				DataStoredManager db = app.getDB();
 	    		GameSettingsData settings = db.getGameSettingsData();
    			@Override
    			public void onClick(View v) {    		    
    				 MenuLayout.ScreenActions action = (MenuLayout.ScreenActions) v.getTag();
 	        		switch (action) {
 	        		case PLAY_NOW:
 	        			 appManager.statsEvent(mActivity,  action.toString() );
 	        			setGameLoading(true);
 	    				// Play Now calls findASit(-1) to ask the server for a seat, with the
 	    				// loading state shown until a reply arrives.
 	    				app.getApi().changeConnectorAddressAndPort("Ignore Address", -1, db.getTranslation("CONNECTING") + " " + db.getTranslation("TO_TABLES"));
 						app.getApi().findASit(-1);		
	    				break;
	    			case PLAY_TOURNAMENTS:    
 	        			 appManager.statsEvent(mActivity ,  action.toString() );	
	    				app.getApi().changeConnectorAddressAndPort("Ignore Address", settings.tournamentPort, db.getTranslation("CONNECTING") + " " + db.getTranslation("TO_TOUR"));
			               i = new Intent(mActivity,TourTypesActivity.class);
			               app.setActivity(mActivity, i, mActivity, null, false);
	    				break;
					case PLATINUM_ZONE:
						// 4 is the platinum game type
						app.getApi().getGameTypePermission(4,buyTicketPlatinumOnRequest ? 1 : 0);
						break;
	    			case EXPLORE_TABLES:
	    				 
     	        		 appManager.statsEvent(mActivity,  action.toString());
	    				app.getApi().changeConnectorAddressAndPort("Ignore Address", -1, db.getTranslation("CONNECTING") + " " +  db.getTranslation("TO_TABLES"));
 					   i = new Intent( mActivity, CategoryRoomsActivity.class);
 	    				AppManager.getInstance().setActivity(mActivity, i, mActivity, null, false);
	    				break;
	    			case DYNAMIC_LINK:
	    				String link = settings.dynamicLink;
  	        		   appManager.statsEvent(mActivity,  action.toString(), "URL=" + link  );
	    				MainMenuActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	    				break;	    			
	    			case RATE_US_LINK:
	 	        		// The confirm action opens the store URI from the current settings. It
	 	        		// returns false, and a missing viewer app is only logged.
	 	        		showPopUp(settings.rateUsTitle, null, settings.rateUsText, null, 
             			    db.getTranslation("RANK_DAILY_DRAW_BUTTON") ,
             			     new Action(false) {
                            @Override
                            protected boolean runAction() {
         						Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppManager.getInstance().getDB().getGameSettingsData().versionDownloadUri));
                				try {
                        			mActivity.startActivity(viewIntent);
								} 
                				catch (ActivityNotFoundException e) {
                    				MyLog.printException(this,e);
                				}
                                return false;
                            }
                    	}, 
                    	db.getTranslation("CANCEL"),
                    	null, true,  null);
	    				break;
	    		      default:
	        				break;
 	        		}
 	        	}
    		};
    		
    		serverChangeListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
    	    		 appManager.statsEvent(mActivity,  "Servers");
					// The server list reply arrives as LIST_SERVERS and ends in
					// startChangeServerDialog.
					AppManager.getInstance().getApi().getList("Servers", -1, -1, -1, true, true);		
				}
			};
			initMainLayout();	
			setServerInfo();
    		// The handler is created on the UI thread, so messages posted from dataObjectReceiver
    		// are handled on that thread.
    		mHandler = new MyHandler();
    		buyTicketPlatinumOnRequest = false;	
        }
    }
	/**
	 * Leaves both labels unchanged when no display name is stored yet. MyHandler calls it again on
	 * account updates.
	 */
	private void setServerInfo() {
		DataStoredManager db = AppManager.getInstance().getDB();
		String serverName = AppManager.getInstance().getDB().getGameServerDisplayName();
		if (serverName != null)
		{
			 ((TextView)findViewById(R.id.serverText)).setText(db.getTranslation("CONNECTED_TO"));
			 ((Button)findViewById(R.id.serverChangeBtn)).setText(serverName);
		}
	}
	
	/**
	 * scale() depends on main.mainLayout and the size fields that main.init fills in, so init must
	 * run first.
	 */
	private void initMainLayout() {
		main = (MenuLayout) findViewById(R.id.Main_Layout);				
		main.init(R.layout.main_menu_stub);//the actual InflateLayout
		scale();			
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (!checkIntentFinishFlag(intent, false))
		{
			main.onNewIntent(intent);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (!checkIntentFinishFlag(getIntent(), false))
		{
			main.onResume();
		}	
	}	
	
	/**
	 * Recycles only the bitmaps this activity cached. Recycled bitmaps must not be drawn again, so
	 * the views that use them cannot be shown after this.
	 */
	@Override
	public void dispose() {
		super.dispose();      
        if (scaledImages != null)
        {
    		int num = scaledImages.length;
    		for (int i = 0; i < num; i++) {
    			if (null != scaledImages[i]) {
                    scaledImages[i].getBitmap().recycle();          			    					
    				scaledImages[i] = null;
    			}			
    		}
    		scaledImages = null;
        }			

        if (scaledArrow != null)
        {
        	((BitmapDrawable)scaledArrow).getBitmap().recycle();        			
        	scaledArrow = null;
        }			

        if (scaledServerBg != null)
        {
            ((BitmapDrawable)scaledServerBg).getBitmap().recycle();        			        			
            scaledServerBg = null;
        }			

    	if (!avoidDispose)
    	{
        	AppManager.getInstance().onDispose(false);
    	}

    	if (main != null)
    	{
        	main.onDestory();
    	}
	}   
	
	@Override
	protected void setBackScreenButton() {
		main.setBackScreenButton();
	}
	
	@Override
	public boolean dataObjectReceiver(DataObject obj) {
		boolean result = false;
		// main sees every object first. Then some infra and game types are posted to mHandler and
		// return true; the rest go to the superclass, whose result is returned.
		if (!checkIntentFinishFlag(getIntent(), false))
		{
			EnumWrapperGen ew = obj.getEWrapper();				
			main.dataObjectReceiver(obj);
			// generic protocol message
			if (ew.getType() == EnumWrapperGen.TYPE_ENUM_INFRA)
			{
	        	EnumWrapperGen.DataTypes genType = (EnumWrapperGen.DataTypes)ew.getEnum();			
	    	    Message msg = new Message();                      
	            
	    		switch (genType) 
	    		{   
				case LIST_SERVERS:
		             // The list object travels in msg.obj and is unwrapped as ServerInfoData[] in
		             // MyHandler.
		             msg.what = MSG_SET_SERVERS_LIST;
		             msg.obj = obj;
		             mHandler.sendMessage(msg);
		             return true;
				case ACCOUNT_BALANCE_UPDATE:
				case NEW_CONVERSATION_MESSAGE:
                case ACCOUNT_INFO:
					// Balance, conversation and account updates all just refresh the server label,
					// so no payload is attached.
					msg.what = MSG_SET_SERVER;
		             mHandler.sendMessage(msg);
		             return true;
				default:
					break;
	    		}
			}
			// game protocol message
			if (ew.getType() == EnumWrapperGen.TYPE_ENUM_GAME)
			{
				EnumWrapper.DataTypes gameMessage = (EnumWrapper.DataTypes)ew.getEnum();
				switch (gameMessage) {
				case GAME_PERMISSION:
					Message msg = new Message();
					msg.what = MSG_CHECK_PERMISSION;
					msg.obj = obj;
					mHandler.sendMessage(msg);
					return true;
				
				default:
					break;
				}
			}
			result = super.dataObjectReceiver(obj);
		}
		return result;
	}
	
	
	@Override
    protected void onRestart() {
		super.onRestart();
		main.onRestart();
    }


	/**
	 * Only request code 2402 is forwarded to main; super is called for every code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {			
	   switch (requestCode) {
	    		case 2402:
	       			main.onActivityResult(resultCode);
	    			break;
	       		default:
	           		break;
	       	}
	   super.onActivityResult(requestCode, resultCode, data);
	 }		
	
	/**
	 * Uses the first two entries of buttons as OK and Cancel and ignores any more. A missing
	 * button gives null text and a null action in the popup. Permission values 1 to 3 show a
	 * popup; 4 shows a popup with a different showPopUp overload and logs the entry; 0 logs and
	 * enters directly. Other values do nothing.
	 */
	private void checkGamePermission(GamePermissionData permissionData)
	{
		AppManager app = AppManager.getInstance();
		ButtonGenData okButtonData = null;
		ButtonGenData cancelButtonData = null;
		if (permissionData.buttons != null)
		{
			for (int i = 0; i < permissionData.buttons.length; i++) 
			{
				switch (i) {
				case 0:
					okButtonData = permissionData.buttons[i];
					break;
				case 1:
					cancelButtonData = permissionData.buttons[i];
					break;
				default:
					break;
				}
			}
		}
		switch (permissionData.permission) 
		{
		case 2:
			buyTicketPlatinumOnRequest = true;
			// falls through to show the popup
		case 1:
		case 3:
			// With a value of 2, the flag set above changes the next PLATINUM_ZONE request so that
			// it sends 1.
			showPopUp(permissionData.title, permissionData.subtitle, permissionData.text, null, okButtonData!=null?permissionData.buttons[0].text:null, okButtonData!=null?permissionData.buttons[0].getAction(this, app):null, cancelButtonData!=null?permissionData.buttons[1].text:null, cancelButtonData!=null?permissionData.buttons[1].getAction(this, app):null,  true, null);					 
			break;
		case 4:
			buyTicketPlatinumOnRequest = false;
			appManager.statsEvent(this,  "PLATINUM_ZONE", "Status=PERMITED_WITH_MESSAGE");
			showPopUp(permissionData.title,permissionData.subtitle, permissionData.text, null, okButtonData!=null?permissionData.buttons[0].text:null, okButtonData!=null?permissionData.buttons[0].getAction(this, app):null, cancelButtonData!=null?permissionData.buttons[1].text:null, cancelButtonData!=null?permissionData.buttons[1].getAction(this, app):null, 102);
			break;
		case 0:	
			appManager.statsEvent(this,  "PLATINUM_ZONE", "Status=PERMITED");
			enterPlatinumActivity();
			break;
		default:
			break;	
		}
	}


	/**
	 * Clears the ticket flag, points the connector at the platinum port from settings and opens
	 * CategoryRoomsActivity.
	 */
	private void enterPlatinumActivity()
	{
		AppManager app = AppManager.getInstance();
		DataStoredManager db = app.getDB();
		buyTicketPlatinumOnRequest = false;
		app.getApi().changeConnectorAddressAndPort("Ignore Address", app.getDB().getGameSettingsData().platinumPort, db.getTranslation("CONNECTING") + " " + db.getTranslation("TO_PLATINUM"));
		Intent i = new Intent(this,CategoryRoomsActivity.class);
		AppManager.getInstance().setActivity(this, i, this, null, false);
	}

	/**
	 * Adds one extra item, "Cancel", after the server names. Example: two servers give [A, B,
	 * Cancel], and tapping index 2 only dismisses. Any other index switches the connector to that
	 * server's address and port, then reconnects. An empty list shows a not-possible popup.
	 */
	private void startChangeServerDialog(final ServerInfoData[] changeServersInfo){
		
		DataStoredManager db = AppManager.getInstance().getDB();
		
	    if(changeServersInfo.length != 0){
	    	
	    	String[] tempServers = new String[changeServersInfo.length+1];
	    	for (int i = 0; i < changeServersInfo.length; i++) {
	    		tempServers[i] = changeServersInfo[i].name;
			}
	    	tempServers[tempServers.length -1] = "Cancel";
	    	
	    	final CharSequence[] items = tempServers;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(db.getTranslation("CHANGE_SERVER"));
			builder.setItems(items, new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int item) {
			    	if (item == changeServersInfo.length){
				        dialog.dismiss();
			    	}
			    	else{
			    		 appManager.statsEvent(mActivity,  "CHANGE_SERVER" , "ServerName=" + changeServersInfo[item].name );
			    		 AppManager appMan = AppManager.getInstance();
			             			             
			    		appMan.getApi().changeConnectorAddressAndPort(changeServersInfo[item].address,changeServersInfo[item].port, changeServersInfo[item].redirectMessage);
			    		appMan.getApi().reConnect(false);
			    		dialog.dismiss();
			    	}
			    }
			});
			AlertDialog alert = builder.create();
			alert.show();
	    }
	    else
	    {
			showPopUp(null, null, db.getTranslation("CHANGE_SERVER_NOT_POS"), null, null, null,null, null );			
	    }
	}			
	
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			
			case MSG_CHECK_PERMISSION:
				GamePermissionData gpd = (GamePermissionData)msg.obj;
				checkGamePermission(gpd);
				break;

            case MSG_SET_SERVER:
                setServerInfo();
                break;                    

			case MSG_SET_SERVERS_LIST:
	             DataObjectList dObjL = (DataObjectList) msg.obj;
	             // Assumes the list payload of a LIST_SERVERS reply is a ServerInfoData array; any
	             // other array type throws ClassCastException here.
	             ServerInfoData[] serversList = (ServerInfoData[]) dObjL.getList();
	             startChangeServerDialog(serversList);
				break;
			default:
				break;

	    	}
		}
	}
	
	/**
	 * Must run after main.init. It centers the scroll view, then sizes the server bar and the
	 * image buttons from main's measured sizes.
	 */
	public void scale() {	
		screenWidth = main.screenWidth;
		RelativeLayout serverLayout = (RelativeLayout) main.mainLayout.findViewById(R.id.serverLayout);
		horScrollView = (HorizontalScrollView) main.mainLayout.findViewById(R.id.horizontalScrollView);
		scrollLayout = (LinearLayout) main.mainLayout.findViewById(R.id.imageLayoutScroll);

		RelativeLayout.LayoutParams horScrollViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);	
		horScrollViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		horScrollView.setLayoutParams(horScrollViewParams);
		
		setServer(serverLayout);
		setImagesScroll();					
	}
	private void setServer(RelativeLayout serverLayout) {

		// Example: centerSizeWidth 300 gives 240. On a SMALL screen 480 px wide, the 0.7 floor
		// raises it to 336; otherwise the floor is 0 and 240 stays.
		int serverWidth = (int) (main.centerSizeWidth*0.8);
		if(serverWidth < (screenWidth*MIN_SERVER_WITH_RATIO)){
			serverWidth = (int) (screenWidth*MIN_SERVER_WITH_RATIO);
		}
		// Half the top area's height; both the bar and its button use it.
		int serverHeight = (int) (main.topScreenHeight * 0.5);

        Button serverButton = (Button)serverLayout.findViewById(R.id.serverChangeBtn);
        // The background and arrow are decoded once and reused when scale runs again; dispose
        // recycles them.
        if(scaledServerBg==null)
        {
        	Bitmap bMap = BitmapFactory.decodeResource(getResources(), R.drawable.server_change_closed);
        	scaledServerBg = new BitmapDrawable(bMap);           
        }
        
        RelativeLayout.LayoutParams serverParams = new RelativeLayout.LayoutParams(serverWidth, serverHeight);
        serverParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        serverParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        serverLayout.setLayoutParams(serverParams);
        // Side padding of one eleventh of the bar width on each side keeps the label and button
        // inside the background art.
        serverLayout.setPadding(serverWidth/11, 0, serverWidth/11, 0);
        serverLayout.setBackgroundDrawable(scaledServerBg);
        
        // The button takes 40% of the bar and sits on the right. Example: 336 px bar gives a 134
        // px button, 16 px text and a 13 px arrow width.
        int serverButtonWidth = (int) (serverWidth*0.4);
        RelativeLayout.LayoutParams serverButtonParams = new RelativeLayout.LayoutParams(serverButtonWidth, serverHeight);
        serverButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        serverButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        
        serverButton.setLayoutParams(serverButtonParams);
        
        if(scaledArrow == null)
        {
        	scaledArrow = AppUtils.scaleImage(getResources(), R.drawable.server_change_arrow_open, (int) (serverButtonWidth*0.10), (int) (serverHeight*0.5));	        	               	
        }
        
        serverButton.setCompoundDrawablesWithIntrinsicBounds(null, null, scaledArrow, null);
        serverButton.setPadding(0, 0, (int) (serverButtonWidth*0.05), 0);
        // Text sizes are set in raw pixels, derived from widths, with a floor of 10 px for narrow
        // bars.
        int serverBtnTextSize = (int) (serverButtonWidth*0.12);
        if (serverBtnTextSize < 10)
        {	
        	serverBtnTextSize = 10;
        }        
        serverButton.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
        serverButton.setTextSize(TypedValue.COMPLEX_UNIT_PX ,serverBtnTextSize);
        serverButton.setOnClickListener(serverChangeListener);

        int serverTextSize = (int) (serverWidth*0.06);
        if (serverTextSize < 10)
        {	
        	serverTextSize = 10;
        }        
        TextView tv = (TextView)findViewById(R.id.serverText);
        tv.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX ,serverTextSize);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to main.onBackKey. The method returns false without calling the superclass, so
		// the default back handling here is skipped.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			main.onBackKey();
			return false;
		}
    	return super.onKeyDown(keyCode, event);
    }  

	private void setImagesScroll()
	{    		
    	// Each button is a square a quarter of the screen wide, with a 10% margin on both sides.
    	// Example: a 720 px screen gives 180 px buttons and 18 px margins.
    	int scrollImageSize = (int) (screenWidth * 0.25);
   		int scrollImageMargin = (int) (scrollImageSize * 0.10);		
		// Clears earlier buttons so that calling this again rebuilds the row instead of adding
		// duplicates.
		scrollLayout.removeAllViews();    		
		
		BmpResourceManager bmp = BmpResourceManager.getInstance();
    	int numOfScrollOptions = BASE_SCROLL_IMAGES_NUM;
    	int btnImgOffset = 0;

 		DataStoredManager db = AppManager.getInstance().getDB();
		GameSettingsData gsd = db.getGameSettingsData();      
		// Four buttons are always shown; the fifth, Rate Us, is added only when settings enable
		// it. If settings are null, the row has four buttons.
		if (gsd != null && gsd.rateUsActive)
		{
    		numOfScrollOptions += 1;
		}
		else
		{
			btnImgOffset++;
		}

    	// The array length is fixed on the first call, so the number of buttons stays the same on
    	// later calls even if rateUsActive changes.
    	if (scaledImages == null)
    	{
			scaledImages = new BitmapDrawable[numOfScrollOptions];
    	}

        for (int i = 0; i < scaledImages.length; i++) {                               
            ImageButton imageButton = new ImageButton(scrollLayout.getContext());
            if (scaledImages[i] == null)
            {
            	// For the sizes allowed here, i stays within resourceFileNames and scrollTags, so
            	// the image, tag and action for each button come from the same index.
            	int resIndex = i > BASE_SCROLL_IMAGES_NUM - 1? i + btnImgOffset : i;
            	scaledImages[i] = bmp.getResBitmapDrawable(resourceFileNames[resIndex], false);	            	
            }
            LinearLayout.LayoutParams imageButtonParams = new LinearLayout.LayoutParams(scrollImageSize, scrollImageSize);           
            imageButtonParams.leftMargin = scrollImageMargin;
            imageButtonParams.rightMargin = scrollImageMargin;
            imageButton.setLayoutParams(imageButtonParams);
            imageButton.setBackgroundDrawable(scaledImages[i]);
            imageButton.setOnClickListener(scrollBtnClickListener);            
			imageButton.setTag(scrollTags[i]);
            scrollLayout.addView(imageButton);
        }   			
		// The dynamic-link icon is downloaded at most once per instance, in SAVE_DB mode. If the
		// bitmap cannot be created, no button is added.
		if (gsd != null && gsd.dynamicLinkActive && dynamicDrawable == null) {

		   	      UrlBitmapFactory.BitmapFactoryBundle bundle = new UrlBitmapFactory.BitmapFactoryBundle(gsd.dynamicLinkIconUrl, db ,  UrlBitmapFactory.BitmapFactoryBundle.DownloadMode.SAVE_DB ); 	
		   		   
		   		  Bitmap dynamicBmp = UrlBitmapFactory.getInstance().createBitmap(bundle) ;
    			if (dynamicBmp != null )
    			{
			        ImageButton imageButton = new ImageButton(scrollLayout.getContext());
			        LinearLayout.LayoutParams imageButtonParams = new LinearLayout.LayoutParams(scrollImageSize,scrollImageSize);           
			        imageButtonParams.leftMargin = scrollImageMargin;
			        imageButtonParams.rightMargin = scrollImageMargin;
			        imageButton.setLayoutParams(imageButtonParams);
			        dynamicDrawable = new BitmapDrawable(dynamicBmp);
			        imageButton.setBackgroundDrawable(dynamicDrawable);
			        imageButton.setOnClickListener(scrollBtnClickListener);
			        imageButton.setTag(MenuLayout.ScreenActions.DYNAMIC_LINK);
					// Inserted at position 4, right after the four base buttons and before Rate Us
					// when that button is present.
					scrollLayout.addView(imageButton  ,4);    				
    			}
		}
    }	
}
