/*
 * Category list of poker rooms, where each item is a TableInfo keyed by its id. A LIST_ROOMS
 * message passes the rooms to showItems. createRow inflates each row, and bindRow gives it a click
 * listener, a default or loaded thumbnail and a lock overlay. openItem either runs the table's
 * game action or opens the next menu screen, chosen from gameStyle and categoryScreen. Cached
 * lists are kept in the application's global store under the base class's cache key, and
 * requestItems sends a room list request with the current settings.
 */
package alnovio;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

public class RoomsListFragment extends CategoryListFragment
{

    
    @Override
    public void onMessage( GameMessage p_game )
    {
        MessageType messageType = p_game.getDatatype();     
        switch( messageType.getGroupId() )
        {
            case R.id.enum_game_type:
                switch((GameTypeId)messageType)
                {
                    case LIST_ROOMS:
                    {
            	        ListData listData = (ListData)p_game;
                		this.showItems(listData.getElements());
                		break;
                    }
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        
        // Still runs after a room list so that the base handler can clear loading on a server
        // error.
        super.onMessage(p_game);
    }
    
    @Override
    protected void createRow( GameMessage item )
    {
        TableInfo table = (TableInfo)item;
        View rowView = this.inflateRow(R.layout.rooms_list);
        // Fills the holder that showItems has already put in the map under table.id.
        RoomViewHolder viewHolder = (RoomViewHolder)viewHolderFor(table.id);
        viewHolder.defaultThumb = (ImageView)rowView.findViewById(R.id.roomsImgDefaultThumbIcon);
        viewHolder.thumb = (ImageView)rowView.findViewById( R.id.roomsImgThumbIcon );
        viewHolder.lockBg = (FrameLayout)rowView.findViewById( R.id.roomsLockBg );
        viewHolder.lockImage = (ImageView)viewHolder.lockBg.findViewById( R.id.roomsLockImage );
        viewHolder.rowView = rowView;
    }

    
    /**
     * @see alnovio.CategoryListFragment#bindRow(alnovio.GameMessage)
     */
    @Override
    protected void bindRow( GameMessage item )
    {        
        // Rows start unclickable; showThumbnail makes them clickable once a real thumbnail is
        // visible. Before the list is loaded, the default thumb shows resource 179 and the real
        // thumb is hidden.
        TableInfo table = (TableInfo)item;
        
        RoomViewHolder viewHolder = (RoomViewHolder)this.viewHolderFor(table.id);
        viewHolder.rowView.setOnClickListener(new CategoryClickListener(this, table));
        viewHolder.rowView.setClickable(false);
        
        if( listLoaded ){
            this.showThumbnail(viewHolder);        
        } else {
        	// if the cached list is not ready - show the loading image
        	Bitmap defaultBitmap = BaseApplication.getInstance().getScreen().loadBitmap( 179, false );
        	getCachedBitmap(defaultBitmap.toString(),defaultBitmap);
        	
        	viewHolder.defaultThumb.setImageBitmap(defaultBitmap);
        	viewHolder.defaultThumb.setVisibility(View.VISIBLE);
        	viewHolder.thumb.setVisibility(View.INVISIBLE);        	
        }
        
        // loadItemImage may also show the thumbnail and start an asynchronous load. The bitmap it
        // returns is either the loaded image or the category's default.
        Bitmap bitmap = this.loadItemImage(table);
        viewHolder.thumb.setImageBitmap(bitmap);
        getCachedBitmap(bitmap.toString(), bitmap);
        
        // Closed tables show the lock overlay; open tables use GONE, so the overlay takes no
        // layout space.
        if( !table.isOpen )
        {
            viewHolder.lockImage.setVisibility(View.VISIBLE);
            viewHolder.lockBg.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.lockImage.setVisibility(View.GONE);
            viewHolder.lockBg.setVisibility(View.GONE);
        }
    }
    
    
    
    @Override
    protected void openItem( GameMessage item )
    {
        // A table with game info runs its action directly and ends the loading state here.
        // Otherwise, it prefetches the background and banner images and opens the screen from
        // resolveMenuId as a popup with the table id and current settings; in that branch loading
        // stays set until onResume or a server error clears it.
        TableInfo table = (TableInfo)item;
        
        if( table.getGameInfo() != null )
        {
            table.getGameInfo().createAction( this.getBaseActivity() ).runWithChildren();
            this.loading = false;
        }
        else
        {
            // fire off the image loading
            
            if(table.details.gameBgUrl != null)
            {
                String imageUrl = table.details.gameBgUrl;
                int imageUrlVersion = table.details.gameBgVersion;
                DataRequest.sendRequest(imageUrl, imageUrlVersion, false, null);
            }
            if(table.details.gameBannerUrl != null)
            {
                DataRequest.sendRequest(table.details.gameBannerUrl, table.details.gameBannerVersion, false, null);
            }
            
            int screenId = this.resolveMenuId();
            
            Bundle args = new Bundle();	
            args.putInt("CategoryId",table.id);
            args.putInt("GameType",gameType.getValue());
            args.putInt("GameStyle",gameStyle.getValue());
            args.putInt("GamePace",gamePace.getValue());
            args.putInt("TurnDuration",turnDuration.getValue());
            args.putInt("CategoryScreen",this.categoryScreen);
            // PLATINUM only for TEXAS_HOLDEM with screen 114, which resolveMenuId gives for
            // category screen 106; every other case uses NORMAL.
            args.putInt("GameLevel",((gameStyle==GameStyle.TEXAS_HOLDEM)&&(screenId==114))?GameLevel.PLATINUM.getValue():GameLevel.NORMAL.getValue());
            
            FragmentBuilder builder = MenuScreenNavigator.buildScreen(this,screenId);
            builder.withArguments(args);
            
            this.showPopup(builder.create());
        }
    }
    
    
    
    /**
     * TEXAS_HOLDEM gives 114 for category screen 106 and 110 otherwise; OMAHA gives 111; any other
     * style keeps -1. Example: TEXAS_HOLDEM with screen 105 gives 110.
     */
    private int resolveMenuId()
    {
        int result = -1;
        
        switch( this.gameStyle )
        {
            case TEXAS_HOLDEM:
            {
                switch(this.categoryScreen)
                {
                    case 106:
                    {
                        result = 114;
                        break;
                    }
                    default:
                    {
                        result = 110;
                        break;
                    }
                }
                break;
            }
            case OMAHA:
                result = 111;
                break;
        }
        
        return result;
    }
    
    
    
    @Override
    protected int getItemId( GameMessage item )
    {
        return ((TableInfo)item).id;
    }
    
    
    @Override
    protected String getItemImageUrl( GameMessage item )
    {
        return ((TableInfo)item).imageUrl;
    }
    
    
    @Override
    protected int getItemImageType( GameMessage item )
    {
        return ((TableInfo)item).imageUrlVersion;
    }
    
    
    /**
     * Picks a bitmap by table category through the screen loader; some VIP levels share the bitmap
     * of a regular category. Categories not listed return null.
     */
    protected Bitmap getDefaultImage( GameMessage item )
    {
        Bitmap result = null;
        
        TableInfo table = (TableInfo)item;
        
        ScaledBitmapLoader screen = BaseApplication.getInstance().getScreen();
        
        switch( table.category )
        {
            case BEGINNERS:
                result = screen.loadBitmap( 177, false );
                break;
            case AMATURES:
                result = screen.loadBitmap( 176, false );
                break;
            case ADVANCED:
            case VIP_LEVEL1:
                result = screen.loadBitmap( 175, false );
                break;
            case BIGSHOTS:
            case VIP_LEVEL2:
                result = screen.loadBitmap( 178, false );
                break;
            case MASTERS:
            case VIP_LEVEL3:
                result = screen.loadBitmap( 180, false );
                break;
            case ROYALS:
                result = screen.loadBitmap( 76, false );
                break;
        }
        
        return result;
    }
    
    
    
    /**
     * @see alnovio.CategoryListFragment#createViewHolder()
     */
    @Override
    protected CategoryViewHolder createViewHolder()
    {
        return new RoomViewHolder(this);
    }


    
    /**
     * @see alnovio.CategoryListFragment#getThumbView(alnovio.CategoryViewHolder)
     */
    @Override
    protected ImageView getThumbView( CategoryViewHolder viewHolder )
    {
        return ((RoomViewHolder)viewHolder).thumb;
    }


    @Override
    protected void updateTitle()
    {
        // Screens 105, 106 and 112 each show their own host, and any other screen releases popups.
        // Only 106 and the default case report an analytics screen.
        switch( this.categoryScreen )
        {
            case 105:
            {
            	TelletiaPokerApplication.applyScreenSize().showOmahaHost();
                break;
            }
            case 106:
            {
            	TelletiaPokerApplication.applyScreenSize().showPlatinumHost();
            	AnalyticsReporter.reportScreen("VIP Lobby");
                break;
            }
            case 112:
            {
            	TelletiaPokerApplication.applyScreenSize().showFastHost();
                break;
            }
            default:
            {
            	TelletiaPokerApplication.applyScreenSize().releasePopups();
            	AnalyticsReporter.reportScreen("Texas Holdem Explore Tables Lobby");
                break;
            }
        }
    }


    
    /**
     * @see alnovio.CategoryListFragment#getItemMessage(alnovio.GameMessage)
     */
    @Override
    protected String getItemMessage( GameMessage item )
    {
        // A non-null value makes a click show this text instead of opening the table.
        return ((TableInfo)item).lockedMessage;
    }


    
    /**
     * @see alnovio.CategoryListFragment#resetRow(alnovio.CategoryViewHolder)
     */
    @Override
    protected void resetRow( CategoryViewHolder viewHolder )
    {
        // After a failed load, the thumb view already holds the default image that loadItemImage
        // returned, so revealing it leaves the row clickable with that default.
        this.showThumbnail(viewHolder);
    }


    
    /**
     * @see alnovio.CategoryListFragment#showThumbnail(alnovio.CategoryViewHolder)
     */
    @Override
    protected void showThumbnail( CategoryViewHolder viewHolder )
    {
        // Swaps the default thumb for the real one and enables clicks on the row.
        RoomViewHolder roomViewHolder = (RoomViewHolder)viewHolder;
        roomViewHolder.thumb.setVisibility( View.VISIBLE);
        roomViewHolder.defaultThumb.setVisibility( View.GONE );
    	roomViewHolder.rowView.setClickable(true);
    }

    
    
    protected void requestItems( boolean requestData )
    {  
      updateTitle();
      // requestData is passed through unchanged from refreshItems.
      TelletiaPokerApplication.applyScreenSize().stopServices().sendRoomListRequest(turnDuration, gameStyle, gameType, gamePace, requestData);
    }    


	@Override
	protected void storeItems(GameMessage[] items) {
		// Stored and read under buildCacheKey, so any instance with the same screen and settings
		// reads the same list.
		TelletiaPokerApplication.putGlobal(this.buildCacheKey(),items);		
	}



	@Override
	protected Object getCachedItems() {
		return TelletiaPokerApplication.getGlobal(this.buildCacheKey());
	}
}
