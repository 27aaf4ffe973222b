/*
 * Lets the player pick a profile picture, either one of the server's avatars shown in a horizontal
 * gallery or their Facebook picture, and sends the choice to the server. The avatar list is
 * requested on every resume and arrives through dataObjectReceiver, which posts it to the UI
 * thread. Each gallery cell then fetches its own image on demand, caches it by URL and refreshes
 * the adapter through the handler once the download lands. Tapping a loaded cell, or fetching the
 * Facebook picture, puts it in the preview and reveals the set button. The ACCOUNT_INFO reply that
 * follows a set leads to the next screen, which is the main menu or a plain finish depending on
 * the screen mode taken from the intent.
 */
package com.telletia.holdem.screens;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.protocol.ApplicationAPI;
import com.telletia.holdem.protocol.dataobjects.GameSettingsData;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.facebook.ActivityRequestListener;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.AccountInfoData;
import com.telletia.infra.protocol.dataobjects.AvatarData;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.protocol.dataobjects.DataObjectList;
import com.telletia.infra.protocol.dataobjects.InitData;
import com.telletia.infra.screens.IApplicationActivity;
import com.telletia.infra.ui.manager.BmpResourceManager;
import com.telletia.infra.utils.DataStoredGenManager;
import com.telletia.infra.utils.MyLog;
import com.telletia.infra.utils.UrlBitmapFactory;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Also listens for bitmap downloads itself; those callbacks only carry the Facebook picture, while
 * avatar downloads report to ImageAdapter.
 */
public class ImageSelectionActivity extends ApplicationActivity  implements UrlBitmapFactory.UrlBitmapFactoryListener {
	/**
	 * Read once in onCreate; any value other than MODE_UPDATE, including a missing extra, is
	 * treated as MODE_SELECT.
	 */
	public static final String INTENT_KEY_SCREEN_MODE = "SCREEN_MODE";

	public static final int MODE_SELECT = 0;
	public static final int MODE_UPDATE = 1;

	/**
	 * Message codes understood by MyHandler; the handler is created on the UI thread, so each
	 * code's work runs there.
	 */
	protected static final int MSG_SET_LIST = 0;
	protected static final int MSG_RELOAD_LIST = 1;
	protected static final int MSG_SET_FB_IMAGE = 2;
	protected static final int MSG_SET_PLAYER_IMAGE = 3;
	
	/**
	 * Sentinel meaning no gallery cell has been tapped yet; SendImageOnClick checks it before
	 * indexing the avatar list.
	 */
	private static final int NO_SELECTION = Integer.MIN_VALUE;
	
	/**
	 * Static, so it is shared by every instance of this screen and the mode from the most recent
	 * onCreate wins.
	 */
	private static int screenMode;

    private Gallery gallery;
    private ImageView selectedImage;
    private Button setProfileImageBtn;
    private View facebookBtn;
    private ImageAdapter imageAdapter;
    private Handler mHandler;
    
    /**
     * Index into imageAdapter.data of the last tapped cell, valid only against the list that was
     * loaded at tap time.
     */
    private int imageSelectedPosition = NO_SELECTION;
    /**
     * True while the preview shows the Facebook picture; it decides which server call the set
     * button makes, and ACCOUNT_INFO uses it to save Facebook login details before clearing it.
     */
    private boolean isFBimage = false;

    /**
     * Kept after the first download, so later Facebook button taps show it again without
     * downloading.
     */
    private Bitmap fbImage;

    private int screenWidth;
	private int screenHeight;

	private int secBgWidth;
	private int secBgHeight;

	/**
	 * Derived in renderGallery and reused by renderArrows and by ImageAdapter for cell size.
	 */
	private int galleryHeight;

    /**
     * Scaled drawables are created once and their bitmaps recycled in dispose.
     */
    private Drawable scaledImageBg;
    private Drawable scaledLeftArrow;
    private Drawable scaledRightArrow;
	/**
	 * While set, the stopLoading override keeps the loading indicator up, so other stopLoading
	 * calls cannot hide it mid-download.
	 */
	private boolean downloadingFbImage = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int mode = getIntent().getIntExtra(INTENT_KEY_SCREEN_MODE, MODE_SELECT);

		if(mode == MODE_UPDATE) {
			screenMode = MODE_UPDATE;
		}
		else {
			screenMode = MODE_SELECT;
		}

		// Created before the list is first requested in onResume, since reloadList, clearData and
		// the server callbacks all post to it.
		mHandler = new MyHandler();

		setContentView(R.layout.image_selection);
	
		DataStoredManager db = AppManager.getInstance().getDB();
		
		String txtTitle = db.getTranslation("SELECT_PROFILE_IMAGE");
		((TextView)findViewById(R.id.Title)).setText(txtTitle);
		
		gallery = (Gallery) findViewById(R.id.GalleryImages);
        imageAdapter = new ImageAdapter(this);
        gallery.setAdapter(imageAdapter);
        gallery.setHorizontalFadingEdgeEnabled(true);
        gallery.getSelectedItemPosition();
        // setImage ignores taps on cells whose image has not arrived yet.
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        		setImage(position);
        	}
        });

    	String txtSetProfileImage = db.getTranslation("BUTTON_SET_PICUTE");
    	Button setImage = (Button) findViewById(R.id.SetProfileImageBtn);
    	setImage.setText(txtSetProfileImage);
    	setImage.setOnClickListener(SendImageOnClick);
    	// Hidden until a picture is chosen; setImage and MSG_SET_FB_IMAGE make it visible.
    	setImage.setVisibility(View.GONE);
    	
    	
    	String txtSkipSetImage = "";
    	// In select mode the second button skips choosing; in update mode it is labelled as a back
    	// button. Both call moveToNextScreen.
    	if(screenMode == MODE_SELECT) {
    		txtSkipSetImage = db.getTranslation("BUTTON_SKIP_PICUTE");
    	}
   		else {
   			txtSkipSetImage = db.getTranslation("BUTTON_BACK");
   		}
   		
   		Button skipSetImage = (Button) findViewById(R.id.SkipSetImageBtn);
   		skipSetImage.setText(txtSkipSetImage);
   		skipSetImage.setOnClickListener(skipImage);
    	
    	selectedImage = (ImageView) findViewById(R.id.MyImageBg);
		// The preview starts with the account's current image.
		selectedImage.setImageBitmap(db.getAccountImage(null));
		
		setProfileImageBtn = (Button) findViewById(R.id.SetProfileImageBtn);
		

		facebookBtn = findViewById(R.id.BtnFacebook);
		
		GameSettingsData gsd = db.getGameSettingsData();
		
		// INVISIBLE rather than GONE, so the button and its description still take up their layout
		// space.
		if(gsd.facebookActive == false) {
			facebookBtn.setVisibility(View.INVISIBLE);

			View facebookdesc = this.findViewById(R.id.FacebookDesc);
			facebookdesc.setVisibility(View.INVISIBLE);

		}else {

			txtSetProfileImage = db.getTranslation("USE_FACEBOOK_IMAGE");
			((TextView)findViewById(R.id.FacebookDesc)).setText(txtSetProfileImage);

			facebookBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A picture already downloaded is shown straight away through the handler.
					if(fbImage != null) {
						mHandler.sendEmptyMessage(MSG_SET_FB_IMAGE);
					}
					else {
						// login method 1 is a Facebook login
						if (db.getLoginDetailes().getLoginMethod() == 1 &&
								db.getLoginDetailes().getDetailesStatus() == DataStoredGenManager.LoginDetailesStatus.EXIST_VALID) {
							// A stored, valid Facebook login already supplies the uid, so the
							// picture is downloaded directly. Otherwise Facebook is connected
							// first and FbImageRequestListener starts the download on completion.
							downloadFbImage(db.getLoginDetailes().getLoginFbUid());
						}
						else {
							AppManager.getInstance().getApi().fbConnect(mActivity,new FbImageRequestListener((IApplicationActivity)mActivity),false);
						}
					}
				}
			});
			
		}
		// Must run after gallery and selectedImage are fetched, because the render steps size
		// those views.
		renderScaling();
	}
	
    @Override
    	protected void onResume()  {
			super.onResume();
			// Requested on every resume, so the gallery is refreshed whenever the screen returns
			// to the foreground.
			reloadList();
    	}
    
    @Override
	public void dispose() {
		// Recycles every bitmap this screen created or cached. A recycled bitmap can no longer be
		// drawn, so this must only run once the views stop showing them.
		if(scaledImageBg != null) {
    		((BitmapDrawable)scaledImageBg).getBitmap().recycle();
    	}
		
    	if(scaledLeftArrow != null) {
    		((BitmapDrawable)scaledLeftArrow).getBitmap().recycle();
    	}
    	
    	if(scaledRightArrow != null) {
    		((BitmapDrawable)scaledRightArrow).getBitmap().recycle();
    	}

    	
    	// Includes any entry still holding the stub placeholder as well as the downloaded avatars.
    	Enumeration<Bitmap> e = imageAdapter.avatarHttpRequest.elements();
		while(e.hasMoreElements()) {
			Bitmap b = e.nextElement();
			b.recycle();
		}
		imageAdapter.stubImage.recycle();
    	imageAdapter.avatarHttpRequest.clear();
    	imageAdapter.data.clear();
    	
		super.dispose();
		
		// clearData posts MSG_SET_LIST, so the emptied adapter is redrawn after disposal.
		clearData();
	}
    
    /**
     * Empties the gallery first so stale cells disappear while waiting; the reply comes back as
     * LIST_AVATARS in dataObjectReceiver.
     */
    private void reloadList() {
    	clearData();
        AppManager.getInstance().getApi().getList("Avatars", -1, -1, -1, true, true);
    }

    AppManager appManager = AppManager.getInstance();

    private View.OnClickListener SendImageOnClick = new View.OnClickListener() {
    	
    	public void onClick(View v) {
    		DataStoredManager db = AppManager.getInstance().getDB();
    		if(isFBimage == true) {
    			appManager.statsEvent(mActivity, "SetFBImage");
    			MyLog.printLog(this, "set the FB image");
    			ApplicationAPI api = AppManager.getInstance().getApi();
    			String token = api.getFacebookToken();
    			// Without a Facebook token no request is sent and nothing is shown to the player.
    			if (token != null) {
    				api.setPlayerFBAvatar(token);
    			}
    		}
    		else {
    			appManager.statsEvent(mActivity, "SetAvatarImage");
    			MyLog.printLog(this, "set the Avatar image");
    			// The bounds check covers a list replaced since the tap. For example, if cell 5
    			// was tapped and a reload brought back 3 avatars, the error popup appears instead
    			// of an index failure.
    			if (imageSelectedPosition != NO_SELECTION &&
    					imageSelectedPosition >= 0 && imageSelectedPosition < imageAdapter.data.size()) {
    				AvatarData avatar = imageAdapter.data.get(imageSelectedPosition);
    				AppManager.getInstance().getApi().setPlayerAvatar(avatar.id);	
				} else {
					showPopUp(null, null, db.getTranslation("ERROR_SET_IMAGE"), null, db.getTranslation("BUTTON_OK"), null, null, null);
				}
    		}
    	}
    };

    private View.OnClickListener skipImage = new View.OnClickListener() {

    	public void onClick(View v) {
    		moveToNextScreen();
    	}
    };

    private void setImage(int position) {
		// Stored before the checks below, so a tap on a cell still showing the stub still becomes
		// the index the set button would use.
		imageSelectedPosition = position;
		
        AvatarData ad = imageAdapter.data.get(position);
        if(ad == null) {
        	return;
        }
        
        // A missing entry or the stub placeholder means the real image is not there yet, so the
        // preview stays unchanged.
        Bitmap image = imageAdapter.avatarHttpRequest.get(ad.imageUrl);
    	if(image == null || image == imageAdapter.stubImage) {
    		return;
    	}

    	try {
    		isFBimage = false;
        	setProfileImageBtn.setVisibility(View.VISIBLE);
            selectedImage.setImageBitmap(image);
            
            appManager.statsEvent(this, "ChooseAvatar", "AvatarId=" + ad.id);
		} catch (Exception e) {
			MyLog.printException(this, e);
		}
    }
    
    /**
     * Select mode goes on to the main menu; update mode returns to whatever opened this screen.
     */
    private void moveToNextScreen() {
    	
    	if(screenMode == MODE_SELECT) {
    		AppManager.getInstance().moveToMainMenu(this, this, false, null);
    	}
    	else {
    		finish();
    	}
    }

	/**
	 * The flag is set before startLoading so the indicator survives other stopLoading calls. The
	 * result arrives in this activity's onGettingBitmap, and DownloadMode.NONE is used here where
	 * avatar cells use SAVE_DB.
	 */
	private void downloadFbImage(String uid) {
		downloadingFbImage = true;
		startLoading("Loading image");
		String userUrl = "http://graph.facebook.com/" + uid + "/picture?type=normal";

		MyLog.printLog(this, "downloadFbImage", "userUrl=", userUrl);

		UrlBitmapFactory.BitmapFactoryBundle message = new UrlBitmapFactory.BitmapFactoryBundle(userUrl, this, UrlBitmapFactory.BitmapFactoryBundle.DownloadMode.NONE);
        UrlBitmapFactory.getInstance().createBitmap( message);  
	}
	
	@Override
	public boolean dataObjectReceiver(DataObject obj) {
		EnumWrapperGen ew= obj.getEWrapper();
		// wrapper type 0 carries a DataTypes enum
		if (ew.getType() == EnumWrapperGen.TYPE_ENUM_INFRA) {
			EnumWrapperGen.DataTypes genType = (EnumWrapperGen.DataTypes) ew.getEnum();
			switch (genType) {
			case INIT:{
				InitData initData=((InitData) obj);
				// Any loginCode other than 1 reloads the avatar list through the handler.
				if(initData.loginCode != 1)
					mHandler.sendEmptyMessage(MSG_RELOAD_LIST);

				return true;
			}
			case LIST_AVATARS:{
				final AvatarData[] avatars = (AvatarData[])((DataObjectList)obj).getList();
				// Posted so the adapter list is replaced on the UI thread.
				mHandler.post(new Runnable() {
					public void run() {
						setAvatarsImages(avatars);
					}
				});
				return true;
			}
			case ACCOUNT_INFO:{
				DataStoredManager db = AppManager.getInstance().getDB();
				AccountInfoData aid = (AccountInfoData) obj;
				// This ACCOUNT_INFO follows a set request; after a Facebook set, the Facebook uid
				// and account id are stored as the login details.
				if (isFBimage) {
					// login method 1 is a Facebook login
					db.saveLoginDetails(null, null, 1, AppManager.getInstance().getApi().getFbUid(),aid.accountId);
					isFBimage = false;
				}

				// If the account image is already stored, the screen moves on at once. Otherwise
				// it unsubscribes so no more objects reach it, and a background thread waits for
				// the image.
				if(db.getAccountImage(null) != null) {
					moveToNextScreen();
				}
				else {
					AppManager.getInstance().getApi().unSubscribeListener(this);

					startLoading(null);

					// wait up to 5 seconds for the account image before moving on
					new Thread(new Runnable() {
						public void run() {
							// Checks every 200 ms for at most 5000 ms, about 25 checks, then moves
							// on whether or not the image appeared.
							long stopTime = System.currentTimeMillis() + 5000;
							
							while(System.currentTimeMillis() < stopTime && AppManager.getInstance().getDB().getAccountImage(null) == null) {
								try {	
									Thread.sleep(200);
								} catch (InterruptedException e) {
									MyLog.printException(this, e);
								}
							}

							stopLoading();

							moveToNextScreen();
						}
					}).start();
				}

				return true;
			}
			default:{
				break;
			}
			}
		}

		
		return super.dataObjectReceiver(obj);
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// In select mode Back behaves like the skip button and the key is not passed on; in update
    	// mode the default Back handling applies.
    	if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
    		if(screenMode == MODE_SELECT) {
    			moveToNextScreen();
    			return false;
    		}
    	}
    	return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs after a Facebook connect started from the Facebook button; on completion it records the
     * login and downloads the picture for the uid now known to the API.
     */
    public class FbImageRequestListener extends ActivityRequestListener{

        public FbImageRequestListener(IApplicationActivity activity) {
            super(activity, false);
        }

        @Override
        public void onComplete(String response, Object state) {

        	MyLog.printLog(this, "response=" + response);

        	DataStoredManager db = AppManager.getInstance().getDB();
			db.updateLastFBLogin();
			downloadFbImage(AppManager.getInstance().getApi().getFbUid());
        }

		@Override
		protected void actionFB() {
		}
    }
	
	/**
	 * Called on the UI thread via mHandler.post, so the adapter list is never changed from the
	 * server thread.
	 */
	private void setAvatarsImages(AvatarData[] avatars) {
		clearData();
		for(int i = 0 ; i < avatars.length; i++) {
			imageAdapter.data.add(avatars[i]);
		}
		
		mHandler.sendEmptyMessage(MSG_SET_LIST);
	}
	
	/**
	 * Also posts MSG_SET_LIST so the gallery redraws empty.
	 */
	public void clearData() {
		imageAdapter.data.clear();
		mHandler.sendEmptyMessage(MSG_SET_LIST);
	}
    
    @Override
	public void stopLoading() {
		if(downloadingFbImage == false) {
			super.stopLoading();
		}
	}
    
    /**
     * Feeds the gallery from the avatar list and downloads each avatar's image the first time its
     * cell is drawn.
     */
    private class ImageAdapter extends BaseAdapter implements UrlBitmapFactory.UrlBitmapFactoryListener {
        private Context mContext;
        private ArrayList<AvatarData> data;
        private Bitmap stubImage;
        /**
         * Maps image URL to bitmap. The stub is stored as a placeholder, so each URL is requested
         * only once until onGettingBitmap replaces it.
         */
        private Hashtable<String,Bitmap> avatarHttpRequest;

        public ImageAdapter(Context c) {
            mContext = c;
    		data = new ArrayList<AvatarData>();
    		avatarHttpRequest = new Hashtable<String,Bitmap>();
    		
    		stubImage = BitmapFactory.decodeResource(c.getResources(), R.drawable.silhouette_small);
        }

        public int getCount() {
            return data.size();
        }

        /**
         * Returns the position itself rather than the avatar; callers read data directly.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }
        
        public View getView(int position, View convertView, ViewGroup parent) {
        	// Positions past the end, for example during a redraw just after clearData, get an
        	// empty ImageView.
        	if(data == null || position >= data.size()) {
        	    ImageView i = new ImageView(mContext);
            	return i;
        	}
        	
        	ImageView i = null;
            if (convertView == null) {
            	i= new ImageView(mContext);
            	// Cells are square at 80% of the gallery height; for example, galleryHeight 144
            	// gives 115 px cells.
            	i.setLayoutParams(new Gallery.LayoutParams((int)(galleryHeight * 0.8), (int)(galleryHeight * 0.8)));
            	i.setScaleType(ImageView.ScaleType.CENTER_CROP);
                i.setBackgroundColor(Color.WHITE);
            } else {
                i = (ImageView) convertView;
            }
            
            AvatarData ad = data.get(position);
            
            Bitmap image = avatarHttpRequest.get(ad.imageUrl);
            if(image == null) {
            	// createBitmap may hand back a bitmap at once, which is cached as is; null means
            	// the result will come later through onGettingBitmap.
            	UrlBitmapFactory.BitmapFactoryBundle message = new UrlBitmapFactory.BitmapFactoryBundle(ad.imageUrl, this, UrlBitmapFactory.BitmapFactoryBundle.DownloadMode.SAVE_DB);
            	image = UrlBitmapFactory.getInstance().createBitmap(message);

            	// show the placeholder until the download completes
            	if(image == null) {
            		image = stubImage;
            	}

            	avatarHttpRequest.put(ad.imageUrl, image);
            }

            i.setImageBitmap( image);

            return i;
        }
        
		@Override
		public void onBitmapFactoryError(String error, UrlBitmapFactory.BitmapFactoryBundle message) {
		}

		@Override
		public void onGettingBitmap(Bitmap bitMap, UrlBitmapFactory.BitmapFactoryBundle message) {
			// Replaces the stub for that URL; the MSG_SET_LIST redraw makes the cell show the real
			// image.
			avatarHttpRequest.put(message.getURL(), bitMap);
			mHandler.sendEmptyMessage(MSG_SET_LIST);
		}
	}

    private class MyHandler extends Handler {
    	 
    	@Override
        public void handleMessage(Message msg) 
    	{
        	switch (msg.what) {
			case MSG_SET_LIST:
				imageAdapter.notifyDataSetChanged();	
				break;	
			case MSG_SET_FB_IMAGE:
				MyLog.printLog(this, "MSG_SET_FB_IMAGE fbImage=" + fbImage);
				if(fbImage != null) {
					isFBimage = true;
					selectedImage.setImageBitmap(fbImage);

					setProfileImageBtn.setVisibility(View.VISIBLE);
		            selectedImage.setVisibility(View.VISIBLE);
				}
				break;
			case MSG_RELOAD_LIST:
				reloadList();
				break;
			// Expects a Bitmap in msg.obj; a null obj leaves the preview alone.
			case MSG_SET_PLAYER_IMAGE:
				MyLog.printLog(this, "MSG_SET_PLAYER_IMAGE msg.obj=" + msg.obj);
				if(msg.obj != null) {
					selectedImage.setImageBitmap((Bitmap)msg.obj);
					selectedImage.setVisibility(View.VISIBLE);
				}
				break;
        	}
        }
    };

    /**
     * Order matters: renderSecondBg sets the area size that renderGallery scales from, and
     * renderGallery sets galleryHeight for renderArrows and the adapter cells.
     */
    private void renderScaling() {
    	screenHeight = BmpResourceManager.getInstance().getScreenHeight();
   		screenWidth = BmpResourceManager.getInstance().getScreenWidth();

    	renderTitle();
    	renderSecondBg();
    	renderGallery();
    	renderArrows();
    	renderMyImage();
    	renderBtns();
		renderFacebookLayout();
    }

    private void renderTitle() {
    	// The title is 5% of screen height; for example, a 720 px tall screen gives 36 px text.
    	int textSize = (int)(screenHeight * 0.05);
    	TextView tv = (TextView) findViewById(R.id.Title);
    	tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    	tv.setPadding(0, (int)(screenHeight * 0.02), 0, 0);
    }
    
    private void renderSecondBg() {
    	RelativeLayout secBg = (RelativeLayout) findViewById(R.id.BgArea);
    	
    	// The area is 70% by 80% of the screen; for example, 1280x720 gives 896x576, with 28 px
    	// padding and top margin (576 × 0.05 = 28.8, truncated).
    	secBgWidth = (int)(screenWidth * 0.7);
    	secBgHeight = (int)(screenHeight * 0.8);
    	
    	
    	int padding = (int)(secBgHeight * 0.05);
    	
    	RelativeLayout.LayoutParams secBgParams = new RelativeLayout.LayoutParams(secBgWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	secBgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	secBgParams.addRule(RelativeLayout.BELOW, R.id.Title);
    	
    	secBgParams.topMargin = (int) (secBgHeight * 0.05);
    	secBg.setLayoutParams(secBgParams);

    	secBg.setPadding(0, padding, 0, padding);
    }
    
    private void renderArrows() {
    	ImageView leftArrow = (ImageView) findViewById(R.id.GalleryLeftArrow);
    	ImageView rightArrow = (ImageView) findViewById(R.id.GalleryRightArrow);
    	
    	// The arrow width keeps the drawable's aspect ratio at gallery height, and the arrow image
    	// is drawn at 60% of both sizes.
    	int arrowWidth = AppUtils.getSizeWithAspectRatio(getResources(), true, R.drawable.galley_arrow_left, galleryHeight);
    	
    	int arrowImageHeight = (int)(galleryHeight * 0.6);
    	int arrowImageWidth = (int)(arrowWidth * 0.6);
    	
    	// Both arrows are scaled together, so checking the left one is enough to skip rescaling
    	// later.
    	if(scaledLeftArrow == null) {
    		scaledLeftArrow = AppUtils.scaleImage(getResources(), R.drawable.galley_arrow_left, arrowImageWidth, arrowImageHeight);
    		scaledRightArrow = AppUtils.scaleImage(getResources(), R.drawable.galley_arrow_right, arrowImageWidth, arrowImageHeight);
    	}
    	
    	leftArrow.setImageDrawable(scaledLeftArrow);
    	rightArrow.setImageDrawable(scaledRightArrow);

    	RelativeLayout.LayoutParams leftArrowParam = new RelativeLayout.LayoutParams(arrowWidth, galleryHeight);
    	leftArrowParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	leftArrowParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

    	leftArrow.setLayoutParams(leftArrowParam);
    	
    	RelativeLayout.LayoutParams rightArrowParam = new RelativeLayout.LayoutParams(arrowWidth, galleryHeight);
    	rightArrowParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	rightArrowParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

    	rightArrow.setLayoutParams(rightArrowParam);
    }
    
    private void renderGallery() {
    	// A quarter of the area height, never below 25 px; for example, 576 gives 144.
    	galleryHeight = (int) (secBgHeight * 0.25);
    	
    	if(galleryHeight < 25) {
    		galleryHeight = 25;
    	}
    		
    	RelativeLayout.LayoutParams galleryParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, galleryHeight);
    	galleryParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	galleryParams.addRule(RelativeLayout.RIGHT_OF, R.id.GalleryLeftArrow);
    	galleryParams.addRule(RelativeLayout.LEFT_OF, R.id.GalleryRightArrow);
    	
    	gallery.setLayoutParams(galleryParams);
    	gallery.setSpacing((int) (galleryHeight * 0.15));
    }
    
    private void renderMyImage() {
    	// The preview is square at 20% of the area width; for example, 896 gives 179 px.
    	int bgImageSize = (int) (secBgWidth * 0.2);
    	
    	RelativeLayout.LayoutParams imageBgParams = new RelativeLayout.LayoutParams(bgImageSize, bgImageSize); 
    	imageBgParams.addRule(RelativeLayout.BELOW, R.id.GalleryImages);
    	imageBgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	imageBgParams.topMargin = (int)(secBgHeight * 0.05);
    	imageBgParams.bottomMargin = (int)(secBgHeight * 0.05);
    	
    	selectedImage.setLayoutParams(imageBgParams);


    	if(scaledImageBg == null) {
    		scaledImageBg = AppUtils.scaleImage(getResources(), R.drawable.my_image_bg, bgImageSize, bgImageSize);
    	}

    	selectedImage.setBackgroundDrawable(scaledImageBg);
    }
    
    private void renderBtns() {
    	Button backBtn = (Button) findViewById(R.id.SkipSetImageBtn);
    	Button setBtn = (Button) findViewById(R.id.SetProfileImageBtn);
    	
    	// Button height is 10% of the area height with a 20 px floor, and the text is 60% of that;
    	// for example, 576 gives 57 px buttons and 34 px text.
    	int backBtnHeight = (int)(secBgHeight * 0.1);
    	
    	if(backBtnHeight < 20) {
    		backBtnHeight = 20;
    	}
    	
    	int backBtnWidth = AppUtils.getSizeWithAspectRatio(getResources(), true, R.drawable.button_select_screens, backBtnHeight);
    	
    	int textSize = (int) (backBtnHeight*0.6);
    	
    	ViewGroup.LayoutParams backBtnParams = backBtn.getLayoutParams();
    	backBtnParams.width = backBtnWidth;
    	backBtnParams.height = backBtnHeight;
    	backBtn.setLayoutParams(backBtnParams);
    	backBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    	
    	// The set button is given the same size as the back button by changing its existing layout
    	// params in place.
    	setBtn.getLayoutParams().width = backBtnWidth;
    	setBtn.getLayoutParams().height = backBtnHeight;
    	setBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

	private void renderFacebookLayout() {
		// Text is 7% of the area height and the button 1.3 times that; for example, 576 gives 40
		// px text, a 52 px button and a 13 px top margin.
		int textSize = (int)(secBgHeight * 0.07);
		int btnHeight = (int)(textSize * 1.3);

		TextView fDesc =  ((TextView)findViewById(R.id.FacebookDesc));
		fDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		int btnWidth= AppUtils.getSizeWithAspectRatio(getResources(), true, R.drawable.btn_f_connect, btnHeight);
		ViewGroup.MarginLayoutParams fBtnParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.BtnFacebook).getLayoutParams();
		fBtnParams.width = btnWidth;
		fBtnParams.height = btnHeight;
		fBtnParams.setMargins(0,textSize/3,0,0);
		findViewById(R.id.BtnFacebook).setLayoutParams(fBtnParams);
	}

	@Override
	public void onBitmapFactoryError(String error, UrlBitmapFactory.BitmapFactoryBundle message) {

	}

	@Override
	public void onGettingBitmap(Bitmap image, UrlBitmapFactory.BitmapFactoryBundle message) {
		fbImage = image;

		if(fbImage !=null) {
			mHandler.sendEmptyMessage(MSG_SET_FB_IMAGE);
		}
		this.downloadingFbImage = false;
		stopLoading();
	}
}
