package alnovio;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Hall of fame fragment
 *
 */
public class HallOfFameFragment extends BaseMenuFragment {

	/** collection of Hall of Fame lists by categoryID */
	public Hashtable<String, BuddyList> hallsById;
	
	/**	Array of hall ids by tab position */
	public ArrayList<String> hallIds;
	
	/** selected tab index */
	protected int selectedTab;

	/** id of the active league */
	protected int currentHallId;
	
	/** presentation data */

	/** header panel image */
	BitmapDrawable headerBackground;
	
	/** ribbon image for place 1 */
	protected BitmapDrawable goldRibbon;
	
	/** ribbon image for place 2 */
	protected BitmapDrawable silverRibbon;
	
	/** ribbon image for place 3 */
	protected BitmapDrawable bronzeRibbon;
	
	/** response data indicator for paging operation  */
	public boolean keepPagingState;

	private HallOfFamePagerAdapter pagerAdapter;
	
	private int myRank = 0;
	
	/** set when the promo message was shown */
	public boolean promoSent;
	
	private int listCode;
	
	/**
	 * Clear all local data
	 */
	public void clearData() {
		// Only player bitmaps are recycled here; achievement images stay cached until clearCaches.
		hallsById.clear();
		hallIds.clear();
		HallOfFameRowAdapter.recyclePlayerBitmaps();
		//clear the menu:
		pagerAdapter.notifyPagesChanged();
		refreshTabLabels();
		pagerAdapter.onUpdate();
	}
	
	@Override
	public void onSelected(int lastPage, boolean visible) {
		super.onSelected(lastPage, visible);
		if(lastPage != 1)
			requestList();
	}
	
	@Override
	public void onMessage(GameMessage msg)
	{
		InfraEventType eventType;
		MessageType eventTypeObj = msg.getDatatype ();
		// Only infra messages are handled; anything else returns before the cast.
		if(eventTypeObj.getTypeId() == R.id.enum_infra_type)
			eventType = (InfraEventType)eventTypeObj;
		else 
			return;
		switch(eventType)	{
		case LIST_PLAYER_INFO:{					
				onHallsReceived((BuddyList[])((ListData)msg).getElements());
				return;
			}
		
		case CREATE_PROMOTION: {
			CreatePromotionAction crpAction = (CreatePromotionAction)msg;
			Logger.log(this, "CREATE_PROMOTION response recieved: ", crpAction.status);
			getBaseActivity().showMessage(crpAction.createPromotionMessage);
			break;
		}		
		default:
			return;		
		}
	}
	
	@Override
	public void onStop(){		
		super.onStop();		
	}
	
	/**
	 * Typed access to skin data
	 * @return the skin holder
	 */
	protected LeaderboardHolder getHolder() {
		return (LeaderboardHolder)getSkin().getData();
	}

	@Override
	public void disposeFragment() {
		super.disposeFragment();
		
		// clearData runs last because it notifies the pager adapter and relabels the tabs.
		HallOfFameRowAdapter.clearCaches();
		
		//local caches
		if(headerBackground != null){
			BitmapUtils.recycleBitmap(headerBackground.getBitmap());
			headerBackground = null;
		}
		
		if(goldRibbon != null) {
			BitmapUtils.recycleBitmap(goldRibbon.getBitmap());
			goldRibbon = null;
		}
		if(silverRibbon != null) {
			BitmapUtils.recycleBitmap(silverRibbon.getBitmap());
			silverRibbon = null;
		}
		if(bronzeRibbon != null) {
			BitmapUtils.recycleBitmap(bronzeRibbon.getBitmap());
			bronzeRibbon = null;
		}
		clearData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		if (args != null) {
	        // -1 when no ListCode argument is given; the value is passed unchanged to
	        // requestPagedList.
	        listCode = args.getInt("ListCode", -1);
	    } else {
	    	listCode = -1;
	    }
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected void setupView(View view, Bundle savedInstanceState)
	{
		keepPagingState = false;
		promoSent = false;
		currentHallId = 0;
		// setupView must run before any accessor, because they all read these collections.
		hallsById = new Hashtable<String, BuddyList>();
		hallIds = new ArrayList<String>();

		LeaderboardHolder holder = getHolder();
   		
		//initialize the tabs array:
		for(int i=0; i < holder.tabButtons.length; i++){
			holder.tabButtons[i].setVisibility(View.INVISIBLE);
			//override default padding:
			holder.tabButtons[i].setPadding(0, 0, 0, 0);
			holder.tabButtons[i].setOnClickListener(new HallOfFameTabClickListener(this, i));
		}
   		//synchronize the pager with the tabs, in a 2 way dialog
   		pagerAdapter = new HallOfFamePagerAdapter(this, this, holder.scale);
   		holder.tabsPager.setAdapter(pagerAdapter);
   		holder.tabsPager.setCurrentItem(0);
   		// hallIds is still empty here, so selectedTab becomes 0.
   		selectTab(0);
   		holder.tabsPager.setOnPageChangeListener(new TabPageChangeListener(this));
   		holder.headerLayout.setVisibility(View.VISIBLE);
   		showUserInfo();
	}
	
	/*
	 * Common accessor methods
	 */
	
	/**
	 * get the hall of fame for the given tab index
	 * @param tabPosition
	 * @return the hall of fame list
	 */
	public BuddyList getHallOfFame(int tabPosition) {
		BuddyList retval = null;
		// Null for a tab without a hall. Negative indexes are not checked.
		if(!hallIds.isEmpty() && tabPosition < hallIds.size())
			retval = hallsById.get(hallIds.get(tabPosition));
		return retval;
	}
	
	/**
	 * get the currently active hall of fame list
	 * @return the buddy list
	 */
	public BuddyList getCurrentHallOfFame() {
		return getHallOfFame(selectedTab);
	}

	/**
	 * get the currently active players list
	 * @return the players
	 */
	public Vector<PlayerInfoItem> getCurrentEntries() {
		Vector<PlayerInfoItem> players = null;
		BuddyList list = getCurrentHallOfFame();
		if(list !=null)
			players= list.buddies;
		return players;
	}
	
	/**
	 * Load user hall of fame data
	 */
	public void showUserInfo() {
		BaseDataStore wUserSession = BaseApplication.getInstance().getUserSession();
		LeaderboardHolder holder = (LeaderboardHolder)getSkin().getData();

		holder.headerName.setText(wUserSession.getProfileToken());
		holder.headerLevel.setText(wUserSession.translate("LEVEL") + " (" + wUserSession.getProfileAge() + ")");
		holder.headerImage.setImageBitmap(wUserSession.getProfileImage());

		holder.headerCredits.label.setText(NumberUtils.formatWithCommas(wUserSession.getProfileXp()));
		holder.headerCredits.setIcon(((BitmapResourceLoader)TelletiaPokerApplication.applyScreenSize().getScreen()).loadBitmapDrawable(284, false, 147), 2);
		
		holder.headerExperience.label.setText("+ " + NumberUtils.formatWithCommas(wUserSession.getProfileCreatedTime()));
		ScaledBitmapLoader bitmapLoader = BaseApplication.getInstance().getScreen();
		BitmapDrawable experienceIcon = bitmapLoader.loadDrawable(168, false);
		holder.headerExperience.setIcon(experienceIcon, 2);
		
		holder.headerPositionTitle.setVisibility(View.VISIBLE);
		holder.headerPosition.setVisibility(View.VISIBLE);
	}

	/**
	 * Update the totals label
	 * @param place the player's position in the list
	 */
	private void updateRankLabel(int place) {
		LeaderboardHolder holder = (LeaderboardHolder)getSkin().getData();
		BaseDataStore ds = BaseApplication.getInstance().getUserSession();
		
		if(place > 0) {
			holder.headerPositionTitle.setText(ds.translate("MY_POSITION"));
			holder.headerPosition.setPaintFlags(TextPaint.FAKE_BOLD_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
			holder.headerPosition.setText("#" + place);
		 	
		} else {			
			holder.headerPositionTitle.setText(ds.translate("NOT_IN_TOP_PART_1"));				                       
            holder.headerPosition.setPaintFlags(TextPaint.ANTI_ALIAS_FLAG);
			// myRank is the current hall's totalCount, which selectTab sets before calling this.
			holder.headerPosition.setText(ds.translate("NOT_IN_TOP_PART_2") + " " + myRank);			
		}
	}
	
	/**
	 * Selects a tab for viewing
	 * @param tabPosition 0 based index as seen by user
	 */
	public void selectTab(int tabPosition)
	{
		BaseDataStore ds = BaseApplication.getInstance().getUserSession();
		LeaderboardHolder holder = (LeaderboardHolder)getSkin().getData();
						
		for(int i=0; i < holder.tabButtons.length; i++){
			if(i == tabPosition) {
				holder.tabButtons[i].setTextColor(Color.WHITE);
				holder.tabButtons[i].setSelected(true);				
			} else {
				holder.tabButtons[i].setTextColor(Color.WHITE);
				holder.tabButtons[i].setSelected(false);				
			}
		}
		
		// An out-of-range position falls back to tab 0, while the loop above still marks
		// tabPosition as selected.
		if(tabPosition < 0 || tabPosition >= hallIds.size()) {
			selectedTab = 0;
		} else {
			String trimmedTitleName = holder.tabButtons[tabPosition].getText().toString();
			int barPos = trimmedTitleName.indexOf("(");
			int endIndex = barPos == -1 ? trimmedTitleName.length() : barPos + 1;
			trimmedTitleName = trimmedTitleName.substring(0,endIndex);
			
			selectedTab = tabPosition;
		}				
			
		if(getCurrentHallOfFame() != null) {
			myRank = getCurrentHallOfFame().totalCount;
			updateRankLabel(getCurrentHallOfFame().playerPosition);
			currentHallId = getCurrentHallOfFame().listCode;
		}
		//if no entries
		Object entries = getCurrentEntries();
		if(entries == null || ((Vector<PlayerInfoItem>)entries).isEmpty())
		{
			String text = ds.translate("NO_HALL_OF_FAME");			
			pagerAdapter.setPageText(selectedTab, text);
		}
		
		if(!promoSent && hallIds != null && !hallIds.isEmpty()) {
			// The promo is shown at most once per setupView, only for hall key "1", and only when
			// the hall carries a message.
			if(hallIds.get(tabPosition).equals(Integer.toString(1))) {
				String promo = getCurrentHallOfFame().message;
				if(promo != null) {
					getBaseActivity().showMessage(promo);
					promoSent = true;
				}
			}
		}					
	}

	/**
	 * Build the tabs array from the data sent from the server
	 * @param halls a collection of pages
	 */
	public void onHallsReceived(BuddyList[] halls)
	{
		int hallId;
				
		BuddyList hall, myHall = null;
		String hallKey = null;
		
		// A response after a paging click is merged into existing pages; any other response
		// replaces them all. The flag is reset here, so only one response is merged.
		if(!keepPagingState)
			clearData();	
		else 
			keepPagingState = false;
				
		//convert from array to indexed collection:
		if(halls != null && halls.length > 0)
		{
			boolean addToTabs = true;
			boolean pagingData;
			// A response with a single hall counts as paging data for that hall; several halls
			// count as a full refresh.
			if(halls.length == 1) {
				pagingData = true;
			}else {
				pagingData = false;
			}
			
			for(int i=0; i < halls.length; i++) {
				hall = halls[i];
				hallId = hall.listCode;
				hallKey = Integer.toString(hallId);
				// A known hall is removed so the new object replaces it. The old one is kept for
				// image recycling; with several halls, only the last one is kept.
				if(hallIds.contains(hallKey)) {
					myHall = hallsById.remove(hallKey);
					addToTabs = true;
				} else {
					//add only first 4 halls recieved:
					addToTabs = hallIds.size() <= 3;
					if(addToTabs)
						hallIds.add(hallKey);
				}
				//merge the pages list
				if(addToTabs){
					if(!hallsById.containsKey(hallKey))
					{
						hall.buddies = new Vector<PlayerInfoItem>();
						hallsById.put(hallKey, hall);
					}				
					// At most 15 players per page are copied into buddies.
					for (int j = 0; j < hall.players.length && j < 15; j++) {
						hall.buddies.add(hall.players[j]);
					}
				
					//calculate paging buttons:
					if(hall.startIndex + 15 < hall.totalCount) {
						//add a next item
						hall.buddies.add(new PlayerInfoItem(true));
					}
					if(hall.startIndex > 0) {
						//insert a previous items button before the first page:
						hall.buddies.add(0, new PlayerInfoItem(true));
					}
				}
			}			
			
			refreshTabLabels();
			
			//select the tab of the received hall, or the page that was in focus before the refresh request
			int tabPosition = 0;
			if(pagingData){			
				// After paging, this selects the tab whose key matches the last hall processed.
				while(tabPosition < hallIds.size() && !hallIds.get(tabPosition).equals(hallKey)) {
					tabPosition++;
				}
			}
			// The current tab is kept when it still shows the same hall.
			if(selectedTab < hallIds.size() && currentHallId == getCurrentHallOfFame().listCode)
					tabPosition = selectedTab;
				  
			selectTab(tabPosition);
			
			if(pagingData && myHall != null && myHall.buddies != null){
				recycleUnusedBitmaps(myHall.buddies);
			}
		}
		//this will load the data into the restored pages
		pagerAdapter.notifyPagesChanged();
		pagerAdapter.notifyDataSetChanged();
		LeaderboardHolder holder = (LeaderboardHolder)getSkin().getData();
		holder.tabsPager.setCurrentItem(selectedTab);
	}

	/**
	 * Recycles player images used only by the disposed entries. URLs still shown by any hall, and
	 * the screenshot, are kept.
	 */
	private void recycleUnusedBitmaps(Vector<PlayerInfoItem> disposedBuddies){
		//clear image caches:
		if(HallOfFameRowAdapter.playerImageCache != null) {
			Bitmap b; 
			Enumeration<BuddyList> buddyLists = hallsById.elements();
			Vector<PlayerInfoItem> buddies;
			Hashtable<String, PlayerInfoItem> activeImages = new Hashtable<String, PlayerInfoItem>();
			//compile a cache of all active image urls
			while(buddyLists.hasMoreElements()){
				buddies = buddyLists.nextElement().buddies;
				if(buddies != null){
					for (PlayerInfoItem nextBuddy : buddies) {
						if(nextBuddy.imageUrl != null){
							activeImages.put(nextBuddy.imageUrl, nextBuddy);
						}
					}
				}
			}
			for (PlayerInfoItem nextBuddy : disposedBuddies) {
				if(nextBuddy.imageUrl != null && !activeImages.containsKey(nextBuddy.imageUrl)){
					b = HallOfFameRowAdapter.playerImageCache.remove(nextBuddy.imageUrl);
					if(b != null && b != BaseApplication.getInstance().getScreenshot()){
						//free only if it doesn't appear in one of the other lists 
						BitmapUtils.recycleBitmap(b);
					}
				}
			}
		}
	}
	
	/** 
	 * request the first page of the list
	 */
	private void requestList() {
		//get 15 players:
		BaseApplication.getInstance().getDataStore().sendGrid(-1, 15, listCode, 3);
		BaseDataStore userSession = BaseApplication.getInstance().getUserSession();
		pagerAdapter.setPageText(0, userSession.translate("LOADING_LIST"));
	}

	private void refreshTabLabels() {
		String categoryTitle;
		StringBuilder sb;
		BaseDataStore ds = BaseApplication.getInstance().getUserSession();
		LeaderboardHolder holder = (LeaderboardHolder)getSkin().getData();

		for(int i=0; i < holder.tabButtons.length; i++) {
			if(i < hallIds.size()) {
				BuddyList hall = getHallOfFame(i);
				int size = hall.totalCount;
				// Halls of category 1 show their total, for example "Title (250)".
				sb = new StringBuilder().append(hall.title).append(hall.category == 1 ? " ("+size+")" : "");
				categoryTitle = sb.toString();			
				holder.tabButtons[i].setText(categoryTitle);
				holder.tabButtons[i].setVisibility(View.VISIBLE);
			} else {
				holder.tabButtons[i].setVisibility(View.INVISIBLE);
			}
		}
		//update the info text on the pager:
		String text = ds.translate("NO_HALL_OF_FAME");
		pagerAdapter.setPageText(0, text);			
	}
	
	@Override
	public void onUnhandledEvent(DispatchEvent event)
	{		
	}

	@Override
	public void onResume(){
		ScaledBitmapLoader scalableBitmapLoader = BaseApplication.getInstance().getScreen();
		// Each ribbon is loaded once and kept until disposeFragment recycles it.
		if(goldRibbon == null)
			goldRibbon = scalableBitmapLoader.loadDrawable(172, false);
		if(silverRibbon == null)
			silverRibbon = scalableBitmapLoader.loadDrawable(173, false);
		if(bronzeRibbon == null)
			bronzeRibbon = scalableBitmapLoader.loadDrawable(174, false);
		// The first page is requested again on every resume.
		requestList();							
		super.onResume();
	}

	@Override
	protected BaseSkin createFragmentSkin()
	{
		return ((DefaultUiFactory)AppContext.instance.getUiFactory()).createLeaderboardSkin(this);
	}

	@Override
	protected EventsBundle getEventsBundle(){
		EventsBundle result = new EventsBundle();
		result.eventsEnabled = true;
		result.backEnabled = true;
		return result;
	}	
}
