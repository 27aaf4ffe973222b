/*
 * Builds the rows of one leaderboard page: the pager adapter creates one instance per tab, and
 * each instance reads its list from the fragment by page index on every call, so it keeps no copy
 * of the data. Player rows are inflated once, wired through a PlayerRowHolder tag and rebound on
 * reuse, while stub items become previous or next page buttons. Avatar and achievement bitmaps
 * live in static caches shared by every instance; they are filled by asynchronous image requests
 * whose load events trigger a redraw. The fragment empties these caches through the static recycle
 * methods when it clears its data or is disposed.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.EnhancedTextView;
import com.telletia.liveholdempro.R;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * Also acts as the EventHandler passed to each ImageRequest it submits, so load results come back
 * to the adapter that asked for them.
 */
public class HallOfFameRowAdapter extends BaseAdapter implements EventHandler {
	
	/** reference to the parent fragment */
	HallOfFameFragment fragment;
	
	/** Layout inflater to use for creating rows */
	private LayoutInflater inflater;
	
	/** the page index represented by this adapter */
	private int pageIndex;

	/**
	 * Static so every page shares one instance; the first constructor loads it, and clearCaches
	 * resets it to null so the next constructor reloads it from resources.
	 */
	private static GradientDrawable oddItemBackground;

	private static GradientDrawable evenItemBackground;

	//static image caches shared by all adapters:
	protected static Hashtable<String, Bitmap> playerImageCache = new Hashtable<String, Bitmap>();
	/**
	 * Entries are added only by onImageLoaded, because loadBitmap puts back nothing new for a
	 * missing achievement.
	 */
	private static Hashtable<String, Bitmap> achievementImageCache = new Hashtable<String, Bitmap>();
	
	/**
	 * Constructor
	 * @param fragment the hall of fame fragment
	 * @param page the page index
	 */
	public HallOfFameRowAdapter(BaseFragment fragment, int page)
	{
		super();
		// The cast throws unless a HallOfFameFragment is passed; the pager passes the fragment it
		// received from HallOfFameFragment.setupView.
		this.fragment = (HallOfFameFragment)fragment;
		
		inflater = LayoutInflater.from(this.fragment.getBaseActivity());
		this.pageIndex = page;
		
		if(oddItemBackground == null)
			oddItemBackground = (GradientDrawable)this.fragment.getResources().getDrawable(R.drawable.list_odd_item_gradient_shape);
		if(evenItemBackground == null)
			evenItemBackground = (GradientDrawable)this.fragment.getResources().getDrawable(R.drawable.list_even_item_gradient_shape);
	}
	
	/**
	 * Called from the fragment's disposeFragment: it drops both row backgrounds and empties both
	 * caches, so adapters created afterwards start from nothing.
	 */
	protected static void clearCaches(){
		oddItemBackground = null;
		evenItemBackground = null;
		recycleAchievementBitmaps();
		recyclePlayerBitmaps();
	}
	
	private static void recycleAchievementBitmaps() {
		if(achievementImageCache != null) {
			Bitmap b;
			for (Map.Entry<String, Bitmap> bitmapEntry : achievementImageCache.entrySet()){
				b = bitmapEntry.getValue();
				if(b != null){
					BitmapUtils.recycleBitmap(b);
				}
			}
			achievementImageCache.clear();
		}
	}

	/**
	 * Also called by the fragment's clearData. The getScreenshot bitmap is skipped because
	 * loadBitmap stores that application-owned bitmap under every player url whose image has not
	 * arrived, possibly many times over.
	 */
	protected static void recyclePlayerBitmaps(){
		//clear image caches:
		if(playerImageCache != null) {
			Bitmap b;
			for (Map.Entry<String, Bitmap> bitmapEntry : playerImageCache.entrySet()){
				b = bitmapEntry.getValue();
				if(b != BaseApplication.getInstance().getScreenshot()){
					BitmapUtils.recycleBitmap(b);
				}
			}
			playerImageCache.clear();
		}
	}
	
	@Override
	public int getCount()
	{
		int count;
		// The count includes paging stubs: a page with 15 players plus previous and next buttons
		// reports 17.
		Vector<PlayerInfoItem> items = getEntries();
		if(items != null)
			count = items.size();
		else
			count = 0;
		return count;
	}
	
	/**
	 * Looks the list up in the fragment on every call, so after the fragment merges new data a
	 * notifyDataSetChanged is enough to show it; returns null while no hall exists for this page
	 * index.
	 */
	public Vector<PlayerInfoItem> getEntries()
	{
		Vector<PlayerInfoItem> retval = null;
		//BuddyList to show
		BuddyList buddyList = fragment.getHallOfFame(pageIndex);
		if(buddyList != null)
			retval = buddyList.buddies;
		return retval;
	}

	@Override
	public Object getItem(int position)
	{
		// Rows are not resolved through getItem; getView reads the entry from getEntries directly.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{	
		View row = null;
		
		PlayerRowHolder rowHolder = null;
		BuddyList buddyList = fragment.getHallOfFame(pageIndex);
		Vector<PlayerInfoItem> buddies = getEntries();
		PlayerInfoItem item;
		
		if(buddies !=null && position < buddies.size()) {
			item = buddies.get(position);
			//if stub, show page loader button
			if(item.stub) {
				// Paging rows are inflated anew each time and never tagged, so a recycled paging
				// row is never reused as a player row.
				row = inflater.inflate(R.layout.paging_row, null);
				BaseDataStore ds = BaseApplication.getInstance().getUserSession();
				
				String buttonText;
				HallOfFamePagingClickListener l;
				Button pagingButton = (Button)row.findViewById(R.id.PagingBtn);
				buttonText = ds.translate("BUTTON_NEXT_PAGE");
				
				// The fragment inserts a previous-page stub at index 0 only when startIndex > 0
				// and appends a next-page stub at the end, so a stub at position 0 is treated as
				// previous.
				if(position == 0) {
					// The previous page starts 15 earlier, clamped at 0: startIndex 20 requests
					// from 5, startIndex 10 requests from 0.
					int pageID = buddyList.startIndex - 15 > 0 ? buddyList.startIndex - 15 : 0;
					l = new HallOfFamePagingClickListener(this, pageID, 15, buddyList.listCode);
					buttonText = ds.translate("BUTTON_PREV_PAGE");
				} else {
					// Next page: startIndex 30 requests 15 players from 45.
					l = new HallOfFamePagingClickListener(this, buddyList.startIndex + 15, 15, buddyList.listCode);
				}
				pagingButton.setOnClickListener(l);
				
				styleButton(pagingButton);
				
				pagingButton.setText(buttonText);
				StringUtils.fitTextToView(pagingButton);
				
			} else {
				// A null tag marks either a fresh slot or a recycled paging row, neither of which
				// has the player layout, so both get a newly inflated and styled row.
				if(convertView == null || convertView.getTag() == null) {
					row = inflater.inflate(R.layout.leaderboard_player_info_row, null);
					rowHolder = new PlayerRowHolder(this);
					
					bindRowViews(row, rowHolder);										
					
					styleRowLayout(rowHolder, row);
										
					row.setTag(rowHolder);
				} else {
					row = convertView;
					rowHolder = (PlayerRowHolder) convertView.getTag();
				}
				
				//bind row data
				if(rowHolder != null) {			
					// bindRow already writes the position number; the switch below picks the
					// ribbon and clears it for other ranks, so a reused row keeps no stale ribbon.
					bindRow(position, item, rowHolder);
				
					//select the ribbon for positions 1-3, and the info label for the other positions
					switch (item.position) {
					case 1:
						rowHolder.ribbonImage.setBackgroundDrawable(fragment.goldRibbon);
						break;
					case 2:
						rowHolder.ribbonImage.setBackgroundDrawable(fragment.silverRibbon);					
						break;
					case 3:
						rowHolder.ribbonImage.setBackgroundDrawable(fragment.bronzeRibbon);					
						break;
					default:
						rowHolder.ribbonImage.setBackgroundDrawable(null);
						rowHolder.positionText.setText("#"+item.position);
						break;
					}
					
					// Both views are hidden first, then at most one is shown: positions above 3
					// show the number, 1 to 3 show the ribbon, and 0 or below show neither.
					rowHolder.ribbonImage.setVisibility(View.INVISIBLE);
					rowHolder.positionText.setVisibility(View.INVISIBLE);
					
					if(item.position > 3){
						rowHolder.positionText.setVisibility(View.VISIBLE);
					} else if(item.position > 0){
						rowHolder.ribbonImage.setVisibility(View.VISIBLE);
					}
				}
			}
			//style row background					
			if(row != null) {					
				GradientDrawable gradDrawable;
				// Position 3 gets oddItemBackground and 4 gets evenItemBackground; the two
				// drawables are shared statics, so every row of one parity holds the same
				// instance.
				if(position % 2 == 1)
					gradDrawable = oddItemBackground;
				else 
					gradDrawable = evenItemBackground;

				float width = BaseApplication.getInstance().getScreen().getWidth();
				// The radius is a quarter of the screen width, 270 px on a 1080 px wide screen;
				// because the instance is shared, this sets it for all rows of that parity.
				gradDrawable.setGradientRadius(width * .25f);
				//sets this drawable as the row background
				row.setBackgroundDrawable(gradDrawable);
			}
		} else {
			// Positions past the list get an empty View, so the list never receives null.
			row = new View(fragment.getBaseActivity());
		}
		
		return row;
	}

	private void styleButton(Button button) {
		float screenWidth = fragment.getSkin().getScreenWidth();
		float headerWidth = fragment.getHolder().headerWidth;

		// Height is 12% of the screen width and margin 2% of the header width: a 1000 px screen
		// and an 800 px header give height 120 and margin 16, so 32 above and 16 below.
		int height = (int)(screenWidth * .12);
		int margin = (int)(headerWidth * .02);
	
		ButtonDrawable drawable = new ButtonDrawable(ButtonState.PRESSED, 16, 15, false);
		// Width is whatever the button drawable reports when scaled to that height.
		int width = (int)drawable.getScaledWidth(true, height);

		LayoutParams lParams = (LayoutParams)button.getLayoutParams();
		lParams.width = width;
		lParams.height = height;
		lParams.setMargins(0, margin * 2, 0, margin);
		
		// Padding is 5% of each dimension, e.g. 6 px top and bottom on a 120 px tall button.
		int paddingX = (int)(width * 0.05);
		int paddingY = (int)(height * 0.05);
		button.setPadding(paddingX, paddingY, paddingX, paddingY);
		//set the background:
		button.setBackgroundDrawable(drawable);
	}

	/**
	 * Connect temp row holder to row's inner views.
	 * @param row [input] - the row view
	 * @param rowHolder [output] - the holder for convenient access
	 */
	private void bindRowViews(View row, PlayerRowHolder rowHolder) {
		rowHolder.nameText = (TextView)row.findViewById(R.id.PlayerName);
		rowHolder.avatarImage = (ImageView)row.findViewById(R.id.PlayerImage);
		rowHolder.ribbonImage = (ImageView)row.findViewById(R.id.PlayerRibbon);
		rowHolder.achievementIcon = (ImageView)row.findViewById(R.id.PlayerAchievement);
		rowHolder.positionText = (TextView)row.findViewById(R.id.PlayerPosition);
		rowHolder.rankText = (TextView)row.findViewById(R.id.PlayerRank);
		rowHolder.experienceText = (EnhancedTextView)row.findViewById(R.id.PlayerExperience);
	}
	
	
	/**
	 * Establish the mapping between fields and data
	 * @param position a list position
	 * @param buddy the buddy object at that position
	 * @param rowHolder pointers to views loaded into memory
	 *  
	 */
	private void bindRow(int position, PlayerInfoItem buddy, PlayerRowHolder rowHolder) {
		BaseDataStore ds = BaseApplication.getInstance().getUserSession();
		
		//name
		rowHolder.nameText.setText(buddy.name);
		
		//player image
		Bitmap bmp = loadBitmap(buddy.imageUrl, "PlayerImage");
		// For a player image not yet cached this is the getScreenshot bitmap, replaced once the
		// load event arrives and the page redraws.
		rowHolder.avatarImage.setImageBitmap(bmp);
		
		// The achievement icon shows only when the player has one and its bitmap is already
		// cached; otherwise it stays hidden until a redraw after the load.
		if(buddy.lastAchievement != null){
			bmp = loadBitmap(buddy.lastAchievement.url, "AchievmentImage");
			if(bmp != null) {
				rowHolder.achievementIcon.setImageBitmap(bmp);
				rowHolder.achievementIcon.setVisibility(View.VISIBLE);
			} else {
				rowHolder.achievementIcon.setImageBitmap(null);
				rowHolder.achievementIcon.setVisibility(View.INVISIBLE);
			}
		}else{
			rowHolder.achievementIcon.setVisibility(View.INVISIBLE);
		}
			
		//position            
		rowHolder.positionText.setText("#"+buddy.position);
		
		//rank:
		StringBuilder levelText = new StringBuilder(ds.translate("LEVEL")+" "+buddy.rankValue);
		rowHolder.rankText.setText(levelText.toString());
		
		//experience:
		rowHolder.experienceText.setClickable(false);
		rowHolder.experienceText.label.setClickable(false);
		rowHolder.experienceText.label.setText(NumberUtils.formatWithCommas(buddy.experience));
		ScaledBitmapLoader drbl = BaseApplication.getInstance().getScreen();
		BitmapDrawable placeholder = drbl.loadDrawable(168, false);
		rowHolder.experienceText.setIcon(placeholder, 2);
	}

	/**
	 * Returns the cached bitmap for the url, or on a miss submits an asynchronous ImageRequest and
	 * returns the getScreenshot bitmap for players or null for achievements. A refToken matching
	 * neither cache returns null without any request.
	 */
	private Bitmap loadBitmap(String imgUrl, String refToken) {
		Bitmap bmp = null;
		SaveMode saveMode;
		Hashtable<String, Bitmap> cache = null;
		
		if(refToken.equals("PlayerImage")){
			cache = playerImageCache;
		}else if(refToken.equals("AchievmentImage")){
			cache = achievementImageCache;
		}
		
		if(cache != null) {
			bmp = cache.get(imgUrl);
			if(bmp == null){
				saveMode = StringUtils.isNotHttpUrl(imgUrl) ? SaveMode.SAVE_TO_DB : SaveMode.DONT_SAVE;
				ImageRequest request = new ImageRequest(imgUrl, this, saveMode, BitmapLoader.class);
				// The extra keyed by refToken tells onImageLoaded which cache receives the result.
				request.putExtra(refToken, imgUrl);
				BaseApplication.getInstance().getTelemetry().submit(request);
				if(refToken.equals("PlayerImage")){
					// Caching this bitmap under the url makes later binds hit the cache, so the
					// request is not submitted again while the load is pending.
					bmp = BaseApplication.getInstance().getScreenshot();
				}
			}
			//Hashtable rejects null values
			if(bmp != null)
				cache.put(imgUrl, bmp);
		}
		return bmp;
	}
	
	@Override
	public void onDispatchEvent(DispatchEvent event)
	{
		// Only dispatch macro type 7 is handled, as an ImageLoadEvent; every other event is
		// ignored.
		switch(event.getDispatchMacroType())
		{
		case 7:
			onImageLoaded((ImageLoadEvent)event);
			break;
		}
	}

	private void onImageLoaded(ImageLoadEvent event) {
		ImageRequest request = event.request;
		// Only SUCCEEDED results are stored; any other result leaves the cache unchanged, so a
		// player url keeps the getScreenshot bitmap.
		switch(event.getResult())
		{
		case SUCCEEDED:						
			if(request.getExtra("PlayerImage") != null) {
				// Overwrites the entry loadBitmap made under the same url.
				playerImageCache.put(request.getUrl(), (Bitmap)request.result.data);
			} else if(request.getExtra("AchievmentImage") != null) {
				achievementImageCache.put(request.getUrl(), (Bitmap)request.result.data);
			}
			// Redraws this page only; other pages find the bitmap in the shared cache when they
			// next bind.
			notifyDataSetChanged();
			break;
		}
	}	

	/**
	 * Runs once per inflated row, before its tag is set; every size derives from the header width
	 * or screen size.
	 */
	private void styleRowLayout(PlayerRowHolder rowHolder, View row) {
	
		float padding;
		float headerWidth = fragment.getHolder().headerWidth;
		
		// With an 800 px header: cellSize 176, margin 26, icon 52, font 58, and title padding 32.
		int cellSize = (int)(headerWidth * .22);
		int margin = (int)(cellSize * .15);
		int experienceIconSize = (int)(cellSize * .3);
		int fontSize = (int)(cellSize * .33);
		
		int titlePadding;
		padding = (float)(headerWidth * .04);
		titlePadding = (int)padding;
			View title = row.findViewById(R.id.PlayerTitleInfo);
			title.setPadding(0, titlePadding, 0, titlePadding);
	
			//position padding
			LayoutParams lParams = (LayoutParams)rowHolder.positionText.getLayoutParams();
			float screenHeight = fragment.getSkin().getScreenHeight();
			// The position column is 18% of the screen height wide, e.g. 180 px for a 1000 px
			// height.
			lParams.width = (int)(screenHeight * 0.18f);
			lParams.height = cellSize;
			rowHolder.positionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			rowHolder.positionText.setLayoutParams(lParams);
		
			//ribbon size
			lParams = (LayoutParams)rowHolder.ribbonImage.getLayoutParams();			
			// Dereferences goldRibbon's bitmap, so the fragment's onResume must have loaded the
			// ribbons before the first row is styled; the gold ribbon's width serves all three
			// places.
			lParams.width = BitmapUtils.scaleFromBitmap(true, fragment.goldRibbon.getBitmap(), cellSize);
			lParams.height = cellSize;
			
			screenHeight = fragment.getSkin().getScreenHeight();
			// Centers the ribbon in the position column: a 180 px column and a 120 px ribbon give
			// a left margin of 30.
			lParams.leftMargin = ((int)(screenHeight * 0.18f) - lParams.width) / 2;
			
			rowHolder.ribbonImage.setLayoutParams(lParams);
			
			//avatar size
			lParams = (LayoutParams)rowHolder.avatarImage.getLayoutParams();
			lParams.width = cellSize;
			lParams.height = cellSize;
			lParams.rightMargin = margin;
			rowHolder.avatarImage.setLayoutParams(lParams);
			
			//rank props
			lParams = (LayoutParams)rowHolder.rankText.getLayoutParams();
			lParams.height = cellSize / 2;
			
			screenHeight = fragment.getSkin().getScreenHeight();
			lParams.rightMargin = (int)(screenHeight * .12f);
			rowHolder.rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize * .75f);
			rowHolder.rankText.setTextColor(Color.WHITE);
			rowHolder.rankText.setLayoutParams(lParams);

			//experience layout:
			lParams = (LayoutParams)rowHolder.experienceText.getLayoutParams();
			float screenWidth = BaseApplication.getInstance().getScreen().getWidth();
			lParams.rightMargin = (int)(screenWidth * .12f);
			lParams.height = cellSize / 2;
			
			rowHolder.experienceText.setIconSize(experienceIconSize, experienceIconSize);	
			
			//sets the gap between label and icon
			int labelSideMargin = margin / 2;
			// The gap between label and icon is half the row margin, 13 px for a 26 px margin.
			rowHolder.experienceText.setLabelMargins(0, 0, labelSideMargin, 0);
			//sets the desired maximum text size
			rowHolder.experienceText.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			rowHolder.experienceText.label.setTextColor(Color.WHITE);
			rowHolder.experienceText.label.setGravity(Gravity.RIGHT);
			//determines the actual size of text using the maximum size (measured without icon)
			float textWidth = rowHolder.experienceText.label.getPaint().measureText("444,444,444");
			
			// Minimum width is the measured width of a nine-digit value with separators plus the
			// gap and icon, e.g. 300 + 13 + 52 = 365 px.
			rowHolder.experienceText.setMinimumWidth((int)textWidth + labelSideMargin + experienceIconSize);
			
			rowHolder.experienceText.setLayoutParams(lParams);

			//player name layout:
			lParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lParams.height = cellSize /2;
			// A fresh LayoutParams replaces the layout file's, placing the name right of the
			// avatar on its baseline.
			lParams.addRule(RelativeLayout.RIGHT_OF, R.id.PlayerImage);
			lParams.addRule(RelativeLayout.ALIGN_BASELINE, R.id.PlayerImage);
			rowHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			rowHolder.nameText.setLayoutParams(lParams);
	}
}
