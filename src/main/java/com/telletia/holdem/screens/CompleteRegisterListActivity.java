/*
 * Shows a server-supplied list of registration-completion options as rows with an action button or
 * a check mark, plus a segmented progress bar of completed steps. onResume asks the API for the
 * options, and the reply reaches dataObjectReceiver, which posts it to mHandler so that setOptions
 * fills the shared data vector on the thread that created the handler. Facebook buttons set
 * waitingForFb so the next onResume skips the reload. ConnectRequestListener then either sends
 * addFacebook or posts a reload. Sizes are computed once in scale(), and its order matters because
 * later steps read values set by earlier ones.
 */
package com.telletia.holdem.screens;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.protocol.ApplicationAPI;
import com.telletia.holdem.protocol.dataobjects.GameSettingsData;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.facebook.ActivityRequestListener;
import com.telletia.infra.logic.Action;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.protocol.dataobjects.DataObjectList;
import com.telletia.infra.protocol.dataobjects.ProcessOptionData;
import com.telletia.infra.screens.IApplicationActivity;
import com.telletia.infra.ui.components.DialogWebView;
import com.telletia.infra.ui.components.HelpWebViewClient;
import com.telletia.infra.ui.manager.BmpResourceManager;
import com.telletia.infra.utils.DataStoredGenManager;
import com.telletia.infra.utils.MyLog;

import java.util.Iterator;
import java.util.Vector;

public class CompleteRegisterListActivity extends ApplicationListActivity {
	/**
	 * Holds the activity itself and is used by the adapter to build its placeholder view.
	 */
	private Context mContext;
	
	protected static final int MSG_SET_LIST = 0;
	protected static final int MSG_RELOAD_LIST = 1;

	private Handler mHandler;

	/**
	 * Rows backing RowAdapter; setOptions and clearData rewrite it, and the adapter reads it
	 * directly by position.
	 */
	private Vector<ProcessOptionData> data;

	RowAdapter rowAdapter;
	TextView titleView;
	TextView emptyListText;
	LinearLayout progressBar;

	/**
	 * Background color applied to even-numbered rows, so the rows alternate.
	 */
	int ROW_COLOR;
	/**
	 * Set in renderList to 70% of the screen height; row text, button and progress-bar sizes are
	 * all derived from it.
	 */
	private int listHeight;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Set by renderBackBtn and read by renderTitle, so renderBackBtn must run first.
	 */
	private int backBtnHeight;
	/**
	 * Set when a Facebook flow starts, so the onResume that follows the Facebook screen does not
	 * refetch the list. onResume clears it again.
	 */
	private boolean waitingForFb = false;

	/**
	 * Set after addFacebook is sent; the next setOptions that sees the connect row completed saves
	 * Facebook login details and resets it.
	 */
	private boolean isFbConnectRequest = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		mContext = this;
		data = new Vector<ProcessOptionData>();
		
		setContentView(R.layout.complete_register_list_layout);
		titleView = (TextView) findViewById(R.id.Title);
		progressBar = (LinearLayout) findViewById(R.id.ProgressBar);
		DataStoredManager db = AppManager.getInstance().getDB();
		emptyListText = (TextView) findViewById(android.R.id.empty);
		emptyListText.setText(db.getTranslation("LOADING_LIST"));
		rowAdapter = new RowAdapter(this);
		setListAdapter(rowAdapter);
		
		ROW_COLOR = getResources().getColor(R.color.RowHighlightedColor);

		mHandler = new MyHandler();
		scale();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Skipped only for the resume right after a Facebook flow; ConnectRequestListener requests
		// the reload itself in that case.
		if (!waitingForFb){
			reloadList(false);	
			
		}
		
		waitingForFb = false;

	}

	/**
	 * The request only starts the fetch; the list is emptied at once so the empty view shows the
	 * loading text until the reply is handled in setOptions.
	 */
	private void reloadList(boolean clearData) {
		AppManager.getInstance().getApi().getCompleteRegistrationOptions();
		clearData();
		emptyListText.setText(AppManager.getInstance().getDB().getTranslation("LOADING_LIST"));		
	
	}
	
	/**
	 * Both handled infra types are turned into handler messages so list and view updates happen on
	 * the handler's thread. The method returns true for them, and every other type goes to the
	 * superclass.
	 */
	@Override
	public boolean dataObjectReceiver(final DataObject daO) {
		EnumWrapperGen wrapper = daO.getEWrapper();
		if (wrapper.getType() == EnumWrapperGen.TYPE_ENUM_INFRA) {
			EnumWrapperGen.DataTypes genType = (EnumWrapperGen.DataTypes)wrapper.getEnum();
			switch (genType) {
				case LIST_PROCESS_OPTIONS:
					Message msg = new Message();
					msg.what = MSG_SET_LIST;
					msg.obj = (DataObjectList)daO;
					mHandler.sendMessage(msg);
					return true;
				case INIT:
					msg = new Message();
					msg.what = MSG_RELOAD_LIST;
					// Boxed false, which MyHandler unboxes as the reloadList argument.
					msg.obj = false;
					mHandler.sendMessage(msg);
					return true;
				default:
					break;
			}
		}
		return super.dataObjectReceiver(daO);
	}
	
	/**
	 * Rebuilds data from the reply, counts completed options, refreshes the title and rows, then
	 * redraws the progress bar with one segment per kept row.
	 */
	private void setOptions(DataObjectList daO) {
		
		String title = "";
		if(daO != null){
			title = daO.title;
		}
		
		
		data.clear();
		// Number of completed rows kept; the bar fills that many segments from the left, whatever
		// the order of the rows. Example: four rows, two completed gives full, full, empty, empty.
		int processCount = 0;
		ProcessOptionData[] poData = (ProcessOptionData[]) daO.getList();					
		for (int i=0; i<poData.length; i++) {
			ProcessOptionData pod = poData[i];
			data.add(pod);
			// status 1: option already completed
			if (pod.status == 1) {
				DataStoredManager db = AppManager.getInstance().getDB();
				GameSettingsData gsd = db.getGameSettingsData();
				// process 1: Facebook connect
				if (pod.process == 1) {
					if (!gsd.facebookActive) {
						// If Facebook is turned off in the game settings, the completed
						// Facebook-connect row just added is dropped. It is not counted in
						// processCount, since the decrement here offsets the increment below.
						data.remove(data.size() -1);
						processCount--;
					}
				
					// Runs only once after apiAddFacebook, recording Facebook as the login method
					// with the API's Facebook uid and the stored account id.
					if(pod.status == 1 && isFbConnectRequest){
						isFbConnectRequest = false;
						// login method 1: Facebook
						db.saveLoginDetails(null, 
											null, 
											1, 
											AppManager.getInstance().getApi().getFbUid(), 
											db.getAccountId());
					}
					
				}
	
				// Reached for every completed row; a dropped Facebook row reaches it too after its
				// earlier decrement, so its net count is zero.
				processCount++;
			}				
		}
		titleView.setText(title);
		rowAdapter.notifyDataSetChanged();
		
		// Old segments are removed first, so repeated replies do not stack up bars.
		progressBar.removeAllViews();
		// One params object is shared by all segments; weight 1 with fill-parent gives each
		// segment an equal share of the bar width.
		LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT); 
		ivParams.weight = 1;
		for(int i=0; i<data.size(); i++){
			ImageView iv = new ImageView(mActivity);
			if(i < processCount){
				iv.setBackgroundResource(R.drawable.progress_bar_full);
			}else{
				iv.setBackgroundResource(R.drawable.progress_bar_empty);
			}
			iv.setLayoutParams(ivParams);
			progressBar.addView(iv);
		}
		
	}
	
	/**
	 * Empties the rows and notifies the adapter, so the list view shows its empty view.
	 */
	private void clearData() {
		MyLog.printLog(this, "clearData");
		data.clear();
		rowAdapter.notifyDataSetChanged();
	}

	/**
	 * Dispatches the two message codes on the handler's thread: MSG_SET_LIST carries a
	 * DataObjectList and MSG_RELOAD_LIST carries a Boolean.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SET_LIST:
				setOptions((DataObjectList)msg.obj);
				break;
			case MSG_RELOAD_LIST:
				reloadList((Boolean)msg.obj);
				break;
			}
		}
    }
	
	/**
	 * Adapter over the activity's data vector. Its row sizes depend on listHeight and screenWidth,
	 * which scale() sets in onCreate.
	 */
	public class RowAdapter extends BaseAdapter{
		 private LayoutInflater mInflater;

	     public RowAdapter(final Context context) {
	         mInflater = LayoutInflater.from(context);
	     }
	     
	     public int getCount() {
	     	return data.size();
	     }
	
	     /**
	      * Returns the position itself, not the ProcessOptionData at it.
	      */
	     public Object getItem(final int position) {
	         return position;
	     }
	
	     public long getItemId(final int position) {
	         return position;
	     }
	     
	     /**
	      * Returns true as soon as one row has status 0, and false when every row is completed or
	      * the list is empty.
	      */
	     @Override
	     public boolean areAllItemsEnabled() {
	    	 if (data != null) {
	    		 Iterator<ProcessOptionData> itr = data.iterator();
	    		 while (itr.hasNext()) {
	    			 ProcessOptionData pod = itr.next();
	    			 // status 0: option still available
	    			 if ((pod.status == 0)){
	    				 return true;
	    			 
	    			 }
					
	    		 }
	    		 return false;
	    	 }
	    	 return true;
	     }
	     
	     @Override
	     public boolean isEnabled(int position) {
	    	 if ((data != null) &&
	    		 (position < data.size())) {
	    		 ProcessOptionData pod = data.get(position);
	    		 boolean clickable = (pod.status == 0);
	    		 return clickable;
	    	 }
	    	 return true;
	     }
	
	     /**
	      * Inflates a fresh row on every call and does not reuse convertView. Example with
	      * listHeight 700: label 56 px, button height 91 px, button text 45 px, button width 20%
	      * of screenWidth.
	      */
	     public View getView(final int position, View convertView, final ViewGroup parent) {
	         ViewHolder holder;
	         if ((data != null) &&
	        	 (position < data.size())) {
	        	 final ProcessOptionData pod = data.get(position);
	        	 
	        	 View retView = mInflater.inflate(R.layout.complete_register_list_row, null);
	        	 View listItem = retView.findViewById(R.id.ItemRow);
		    	 listItem.setPadding((int)(screenWidth * 0.05), (int)(listHeight*0.05), (int)(screenWidth * 0.05), (int)(listHeight*0.05));
		         holder = new ViewHolder();
		         holder.textView = (TextView)retView.findViewById(R.id.OptionName);
		         holder.button = (Button)retView.findViewById(R.id.OptionBtn);
		         holder.checkView = (ImageView)retView.findViewById(R.id.CheckImage);
		         
		         holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(listHeight * .08));
		         int buttonHeight = (int)(listHeight * .13);
		         holder.button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(buttonHeight * .5));
	
		         // Any bonus is appended after a space; a null bonus adds nothing.
		         holder.textView.setText(pod.text + ((pod.bonus != null)?(" "+pod.bonus):""));
		         if (position%2 == 0) {
		        	 retView.setBackgroundColor(ROW_COLOR);
		         }
		         
		         switch (pod.status) {
		         	case 0: // available
		         		holder.button.setVisibility(View.VISIBLE);
		         		holder.checkView.setVisibility(View.GONE);
		         		
		         		View.OnClickListener ocl = null;
		         		switch (pod.process) {
		         			case 1: // Facebook connect
		         				holder.button.setText("");
		         				holder.button.setBackgroundResource(R.drawable.f_connect_button_draw);
		         				ocl = new FbOnClick(pod.process);
		         				break;
		         			case 2: // e-mail verification
		         				holder.button.setText(AppManager.getInstance().getDB().getTranslation("BUTTON_VERIFY"));
		         				ocl = new View.OnClickListener() {
		         					public void onClick(View view) {
		         						AppManager.getInstance().statsEvent(mActivity, null, "Complete=Email");
		         						DataStoredManager db = AppManager.getInstance().getDB();	
		         						// The confirmation popup calls emailValidation only when
		         						// the user picks the verify button.
		         						showPopUp(db.getTranslation("VERIFY_EMAIL_HEADER"), null, db.getTranslation("VERIFY_EMAIL_POPUP"), null, db.getTranslation("BUTTON_VERIFY"), new Action(false) {
		         							@Override
		         							protected boolean runAction() {
		         								AppManager.getInstance().getApi().emailValidation();
		         								return false;
		         							}
		         						}, db.getTranslation("CANCEL"), null);
		         					}
		         				};
		         				break;
		         			case 3: // Facebook like
		         				holder.button.setText("");
		         				holder.button.setBackgroundResource(R.drawable.btn_f_like);
		         				ocl = new View.OnClickListener() {
		         					public void onClick(View view) {
		         						AppManager.getInstance().statsEvent(mActivity, null, "Complete=Like");
		         						// Proceeds only when logged in through Facebook. Closing
		         						// the like dialog reloads the list so a new status is
		         						// shown.
		         						if (onFBOptionSelected()) {
			         						DialogWebView likeDialogWebView = new DialogWebView(mActivity, pod.likeUrl, null, null);
			         						likeDialogWebView.setWebViewClient(new HelpWebViewClient(likeDialogWebView,AppManager.getInstance()));
			         						likeDialogWebView.setOnDismissListener(new DialogInterface.OnDismissListener() {
												@Override
												public void onDismiss(
														DialogInterface dialog) {
													reloadList(false);
																						
												}
											});
			         						likeDialogWebView.show();
		         						}
		         					}
		         				};
		         				break;
		         			case 4: // Facebook e-mail permission
		         				holder.button.setText(pod.text);
		         				ocl = new FbOnClick(pod.process);
		         				break;
		         			case 5: // Facebook post permission
		         				holder.button.setText(pod.text);
		         				ocl = new FbOnClick(pod.process);
		         				break;
		         		}
		         		// Process codes other than 1 to 5 leave the button visible but with no
		         		// listener.
		         		if (ocl != null) {
		         			holder.button.setOnClickListener(ocl);
		         		}
		         		break;
		         	case 1: // completed
		         		holder.button.setVisibility(View.GONE);
		         		holder.checkView.setVisibility(View.VISIBLE);
		         		break;
		         }
				
		 		// Applied after the status switch, so completed rows also get this size on their
		 		// hidden button.
		 		TableRow.LayoutParams params = new TableRow.LayoutParams((int)(screenWidth * .2), buttonHeight);
		 		params.gravity = Gravity.CENTER;	
		 		holder.button.setLayoutParams(params);
					         				       
		         return retView;
				
	         }
	         // Placeholder for positions past the end of data.
	         return new View(mContext);
	     }
			
			/**
			 * A new holder is filled for each row; it is never stored on the view.
			 */
			class ViewHolder{
			    public TextView textView;
			    public Button button;
			    public ImageView checkView;
			}
		}
/**
 * Starts the Facebook flow for mode 1, 4 or 5. Modes 4 and 5 first require a Facebook login and
 * ask for one extra permission.
 */
private class FbOnClick implements View.OnClickListener {
	int mode;
	public FbOnClick(final int mode) {
		this.mode = mode;
	}
	public void onClick(final View view) {
		AppManager appManager = AppManager.getInstance();
		waitingForFb = true;
		// Stays null for plain connect; fbConnect gets either no permissions or exactly one.
		String[] permitions = null;
		switch (mode) {
		case 1: // Facebook connect
			appManager.statsEvent(mActivity, null, "Complete=FACEBOOK");
			break;
		case 4: // Facebook e-mail permission
			appManager.statsEvent(mActivity, null, "Complete=FB_EMAIL_PERMITION");
			if (onFBOptionSelected()) {
				permitions = new String[] {"email"};
			} else {
				return;
			}
			break;
		case 5: // Facebook post permission
			appManager.statsEvent(mActivity, null, "Complete=FB_POST_PERMITION");
			if (onFBOptionSelected()) {
				permitions = new String[] {"publish_stream"};
			} else {
				return;
			}
			break;
		}
		
		// The listener keeps the mode so that actionFB knows whether to add the account or just
		// reload.
		AppManager.getInstance().getApi().fbConnect(mActivity, new ConnectRequestListener((IApplicationActivity)mActivity, mode), true, permitions);
	}
}	

/**
 * When actionFB runs, connect mode sends the token to the server, and the permission modes post a
 * list reload through mHandler.
 */
private class ConnectRequestListener extends ActivityRequestListener {
	int mode;
	
	public ConnectRequestListener(final IApplicationActivity activity, final int mode) {
		super(activity, false);
		this.mode = mode;
	}
	
	@Override
	protected void actionFB() {
		switch (mode) {
		case 1: // Facebook connect
			apiAddFacebook();
			break;
		case 4: // Facebook e-mail permission
		case 5: // Facebook post permission
			Message msg = new Message();
			msg.what = MSG_RELOAD_LIST;
			msg.obj = false;
			mHandler.sendMessage(msg);
			break;
		}
	}
	
	/**
	 * A null token sends nothing and leaves isFbConnectRequest unchanged.
	 */
	private void apiAddFacebook() {
		ApplicationAPI api = AppManager.getInstance().getApi();
		String token = api.getFacebookToken();
		if (token != null) {		
			isFbConnectRequest = true;
			api.addFacebook(token);	
		}
	}
}

	/**
	 * Returns true only when the stored login method is Facebook. Otherwise it shows a Yes/No
	 * popup whose Yes starts a mode 1 connect, and returns false so the caller stops.
	 */
	private boolean onFBOptionSelected(){
		
		boolean result = true;
		DataStoredManager db = AppManager.getInstance().getDB();
		DataStoredGenManager.LoginDetailes ld = db.getLoginDetailes();

		// login method 1: Facebook
		if(ld.getLoginMethod() != 1){
		
				showPopUp(db.getTranslation("FB_REGISTER"), null, db.getTranslation("MUST_CONNECT_FB_MESSAGE"), null, db.getTranslation("YES"), new Action(false) {
					
					@Override
					protected boolean runAction() {
						waitingForFb = true;
						AppManager.getInstance().getApi().fbConnect(mActivity, new ConnectRequestListener((IApplicationActivity)mActivity, 1), true);
						return false;
					}
				},db.getTranslation("NO"), null);
			
			result = false;
		}
		return result;
	}
	
	/**
	 * Order matters: renderBackBtn sets backBtnHeight for renderTitle, and renderList sets
	 * listHeight for renderProgressBar and every row.
	 */
	private void scale(){
		BmpResourceManager bmp = BmpResourceManager.getInstance();
		screenHeight = bmp.getScreenHeight();
		screenWidth = bmp.getScreenWidth();
		
		// Uses the single-argument setTextSize, so this value is in scaled pixels, unlike the
		// pixel sizes used elsewhere.
		emptyListText.setTextSize((int)(screenWidth * 0.05));

		renderBackBtn();
		renderTitle();
		renderList();
		renderProgressBar();
		
	}
	
	private void renderProgressBar() {
		// Example with screenHeight 1000: listHeight 700, bar 105 px high and 70% of the screen
		// width.
		int height = (int)(listHeight * .15);
		int width = (int)(screenWidth * .7);
		android.widget.RelativeLayout.LayoutParams llParam = new RelativeLayout.LayoutParams(width, height);
		// The bar sits under the back button, and renderList places the list under the bar.
		llParam.addRule(RelativeLayout.BELOW, R.id.BackBtnTop);
		llParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		progressBar.setLayoutParams(llParam);
	}
	
	private void renderList() {		
		listHeight = (int)(screenHeight * .7);
		android.widget.RelativeLayout.LayoutParams llParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, listHeight);
		llParam.addRule(RelativeLayout.BELOW, R.id.ProgressBar);
		View list = findViewById(android.R.id.list);
		list.setLayoutParams(llParam);
	}
	
	private void renderTitle() {
		// Title text is 60% of the back-button height, with a top and left margin of 4% of the
		// screen height.
		int textSize = (int)(backBtnHeight * .6);
		int margin = (int)(screenHeight * .04);	
		
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);	
		ViewGroup.MarginLayoutParams param  = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
		param.setMargins(margin, margin, 0, 0);	
	}
	
	private void renderBackBtn() {
		Resources resources = getResources();
		
		int btnWidth = (int)(screenWidth * .08);	
		// Width never drops below 30 px. Example: screenWidth 320 gives 25, raised to 30, with a 6
		// px margin.
		if (btnWidth < 30) {
			btnWidth =  30;
		}
		int marg = (int)(btnWidth * .2);
		
		// Height comes from AppUtils.getSizeWithAspectRatio using the btn_back drawable and the
		// chosen width.
		backBtnHeight = AppUtils.getSizeWithAspectRatio(resources,false, R.drawable.btn_back, btnWidth);
		
		Button backBtn = (Button) findViewById(R.id.BackBtnTop);
	
		android.widget.RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(btnWidth, backBtnHeight);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		param.rightMargin = marg;
		param.topMargin = marg;
		backBtn.setLayoutParams(param);
	}

	
	  }
