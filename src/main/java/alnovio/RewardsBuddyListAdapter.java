/*
 * List adapter for the buddies page of a RewardsFragment, backed by the buddyList field, which is
 * set from outside. Ordinary entries become buddy rows: their views are cached in a
 * RewardsBuddyRowHolder tag, sized once by layoutRow and filled by populateRow on every bind. Stub
 * entries become paging buttons that ask for the previous or next page through
 * RewardsBuddyPagingClickListener. Row state follows each PlayerInfoItem; once
 * BuddyPromotionClickListener marks a buddy selectable, its row shows a loading bar in place of
 * the invite button. Rows alternate between two gradient backgrounds.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

public class RewardsBuddyListAdapter extends BaseAdapter{
	 private LayoutInflater inflater;
	 
    /**
     * Loaded once in the constructor; if loading throws, they stay null and the status icon shows
     * no image.
     */
    private Bitmap onlineIcon;
    private Bitmap offlineIcon;
    /**
     * Shared instances: every row of the same parity uses the same drawable object.
     */
    private GradientDrawable oddBackground;
    private GradientDrawable evenBackground;
	
	/**
	 * Null until assigned from outside; while null, getCount returns 0 and notifyDataSetChanged
	 * sets the empty-page text.
	 */
	BuddyList buddyList;
	RewardsFragment fragment;
	
	public RewardsBuddyListAdapter(BaseFragment f){
		// The cast requires a RewardsFragment; any other BaseFragment throws ClassCastException
		// here.
		fragment = (RewardsFragment)f;
	    inflater = LayoutInflater.from(fragment.getBaseActivity());
	    
	    oddBackground = (GradientDrawable)fragment.getResources().getDrawable(R.drawable.list_odd_item_gradient_shape);
	    evenBackground = (GradientDrawable)fragment.getResources().getDrawable(R.drawable.list_even_item_gradient_shape);
	    // A failure to load the status bitmaps is logged, and the adapter is still constructed.
	    try{
			onlineIcon = BaseApplication.getInstance().getScreen().loadBitmap(247, true);
			offlineIcon = BaseApplication.getInstance().getScreen().loadBitmap(246, true);
		} catch (Exception e) {
			Logger.log(this,e);
		}
	}
	
	 @Override
	 public void notifyDataSetChanged() {
		 // With no list loaded, the pager's page 2 title becomes the translated NO_BUDDIES text
		 // before the refresh.
		 if(buddyList==null)
			 fragment.pagerAdapter.setPageText(2, BaseApplication.getInstance().getUserSession().translate("NO_BUDDIES"));
		 super.notifyDataSetChanged();
	 }
	 
	 @Override
	 public int getCount() {
		return (buddyList!=null && buddyList.buddies!=null) ? buddyList.buddies.size():0;
	}

	 public PlayerInfoItem getBuddy(int position){
		 // Returns null when the list is missing or the position is at or past its size, instead
		 // of throwing.
		 return (buddyList!=null && buddyList.buddies!=null && position<buddyList.buddies.size()) ? buddyList.buddies.get(position):null;
	 }
	 
	@Override
	public Object getItem(int position) {
		return getBuddy(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	private void styleButton(Button btn){
		// The paging button's height is 10% of the screen width, e.g. 1280 gives 128; its width is
		// scaled from the drawable to match that height.
		int bWidth = (int)((double)fragment.getSkin().getScreenWidth() * 0.1d);
		// Padding is 2% of tabPadding, e.g. 896 gives 17, so the top margin is 34 and the bottom
		// margin 17.
		int padding = (int)((double)fragment.getViewHolder().tabPadding * 0.02d);
		final Drawable btnDrawable = createButtonDrawable();
		
		int scaleBy = BitmapUtils.scaleFromDrawable(btnDrawable, true, bWidth);

		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)btn.getLayoutParams();
		param.width = scaleBy;
		param.height = bWidth;
		param.setMargins(0, padding*2, 0, padding);
		
		// Inner padding is 5% of each dimension of the button.
		int pad = (int)((double)scaleBy * 0.05d);
		int vpad = (int)((double)bWidth * 0.05d);
		btn.setPadding(pad, vpad, pad, vpad);
		
        btn.setBackgroundDrawable(btnDrawable);
		
	}
	
	
	/**
	 * Both button layouts use the same child ids, so their icon and text are looked up inside each
	 * layout, not in the whole row.
	 */
	private void bindRowViews(View rowView,RewardsBuddyRowHolder holder){
		
		holder.playerName = (TextView)rowView.findViewById(R.id.PlayerName);
		holder.playerImageLayout = (FrameLayout)rowView.findViewById(R.id.playerImageLayout);
		holder.playerImage = (ImageView)rowView.findViewById(R.id.PlayerImage);
		holder.achievementIcon = (ImageView)rowView.findViewById(R.id.PlayerAchievement);
		holder.dateLabel = (TextView)rowView.findViewById(R.id.DateText);
		holder.dateValue = (TextView)rowView.findViewById(R.id.Date);
		holder.descriptionLayout = (LinearLayout)rowView.findViewById(R.id.DescriptionLayout);
		holder.serverName = (TextView)rowView.findViewById(R.id.ServerNameText);
		holder.onlineIcon = (ImageView)rowView.findViewById(R.id.OnOffLineIcon);
		holder.loadingBar = (ProgressBar)rowView.findViewById(R.id.LoadingProgressBar);

        holder.sendInviteLayout = (RelativeLayout)rowView.findViewById(R.id.Btn1);
		holder.sendInviteIcon = (ImageView)holder.sendInviteLayout.findViewById(R.id.EnhancedImageView);
		holder.sendInviteText = (TextView)holder.sendInviteLayout.findViewById(R.id.EnhancedText);
		
        holder.hiddenButton = (RelativeLayout)rowView.findViewById(R.id.Btn2);
		holder.hiddenButtonIcon = (ImageView)holder.hiddenButton.findViewById(R.id.EnhancedImageView);
		holder.hiddenButtonText = (TextView)holder.hiddenButton.findViewById(R.id.EnhancedText);

		// The second button is set gone when the row is built, and the system message starts
		// invisible until getView decides what to show.
		holder.hiddenButton.setVisibility(View.GONE);
		
		holder.systemMessage = (TextView)rowView.findViewById(R.id.SystemMessage);
		holder.systemMessage.setVisibility(View.INVISIBLE);

		holder.titleInfoLayout = (RelativeLayout)rowView.findViewById(R.id.PlayerTitleInfo);
	}
	
	private void populateRow(int position,PlayerInfoItem item,RewardsBuddyRowHolder holder){
		BaseDataStore ds = BaseApplication.getInstance().getUserSession();
		//Player
		holder.playerName.setText(item.name);
		// Avatar and achievement bitmaps come from the fragment's image cache, under separate
		// keys.
		Bitmap img = fragment.avatarImageCache.getImage(item.imageUrl, "PlayerImage");
		holder.playerImage.setImageBitmap(img);
		
		// join date
		holder.dateValue.setText(item.date);
		
		// achievement
		if (item.lastAchievement != null) {
			Bitmap achBitmap = fragment.avatarImageCache.getImage(item.lastAchievement.url,"AchievmentImage");
			// A missing achievement bitmap hides the icon, so a recycled row does not keep showing
			// the previous buddy's image.
			if (achBitmap != null) {
				holder.achievementIcon.setImageBitmap(achBitmap);
				holder.achievementIcon.setVisibility(View.VISIBLE);
			} else {
				holder.achievementIcon.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.achievementIcon.setVisibility(View.INVISIBLE);
		}
		
		//buttons and onclick events
        holder.sendInviteText.setText(ds.translate("SEND_FRIEND_PROMOTION"));
        // A new listener is attached on every bind, so a recycled row acts on its current buddy.
        holder.sendInviteLayout.setOnClickListener(new BuddyPromotionClickListener(this,item));
		
		// Status values 2 and 3 show the online icon; every other value shows the offline icon.
		switch(item.onlineStatus){
			case 2:case 3:
				holder.onlineIcon.setImageBitmap(onlineIcon);
				break;
			default:
				holder.onlineIcon.setImageBitmap(offlineIcon);
		}
		
		//description
		if(item.gameServerDisplayName!=null)
			holder.serverName.setText("("+item.gameServerDisplayName+")");
		else
			holder.serverName.setText(null);
		
		// The status icon is shown on every bind, so its state does not depend on what a recycled
		// row did before.
		holder.onlineIcon.setVisibility(View.VISIBLE);
		holder.dateLabel.setText(ds.translate("JOIN_DATE"));
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//holds the view to return
		View rowView = convertView;
		RewardsBuddyRowHolder holder = null;
		// buddy.stub is read right away, and getBuddy returns null for a position out of range, so
		// the position must be within the list.
		final PlayerInfoItem buddy = getBuddy(position);
		//if current row is actually the paging button,inflate the paging layout
		if(buddy.stub){
			  // Paging rows are inflated fresh on every call and carry no tag, so when recycled
			  // they are never reused as buddy rows.
			  rowView = inflater.inflate(R.layout.paging_row, null);
			  // get the page button
			  BaseDataStore ds = BaseApplication.getInstance().getUserSession();
			  Button b = (Button)rowView.findViewById(R.id.PagingBtn);
			  // page size
			  int start = 15 , count = 15;
			  String text = ds.translate("BUTTON_NEXT_PAGE");
			  View.OnClickListener clickHandler;
			  // A stub at position 0 is the previous-page button: start moves back 15 from
			  // startIndex, with 0 as the floor, e.g. startIndex 40 gives 25 and startIndex 10
			  // gives 0. Any other stub is the next-page button, starting at startIndex + 15.
			  if(position==0){
				  if (buddyList.startIndex - start > 0)
					  start = buddyList.startIndex - start;
				  else
					  start = 0;
				  
				  clickHandler = new RewardsBuddyPagingClickListener(this,start,count,buddyList.listCode);
				  text = ds.translate("BUTTON_PREV_PAGE");
			  }else
				  clickHandler = new RewardsBuddyPagingClickListener(this,start + buddyList.startIndex, count,buddyList.listCode);
			  
			  b.setOnClickListener(clickHandler);
			  styleButton(b);
			  b.setText(text);
			  // Text is fitted after the button is sized and labelled, so it fits the final size.
			  StringUtils.fitTextToView(b);

		}else{
			//Get the holder of this rowView
			if(rowView==null || rowView.getTag()==null){
				//inflate the buddy row layout
				rowView = inflater.inflate(R.layout.buddy_info_row, null);
				holder = new RewardsBuddyRowHolder(this);
				bindRowViews(rowView,holder);
				//apply layout params
				layoutRow(holder,rowView);
				rowView.setTag(holder);
			}else
				holder = (RewardsBuddyRowHolder)rowView.getTag();
		}
		//if it's an actual row,fill the row elements
		if(holder!=null){
			// holder is null for paging rows, so only buddy rows reach this block.
			populateRow(position,buddy, holder);
			//send invite is initially shown
			boolean showInitial = true;
            holder.sendInviteLayout.setVisibility(View.VISIBLE);
            // BuddyPromotionClickListener sets selectable on click; the row then shows the loading bar
            // in place of the invite button.
            if(buddy.selectable){
				holder.sendInviteLayout.setVisibility(View.INVISIBLE);
				holder.systemMessage.setVisibility(View.INVISIBLE);
				holder.loadingBar.setVisibility(View.VISIBLE);
				showInitial=false;
			}else if(!buddy.enabled || !showInitial){
				holder.sendInviteLayout.setVisibility(View.INVISIBLE);
                holder.systemMessage.setVisibility(View.VISIBLE);
                holder.systemMessage.setText(buddy.note);
                //blocked players get a highlighted message color
                if(buddy.blocked)
                	holder.systemMessage.setTextColor(0xFF54CE2D);
                else
                	holder.systemMessage.setTextColor(Color.WHITE);
			}else
                holder.systemMessage.setVisibility(View.INVISIBLE);

			// Rows that are not loading hide the bar again, which resets a recycled row that was
			// loading.
			if(showInitial)	
				holder.loadingBar.setVisibility(View.INVISIBLE);
		}
		
		//set background to row
		if(rowView!=null){
			// Odd positions get the odd gradient and even positions the even one; the radius is
			// reset to a quarter of the screen width on every bind.
			GradientDrawable gr = (position%2 == 1 ? oddBackground:evenBackground);
	        gr.setGradientRadius(BaseApplication.getInstance().getScreen().getWidth() * 0.25f);
	        rowView.setBackgroundDrawable(gr);
		}
		
		
		return rowView;
	}
	
	private void layoutRow(RewardsBuddyRowHolder holder,View rowView){
		// Every size derives from tabPadding, e.g. 896 gives mainIconSize 197, pad 17, btn1Height
		// 118, nameSize 70, onlineIconHeight 59, serverNameSize 44, onlineIconSize 47, sizeRate 19
		// and descSize 59.
		int mainIconSize = (int)((double)fragment.getViewHolder().tabPadding * 0.22d);
		int pad = (int)((double)fragment.getViewHolder().tabPadding * 0.02d);
		// calculate sizes for 1 and 2 row elements
		int btn1Height = (int)((double)mainIconSize * 0.60d);
		int nameSize = (int)((double)btn1Height * 0.6d);
		int onlineIconHeight = (int)((double)btn1Height * 0.5d);
		int serverNameSize = (int) ((double)btn1Height * 0.38d);
		int onlineIconSize = (int)((double)onlineIconHeight * 0.8d);
		int sizeRate  = (int)((double)mainIconSize * 0.1d);
		int descSize = (int)((double)mainIconSize * 0.3d);

		// apply size for player image
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)holder.playerImageLayout.getLayoutParams();
		param.width = mainIconSize;
		param.height = mainIconSize;
		param.rightMargin = (int)((double)mainIconSize * 0.15d);

		//scale online icon
		FrameLayout.LayoutParams onlineIconParam = new FrameLayout.LayoutParams(onlineIconSize,onlineIconSize);
		onlineIconParam.topMargin = 5;
		onlineIconParam.leftMargin = 5;
		holder.onlineIcon.setLayoutParams(onlineIconParam);

		final Drawable btnDrawable = createRowDrawable();
		// apply size to the send invite btn
		ViewGroup.LayoutParams lParam = holder.sendInviteLayout.getLayoutParams();
		lParam.height = btn1Height;
		
		// The invite button's width is scaled from the row drawable to match its height.
		lParam.width = BitmapUtils.scaleFromDrawable(btnDrawable, true, lParam.height);
		
		// Icon 236 is loaded for each inflated row, and the icon's width is scaled from it to
		// match onlineIconHeight.
		BitmapDrawable drawable =  BaseApplication.getInstance().getScreen().loadDrawable(236,true);
		RelativeLayout.LayoutParams iconParam =  (RelativeLayout.LayoutParams)holder.sendInviteIcon.getLayoutParams();
		iconParam.height = onlineIconHeight;
		iconParam.width = BitmapUtils.scaleFromDrawable(drawable, true, iconParam.height);
		iconParam.addRule(RelativeLayout.CENTER_VERTICAL);
		iconParam.leftMargin = (int)((double)lParam.width * 0.05d);
		holder.sendInviteIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		holder.sendInviteIcon.setImageDrawable(drawable);
		
		RelativeLayout.LayoutParams textLytParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.sendInviteText.setLayoutParams(textLytParams);
        holder.sendInviteText.setTextSize(TypedValue.COMPLEX_UNIT_PX,onlineIconHeight * 0.8f);
        holder.sendInviteText.setTextColor(Color.WHITE);

		holder.sendInviteLayout.setBackgroundDrawable(btnDrawable);

		holder.systemMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,onlineIconHeight * 0.8f);

		holder.playerName.setTextSize(TypedValue.COMPLEX_UNIT_PX,nameSize);

		param = (ViewGroup.MarginLayoutParams)holder.dateLabel.getLayoutParams();
		param.rightMargin = sizeRate;

		holder.dateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,descSize);
		param = (ViewGroup.MarginLayoutParams)holder.dateValue.getLayoutParams();
		param.rightMargin = sizeRate;
		holder.dateValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,descSize * 0.9f);

		holder.serverName.setTextSize(TypedValue.COMPLEX_UNIT_PX,serverNameSize);
		
		RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(btn1Height,btn1Height);
		rParam.addRule(RelativeLayout.CENTER_VERTICAL);
		rParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The loading bar's right margin is half the difference between the invite button's width
		// and the bar's size, e.g. width 300 and height 118 give 91.
		int rMargin = (lParam.width - btn1Height) / 2;
		rParam.rightMargin = rMargin;
		
		holder.loadingBar.setLayoutParams(rParam);


        //apply padding to the whole
        rowView.findViewById(R.id.PlayerTitleInfo).setPadding(pad,pad,pad,pad);
		
	}
    
    /***
     * Creates the drawable to be used as the paging button background
     * 
     * @return
     */
    protected Drawable createButtonDrawable() {
        // Returns a new drawable on each call; styleButton calls this for every paging row it
        // builds.
        return new ButtonDrawable(ButtonState.PRESSED,129,128,true);
    }
	
    /***
     * 
     * Creates the drawable to be used as the button (inside each list row) background
     * 
     *  
     * @return
     */
	protected Drawable createRowDrawable() {
        // Takes the same arguments as createButtonDrawable, but is a separate method so subclasses
        // can give row buttons a different background.
        return new ButtonDrawable(ButtonState.PRESSED,129,128,true);
    }





}
