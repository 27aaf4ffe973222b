/*
 * Shows player lists split over up to three tabs, in a buddy mode (category 1) or a list mode that
 * hides the invite button and asks for list code 3 (category 2), chosen by an intent extra. Server
 * objects reach dataObjectReceiver and are posted to mHandler, so setPlayerInfoList and
 * setBuddyUpdate change the adapter's tab data on the handler's thread. The inner adapter holds
 * the shared state: categories keyed by list code, the ordered tab keys, and avatar and
 * achievement bitmap caches filled by UrlBitmapFactory callbacks that post a refresh. Stub items
 * in a tab's vector draw as previous or next page buttons, which request another slice of 25.
 */
package com.telletia.holdem.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.components.RankBarView;
import com.telletia.holdem.protocol.ApplicationAPI;
import com.telletia.holdem.protocol.EnumWrapper;
import com.telletia.holdem.protocol.dataobjects.BuddyUpdateData;
import com.telletia.holdem.protocol.dataobjects.GameSettingsData;
import com.telletia.holdem.protocol.dataobjects.PlayerInfoItemData;
import com.telletia.holdem.protocol.dataobjects.PlayerInfoListCategoryData;
import com.telletia.holdem.protocol.dataobjects.TableData;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.logic.Action;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.protocol.dataobjects.DataObjectList;
import com.telletia.infra.protocol.dataobjects.InitData;
import com.telletia.infra.ui.manager.BmpResourceManager;
import com.telletia.infra.utils.AppGenUtils;
import com.telletia.infra.utils.MyLog;
import com.telletia.infra.utils.UrlBitmapFactory;
import com.telletia.infra.utils.UrlBitmapFactory.BitmapFactoryBundle;
import com.telletia.infra.utils.UrlBitmapFactory.UrlBitmapFactoryListener;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class PlayerInfoListActivity extends ApplicationListActivity
{
	/**
	 * Intent extra key read in onCreate; a missing extra gives 0, which is neither the buddy mode
	 * (1) nor category 2.
	 */
	public static final String HASH_KEY_CATEGORY = "Category";
	/**
	 * Page size: at most this many players are copied from each category response, and paging
	 * start indexes move by this step.
	 */
	public static final int MAX_ITEM_LIST_COUNT = 25;
	/**
	 * Number of tab buttons; setPlayerInfoList ignores new list codes once this many tab keys
	 * exist.
	 */
	public static final int MAX_TABS_COUNT = 3;
	/**
	 * Message codes dispatched by MyHandler; MSG_REFRESH_LIST is posted by the bitmap download
	 * callback.
	 */
	protected static final int MSG_SET_LIST = 0;
	protected static final int MSG_RELOAD_LIST = 1;
	protected static final int MSG_BUDDY_UPDATE = 2;
	protected static final int MSG_REFRESH_LIST = 3;
	ItemsAdapter playersInfoItemAdapter;
	
	private int currentTab;
	private int mCategory = 1;
	private Button [] tabButtons;
	private Button inviteBtn;
	/**
	 * Set when the share chooser is launched so that the next onResume keeps the loaded list
	 * instead of clearing and requesting it again.
	 */
	private boolean invitePressed = false;
	
	private RelativeLayout listLayout;
	private int screenWidth;
	private int screenHeight;
	private int backBtnHeight;
	private int backBtnWidth;
	private int listWidth;
	private int listHeight;
	private LinearLayout tabsLayout;

	/**
	 * Fraction of the tab height used as tab text size; initAttrs sets it and renderTabs reads it.
	 */
	private float tabsTextSizePercentage;
	private PlayerInfoListActivity mActivity;
	private Handler mHandler;
	TextView emptyListText;
	
	AppManager appManager = AppManager.getInstance();
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		mActivity = this;
		mCategory = getIntent().getIntExtra(HASH_KEY_CATEGORY,0);
		
		setContentView(R.layout.tabs_list_layout);
		// Must run before setSizeOfLayout, because renderTabs multiplies by
		// tabsTextSizePercentage.
		initAttrs();
		emptyListText = (TextView)findViewById(android.R.id.empty);
		emptyListText.setText(AppManager.getInstance().getDB().getTranslation("LOADING_LIST"));
		// The adapter constructor also resets currentTab to 0 and decodes the silhouette, online
		// and offline bitmaps.
		playersInfoItemAdapter = new ItemsAdapter(this);
		setListAdapter(playersInfoItemAdapter);
		
		tabButtons = new Button[MAX_TABS_COUNT];
		tabButtons[0] = (Button)findViewById(R.id.Tab1Btn);
		tabButtons[1] = (Button)findViewById(R.id.Tab2Btn);
		tabButtons[2] = (Button)findViewById(R.id.Tab3Btn);
		// Tabs start invisible; setTabsView shows one per known category. Each listener captures
		// its own index through the final copy tabId.
		for (int i=0; i < tabButtons.length; i++)
		{
			tabButtons[i].setVisibility(View.INVISIBLE);
			tabButtons[i].setPadding(0, 0, 0, 0);
			final int tabId = i;
			tabButtons[tabId].setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					// check if already on this tab
					if (currentTab != tabId)
						setCurrentTab(tabId);	
				}
			});
		}
		
		// Runs after tabButtons is filled because renderTabs sets their text size, and it assigns
		// inviteBtn, which the next lines use.
		setSizeOfLayout();
		GameSettingsData settings = AppManager.getInstance().getDB().getGameSettingsData();
		
		// When settings are still null the button stays visible, but its click returns at once
		// until settings arrive.
		if (2 == mCategory || (settings != null && !settings.inviteFriendsActive))
		{
			inviteBtn.setVisibility(View.INVISIBLE);
		}
		else
		{
			inviteBtn.setOnClickListener( new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					if (null == AppManager.getInstance().getDB().getGameSettingsData())
						return;
					appManager.statsEvent(mActivity, "inviteBtn");
					invitePressed = true;
					DataStoredManager db = AppManager.getInstance().getDB();
			
					Intent sendMailIntent = new Intent(Intent.ACTION_SEND);
					sendMailIntent.setType("text/plain");
					sendMailIntent.putExtra(Intent.EXTRA_SUBJECT, db.getGameSettingsData().shareMailSubject);
					HashMap<String, String> changedMap = new HashMap<String, String>();	
					changedMap.put("CLIENTNAME", db.getClientName());
					changedMap.put("EXTERNALID", db.getAccountId());
					String uri = AppGenUtils.changeTemplate(db.getGameSettingsData().shareDownloadUri, changedMap);
					// indexOf gives -1 when there is no '?', so the divider becomes 0 and the
					// whole string is encoded. For "host/path?a=b c" the divider is 10, the prefix
					// "host/path?" is kept and "a=b c" becomes "a%3Db%20c".
					int indexUriEncodeDivider = uri.indexOf('?') + 1;
					String suffix = Uri.encode(uri.substring(indexUriEncodeDivider));
					// Mail body is the raw prefix, the encoded query, a blank line, then the
					// subject.
					sendMailIntent.putExtra(Intent.EXTRA_TEXT, uri.subSequence(0, indexUriEncodeDivider) + suffix + "\n\n" + db.getGameSettingsData().shareMailSubject); 
					startActivity(Intent.createChooser(sendMailIntent, db.getGameSettingsData().shareTitle));
				}
			});
		}
		// The Handler binds to the looper of the thread running onCreate, so handleMessage runs
		// there; it is created last, and dataObjectReceiver dereferences it.
		mHandler = new MyHandler();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Also serves the first load after onCreate; only the resume that follows the share
		// chooser skips the reload.
		if(!invitePressed)
		{
			reloadList();
		}
		invitePressed = false;
	}
	
	@Override
	public void dispose() 
	{
		// Avatar bitmaps are recycled first while defaultPlayerImage is still usable as the
		// identity they skip; the silhouette is recycled after, then clearData empties the maps
		// and tabs.
		super.dispose();
		onDestroyBitmaps();
		playersInfoItemAdapter.defaultPlayerImage.recycle();
		clearData();
	}
	
	/**
	 * The achievement cleanup runs on a daemon thread, so it never keeps the process alive.
	 */
	private void onDestroyBitmaps()
	{
		// Recycles every cached avatar except the shared silhouette, on this thread.
		clearBitmapData(null);
		// Values are copied before the thread starts because clearData, run right after in
		// dispose, empties achievmentHttpRequest; entries may be null since failed achievement
		// loads are cached as null.
		final ArrayList<Bitmap> achievments = new ArrayList<Bitmap>(playersInfoItemAdapter.achievmentHttpRequest.values());
		Thread destroyBitmaps = new Thread(new Runnable()
		{	
			public void run()
			{
				for (Bitmap b: achievments)
				{
					if (null != b)
					{
						b.recycle();
					}
				}
			}
		});
		destroyBitmaps.setName("onDestroyBitmaps");
		destroyBitmaps.setDaemon(true);
		destroyBitmaps.start();
	}
	
	private void reloadList()
	{
		// Tabs and caches are emptied first so the response builds a fresh set of tabs.
		clearData();
		// First page request: start index -1, 25 items, list code 3 in category 2 and -1
		// otherwise, plus the screen category.
		AppManager.getInstance().getApi().getPlayerInfoList(-1, MAX_ITEM_LIST_COUNT,(2 == mCategory)? 3 : -1, mCategory);
		emptyListText.setText(AppManager.getInstance().getDB().getTranslation("LOADING_LIST"));
	}

	@Override
	public boolean dataObjectReceiver(DataObject obj) 
	{
		// List and buddy updates are not handled here but wrapped in messages for mHandler, so
		// every change to adapter data happens on the handler's thread.
		EnumWrapperGen ew = obj.getEWrapper();
		if (ew.getType() == EnumWrapperGen.TYPE_ENUM_INFRA) 
		{	// GEN-API
			EnumWrapperGen.DataTypes genType = (EnumWrapperGen.DataTypes) ew.getEnum();
			switch (genType) 
			{
				case INIT:
					// An INIT whose loginCode is anything other than 1 triggers a full reload;
					// both outcomes consume the object.
					if(((InitData)obj).loginCode != 1)
					{
						mHandler.sendEmptyMessage(MSG_RELOAD_LIST);
					}
					return true;
				default:
					break;
			}
		}
		else if (ew.getType() == EnumWrapperGen.TYPE_ENUM_GAME) 
		{	// GAME-API
			EnumWrapper.DataTypes gameType = (EnumWrapper.DataTypes) obj.getEWrapper().getEnum();
			// One Message serves both list and buddy cases; its what field picks the handler
			// branch.
			Message msg = new Message();
			switch (gameType) 
			{	
				case LIST_PLAYER_INFO:
				{
					msg.what = MSG_SET_LIST;
					msg.obj = obj;
					mHandler.sendMessage(msg);
					return true;
				}
				case BUDDY_UPDATE:
				{
					msg.what = MSG_BUDDY_UPDATE;
					msg.obj = obj;
					mHandler.sendMessage(msg);
					return true;
				}
				case TABLE:
				{
					// requestTable is inherited; when it is false the TABLE object is refused here
					// and not passed to the superclass.
					if(requestTable)
					{
						setGameLoading(false);
						Intent i = new Intent(this, GameActivity.class);
						TableData td = (TableData)obj;
						i.putExtra("TableId", td.id);
						i.putExtra("ScreenType", td.screenType);
						i.putExtra("TourRound", td.tourRound);
						// Starts GameActivity with the table id, screen type and tour round taken
						// from the received TableData.
						AppManager.getInstance().setActivity(this, i, this, obj, true);
						return true;
					}
					else
					{
						return false;
					}
				}
				default:
					break;
			}
		}
		// Anything not consumed above, including INIT-type infra objects of other kinds, falls
		// through to the base screen.
		return super.dataObjectReceiver(obj);	
	}
	
	/**
	 * Merges a response into the tabs, keyed by listCode as a string. A known key drops its old
	 * category object (kept in removedData) and the new one takes its place; an unknown key is
	 * appended while fewer than three tabs exist, otherwise it is ignored.
	 */
	public void setPlayerInfoList(PlayerInfoListCategoryData[] picd)
	{	
		ArrayList<String> currentPlayerInfoTabs = playersInfoItemAdapter.currentPlayerInfoTabs;
		
		if(null != picd && 0 != picd.length)
		{
			String catName = null;
			PlayerInfoListCategoryData removedData = null;
			for (PlayerInfoListCategoryData category : picd )
			{
				boolean isSupport = false;
				catName = Integer.toString(category.listCode);
				if (currentPlayerInfoTabs.contains(catName)) // we have this category tab
				{
					isSupport = true;
					removedData = playersInfoItemAdapter.playerInfoCategoryData.remove(catName);
				}
				else if (currentPlayerInfoTabs.size() < MAX_TABS_COUNT) // there is a place for more tabs
				{	
					isSupport = true;
					currentPlayerInfoTabs.add(catName);
				}
				
				if (isSupport)
				{		
					if (!playersInfoItemAdapter.playerInfoCategoryData.containsKey(catName))
					{
						// Each stored category gets a fresh vector that holds its players plus
						// paging stubs; getView and getCount read only this vector.
						category.playersVec = new Vector<PlayerInfoItemData>();
						playersInfoItemAdapter.playerInfoCategoryData.put(catName, category);
					}
					
					// Copies at most 25 players even if the server sent more.
					for (int i=0; (i < category.players.length) && (i < MAX_ITEM_LIST_COUNT); i++)
					{
						category.playersVec.add(category.players[i]);
					}
					
					// Paging stubs: with startIndex 0 and totalCount 40, 0+25<40 adds a next stub
					// at the end; with startIndex 25, 50<40 fails and 25>0 inserts a previous stub
					// at index 0, so a vector can read [prev, players, next].
					if (category.startIndex + MAX_ITEM_LIST_COUNT < category.totalCount)
					{
						category.playersVec.add(new PlayerInfoItemData(true));
					}
					
					if (category.startIndex > 0)
					{
						category.playersVec.add(0, new PlayerInfoItemData(true));
					}
				}
			}
			setTabsView();
			// With several categories the first tab is chosen. With one, the loop finds the tab
			// whose key equals that category's; if it was ignored for lack of room, checkTab ends
			// at the tab count, which setCurrentTab turns into tab 0.
			int checkTab = 0;
			if (picd.length == 1)
			{
				for (checkTab=0; checkTab < currentPlayerInfoTabs.size() && !currentPlayerInfoTabs.get(checkTab).equals(catName); checkTab++)
					;
			}
			setCurrentTab(checkTab);
			// A single-category response replaces one page, so the old page's avatars are freed,
			// but only after the new data is stored so that URLs still shown in any tab are kept.
			if (picd.length == 1 && removedData != null && removedData.playersVec != null)
			{
				clearBitmapData(removedData.playersVec);
			}
		}
		else
		{
			// A null or empty response clears all tabs, which shows the empty-list text.
			clearData();
		}
	}
	
	/**
	 * Only buddy mode acts on updates. fromList and toList hold tab indexes: the buddy is removed
	 * from each source tab with its new actionStatus and totalCount decremented, then put at the
	 * top of each target tab that does not already list it, with totalCount incremented.
	 */
	private void setBuddyUpdate(BuddyUpdateData bud)
	{
		if (mCategory == 1)
		{
			for (int i=0; i < bud.fromList.length; i++)
			{
				PlayerInfoItemData pid = null;
				PlayerInfoListCategoryData category = playersInfoItemAdapter.getCategoryTab(bud.fromList[i]);
				int j;
				if (null != category)
				{
					for (j = 0; j < category.playersVec.size(); j++)
					{
						if (category.playersVec.elementAt(j).id.equals(bud.buddyId))
						{
							pid = category.playersVec.elementAt(j);
							pid.actionStatus = bud.actionStatus;
							// Removing inside the loop is fine because the loop breaks at once.
							category.playersVec.remove(j);
							category.totalCount--;
							break;
						}
					}
				}
				// Nothing moves unless the buddy was found in this source tab; pid is reset for
				// every source tab.
				if (null != pid)
				{
					for (j = 0; j < bud.toList.length; j++)
					{
						category = playersInfoItemAdapter.getCategoryTab(bud.toList[j]);
						if (null != category)
						{
							boolean needMove = true;
							for (int k = 0; k < category.playersVec.size(); k++)
							{
								if (category.playersVec.elementAt(k).id.equals(bud.buddyId))
								{
									needMove = false;
									break;
								}
							}
							if (needMove)
							{
								category.totalCount++;
								category.playersVec.add(0, pid);
							}
						}
					}
				}
			}
			// Refreshes rows and tab titles, since buddy-mode titles show totalCount.
			playersInfoItemAdapter.notifyDataSetChanged();
			setTabsView();
		}
	}
	
	/**
	 * Highlights button tabId and styles the others as unselected; the index becomes currentTab
	 * only if it is below the tab count, otherwise currentTab falls back to 0.
	 */
	public void setCurrentTab(int tabId)
	{
		DataStoredManager db = AppManager.getInstance().getDB();
		for (int i=0; i < tabButtons.length; i++)
		{
			if (i == tabId) 
			{
				tabButtons[i].setTextColor(getResources().getColor(R.color.BtnTextColor));
				tabButtons[i].setBackgroundResource(R.drawable.tab_big_btn_pressed);
			}
			else
			{
				tabButtons[i].setTextColor(Color.WHITE);
				tabButtons[i].setBackgroundResource(R.drawable.tab_big_btn);
			}
		}
		if (tabId >= 0 && tabId < playersInfoItemAdapter.currentPlayerInfoTabs.size())
		{	
			String tabHeader = tabButtons[tabId].getText().toString();
			// Stats label is the button text up to and including "(": "Friends (12)" has "(" at 8,
			// giving "Friends (". Text without "(" is sent whole.
			tabHeader = tabHeader.substring(0, tabHeader.indexOf("(")!= -1 ? tabHeader.indexOf("(") + 1 : tabHeader.length());
			appManager.statsEvent(this, tabHeader);
			currentTab = tabId;
		}
		else
		{
			currentTab = 0;
		}
	
		Vector<PlayerInfoItemData> v = playersInfoItemAdapter.getCurrentPlayerInfoListVect();
		// Empty-text choice: in buddy mode tabs 0, 1 and 2 get the online, all and pending texts,
		// and no tabs at all gives NO_BUDDIES; any other mode gives NO_HALL_OF_FAME.
		if(null == v || v.isEmpty())
		{
			String emptyText = null;
			if (mCategory == 1)
			{
				if (!playersInfoItemAdapter.currentPlayerInfoTabs.isEmpty()) 
				{
					switch (currentTab)
					{
						case 0:
							emptyText = db.getTranslation("NO_BUDDIES_ONLINE");
							break;
						case 1:
							emptyText = db.getTranslation("NO_BUDDIES");
							break;
						case 2:
							emptyText = db.getTranslation("NO_BUDDIES_PANDING");
							break;
						default:
							break;
					}
				}
				else
				{
					emptyText = db.getTranslation("NO_BUDDIES");
				}
			}
			else
			{
				emptyText = db.getTranslation("NO_HALL_OF_FAME");
			}
			emptyListText.setText(emptyText);
		}
		playersInfoItemAdapter.notifyDataSetChanged();
		// Every tab switch or reload scrolls back to the top.
		setSelection(0);
	}
	
	/**
	 * Recycles avatar bitmaps, then empties the category table, both caches and the tab keys,
	 * hides all tabs and selects tab 0; achievement bitmaps are dropped from their map here, not
	 * recycled.
	 */
	public void clearData()
	{
		clearBitmapData(null);
		playersInfoItemAdapter.playerInfoCategoryData.clear();
		playersInfoItemAdapter.avatarHttpRequest.clear();
		playersInfoItemAdapter.achievmentHttpRequest.clear();
		playersInfoItemAdapter.currentPlayerInfoTabs.clear();
		setTabsView();
		setCurrentTab(0);
	}
	
	/**
	 * With null, recycles every cached avatar except the silhouette and leaves the map entries for
	 * the caller to clear. With a vector, recycles and removes only avatars of those players whose
	 * URL no stored category still uses.
	 */
	private void clearBitmapData(Vector<PlayerInfoItemData> removeData)
	{
		if (null == removeData)
		{
			for (Map.Entry<String, Bitmap> entry: playersInfoItemAdapter.avatarHttpRequest.entrySet())
			{
				Bitmap b = entry.getValue();
				if (b != playersInfoItemAdapter.defaultPlayerImage)
				{
					b.recycle();
				}
			}
		}
		else
		{
			Enumeration<PlayerInfoListCategoryData> categories = playersInfoItemAdapter.playerInfoCategoryData.elements();
			// Used as a set of image URLs still referenced by any category.
			Hashtable<String,PlayerInfoItemData> map = new Hashtable<String,PlayerInfoItemData>();
			
			while(categories.hasMoreElements())
			{
				PlayerInfoListCategoryData playerInfoListCategoryData = categories.nextElement();
				Vector<PlayerInfoItemData> vect = playerInfoListCategoryData.playersVec;
				if (null != vect)
				{
					for (PlayerInfoItemData existsPlayer: vect)
					{
						if (null != existsPlayer.imageUrl)
						{
							map.put(existsPlayer.imageUrl, existsPlayer);
						}
					}
				}
			}
			
			for (PlayerInfoItemData removePlayer: removeData)
			{
				if (null != removePlayer.imageUrl)
				{
					// Shared URLs are skipped, so a player appearing in two tabs keeps one cached
					// bitmap.
					if (!map.containsKey(removePlayer.imageUrl))
					{	
						Bitmap b = playersInfoItemAdapter.avatarHttpRequest.remove(removePlayer.imageUrl);
						if (null != b && b != playersInfoItemAdapter.defaultPlayerImage)
						{
							b.recycle();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Shows one button per tab key and hides the rest. Titles carry a count only for categories
	 * whose category value is 1: title "Online" with totalCount 7 gives "Online (7)".
	 */
	private void setTabsView()
	{
		DataStoredManager db = AppManager.getInstance().getDB();
		for (int i=0; i < tabButtons.length; i++)
		{
			if (i < playersInfoItemAdapter.currentPlayerInfoTabs.size())
			{
				PlayerInfoListCategoryData category = playersInfoItemAdapter.getCategoryTab(i);
				String text = category.title + ((category.category == 1) ? " (" + category.totalCount + ")" : "");
				tabButtons[i].setText(text);
				tabButtons[i].setVisibility(View.VISIBLE);
			}
			else
			{
				tabButtons[i].setVisibility(View.INVISIBLE);
			}
		}
		if (!playersInfoItemAdapter.currentPlayerInfoTabs.isEmpty())
		{	
			// Checks the tab that is selected when this runs, which in setPlayerInfoList is still
			// the previous currentTab.
			if (playersInfoItemAdapter.getCurrentPlayerInfoListVect().isEmpty())
			{
				emptyListText.setText((mCategory == 1)? db.getTranslation("NO_BUDDIES") : db.getTranslation("NO_HALL_OF_FAME"));
			}
		}
		else
		{
			emptyListText.setText((mCategory == 1)? db.getTranslation("NO_BUDDIES") : db.getTranslation("NO_HALL_OF_FAME"));
		}
	}

	/**
	 * The listener's which argument is the index of the tapped item in listPopUpelements.
	 */
	private void executeListPopUp(String listPopUpTitle, String[] listPopUpelements, OnClickListener onClickListener)
	{
		AlertDialog.Builder listPopUp = new AlertDialog.Builder(this);
		listPopUp.setTitle(listPopUpTitle);
		listPopUp.setItems(listPopUpelements, onClickListener);
		listPopUp.create().show();
	}
	
	/**
	 * Serves both row buttons and the More dialog. type picks the action and position is the row
	 * index in the current tab's vector when the row was bound; types 1, 3, 4 and 5 are also sent
	 * as the buddyAction code.
	 */
	private class PlayerBtnOnClick implements View.OnClickListener, OnClickListener
	{
		private int position;
		private int type;
		
		public PlayerBtnOnClick(int type, int position)
		{
			super();
			this.position = position;
			this.type = type;
		}

		public void onClick(View v) 
		{
			Vector<PlayerInfoItemData> buddiesTabData = playersInfoItemAdapter.getCurrentPlayerInfoListVect();
			
			// The row may be stale after the list changed, so the position is checked against the
			// current vector first.
			if(null != buddiesTabData && position < buddiesTabData.size())
			{
				ApplicationAPI api = AppManager.getInstance().getApi();
				DataStoredManager db = AppManager.getInstance().getDB();
				PlayerInfoItemData bid = buddiesTabData.get(position);
				
				switch (type)
				{
					case 0:
						appManager.statsEvent(mActivity, "BUDDY_ACTION_MORE", "BuddyId=" + bid.id);
						// Item order matters: the dialog handler below treats 0 as send message, 2
						// as delete and anything else as cancel. Passing this lets the dialog
						// reuse the same position.
						executeListPopUp( db.getTranslation("MORE"), new String[]{db.getTranslation("SEND_MESSAGE"), db.getTranslation("CANCEL"),db.getTranslation("DELETE_FRIEND")}, this);
						break;
					case 1:
						appManager.statsEvent(mActivity, "BUDDY_ACTION_JOIN", "BuddyId=" + bid.id);
						// A buddy on another server switches the connector address first, only
						// when both an address and a positive port are present.
						if(null != bid.redirectAddress && bid.redirectPort>0)
							api.changeConnectorAddressAndPort(bid.redirectAddress,bid.redirectPort,bid.redirectMessage);
						setGameLoading(true); // before the request, as the main menu's Play now does
						api.buddyAction(bid.id, 1, true);
						break;
					case 3:
						appManager.statsEvent(mActivity, "BUDDY_ACTION_ACCEPT", "BuddyId=" + bid.id);
						api.buddyAction(bid.id, 3, true);
						break;
					case 4:
						appManager.statsEvent(mActivity, "BUDDY_ACTION_REJECT", "BuddyId=" + bid.id);
						api.buddyAction(bid.id, 4, true);
						break;
					case 5:
						api.buddyAction(bid.id, 5, true);
						break;
				}
			}
		}

		/**
		 * Reads the buddy at the stored position of the current tab; buddyId is captured final so
		 * the delete confirmation sends the id chosen here.
		 */
		public void onClick(DialogInterface dialog, int which) 
		{
			DataStoredManager db = AppManager.getInstance().getDB();
			final String buddyId = playersInfoItemAdapter.getCurrentPlayerInfoListVect().get(position).id;
			switch (which)
			{
				case 0:
					appManager.statsEvent(mActivity, "BuddyMoreSendMessage", "BuddyId=" + buddyId);
					Intent i = new Intent(mActivity, InboxActivity.class);
					// Opens the inbox with the buddy's id, name and image URL.
					i.putExtra("mode", 1);
					i.putExtra("buddyId", buddyId);
					i.putExtra("buddyName", playersInfoItemAdapter.getCurrentPlayerInfoListVect().get(position).name);
					i.putExtra("buddyUrl", playersInfoItemAdapter.getCurrentPlayerInfoListVect().get(position).imageUrl);
					AppManager.getInstance().setActivity(mActivity, i, mActivity, null, true);
					break;
				case 2:
					String message = db.getTranslation("DELETE_BUDDY_MESSAGE") + playersInfoItemAdapter.getCurrentPlayerInfoListVect().get(position).name;
					// Deletion waits for confirmation; only the confirm action sends buddyAction
					// code 2.
					showPopUp(null, null, message, null, 
							db.getTranslation("DELETE_FRIEND"), new Action(false) 
							{
								@Override
								protected boolean runAction() 
								{
									appManager.statsEvent(mActivity, "BuddyMoreUnfriend", "BuddyId=" + buddyId);
									AppManager.getInstance().getApi().buddyAction(buddyId, 2, true);
									return false;
								}
							}, db.getTranslation("CANCEL"), null);
					break;
				default:
					appManager.statsEvent(mActivity, "BuddyMoreCancel", "BuddyId=" + buddyId);
					break;
			}
		}
	}
	
	/**
	 * Requests one slice of one list code; the reply arrives as a single-category list, which
	 * setPlayerInfoList uses to replace that tab's page.
	 */
	private class nextPageBtnOnClick implements View.OnClickListener
	{
		private int startIndex;
		private int count;
		private int listCode;
		
		public nextPageBtnOnClick(int startIndex, int count,int listCode)
		{
			super();
			this.startIndex = startIndex;
			this.count = count;
			this.listCode = listCode;
		}

		public void onClick(View v) 
		{
			AppManager.getInstance().getApi().getPlayerInfoList(startIndex,count,listCode,mCategory);
		}
	}
	
	/**
	 * Runs every list change posted from dataObjectReceiver and from bitmap callbacks, one at a
	 * time, in arrival order.
	 */
	private class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
				case MSG_SET_LIST:
				{
					// The DataObjectList payload holds the category array that setPlayerInfoList
					// merges.
					setPlayerInfoList((PlayerInfoListCategoryData[]) ((DataObjectList) msg.obj).getList());
					break;
				}
				case MSG_RELOAD_LIST:
				{
					reloadList();
					break;
				}
				case MSG_BUDDY_UPDATE:
				{
					setBuddyUpdate((BuddyUpdateData)msg.obj);
					break;
				}
				case MSG_REFRESH_LIST:
				{
					playersInfoItemAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	public class ItemsAdapter extends BaseAdapter implements UrlBitmapFactoryListener
	{
		/**
		 * Tags on download requests; onGettingBitmap uses them to choose the cache for the result.
		 */
		private static final String EXTRA_PLAYER_IMAGE = "PlayerImage";
		private static final String EXTRA_ACHIEVEMENT_IMAGE = "AchievmentImage";
		private Context context;
		private LayoutInflater mInflater;

		/**
		 * Keyed by list code string; currentPlayerInfoTabs lists the same keys in tab order, so
		 * index i there is tab button i.
		 */
		public Hashtable <String, PlayerInfoListCategoryData> playerInfoCategoryData;
		/**
		 * Caches keyed by image URL. Avatar misses hold the silhouette; achievement misses can
		 * hold null.
		 */
		private HashMap<String, Bitmap> avatarHttpRequest;
		private HashMap<String, Bitmap> achievmentHttpRequest;
		private Bitmap defaultPlayerImage;
		private Bitmap online;
		private Bitmap offline;
		public ArrayList<String> currentPlayerInfoTabs;
		/**
		 * One shared button per direction, reused for every paging row.
		 */
		private Button nextPage;
		private Button prevPage;
		
		public PlayerInfoListCategoryData getCurrentCategoryTab()
		{
			return getCategoryTab(currentTab);
		}
		
		public PlayerInfoListCategoryData getCategoryTab(int tab)
		{
			// Returns null when there are no tabs; otherwise looks up the key at that tab index.
			return !currentPlayerInfoTabs.isEmpty() ? playerInfoCategoryData.get(currentPlayerInfoTabs.get(tab)):null;
		}
		
		public Vector<PlayerInfoItemData> getCurrentPlayerInfoListVect()
		{
			PlayerInfoListCategoryData pmd = getCurrentCategoryTab();
			return pmd != null ? pmd.playersVec : null;
		}
		
		public ItemsAdapter(Context c) 
		{
			context = c;
			mInflater = LayoutInflater.from(context);
			currentTab = 0;
			playerInfoCategoryData = new Hashtable<String, PlayerInfoListCategoryData>();
			avatarHttpRequest = new HashMap<String, Bitmap>();
			achievmentHttpRequest = new HashMap<String, Bitmap>();		
			// Decoding failures are logged and the failed bitmap fields stay null.
			try 
			{
				defaultPlayerImage =  BitmapFactory.decodeResource(context.getResources(), R.drawable.silhouette_small);
				online = BitmapFactory.decodeResource(context.getResources(), R.drawable.online);
				offline = BitmapFactory.decodeResource(context.getResources(), R.drawable.offline);
			} 
			catch (Exception e) 
			{
				MyLog.printException(this, e);
			}
			currentPlayerInfoTabs = new ArrayList<String>();
			
			DataStoredManager db = AppManager.getInstance().getDB();
			this.nextPage = new Button(context);
			nextPage.setBackgroundResource(R.drawable.input_button_draw);
			nextPage.setTextColor(Color.WHITE);
			nextPage.setText(db.getTranslation("NEXT_PAGE"));
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,AbsListView.LayoutParams.WRAP_CONTENT);  
			nextPage.setLayoutParams(params);
			this.prevPage = new Button(context);
			prevPage.setBackgroundResource(R.drawable.input_button_draw);
			prevPage.setTextColor(Color.WHITE);
			prevPage.setText(db.getTranslation("PREV_PAGE"));
			AbsListView.LayoutParams params1 = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,AbsListView.LayoutParams.WRAP_CONTENT);  
			prevPage.setLayoutParams(params1);
		}

		public int getCount() 
		{
			Vector<PlayerInfoItemData> v = getCurrentPlayerInfoListVect();
			return (null != v) ? v.size() : 0;	
		}

		/**
		 * Returns the position itself, not the player data.
		 */
		public Object getItem(int position) 
		{
			return position;
		}

		public long getItemId(int position) 
		{
			return position;
		}

		/**
		 * Real players bind a reused or new row view; a stub at position 0 becomes the previous
		 * page button and any other stub the next page button; positions past the data get a blank
		 * View.
		 */
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View v;
			PlayerInfoListCategoryData category = getCurrentCategoryTab();
			Vector<PlayerInfoItemData> playersTabVect = getCurrentPlayerInfoListVect();
			
			if (null != playersTabVect && position < playersTabVect.size())
			{
				PlayerInfoItemData pid = playersTabVect.get(position);
				DataStoredManager db = AppManager.getInstance().getDB();
				if (!pid.isStub)
				{	
					ViewHolder holder;
					// The paging buttons and blank views have no tag, so only inflated rows are
					// ever reused as player rows.
					if (convertView != null && convertView.getTag() != null)
					{
						holder = (ViewHolder) convertView.getTag();
						v = convertView;
					}
					else 
					{
						v = mInflater.inflate(R.layout.player_info_list_row, null);
						holder = new ViewHolder();					
						holder.playerName = (TextView) v.findViewById(R.id.PlayerName);
						holder.playerImage = (ImageView) v.findViewById(R.id.PlayerImage);
						holder.playerAchievement = (ImageView) v.findViewById(R.id.PlayerAchievement);
						holder.dateText = (TextView) v.findViewById(R.id.DateText);
						holder.date = (TextView) v.findViewById(R.id.Date);
						holder.descriptionText = (TextView) v.findViewById(R.id.DescriptionText);
						holder.serverNameText = (TextView) v.findViewById(R.id.ServerNameText);
						holder.onOffLineIcon = (ImageView) v.findViewById(R.id.OnOffLineIcon);
						holder.rankBarView = (RankBarView) v.findViewById(R.id.RPCPlayerRank);
						holder.btn1 = (Button) v.findViewById(R.id.Btn1);
						holder.btn2 = (Button) v.findViewById(R.id.Btn2);
						// Sizes are applied once, when a row is inflated; reused rows keep them.
						setSizeOfListItems(holder, v);
						v.setTag(holder);
					}
					holder.playerName.setText(pid.name);
					Bitmap image = getImageFromUrlBitmapFactory(pid.imageUrl, EXTRA_PLAYER_IMAGE);
					holder.playerImage.setImageBitmap(image);
					// Tapping the avatar opens the More dialog only in buddy mode.
					if (1 == mCategory)
					{
						View.OnClickListener listener = new PlayerBtnOnClick(0,position);
						holder.playerImage.setOnClickListener(listener);
					}
					holder.date.setText(pid.date);
					
					holder.rankBarView.setRanking(pid.rank);
					
					if (null != pid.lastAchievement)
					{
						Bitmap achievment = getImageFromUrlBitmapFactory(pid.lastAchievement.url, EXTRA_ACHIEVEMENT_IMAGE);
						if (null != achievment)
						{
							holder.playerAchievement.setImageBitmap(achievment);
							holder.playerAchievement.setVisibility(View.VISIBLE);
						}
						else
						{
							holder.playerAchievement.setVisibility(View.INVISIBLE);
						}
					}
					else
					{
						holder.playerAchievement.setVisibility(View.INVISIBLE);
					}

					// Listeners are rebound on every bind because rows are recycled. Status 1
					// shows More, plus Join only when onlineStatus is 3; status 2 shows Accept and
					// Reject (types 3 and 4); status 3 shows Add Buddy (type 5); any other status
					// hides both buttons.
					switch (pid.actionStatus)
					{
						case 1:
						{	
							if ((pid.onlineStatus == 3))
							{
								holder.btn1.setText(db.getTranslation("JOIN_TABLE"));
								View.OnClickListener listener = new PlayerBtnOnClick(1,position);
								holder.btn1.setOnClickListener(listener);
								holder.btn1.setVisibility(View.VISIBLE);
							}
							else
							{
								holder.btn1.setVisibility(View.INVISIBLE);
							}
							
							holder.btn2.setText(db.getTranslation("MORE"));
							View.OnClickListener listener = new PlayerBtnOnClick(0,position);
							holder.btn2.setOnClickListener(listener);
							holder.btn2.setVisibility(View.VISIBLE);
							break;
						}
						case 2:
						{
							holder.btn1.setText(db.getTranslation("ACCEPT"));
							View.OnClickListener listener = new PlayerBtnOnClick(3,position);
							holder.btn1.setOnClickListener(listener);
							holder.btn1.setVisibility(View.VISIBLE);
							
							holder.btn2.setText(db.getTranslation("REJECT"));
							View.OnClickListener listener1 = new PlayerBtnOnClick(4,position);
							holder.btn2.setOnClickListener(listener1);
							holder.btn2.setVisibility(View.VISIBLE);
							break;
						}
						case 3:
						{	
							holder.btn1.setText(db.getTranslation("ADD_BUDDY"));
							View.OnClickListener listener = new PlayerBtnOnClick(5,position);
							holder.btn1.setOnClickListener(listener);
							holder.btn1.setVisibility(View.VISIBLE);
							holder.btn2.setVisibility(View.INVISIBLE);
							break;
						}
						default:
						{
							holder.btn1.setVisibility(View.INVISIBLE);
							holder.btn2.setVisibility(View.INVISIBLE);
							break;
						}	
					}
					// Category value 1 shows online for status 2 or 3, offline otherwise, and the
					// server name in parentheses; value 2 shows the description, hides the icon
					// and uses the win date label.
					switch (category.category)
					{
						case 1:
						{
							switch (pid.onlineStatus)
							{
								case 2:
								case 3:
								{
									holder.descriptionText.setText(db.getTranslation("ONLINE"));
									holder.onOffLineIcon.setImageBitmap(online);
									break;
								}	
								default:
								{
									holder.descriptionText.setText(db.getTranslation("OFFLINE"));
									holder.onOffLineIcon.setImageBitmap(offline);
									break;
								}
							}
							if (null != pid.gameServerDisplayName)
							{
								holder.serverNameText.setText("(" + pid.gameServerDisplayName + ")");
							}
							else 
							{
								holder.serverNameText.setText(null);
							}
							holder.onOffLineIcon.setVisibility(View.VISIBLE);
							holder.dateText.setText(db.getTranslation("JOIN_DATE"));
							break;
						}
						case 2:
						{
							holder.descriptionText.setText(pid.description);
							holder.onOffLineIcon.setVisibility(View.GONE);
				          	holder.dateText.setText(db.getTranslation("WIN_DATE"));
				            break;
						}
					}
				}
				else if (position == 0)
				{
					// Previous start is startIndex minus 25, floored at 0: 30 gives 5, 20 gives 0.
					nextPageBtnOnClick listener = new nextPageBtnOnClick(category.startIndex -MAX_ITEM_LIST_COUNT > 0 ? category.startIndex -MAX_ITEM_LIST_COUNT : 0,
							MAX_ITEM_LIST_COUNT,category.listCode);
					prevPage.setOnClickListener(listener);
					// Returns directly; the other branches return through v.
					return prevPage;
				}
				else
				{
					// Next start is startIndex plus 25: a page at 25 asks for 50.
					nextPageBtnOnClick listener = new nextPageBtnOnClick(category.startIndex + MAX_ITEM_LIST_COUNT,MAX_ITEM_LIST_COUNT,category.listCode);
					nextPage.setOnClickListener(listener);
					v = nextPage;
				}
			}
			else
			{
				v = new View(context);
			}
			return v;	
		}
		
		/**
		 * Looks up the cache chosen by extra; a miss asks UrlBitmapFactory, with this adapter as
		 * listener, using SAVE_DB mode for relative URLs and NONE otherwise. An unknown extra
		 * returns null. A cached null achievement reads as a miss, so it is requested again on the
		 * next bind.
		 */
		private Bitmap getImageFromUrlBitmapFactory(String url, String extra)
		{
			Bitmap image;
			HashMap<String, Bitmap> hash = null;
			if (extra.equals(EXTRA_PLAYER_IMAGE))
			{
				hash = avatarHttpRequest;
			}
			else if (extra.equals(EXTRA_ACHIEVEMENT_IMAGE))
			{
				hash = achievmentHttpRequest;
			}
			
			if (hash == null)
			{
				image = null;
			}
			else
			{
				image = hash.get(url);
				if (null == image)
				{
					BitmapFactoryBundle message = new BitmapFactoryBundle(url, this, UrlBitmapFactory.isRelativeUrl(url) ? BitmapFactoryBundle.DownloadMode.SAVE_DB : BitmapFactoryBundle.DownloadMode.NONE);
					// The extra's value is the URL, and its key tells onGettingBitmap which cache
					// to fill.
					message.addExtra(extra, url);
					image = UrlBitmapFactory.getInstance().createBitmap( message);
					if (null == image && extra.equals(EXTRA_PLAYER_IMAGE))
					{
						// Use silhouette image to replace missing image
						image = defaultPlayerImage;
					}
					hash.put(url, image);
				}
			}
			return image;
		}

		public void onBitmapFactoryError(String error, BitmapFactoryBundle message)
		{
		}

		/**
		 * Stores the downloaded bitmap under the request's data id and posts MSG_REFRESH_LIST
		 * rather than notifying directly, so the rebind runs on the handler's thread.
		 */
		public void onGettingBitmap(Bitmap image, BitmapFactoryBundle message)
		{
			if (null != message.getExtra(EXTRA_PLAYER_IMAGE))
			{
				avatarHttpRequest.put(message.getDataId(), image);
			}
			else if (null != message.getExtra(EXTRA_ACHIEVEMENT_IMAGE))
			{
				achievmentHttpRequest.put(message.getDataId(), image);
			}
			mHandler.sendEmptyMessage(MSG_REFRESH_LIST);
		}
		
		/**
		 * Stored as the row view's tag so reused rows skip the findViewById lookups.
		 */
		class ViewHolder 
		{
			TextView playerName;
			ImageView playerImage;
			ImageView playerAchievement;
			TextView dateText;
			TextView date;
			TextView descriptionText;
			TextView serverNameText;
			ImageView onOffLineIcon;
			RankBarView rankBarView;
			Button btn1;
			Button btn2;
		}
	}
	
	/**
	 * Small screens use 30% of the tab height for tab text and all larger sizes 45%: a 40 px tab
	 * gives 12 or 18 px.
	 */
	private void initAttrs()
	{
		BmpResourceManager.ScreenResolution scrRes = BmpResourceManager.getInstance().getScreenRes();
		switch(scrRes) 
		{
			case SMALL:
			{
				tabsTextSizePercentage = 0.30f;
				break;
			}
			case MEDIUM:
			case LARGE:
			case X_LARGE:
			case XX_LARGE:
			{
				tabsTextSizePercentage = 0.45f;
				break;
			}
		}
	}
	
	/**
	 * Order matters: screen size first, the back button before the invite button (which copies its
	 * height), and the list before the tabs (which take 90% of its width). The empty text size is
	 * 5% of width, 40 on an 800 px screen.
	 */
	private void setSizeOfLayout()
	{
		getScreenSize();
		emptyListText.setTextSize((int) (screenWidth * 0.05));
		renderBackBtn();
		renderInviteBtn();
		renderList();
		renderTabs();
	}

	private void getScreenSize() 
	{
		
		// The returned array holds width at index 0 and height at index 1.
		int [] screenSize = AppUtils.getScreenSize((WindowManager)getSystemService(Context.WINDOW_SERVICE));
		screenWidth = screenSize[0];
		screenHeight = screenSize[1];
	}

	private void renderBackBtn() 
	{
		// 8% of screen width with a floor of 30: 320 px gives 25, raised to 30, so the margin is
		// 6.
		backBtnWidth = (int) (screenWidth * 0.08);
		if (backBtnWidth < 30)
			backBtnWidth = 30;
	
		int margin = (int)(backBtnWidth * 0.2);
		backBtnHeight = AppUtils.getSizeWithAspectRatio(getResources(), false, R.drawable.btn_back, backBtnWidth);

		Button backBtn = (Button) findViewById(R.id.BackBtnTop);
		LayoutParams backBtnParams = new LayoutParams(backBtnWidth, backBtnHeight);
		backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		backBtnParams.rightMargin = margin;
		backBtnParams.topMargin = margin;
		backBtn.setLayoutParams(backBtnParams);
	}
	
	private void renderInviteBtn() 
	{
		// Matches the back button height; text is 37% of it and the icon 1.4 times the text:
		// height 50 gives text 18 and icon height 25.
		int inviteBtnHeight = backBtnHeight;
		int inviteBtnWidth = AppUtils.getSizeWithAspectRatio(getResources(), true, R.drawable.tour_right_btn, backBtnHeight);
		int textSize = ((int)(inviteBtnHeight * 0.37));
		int textIconHeight = (int) ((textSize) * 1.4);
		inviteBtn = (Button) findViewById(R.id.InviteFriends);
		LayoutParams inviteBtnParams = new LayoutParams(inviteBtnWidth, inviteBtnHeight);
		inviteBtnParams.addRule(RelativeLayout.ALIGN_TOP, R.id.BackBtnTop);
		inviteBtnParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.TabsLayout);
		inviteBtn.setLayoutParams(inviteBtnParams);
		inviteBtn.setPadding((int)(inviteBtnWidth * 0.05), 0, (int)(inviteBtnWidth * 0.05), 0);
		inviteBtn.setText(AppManager.getInstance().getDB().getTranslation("INVITE_FRIENDS"));
		int textIconWidth = AppUtils.getSizeWithAspectRatio(getResources(), true, R.drawable.friends_icon, textIconHeight);
		Drawable d = AppUtils.scaleImage(getResources(), R.drawable.friends_icon, textIconWidth, textIconHeight);
		inviteBtn.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
		inviteBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textSize));
	}
	
	private void renderList() 
	{
		// The list box takes 80% of screen width and 70% of screen height; row sizes are later
		// derived from listHeight.
		listWidth = (int) (screenWidth * 0.8);
		listHeight = (int) (screenHeight * 0.7);
		
		listLayout = (RelativeLayout) findViewById(R.id.MenuBoxLayout);
		LayoutParams listParams = new LayoutParams(listWidth, listHeight);
		listParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		listParams.addRule(RelativeLayout.BELOW, R.id.TabsLayout);
		
		listLayout.setLayoutParams(listParams);
	}
	
	private void renderTabs() 
	{
		// Tabs are 90% of the list width and 7% of screen height, at least 30 px: a 480 px screen
		// gives 33 px tabs and 14 px text at 0.45.
		int tabsWidth = (int) (listWidth * 0.9);
		int tabsHeigth = (int) (screenHeight * 0.07);
		if (tabsHeigth < 30)
			tabsHeigth = 30;
		
		int textSize = (int)(tabsHeigth * tabsTextSizePercentage);
		tabsLayout = (LinearLayout) findViewById(R.id.TabsLayout);
		LayoutParams tabsParams = new LayoutParams(tabsWidth, tabsHeigth);
		tabsParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.MenuBoxLayout);
		tabsParams.addRule(RelativeLayout.BELOW, R.id.InviteFriends);
		
		tabsLayout.setLayoutParams(tabsParams);
		for (Button btn : tabButtons)
		{
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
	}

	/**
	 * Every row size derives from listHeight. For 336 px: image 84, padding 13, button height 37
	 * and width 129, text 18, status icon 14, image margin 25, date margin 8.
	 */
	private void setSizeOfListItems(ItemsAdapter.ViewHolder holder, View convertView)
	{
		int imageSize = (int) (listHeight * 0.25);
		int rowPadding = (int) (listHeight * 0.04);
		int btnHeight = (int) (imageSize * 0.45);
		int btnWidth = (int) (btnHeight * 3.5);
		int textSize = (int) (btnHeight * 0.5);
		int onOffIcon = (int) (textSize * 0.8);
		int imageMargin = (int) (imageSize * 0.3);
		int dateMargin = (int) (imageSize * 0.1);

		LayoutParams imageParams = new LayoutParams(imageSize, imageSize);	
		imageParams.rightMargin = imageMargin;
		holder.playerImage.setLayoutParams(imageParams);
		
		LinearLayout.LayoutParams onOffIconParams = new LinearLayout.LayoutParams(onOffIcon, onOffIcon);
		holder.onOffLineIcon.setLayoutParams(onOffIconParams);
		
		LayoutParams btn1Param = new LayoutParams(btnWidth, btnHeight);
		btn1Param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btn1Param.addRule(RelativeLayout.ALIGN_TOP, R.id.PlayerImage);
		holder.btn1.setLayoutParams(btn1Param);
		holder.btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
		LayoutParams btn2Param = new LayoutParams(btnWidth, btnHeight);
		btn2Param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btn2Param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.PlayerImage);
		holder.btn2.setLayoutParams(btn2Param);
		holder.btn2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
		holder.playerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		holder.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		holder.dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// Changes the inflated margin params in place instead of replacing them, so the dateText's
		// other layout settings are kept.
		ViewGroup.MarginLayoutParams dateTextParam = (ViewGroup.MarginLayoutParams)holder.dateText.getLayoutParams();
		dateTextParam.rightMargin = dateMargin;
		holder.date.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		holder.serverNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		convertView.findViewById(R.id.PlayerTitleInfo).setPadding(rowPadding, rowPadding, rowPadding, rowPadding);
	}
}
