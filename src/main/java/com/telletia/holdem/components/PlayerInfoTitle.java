/*
 * Fills the activity's player header with the stored account picture, achievement badge and gold
 * and diamond balances, all read from the shared data store in AppManager. The constructor only
 * finds the child views inside the header container and builds a Handler; setPlayerInfo then does
 * the filling and may be called again to refresh. The achievement badge is set at once when the
 * bitmap factory returns an image, or later through onGettingBitmap, which hands the bitmap to
 * mHandler so the ImageView is updated on the thread that created the handler.
 */
package com.telletia.holdem.components;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.protocol.IProtocolListener;
import com.telletia.infra.protocol.dataobjects.AchievementData;
import com.telletia.infra.utils.AppGenUtils;
import com.telletia.infra.utils.UrlBitmapFactory;

public class PlayerInfoTitle implements UrlBitmapFactory.UrlBitmapFactoryListener{

	private static final int MSG_SET_IMG_ACHIVMENT = 0;

	Activity mActivity;	
	IProtocolListener mUnSubscribeListener;
		
	ImageView playerImage;	
	ImageView playerAchievement;
	RankBarView rankBarView;
	TextView playerName;
	TextView playerGoldBalance;
	TextView playerDiamondBalance;
	
	Handler mHandler;
	
	public PlayerInfoTitle(Activity activity, IProtocolListener unSubscribeListener) {			
				
		mActivity = activity;
		mUnSubscribeListener = unSubscribeListener;
		
		View mainView = activity.findViewById(R.id.PlayerInfoTitleBg);		
		playerImage = (ImageView) mainView.findViewById(R.id.user_pic);		
		playerAchievement = (ImageView) mainView.findViewById(R.id.user_icon1);
		
		playerGoldBalance = (TextView) mainView.findViewById(R.id.user_gold);
		playerDiamondBalance = (TextView) mainView.findViewById(R.id.user_diamonds);
		
		// Applies downloaded achievement images on the UI thread
		mHandler = new Handler(){			
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case MSG_SET_IMG_ACHIVMENT:
						playerAchievement.setImageBitmap((Bitmap)msg.obj);
						break;
					default:
						// Any other message code falls through to the default Handler processing.
						super.handleMessage(msg);
				}
			}
		};
		
	}		

	public void setPlayerInfo() {		
		        
		setPlayerImage();
		setPlayerAchievement();		
		
		DataStoredManager db = AppManager.getInstance().getDB();		
		playerGoldBalance.setText(AppGenUtils.getNumberDividerFormat(db.getAccountBalance()));
		playerDiamondBalance.setText(AppGenUtils.getNumberDividerFormat(db.getAccountDiamondBalance()));
	}
	
	private void setPlayerImage() {
		
		// With no stored account image, the bundled silhouette drawable is shown instead, so the
		// picture view is never left empty by this path.
		Bitmap playerImage = AppManager.getInstance().getDB().getAccountImage(null);	
        if (playerImage == null)
        	playerImage = BitmapFactory.decodeResource(
        			mActivity.getResources(), com.telletia.infra.R.drawable.silhouette_small);
		setPlayerImage(playerImage);
		
	}

	private void setPlayerAchievement() {
		DataStoredManager db = AppManager.getInstance().getDB();
		AchievementData ad = db.getAccountAchievement();	
		
		if (ad != null) {						
							
			// This object is passed as the listener, and SAVE_DB is the download mode for the
			// achievement URL.
			UrlBitmapFactory.BitmapFactoryBundle message = new UrlBitmapFactory.BitmapFactoryBundle(ad.url, this,
					UrlBitmapFactory.BitmapFactoryBundle.DownloadMode.SAVE_DB);
			Bitmap b = UrlBitmapFactory.getInstance().createBitmap(message);
			
			// A null result leaves the badge's previous image in place; the bitmap may instead
			// arrive through onGettingBitmap.
			if (b != null) {							
				playerAchievement.setImageBitmap(b);						
			}
		}
		else {
			// With no achievement stored, the badge is cleared.
			playerAchievement.setImageBitmap(null);
		}		
	}

	private void setPlayerImage(Bitmap image){			
		playerImage.setImageBitmap(image);
	}	
	
	/**
	 * Download errors are ignored, so the badge keeps whatever image it already had.
	 */
	@Override
	public void onBitmapFactoryError(String error, UrlBitmapFactory.BitmapFactoryBundle bundle) {
		
	}

	@Override
	public void onGettingBitmap(Bitmap image, UrlBitmapFactory.BitmapFactoryBundle bundle) {
		// The bitmap rides in obj, and the what code matches the handler's only case.
		Message msg = new Message();
		msg.what = MSG_SET_IMG_ACHIVMENT;
		msg.obj = image;
		mHandler.sendMessage(msg);
	}
		
}
