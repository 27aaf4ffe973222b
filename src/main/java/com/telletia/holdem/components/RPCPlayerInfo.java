/*
 * Shows a popup panel with another player's profile: name, balance, rank text and stars, last
 * achievement and picture, plus gift and buddy buttons. startPlayerInfo asks the API for one
 * player at a time, and onProcess lifts that lock after ApplicationAPI.MAX_REQUEST_TIME.
 * setPlayerInfo posts its work to mHandler so that inflating the panel, filling it and showing it
 * happen in order on the handler's thread. It also starts a picture download whose bitmap comes
 * back through httpDataReceiver and is posted in the same way. Hiding the panel closes the goods
 * grid and clears the shown data.
 */
package com.telletia.holdem.components;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.protocol.ApplicationAPI;
import com.telletia.holdem.protocol.dataobjects.PlayerInfoData;
import com.telletia.holdem.screens.GameActivity;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.conn.HttpDataBundle;
import com.telletia.infra.conn.HttpDataConnector;
import com.telletia.infra.conn.IHttpDataListener;
import com.telletia.infra.protocol.dataobjects.AchievementData;
import com.telletia.infra.protocol.dataobjects.GoodsCategoryData;
import com.telletia.infra.ui.components.UIComponent;
import com.telletia.infra.utils.MyLog;
import com.telletia.infra.utils.ResourceManager;

import java.io.DataInputStream;

public class RPCPlayerInfo extends UIComponent implements View.OnTouchListener, IHttpDataListener, DialogInterface.OnClickListener
{
	/**
	 * Goods grid found in onCreate; it stays null until then, so setGoodsList and clearPlayerInfo
	 * check it before use.
	 */
	private RPCGoodsView rpcGoodsView;

	/**
	 * Written by httpDataReceiver and read later when MSG_SET_IMAGE is handled; it is recycled in
	 * onDispose.
	 */
	private Bitmap bmpPlayerImage;

	/**
	 * Inflated only on the first setPlayerInfo, so null here also means the panel's views do not
	 * exist yet.
	 */
	private View playerInfo;
	private TextView playerName;
	private ImageView playerImage;
	private TextView playerBalance;
	private TextView playerRatingText;
	private RPCRatingBarView ratingBarView;
	
	private TextView playerAchievementDesc;
	private ImageView playerAchievementImage;

	private Button buyGoodsBtn;
	private Button playerActionBtn;
	private RelativeLayout goodsView;

	/**
	 * The player now shown; the action button and the dialog handler read its id and status.
	 */
	private PlayerInfoData playerInfoData;

	private GameActivity gameActivity;

	/**
	 * Id of the pending request; while it is non-null, startPlayerInfo ignores new ids. It is
	 * cleared by a reply, by hiding the panel or by the timeout in onProcess.
	 */
	private String lastPlayerId;
	private long lastPlayerIdTime;

	private static final String KEY_IS_VISIBLE = "IsVisible";
	
	private static final int MSG_SET_INFO = 0x00;
	private static final int MSG_SET_IMAGE = 0x01;
	private static final int MSG_SET_ON_CREATE = 0x02;
	private static final int MSG_SET_VISIBLE = 0x03;

	private Handler mHandler;
	
	/**
	 * Passed to executeListPopUp from inside an anonymous listener, so the dialog's choice reaches
	 * onClick(DialogInterface, int).
	 */
	private RPCPlayerInfo mInstance;
	
	public RPCPlayerInfo(GameActivity gameActivity)
	{
		super(gameActivity.getGameThread());

		this.gameActivity = gameActivity;
		
		mInstance = this;		
		isVisible = false;

		// A Handler built without a Looper binds to the constructing thread's looper, and every
		// view change below runs there.
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch(msg.what)
				{
					case MSG_SET_INFO:
						playerInfoData = (PlayerInfoData)msg.obj;
						if(playerInfoData != null)
						{
							// A reply has arrived, so startPlayerInfo may request another player
							// at once.
							lastPlayerId = null;
							lastPlayerIdTime = 0;
							Bitmap defaultImage = null;
							// The silhouette stands in until the downloaded picture arrives; if
							// loading it throws, the error is logged and the image is cleared.
							try { defaultImage = ResourceManager.instance.getSetCachedResImage(RPCPlayerInfo.this.gameActivity.getResources(), R.drawable.silhouette_big); } catch (Exception e) { MyLog.printException(this, e); }
							setImage(defaultImage);
							setName(playerInfoData.name);
							setBalance(playerInfoData.balance);
							setRanking(playerInfoData.rank);
							setLastAchievement(playerInfoData.lastAchievement);						
							setButtons();
							setVisible(true);
						}
						break;

					case MSG_SET_IMAGE:
						setImage(bmpPlayerImage);
						break;
						
					// setPlayerInfo can queue this twice before it runs; the stub is gone after
					// its first inflate, so a second onCreate would fail.
					case MSG_SET_ON_CREATE:
						if(playerInfo == null)
							onCreate();
						break;

					case MSG_SET_VISIBLE:
						Bundle b = msg.getData();
						executeVisible(b.getBoolean(KEY_IS_VISIBLE, false));
						break;
						
					default:
						break;
				}
			}
		};
	}

	/**
	 * Inflates the panel and binds its views and buttons. It must run before any setter, which is
	 * why MSG_SET_ON_CREATE is queued ahead of MSG_SET_INFO.
	 */
	private void onCreate()
	{
		DataStoredManager db = AppManager.getInstance().getDB();

		playerInfo = ((ViewStub)gameActivity.findViewById(R.id.PlayerInfo)).inflate();
		playerName = (TextView)playerInfo.findViewById(R.id.PlayerName);
		playerImage = (ImageView)playerInfo.findViewById(R.id.PlayerImage);
		playerBalance = (TextView)playerInfo.findViewById(R.id.PlayerBalance);
		playerRatingText = (TextView)playerInfo.findViewById(R.id.RPCPlayerRankText);
		ratingBarView = (RPCRatingBarView)playerInfo.findViewById(R.id.RPCPlayerRank);
		playerAchievementDesc = (TextView)playerInfo.findViewById(R.id.PlayerAchievementDesc);
		playerAchievementImage = (ImageView)playerInfo.findViewById(R.id.PlayerAchievementImage);

		goodsView = (RelativeLayout)gameActivity.findViewById(R.id.GoodsGrid);
		
		rpcGoodsView = (RPCGoodsView)gameActivity.findViewById(R.id.RPCGoodsGrid);
		rpcGoodsView.onCreate();
		rpcGoodsView.setGoodsList(db.getGoodsCategories(), this);

		buyGoodsBtn = (Button)gameActivity.findViewById(R.id.BuyGoodsBtn);
		buyGoodsBtn.setText(db.getTranslation("BUY_GIFT"));
		// Opens the goods grid only from INVISIBLE; the close button below does the reverse, and
		// hiding the panel forces it back to INVISIBLE.
		buyGoodsBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(goodsView.getVisibility() == View.INVISIBLE)
						goodsView.setVisibility(View.VISIBLE);
			}
		});

		playerActionBtn = (Button)gameActivity.findViewById(R.id.PlayerActionBtn);
		playerActionBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				DataStoredManager db = AppManager.getInstance().getDB();
				if(playerInfoData != null)
				{
					// These statuses match the labels set in setButtons: 2 shows ADD_BUDDY and
					// sends buddyAction 5 at once, 3 shows MORE and opens a three-item list.
					switch(playerInfoData.status)
					{
						case 2:
							AppManager.getInstance().getApi().buddyAction(playerInfoData.id, 5, false);
							setVisible(false);
							break;

						case 3:
							// Items 0 and 1 are handled in onClick(DialogInterface, int); CANCEL
							// at index 2 has no case there, so it only closes the list.
							gameActivity.executeListPopUp(db.getTranslation("MORE"), 
									new String[]{db.getTranslation("ACCEPT"), db.getTranslation("REJECT"), db.getTranslation("CANCEL")}, 
									mInstance);
							break;
							
						default:
							setVisible(false);
					}
				}
			}
		});
		
		View closeGifts = gameActivity.findViewById(R.id.CloseGoodsBtn);
		closeGifts.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				if(goodsView.getVisibility() == View.VISIBLE)
						goodsView.setVisibility(View.INVISIBLE);	
			}
		});

		View closePlayerInfo = gameActivity.findViewById(R.id.CloseInfoBtn);
		closePlayerInfo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(playerInfo.getVisibility() == View.VISIBLE)
						setVisible(false);	
			}
		});		
	}
	
	/**
	 * Resets the fields shown by the setters and drops the cached bitmap reference without
	 * recycling it; the achievement views keep their last content.
	 */
	private void clearPlayerInfo()
	{
		playerInfoData = null;
		lastPlayerId = null;
		setName("");
		setBalance(0);
		setRanking(0);
		setImage(null);
		bmpPlayerImage = null;
		
		if(rpcGoodsView != null)
			rpcGoodsView.init();
	}
	
	/**
	 * Only posts the request, so callers on other threads such as the game thread never touch
	 * views; the work happens in executeVisible.
	 */
	@Override
	public void setVisible(boolean isVisible)
	{
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putBoolean(KEY_IS_VISIBLE, isVisible);
		msg.setData(b);
		msg.what = MSG_SET_VISIBLE;
		
		mHandler.sendMessage(msg);
	}
	
	private void executeVisible(boolean isVisible)
	{
		super.setVisible(isVisible);

		int visible = (isVisible ? View.VISIBLE : View.INVISIBLE);
		// Comparing with the current visibility clears the data once per hide. Before onCreate,
		// only the base flag and the game buttons change.
		if(playerInfo != null && visible != playerInfo.getVisibility())
		{
			playerInfo.setVisibility(visible);
			if(!isVisible)
			{
				goodsView.setVisibility(View.INVISIBLE);
				clearPlayerInfo();
			}
		}
		
		// Passes true when the panel hides and false when it shows.
		gameActivity.getGameThread().handleGameLayerButtonsOnClick(!isVisible);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Touches reach the panel only while the inherited isVisible flag is set; otherwise they
		// are not consumed.
		if(isVisible)
			return playerInfo.onTouchEvent(event);
		else
			return false;
	}

	@Override
	public void onProcess(long now)
	{
		super.onProcess(now);

		// If no reply comes, then with a request at time t, a frame after t + MAX_REQUEST_TIME
		// unlocks startPlayerInfo again.
		if(lastPlayerId != null)
		{
			if(now > lastPlayerIdTime + ApplicationAPI.MAX_REQUEST_TIME)
			{
				lastPlayerId = null;
				lastPlayerIdTime = 0;
			}
		}
	}

	public void setGoodsList(GoodsCategoryData[] gcd)
	{
		if(rpcGoodsView != null)
			rpcGoodsView.setGoodsList(gcd, this);
	}

	private void setName(String name)
	{
		playerName.setText(name);
	}
	
	private void setImage(Bitmap image)
	{
		playerImage.setImageBitmap(image);
	}
	
	private void setBalance(long balance)
	{
		playerBalance.setText(AppUtils.getNumberDividerFormat(balance));
	}
	
	private void setRanking(int playerRank)
	{
		// For example, rank 7 shows "(7)" and is passed on to the star bar.
		playerRatingText.setText("(" + playerRank + ")");
		ratingBarView.setRanking(playerRank);	
	}

	/**
	 * If this device's player is not seated, both buttons are hidden. A status other than 1 to 3
	 * leaves the action button as it was.
	 */
	private void setButtons()
	{
		if(playerInfoData != null)
		{
			boolean isMyPlayerOnTable = gameActivity.getGameThread().getMyPlayerOnTable() != null;
	
			DataStoredManager db = AppManager.getInstance().getDB();
			if(isMyPlayerOnTable)
			{
				buyGoodsBtn.setVisibility(View.VISIBLE);
				switch(playerInfoData.status)
				{
					case 1:
						playerActionBtn.setVisibility(View.INVISIBLE);
						break;
						
					case 2:
						playerActionBtn.setText(db.getTranslation("ADD_BUDDY"));
						playerActionBtn.setVisibility(View.VISIBLE);
						break;
						
					case 3:
						playerActionBtn.setText(db.getTranslation("MORE"));
						playerActionBtn.setVisibility(View.VISIBLE);
						break;
				}
			}
			else
			{
				buyGoodsBtn.setVisibility(View.INVISIBLE);
				playerActionBtn.setVisibility(View.INVISIBLE);				
			}
		}
	}
	
	private void setLastAchievement(AchievementData lastAchievement)
	{
		if(lastAchievement != null)
		{
			playerAchievementDesc.setText(lastAchievement.description);
			playerAchievementDesc.setVisibility(View.VISIBLE);

			// The icon is only looked up in the local image store; when it is not there, the icon
			// view is hidden and no download starts.
			Bitmap b = ResourceManager.instance.getSetImageDB(gameActivity, 
					AppManager.getInstance().getDB(), 
					null, 
					lastAchievement.url, 
					false);
			if(b != null)
			{
				playerAchievementImage.setImageBitmap(b);
				playerAchievementImage.setVisibility(View.VISIBLE);
			}
			else
				playerAchievementImage.setVisibility(View.GONE);				
		}
		else
		{
			playerAchievementDesc.setVisibility(View.GONE);
			playerAchievementImage.setVisibility(View.GONE);
		}
	}
	
	/**
	 * While a request is pending, a call for any other id is dropped, not queued.
	 */
	public void startPlayerInfo(String playerId)
	{
		if(lastPlayerId == null)
		{
			lastPlayerId = playerId;
			lastPlayerIdTime = System.currentTimeMillis();
			AppManager.getInstance().getApi().getPlayerInfo(playerId);
		}
	}

	public void setPlayerInfo(PlayerInfoData pid)
	{
		// The create message is queued first, so the panel exists before MSG_SET_INFO is handled.
		if(this.playerInfo == null)
			mHandler.sendEmptyMessage(MSG_SET_ON_CREATE);
		
		Message msg = new Message();
		msg.what = MSG_SET_INFO;
		msg.obj = pid;
		mHandler.sendMessage(msg);

		HttpDataBundle bundle = new HttpDataBundle();
		// pid must not be null, because its imageUrl is read here even though the handler
		// tolerates null.
		bundle.addURL(pid.imageUrl);
		bundle.addListener(this);
		HttpDataConnector.getInstance().send(bundle, false);
	}

	public PlayerInfoData getPlayerInfoData()
	{
		return playerInfoData;
	}
	
	@Override
	public void httpDataReceiver(DataInputStream dis, HttpDataBundle data)
	{
		// BitmapFactory.decodeStream returns null for data it cannot decode; in that case the
		// placeholder is replaced with no image.
		this.bmpPlayerImage = BitmapFactory.decodeStream(dis);
		mHandler.sendEmptyMessage(MSG_SET_IMAGE);
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// which is the list index from the popup built for status 3: 0 sends buddyAction 3, 1
		// sends 4, and both then hide the panel.
		switch(which)
		{
			case 0: // Accept
				AppManager.getInstance().getApi().buddyAction(playerInfoData.id, 3, false);
				setVisible(false);
				break;

			case 1: // Reject
				AppManager.getInstance().getApi().buddyAction(playerInfoData.id, 4, false);
				setVisible(false);
				break;
		}
	}

	@Override
	public void onDispose()
	{
		super.onDispose();
		this.playerInfoData = null;
		this.lastPlayerId = null;
		// The bitmap is recycled only if the download produced one.
		if(this.bmpPlayerImage != null)
			this.bmpPlayerImage.recycle();
		this.bmpPlayerImage = null;
	}
}
