/*
 * Base fragment that shows a vertical list of category rows built from GameMessage items, leaving
 * row layout, images, titles, caching and item requests to subclasses through abstract hooks.
 * Items reach showItems either from the cache in refreshItems or from a subclass's message
 * handling. Each item gets a view holder in viewHolders, keyed by getItemId; createRow and then
 * bindRow build the row, and it is added to listLayout. Row images are looked up synchronously
 * first. On a miss, a request is sent, and its result comes back as a dispatch event carrying the
 * row id, which selects the holder to update. The listLoaded, loading, refreshPending and
 * directOpen flags are shared with subclasses and the click listener to control refreshing and
 * auto-opening.
 */
package alnovio;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.liveholdempro.R;

import java.util.HashMap;

public abstract class CategoryListFragment extends BaseMenuFragment
implements EventHandler
{
    // --- fields
    
    protected int categoryScreen;
    
    /**
     * Set when a single-item list has been auto-opened or the activity restarted. While set,
     * another single-item list goes back instead of reopening, and refreshItems passes requestData
     * false.
     */
    private boolean directOpen;
    
    /**
     * True once items have been shown from the cache. refreshItems uses it to decide requestData,
     * and subclasses read it when binding rows.
     */
    protected boolean listLoaded;
    
    /**
     * Set at the end of setupView, so the first onResume after the view is built skips its refresh
     * because setupView has already refreshed; onResume then clears it.
     */
    protected boolean refreshPending;
    
    /**
     * True while an item open is in progress. It is set by CategoryClickListener and cleared on
     * resume, on a SERVER_ERROR message, or by a subclass.
     */
    protected boolean loading;
    
    private LinearLayout listLayout;
    
    /**
     * Row holders keyed by item id, rebuilt on every multi-item showItems. It is created in
     * setupView and is null after disposeFragment. A duplicate id overwrites the earlier holder in
     * the map.
     */
    private HashMap<Integer,CategoryViewHolder> viewHolders;
    
    /**
     * readArguments fills these four settings and categoryScreen, and together they form the cache
     * key built by buildCacheKey.
     */
    protected TurnDuration turnDuration;
    
    protected GameStyle gameStyle;
    
    protected GameMode gameType;
    
    protected GamePace gamePace;
    
    
    // --- construction
    
    
    /**
     * @see android.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        
        // Starts false for each new instance; the single-item path of showItems and markDirectOpen
        // set it true.
        this.directOpen = false;
    }
    
    
    
    @Override
    public void onSelected( int p_index, boolean newSelection )
    {
        super.onSelected(p_index, newSelection);
        
        // Any index other than 1 forces a reload: clearing listLoaded lets refreshItems request
        // fresh data, unless directOpen is set.
        if( p_index != 1 )
        {
            this.listLoaded = false;
            this.refreshItems();
        }
    }
    
    
    @Override
    public void onMessage( GameMessage p_eventItem )
    {    
        MessageType messageType = p_eventItem.getDatatype();
        switch( messageType.getGroupId() )
        {    
            case R.id.enum_infra_type:        
                switch((InfraEventType)messageType)
                {
                    case SERVER_ERROR:
                    {
                        // A server error ends any pending open, so a row click can try to open
                        // again.
                        this.loading = false;
                        break;
                    }
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
    
    
    
    /**
     * @see alnovio.EventHandler#onDispatchEvent(alnovio.DispatchEvent)
     */
    @Override
    public void onDispatchEvent( DispatchEvent p_dispatchEvent )
    {
        // Type 15 goes to handleImageEvent, which casts it to LoadResultEvent; type 1003 is cast
        // to ActivityRestartEvent. Other types are ignored.
        switch( p_dispatchEvent.getDispatchMacroType() )
        {
            case 15:
            {
                handleImageEvent(p_dispatchEvent);
                break;
            }
            case 1003:
                handleRestartEvent((ActivityRestartEvent)p_dispatchEvent);
                break;
        }
    }
    
    
    /**
     * Matches an image result to its row through the CategoryViewId extra put by requestImage.
     * Results that arrive after disposeFragment, or that carry an id no longer in the map, are
     * dropped. A failure resets the row, and a completed load sets the bitmap.
     */
    private void handleImageEvent( DispatchEvent p_dispatchEvent )
    {
        if(this.viewHolders != null)
        {
            LoadResultEvent event = (LoadResultEvent)p_dispatchEvent;
            ImageRequest request = event.getResult();
            
            Object currentViewId = request.getExtra("CategoryViewId");
            CategoryViewHolder currentViewHolder = this.viewHolders.get(currentViewId);
            if (currentViewHolder == null) {
            	return;
            }
    
            switch( event.getLoadResult() )
            {
                case FAILURE:
                {
                    if( currentViewId != null )
                    {
                        resetRow(currentViewHolder);
                    }
                    break;
                }
                case COMPLETE:
                {
                    if( currentViewId != null )
                    {
                        Bitmap bitmap = (Bitmap)request.result.data;
                        setCategoryImage(currentViewHolder,request.url,bitmap);
                    }
                }
                default:
                {
                    break;
                }
            }
        }
    }
    
    
    private void handleRestartEvent( ActivityRestartEvent p_dispatchEvent )
    {
        switch( p_dispatchEvent.getActivityType() )
        {
        	// After a restart, a later single-item list goes back instead of opening the item
        	// again.
        	case ACTIVITY_ON_RESTART:
        		this.markDirectOpen();
        		break;
        }
    }    
    
    
    
    /**
     * @see alnovio.BaseMenuFragment#disposeFragment()
     */
    @Override
    public void disposeFragment()
    {
        // Unregisters the restart listener added in onResume. Nulling viewHolders makes
        // handleImageEvent ignore late image results.
        this.listLayout.setVisibility(View.INVISIBLE);
        this.viewHolders.clear();
		this.viewHolders = null;
        this.getBaseActivity().removeListener(ActivityEventType.ACTIVITY_ON_RESTART,this);
        super.disposeFragment();
    }

    
    
    private void ensureViewMap()
    {
        if( this.viewHolders == null )
        {
            this.viewHolders = new HashMap<Integer,CategoryViewHolder>();
        }        
    }
    
    
    
    /**
     * Rebuilds the list from scratch. With two or more items, each gets a new holder and a created
     * and bound row, and the array is passed to storeItems. With exactly one item, no row is
     * added: the first time it is opened directly, and if directOpen is already set the activity
     * goes back instead. A null or empty array leaves the list empty but visible. Nothing happens
     * until setupView has set listLayout.
     */
    protected void showItems( GameMessage[] items )
    {
        if(this.listLayout != null)
        {
            viewHolders.clear();
            
            this.listLayout.removeAllViews();
            this.listLayout.setVisibility(View.VISIBLE);
            
            if( items != null )
            {
                if( items.length > 1 )
                {
                    for( int i = 0; i < items.length; i++ )
                    {
                        GameMessage item = items[i];                        
                        // The holder must be in the map before setUpItemView, because createRow
                        // and bindRow fetch it by the same id through viewHolderFor.
                        this.viewHolders.put(this.getItemId(item), this.createViewHolder());
                        this.setUpItemView(item);
                        this.listLayout.addView(this.viewHolders.get(this.getItemId(item)).rowView);
                    }
                    
                    this.storeItems(items);
                }
                else if( items.length > 0 )
                {
                    if(this.isDirectOpen())
                    {
                    	this.getBaseActivity().onBackPressed();
                    }
                    else
                    {
                    	this.directOpen = true;
                        this.openItem(items[0]);
                    }
                    this.getCachedItems();
                }
            }
        }  
    }
    
    
    
    private void setUpItemView( GameMessage item )
    {
        createRow(item);
        bindRow(item);
    }
    
    
    
    /**
     * Falls back to the fragment's arguments when no bundle is given. setupView passes
     * savedInstanceState, so a saved state bundle takes precedence. A missing key reads as 0
     * through Bundle.getInt.
     */
    private void readArguments( Bundle arguments )
    {
        if(arguments == null)
        {
            arguments = this.getArguments();
        }
                
        this.gameType     = GameMode.fromValue(arguments.getInt("GameType"));
        this.gameStyle    = GameStyle.fromValue(arguments.getInt("GameStyle"));
        this.gamePace =  GamePace.fromValue(arguments.getInt("GamePace"));
        this.turnDuration = TurnDuration.fromValue(arguments.getInt("TurnDuration"));
        this.categoryScreen = arguments.getInt("CategoryScreen");
    }
    
    
        
    /**
     * Called when the image load for this row fails.
     */
    protected abstract void resetRow(CategoryViewHolder viewHolder);
    
    
    
    /**
     * A null bitmap with a URL is only logged, and the row keeps its current image. In every other
     * case, a null bitmap with a null URL included, the bitmap goes into the subclass's thumb view
     * and the thumbnail is shown.
     */
    private void setCategoryImage( CategoryViewHolder viewHolder, String url, Bitmap bitmap )
    {
        if(bitmap == null && url != null){
            // the bitmap for that category could not be loaded
        	TelletiaPokerApplication.applyScreenSize().logError("RushCategories.setCategoryImage() bitmap is NULL - Image URL = "+url);
        } else {
        	ImageView thumbView = this.getThumbView(viewHolder);
            thumbView.setImageBitmap(bitmap);
            showThumbnail(viewHolder);
        }
    }
    
    
    
    protected abstract ImageView getThumbView( CategoryViewHolder viewHolder );
    
    
    
    /**
     * @see android.app.Fragment#onResume()
     */
    @Override
    public void onResume()
    {
        super.onResume();
        
        this.loading = false;
        // Registration is repeated on each resume; disposeFragment removes it.
        this.getBaseActivity().addListener(ActivityEventType.ACTIVITY_ON_RESTART,this);
        this.updateTitle();        
        
        // The refresh is skipped once, right after setupView, which already refreshed.
        if(!this.refreshPending)
        {
            this.refreshItems();
        }
        else
        {
            this.refreshPending = false;
        }
    }
    
    
    
    protected void markDirectOpen()
    {
        this.directOpen = true;
    }
    
    
    
    /**
     * Returns the bitmap to show now and may start an asynchronous load. With a URL it tries a
     * synchronous load; without one it shows the thumbnail and uses the default image. If the
     * result is still null, a request is sent and the default image is returned, and
     * handleImageEvent updates the holder later. Example: a URL whose image is not yet loaded
     * gives null, so requestImage runs, the default is returned and the thumbnail stays hidden.
     */
    protected Bitmap loadItemImage( GameMessage item )
    {
        Bitmap result = null;
        String imageUrl = this.getItemImageUrl(item);
        
        if( imageUrl != null )
        {
            result = this.loadImageFromUrl(item,imageUrl);            
        }
        else
        {
            this.showThumbnail(this.viewHolderFor(this.getItemId(item)));            
            result = this.getDefaultImage(item);
        }
        
        if( result == null )
        {
            this.requestImage(item,imageUrl);
            result = this.getDefaultImage(item);
        }
        else
        {
            this.showThumbnail(this.viewHolderFor(this.getItemId(item)));
        }
        
        return result;
    }
    
    
    
    private Bitmap loadImageFromUrl( GameMessage item, String imageUrl )
    {
        ImageRequest request = new ImageRequest(
            imageUrl,
            null,
            SaveMode.SAVE_TO_DB,
            BitmapLoader.class);
        
        // Returns whatever prepareRequest left in result.data, cast to Bitmap.
        return (Bitmap)new DataRequest(imageUrl,this.getItemImageType(item),request).prepareRequest().result.data;
    }
    
    
    
    private void requestImage( GameMessage item, String imageUrl )
    {
        Bundle extras = new Bundle();
        // The row id travels with the request so that handleImageEvent can find the holder; this
        // fragment is passed as the listener for the result.
        extras.putInt("CategoryViewId",this.getItemId(item));
        
        DataRequest.sendRequest(
            imageUrl,
            this.getItemImageType(item),
            true,
            this, 
            extras);
    }
    
    
    
    protected String buildCacheKey()
    {
        // Each combination of screen and the four settings gets its own cache entry, with enum
        // values written through toString. Example: screen 106 with pace P, style S, type T and
        // duration D gives CachedList_106_P_S_T_D.
        String result = "CachedList_" + this.categoryScreen + "_" + this.gamePace + "_" + this.gameStyle + "_" + this.gameType +"_" + this.turnDuration;
        Logger.log(this,result);
        return result;
    }
    
    
    
    /**
     * Returns null for an id that the current showItems did not add.
     */
    protected CategoryViewHolder viewHolderFor( int id )
    {
        return this.viewHolders.get(id);
    }
    
    
    
    /**
     * Inflates the given layout resource with listLayout as parent for layout params but does not
     * attach it; showItems adds the row later.
     */
    protected View inflateRow( int categoryId )
    {
        LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(categoryId, this.listLayout, false);
    }
    
    
    
    /**
     * @see alnovio.BaseMenuFragment#getEventsBundle()
     */
    @Override
    protected EventsBundle getEventsBundle()
    {
        EventsBundle result = new EventsBundle();
        
        result.eventsEnabled = true;
        result.backEnabled = true;
        
        return result;
    }
    
    
    
    /**
     * @see alnovio.BaseMenuFragment#setupView(android.view.View, android.os.Bundle)
     */
    @Override
    protected void setupView( View contentView, Bundle savedInstanceState )
    {
        // readArguments must run before refreshItems, because the cache key depends on the
        // settings it reads. The map must also exist before showItems fills it.
        this.readArguments(savedInstanceState);
        this.ensureViewMap();
        
        this.listLayout = (LinearLayout)contentView.findViewById( R.id.imageLayoutScroll );
        
        this.listLoaded = false;
        this.loading = false;
        this.refreshItems();
        // Set after the refresh so that the following onResume does not refresh a second time.
        this.refreshPending = true;
    }
    
    
    
    /**
     * Shows cached items at once when present, then always calls requestItems. requestData is true
     * only when listLoaded and directOpen are both false. Example: with no cached list and no
     * direct open, it is true; with a cached list, it is false.
     */
    private void refreshItems()
    {
        Object items = this.getCachedItems();
        
        if(items != null)
        {
            this.listLoaded = true;
            this.showItems((GameMessage[])items); 
        }
        
        boolean requestData = ( !this.listLoaded && !this.directOpen );
        
        this.updateTitle();
        this.requestItems(requestData);       
    }
    
    
    
    /**
     * @see alnovio.BaseMenuFragment#handleEvent(alnovio.DispatchEvent)
     */
    @Override
    protected void handleEvent( DispatchEvent p_dispatchEvent )
    {}
    
    
    
    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
    	Bundle savedInstanceState )
    {
    	// Uses the same layout as TournamentTypeFragment; setupView looks up its imageLayoutScroll
    	// container.
    	return inflater.inflate(R.layout.tournament_type_layout, container,
			false );    	
    }
    
    
    
    @Override
    protected BaseSkin createFragmentSkin()
    {
        return null;
    }
    
    
	protected boolean isDirectOpen()
	{
		return this.directOpen;
	}
    
    
    protected abstract Bitmap getDefaultImage( GameMessage item );
    
    protected abstract CategoryViewHolder createViewHolder();
    
    protected abstract void bindRow( GameMessage item );
    
    protected abstract void createRow( GameMessage item );
    
    /**
     * A non-null result blocks opening: the click listener shows this text instead.
     */
    protected abstract String getItemMessage( GameMessage item );
    
    protected abstract void openItem( GameMessage item );
    
    protected abstract String getItemImageUrl( GameMessage item );
    
    protected abstract int getItemImageType( GameMessage item);
    
    protected abstract void showThumbnail( CategoryViewHolder viewHolder );
    
    /**
     * Key for viewHolders and for the CategoryViewId extra, so it should be unique per row.
     */
    protected abstract int getItemId( GameMessage item );
    
    protected abstract void updateTitle();
    
    /**
     * requestData comes from refreshItems.
     */
    protected abstract void requestItems( boolean requestData );
    
    protected abstract void storeItems( GameMessage[] items );
    
    /**
     * refreshItems casts a non-null result to GameMessage[].
     */
    protected abstract Object getCachedItems();
        
    
    
    @Override
    public void onUnhandledEvent( DispatchEvent p_dispatchEvent )
    {}
}
