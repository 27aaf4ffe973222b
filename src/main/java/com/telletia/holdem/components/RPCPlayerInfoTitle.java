/*
 * Fills the header strip with the signed-in account's own data from DataStoredManager: picture,
 * achievement icon, nickname, gold and diamond balances, rank text and rank bar. The constructor
 * looks up its views once under R.id.PlayerTitleInfo, so that layout must already be set on the
 * activity. setPlayerInfo reads everything again on each call. An achievement icon that is not
 * cached is downloaded with the database as its listener, so it appears on a later setPlayerInfo
 * call rather than right away.
 */
package com.telletia.holdem.components;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.conn.HttpDataBundle;
import com.telletia.infra.conn.HttpDataConnector;
import com.telletia.infra.protocol.IProtocolListener;
import com.telletia.infra.protocol.dataobjects.AchievementData;
import com.telletia.infra.utils.AppGenUtils;
import com.telletia.infra.utils.ResourceManager;

public class RPCPlayerInfoTitle
{
	Activity mActivity;
	IProtocolListener mUnSubscribeListener;
	
	ImageView playerImage;
	ImageView playerAchievement;
	TextView playerName;
	TextView playerGoldBalance;
	TextView playerDiamondBalance;
	TextView playerRank;
	RankBarView ratingBarView;
	
	public RPCPlayerInfoTitle(Activity ma, IProtocolListener listener)
	{
		mActivity = ma;
		mUnSubscribeListener = listener;
		
		View mainView = mActivity.findViewById(R.id.PlayerTitleInfo);
		this.playerImage = (ImageView)mainView.findViewById(R.id.PlayerImage);
		this.playerAchievement = (ImageView)mainView.findViewById(R.id.PlayerAchievement);
		this.playerName = (TextView)mainView.findViewById(R.id.PlayerName);
		this.playerGoldBalance = (TextView)mainView.findViewById(R.id.GoldBalance);
		this.playerDiamondBalance = (TextView)mainView.findViewById(R.id.DiamondBalance);
		((TextView)mainView.findViewById(R.id.PlayerRankText)).setText(AppManager.getInstance().getDB().getTranslation("RANK"));
		this.playerRank = (TextView)mainView.findViewById(R.id.PlayerRankValue);
		this.ratingBarView = (RankBarView)mainView.findViewById(R.id.RPCPlayerRank);
	}

	public void setPlayerInfo()
	{
		setPlayerImage();
		setPlayerAchievement();
		DataStoredManager db = AppManager.getInstance().getDB();
		this.playerName.setText(db.getAccountNickName());
		this.playerGoldBalance.setText(AppGenUtils.getNumberDividerFormat(db.getAccountBalance()));
		this.playerDiamondBalance.setText(AppGenUtils.getNumberDividerFormat(db.getAccountDiamondBalance()));
		// For example, rank 12 shows "(12)" and sets the bar's stars to match.
		int ranking = db.getAccountRank();
		playerRank.setText("(" + ranking + ")");
		ratingBarView.setRanking(ranking);	
	}
	
	/**
	 * Uses the cached profile picture when the account has one, otherwise the small silhouette; if
	 * loading the silhouette throws, the image becomes null.
	 */
	private void setPlayerImage()
	{
		DataStoredManager db = AppManager.getInstance().getDB();
		ResourceManager rm = ResourceManager.instance;
		if(db.isAccountImage(null))
			setPlayerImage(rm.getSetCachedImage("Profile Image", null));
		else
		{
			Bitmap b = null;
			try { b = rm.getSetCachedResImage(mActivity.getResources(), R.drawable.silhouette_small); } catch (Exception e) {}
			setPlayerImage(b);			
		}
	}
	
	/**
	 * A cached icon is shown at once. Otherwise a download starts unless one for the same url is
	 * already running, which prevents duplicate requests across repeated refreshes.
	 */
	private void setPlayerAchievement()
	{
		DataStoredManager db = AppManager.getInstance().getDB();
		AchievementData ad = db.getAccountAchievement();
		if(ad != null)
		{
			Bitmap b = ResourceManager.instance.getSetImageDB(mActivity, db, null, ad.url, false);
			HttpDataConnector httpDataConnector = HttpDataConnector.getInstance();
			if(b != null)
				this.playerAchievement.setImageBitmap(b);
			else if(!httpDataConnector.isIdDownloading(ad.url))
			{
				HttpDataBundle hdb = new HttpDataBundle();
				hdb.addDataId(ad.url);
				// The finished download goes to the database, not to this view, so the icon is
				// only shown once setPlayerInfo runs again.
				hdb.addListener(db);
				hdb.addURL(ad.url);
				HttpDataConnector.getInstance().send(hdb, true);
			}
		}
	}

	private void setPlayerImage(Bitmap image)
	{
		this.playerImage.setImageBitmap(image);
	}
}
