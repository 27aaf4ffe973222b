/*
 * Supplies the rows of one buddy list to a ListView. getCount and getView read the host fragment's
 * live buddy vector on every call, and getView builds a blank view, a freshly inflated paging row
 * for stub entries, or a reused buddy row whose child views are held in a BuddyRowHolder. Buddy
 * rows are sized once by layoutRow when inflated and filled by bindRow and bindButtons on every
 * bind. Pictures come from two static caches keyed by URL; on a miss an ImageRequest is sent with
 * this adapter as handler, and onImageLoaded stores the result and calls notifyDataSetChanged so
 * getView runs again and finds it. Taps go to BuddyRowClickListener and PagingClickListener, which
 * reach back through host and menuActions.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * Adapter over the buddies of the list at listId in the host fragment. A row is a blank view, a
 * paging row for stub items, or a buddy row. Image-load events come back to it through
 * onDispatchEvent.
 */
public class BuddyListAdapter extends BaseAdapter implements EventHandler {

    /**
     * Passed to host.getPlayerAt on every access; the adapter keeps no buddies of its own, so it
     * shows whatever list the host holds at that index.
     */
    private int listId;
    private LayoutInflater inflater;
    protected BuddyListFragment host;
    /**
     * Set in the constructor and left null if loading throws, in which case bindRow clears the
     * status image for statuses 2 and 3.
     */
    private Bitmap pendingStatusIcon;
    /**
     * Set with pendingStatusIcon and left null on the same failure; bindRow uses it for every
     * status other than 2 and 3.
     */
    private Bitmap onlineStatusIcon;
    /**
     * The background to alternate between for entries.
     */
    private static GradientDrawable evenItemBackground;
    /**
     * Used for setting web images later
     */
    protected static Hashtable<String, Bitmap> playerImageCache = new Hashtable<String, Bitmap>();
    /**
     * Keyed by achievement image URL; unlike playerImageCache it never holds a placeholder, only
     * bitmaps delivered by onImageLoaded. Static, so every adapter instance shares it until
     * releaseResources empties it.
     */
    private static Hashtable<String, Bitmap> achievementImageCache = new Hashtable<String, Bitmap>();

    /**
     * Maps the index of each entry in the last built buddy menu to its action; filled by
     * addMenuItem and read by BuddyRowClickListener when a dialog choice arrives. Created lazily,
     * so it stays null until a menu has been built.
     */
    SparseArray<BuddyMenuAction> menuActions;
    /**
     * Shared by every adapter and by every odd row; loaded in the constructor and dropped by
     * releaseResources.
     */
    private static GradientDrawable oddItemBackground;

    /**
     * The host must be a BuddyListFragment, since the cast throws ClassCastException for any other
     * fragment.
     */
    public BuddyListAdapter(BaseFragment buddyListView, int listId) {
        host = (BuddyListFragment)buddyListView;
        inflater = LayoutInflater.from(host.getBaseActivity());
        this.listId = listId;
        // The backgrounds are static: the first adapter loads them and later ones reuse them until
        // releaseResources sets them back to null.
        if (oddItemBackground == null) {
            oddItemBackground = (GradientDrawable) host.getResources().getDrawable(R.drawable.list_odd_item_gradient_shape);
        }
        if (evenItemBackground == null) {
            evenItemBackground = (GradientDrawable) host.getResources().getDrawable(R.drawable.list_even_item_gradient_shape);
        }
        // A failed icon load is only logged, so construction still succeeds with one or both icon
        // fields left null.
        try {
            this.pendingStatusIcon = BaseApplication.getInstance().getScreen().loadBitmap(247, true);
            this.onlineStatusIcon = BaseApplication.getInstance().getScreen().loadBitmap(246, true);
        } catch (Exception e) {
            Logger.logError(this, e);
        }
    }

    /**
     * Release all static resources (bitmaps) to prevent memory leak.
     */
    protected static void releaseResources() {
        // Nulling the drawables makes the next constructor load them again from resources.
        oddItemBackground = null;
        evenItemBackground = null;
        recycleAchievementBitmaps();
        recyclePlayerBitmaps();
    }

    /**
     * Recycles every cached achievement bitmap and then empties the cache, so no entry is left
     * pointing at a recycled bitmap.
     */
    private static void recycleAchievementBitmaps() {
        if (achievementImageCache != null) {
            for (Map.Entry<String,Bitmap> entry : achievementImageCache.entrySet()) {
                Bitmap bmp = entry.getValue();
                if (bmp != null) {
                    BitmapUtils.recycleBitmap(bmp);
                }
            }
            achievementImageCache.clear();
        }
    }

    /**
     * Recycles the cached player bitmaps and empties the cache; afterwards each bind misses and
     * requests its picture again.
     */
    protected static void recyclePlayerBitmaps() {
        if (playerImageCache != null) {
            for (Map.Entry<String,Bitmap> entry : playerImageCache.entrySet()) {
                Bitmap bmp = entry.getValue();
                // The application screenshot is stored as placeholder under every URL still
                // loading; it belongs to the application, so it is skipped here and stays usable.
                if (bmp != BaseApplication.getInstance().getScreenshot()) {
                    BitmapUtils.recycleBitmap(bmp);
                }
            }
            playerImageCache.clear();
        }
    }

    @Override
    public int getCount() {
        // Reads the host's list on each call, so the count follows changes to the buddy vector; a
        // missing list counts as zero rows.
        Vector<PlayerInfoItem> list = getBuddyList();

        if (list == null)
            return 0;

        return list.size();
    }

    /**
     * Returns the host's own buddies vector for listId, not a copy, or null when the host has no
     * list there; BuddyRowClickListener also uses it to find the buddy for a position at tap time.
     */
    public Vector<PlayerInfoItem> getBuddyList() {
        BuddyList player = host.getPlayerAt(listId);
        if (player == null)
            return null;
        Vector<PlayerInfoItem> list = player.buddies;
        return list;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the buddy; callers that
        // need the buddy go through getBuddyList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BuddyRowHolder holder = null;
        // Only the paging branch reads player, for its startIndex and listCode.
        BuddyList player = host.getPlayerAt(listId);
        Vector<PlayerInfoItem> list = getBuddyList();
        View retval = null;

        // The size is checked here again rather than trusted from getCount, so a vector that
        // shrank yields a blank view instead of an index error.
        if (list == null || position >= list.size()) {
            // Empty row when there is no item at this position.
            retval = new View(host.getBaseActivity());
        } else {
            PlayerInfoItem buddy = list.get(position);

            // Stub entries become paging buttons; they are inflated fresh each time and never get
            // a tag, so they are not reused, and a convertView that was one fails the tag test
            // below.
            if (buddy.stub) {
                retval = inflater.inflate(R.layout.paging_row, null);
                BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
                Button button = (Button) retval.findViewById(R.id.PagingBtn);
                String text = dataStore.translate("BUTTON_NEXT_PAGE");

                PagingClickListener pagingListener;
                // A stub at position 0 pages back and any other stub pages forward, both by 15
                // entries. Example: startIndex 40 gives offset 25; startIndex 10 gives 10 - 15 =
                // -5, which is clamped to 0.
                if (position == 0) {
                    // "Prev" page on list start.
                    pagingListener = new PagingClickListener(this, player.startIndex - 15 > 0 ? player.startIndex - 15 : 0, 15, player.listCode);
                    text = dataStore.translate("BUTTON_PREV_PAGE");
                } else {
                    //"Next" page on list end.
                    pagingListener = new PagingClickListener(this, player.startIndex + 15, 15, player.listCode);
                }

                button.setOnClickListener(pagingListener);
                styleButton(button);

                button.setText(text);
                StringUtils.fitTextToView(button);
            } else {
                // Reuse needs a convertView that carries a holder; blank views and paging rows
                // have no tag, so they lead to a newly inflated row.
                if (convertView != null && convertView.getTag() != null) {
                    holder = (BuddyRowHolder) convertView.getTag();
                    retval = convertView;
                } else {
                    // create the row using the specified layout.
                    retval = inflater.inflate(R.layout.buddy_info_row, null);
                    holder = createHolder();
                    initHolderViews(retval, holder);
                    // layoutRow runs only on inflation, because the sizes depend on the screen and
                    // not on the buddy; binding below runs on every call.
                    layoutRow(holder, retval);
                    retval.setTag(holder);
                }
            }

            // holder stays null for paging rows, so only buddy rows are bound.
            if (holder != null) {
                bindRow(position, buddy, holder);
            }


            // Alternate background color based on even/odd rows.
            GradientDrawable background;
            // Positions 1, 3, 5 get oddItemBackground and 0, 2, 4 get evenItemBackground. The same
            // drawable object goes on every row of its parity, so the radius set below applies to
            // all of them; at density 2.0 it is 0.5.
            if (position % 2 == 1) {
                background = oddItemBackground;
            } else {
                background = evenItemBackground;
            }
            background.setGradientRadius(0.25f * BaseApplication.getInstance().getResources().getDisplayMetrics().density);
            retval.setBackgroundDrawable(background);
            // ensure all bitmaps have been recycled.
            host.recycleBitmaps();
        }
        return retval;
    }

    /**
     * Creates the holder for each newly inflated row; protected so a subclass can return its own
     * BuddyRowHolder type.
     */
    protected BuddyRowHolder createHolder() {
        return new BuddyRowHolder(this);
    }

    /**
     * Sizes the paging button from the screen: height is 12% of screen height, width comes from
     * the ButtonDrawable for that height, and padding is 5% of each side. Example: screen height
     * 800 gives height 96 and vertical padding 4.
     */
    protected void styleButton(Button button) {
        // Size button
        int  buttonHeight = (int) (host.getSkin().getScreenHeight() * 0.12);
        int margin = (int) (host.getViews().spacing * 0.02);
        // Draw button background
        ButtonDrawable background = new ButtonDrawable(ButtonState.PRESSED, 
                                                   16, 15, false);
        int buttonWidth = (int) background.getScaledWidth(true, buttonHeight);
        // The cast requires the button's parent to be a RelativeLayout; the top margin is twice
        // the bottom one.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
        params.width = buttonWidth;
        params.height = buttonHeight;
        params.setMargins(0, margin*2, 0, margin);
        
        // Apply padding
        int paddingH = (int) (buttonWidth * 0.05);
        int paddingV = (int) (buttonHeight * 0.05);
        button.setPadding(paddingH, paddingV, paddingH, paddingV);
        
        // Draw background
        button.setBackgroundDrawable(background);
    }
    /**
     * Looks up each child view once per inflated row; both buttons use the same child ids, so
     * their icon and text are searched inside their own layout, not from the row root.
     */
    protected void initHolderViews(View retval, BuddyRowHolder holder) {
        holder.playerName = (TextView) retval.findViewById(R.id.PlayerName);
        holder.playerImageLayout = (FrameLayout) retval.findViewById(R.id.playerImageLayout);
        holder.playerImage = (ImageView) holder.playerImageLayout.findViewById(R.id.PlayerImage);
        holder.achievementIcon = (ImageView) retval.findViewById(R.id.PlayerAchievement);
        holder.dateLabel = (TextView) retval.findViewById(R.id.DateText);
        holder.dateView = (TextView) retval.findViewById(R.id.Date);
        holder.descriptionLayout = (LinearLayout) retval.findViewById(R.id.DescriptionLayout);
        holder.serverNameText = (TextView) retval.findViewById(R.id.ServerNameText);
        holder.onlineIcon = (ImageView) retval.findViewById(R.id.OnOffLineIcon);
        holder.button1Layout = (RelativeLayout) retval.findViewById(R.id.Btn1);
        holder.button1Icon = (ImageView) holder.button1Layout.findViewById(R.id.EnhancedImageView);
        holder.button1Text = (TextView) holder.button1Layout.findViewById(R.id.EnhancedText);
        holder.button2Layout = (RelativeLayout) retval.findViewById(R.id.Btn2);
        holder.button2Icon = (ImageView) holder.button2Layout.findViewById(R.id.EnhancedImageView);
        holder.button2Text = (TextView) holder.button2Layout.findViewById(R.id.EnhancedText);
        holder.titleInfoLayout = (RelativeLayout) retval.findViewById(R.id.PlayerTitleInfo);
    }

    /**
     * Fills every view of a possibly reused row for this buddy; each view is set on every branch,
     * so nothing from the buddy shown before stays visible.
     */
    protected void bindRow(int position, PlayerInfoItem buddy,
                                      BuddyRowHolder holder) {
        BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
        holder.playerName.setText(buddy.name);
        // Gives the cached picture, or on a miss the screenshot placeholder while the download
        // runs.
        Bitmap pi = loadImage(buddy.id, buddy.imageUrl, "PlayerImage");
        holder.playerImage.setImageBitmap(pi);
        // action 0 opens the buddy menu
        holder.titleInfoLayout.setOnClickListener(createRowClickListener(0, position));

        holder.dateView.setText(buddy.date);
        // Show achievement if any.
        if (buddy.lastAchievement != null) {
            // pi is reused for the achievement picture; a miss returns null, which hides the icon
            // until onImageLoaded refreshes the list.
            pi = loadImage(buddy.id, buddy.lastAchievement.url, "AchievmentImage");
            if (pi != null) {
                holder.achievementIcon.setImageBitmap(pi);
                holder.achievementIcon.setVisibility(View.VISIBLE);
            } else {
                holder.achievementIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.achievementIcon.setVisibility(View.INVISIBLE);
        }

        bindButtons(position, buddy, holder, dataStore);

        switch (buddy.status) {
            case 2:
            case 3:
                holder.onlineIcon.setImageBitmap(pendingStatusIcon);
                break;

            default:
                holder.onlineIcon.setImageBitmap(onlineStatusIcon);
                break;
        }
        // The server name is cleared with null when absent, so a reused row does not keep the
        // previous buddy's server.
        if ( buddy.gameServerDisplayName != null ) {
            holder.serverNameText.setText("("+buddy.gameServerDisplayName+")");
        } else {
            holder.serverNameText.setText(null);
        }
        holder.onlineIcon.setVisibility(View.VISIBLE);
        holder.dateLabel.setText( dataStore.translate("JOIN_DATE") );
    }


    /**
     * Chooses buttons by status: status 1 shows only button 2 as a message button (action 100),
     * status 2 shows accept (3) and reject (4) without icons, and any other status hides both.
     * Both layouts are made visible first because a reused row may still carry GONE from an
     * earlier buddy.
     */
    protected void bindButtons(int position,
                               PlayerInfoItem buddy,
                               BuddyRowHolder holder,
                               BaseDataStore dataStore) {
        holder.button1Layout.setVisibility(View.VISIBLE);
        holder.button2Layout.setVisibility(View.VISIBLE);

        switch (buddy.status) {
            case 1:
                holder.button1Layout.setVisibility(View.GONE);
                holder.button2Icon.setVisibility(View.VISIBLE);
                // action 100 opens the message dialog
                setupButton(position, 100, holder.button2Layout, holder.button2Text, dataStore.translate("SEND_MESSAGE"));
                holder.button2Layout.setBackgroundDrawable(new ButtonDrawable(ButtonState.PRESSED, 129, 128, true));
                break;

            case 2:
                holder.button1Icon.setVisibility(View.GONE);
                // actions 3 and 4 accept or reject the buddy request
                setupButton(position, 3, holder.button1Layout, holder.button1Text, dataStore.translate("BUTTON_ACCEPT"));
                holder.button1Layout.setBackgroundDrawable(new ButtonDrawable(ButtonState.PRESSED, 129, 128, true));
                holder.button2Icon.setVisibility(View.GONE);
                setupButton(position, 4, holder.button2Layout, holder.button2Text, dataStore.translate("BUTTON_REJECT"));
                holder.button2Layout.setBackgroundDrawable(new ButtonDrawable(ButtonState.PRESSED, 171, 170, true));
                break;

            default:
                holder.button1Layout.setVisibility(View.GONE);
                holder.button2Layout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks the URL up in the cache chosen by imageType; any other type string selects no cache
     * and returns null without a request. On a miss it sends an ImageRequest whose params record
     * the type, read back by onImageLoaded, and the player id; non-HTTP URLs are requested with
     * SAVE_TO_DB.
     */
    private Bitmap loadImage(String playerId, String imageUrl, String imageType) {
        Bitmap ret = null;
        Hashtable<String, Bitmap> cache = null;
        if (imageType.equals("PlayerImage")) {
            cache = playerImageCache;
        } else if (imageType.equals("AchievmentImage")) {
            cache = achievementImageCache;
        }

        if (cache != null) {
            ret = cache.get(imageUrl);
            if (ret == null) {
                ImageRequest imageRequest = new ImageRequest(imageUrl, this, StringUtils.isNotHttpUrl(imageUrl) ? SaveMode.SAVE_TO_DB : SaveMode.DONT_SAVE, BitmapLoader.class);
                imageRequest.setParam(imageType, imageUrl);
                imageRequest.setParam("PlayerId", playerId);
                BaseApplication.getInstance().getTelemetry().requestImage(imageRequest);
                // Only player images get a placeholder; an achievement miss stays null and is not
                // cached, so a new request goes out on each bind until one succeeds.
                if (imageType.equals("PlayerImage")) {
                    ret = BaseApplication.getInstance().getScreenshot();
                }
            }
            // Once a placeholder is stored, later binds hit the cache, so for player images the
            // request is sent once per URL until the cache is cleared.
            if (ret != null) {
                cache.put(imageUrl, ret); //store the placeholder until the picture is loaded
            }
        }
        return ret;
    }

    /**
     * Runs on every bind and attaches a new listener holding this row's position, so the listener
     * matches the buddy currently shown in the row.
     */
    protected void setupButton(int position, int action, RelativeLayout button, TextView textView, String text) {
        textView.setText(text);
        button.setOnClickListener(new BuddyRowClickListener(this, action, position));
    }

    protected View.OnClickListener createRowClickListener(int action, int position) {
        return new BuddyRowClickListener(this, action, position);
    }

    /**
     * Receives the results of the image requests sent by loadImage, which names this adapter as
     * handler.
     */
    @Override
    public void onDispatchEvent(DispatchEvent event) {
    	switch (event.getDispatchMacroType()) {
          case 7: // image load event
              onImageLoaded((ImageLoadEvent)event);
              break;
          default:
              break;
      }
    }
    
    /**
     * On success, stores the bitmap under the request URL in the cache named by the request
     * params, replacing a player placeholder, and then notifies the list so visible rows rebind
     * and hit the cache. Any other result code does nothing: a player row keeps its placeholder
     * and, since that placeholder is cached, no new request is sent for that URL.
     */
    protected void onImageLoaded(ImageLoadEvent event) {
        ImageRequest imageRequest = event.request;
        //Image is loaded(download or get from Db)
        switch (event.getResultCode()) {
            case SUCCEEDED:
                //player image
                if (imageRequest.getParam("PlayerImage") != null && imageRequest.result.data instanceof Bitmap) {
                    playerImageCache.put(imageRequest.url, (Bitmap) imageRequest.result.data);
                } else if (imageRequest.getParam("AchievmentImage") != null && imageRequest.result.data instanceof Bitmap) {
                    achievementImageCache.put(imageRequest.url, (Bitmap) imageRequest.result.data);
                }
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Layout row depending on screen size. specifically, 
     * layout any bitmap backgrounds
     */
    private void layoutRow(BuddyRowHolder holder, View retval) {	
    	// All sizes derive from host spacing. Example: spacing 1000 gives image 230, margin 20,
    	// buttons 115 by 414, name text 80, icon height 57, date text 57, server text 43, status
    	// icon 45 and date margin 23.
    	int imageMaxWidth = (int)(host.getViews().spacing * 0.23);
    	int  margin =  (int)(host.getViews().spacing * 0.02);
    	
    	int buttonHeight    = (int) (imageMaxWidth * 0.5);
    	int buttonWidth    = (int) (buttonHeight * 3.6);
    	int nameTextSize  = (int)(buttonHeight * 0.7);
    	int imageHeight   = (int)(buttonHeight * 0.5); //half of button
    	int dateTextSize  = (int)(buttonHeight * 0.5); //half of button 
    	int serverTextSize  = (int)(buttonHeight * 0.38); 
    	int controlSize   = (int)(imageHeight * 0.8);
    	int dateTextWidth = (int)(imageMaxWidth * 0.1);
    	
    	
    	//---Size player image - from XML
    	ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.playerImageLayout.getLayoutParams();
    	params.width = imageMaxWidth;
    	params.height = imageMaxWidth;	
    	// The right margin is 15% of the image width, 34 for a 230 image.
    	params.rightMargin =(int)(params.width * 0.15);
    	
    	
    	//--- Size online check icon from XML    	
    	FrameLayout.LayoutParams onlineIconParams = new FrameLayout.LayoutParams(controlSize, controlSize);
    	// Fixed 5 pixel offsets, not scaled with the screen like the other sizes.
    	onlineIconParams.topMargin  = 5;
    	onlineIconParams.leftMargin = 5;
    	holder.onlineIcon.setLayoutParams(onlineIconParams);
    	
    	
    	//--- Size buttons  - from XML    	
    	sizeButton(holder.button1Layout, holder.button1Text, holder.button1Icon, buttonHeight, buttonWidth, imageHeight, BaseApplication.getInstance().getScreen().loadDrawable(236, true));
    	sizeButton(holder.button2Layout, holder.button2Text, holder.button2Icon, buttonHeight, buttonWidth, imageHeight, BaseApplication.getInstance().getScreen().loadDrawable(251, true));        
        //---Set player name size - from XML            
        holder.playerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);        
        
        //-- Size date stuff - from XML        
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) holder.dateLabel.getLayoutParams();
        marginParams.rightMargin = dateTextWidth;
        holder.dateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateTextSize);

        marginParams = (ViewGroup.MarginLayoutParams) holder.dateView.getLayoutParams();
        marginParams.rightMargin = dateTextWidth;
        holder.dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateTextSize);
		holder.serverNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, serverTextSize);
        
     // Size padding around the name and labels        
        retval.findViewById(R.id.PlayerTitleInfo).setPadding(margin, margin, margin, margin);       
    }

    /**
     * Sets the button box, gives the icon imageHeight and a width that BitmapUtils derives from
     * the drawable for that height, insets it by 5% of the button width, and makes the label fill
     * the button with text at 80% of the icon height (57 gives 45).
     */
    private void sizeButton(RelativeLayout buttonLayout, TextView buttonText, ImageView buttonIcon, int buttonHeight, int buttonWidth, int imageHeight, Drawable image) {
    	ViewGroup.LayoutParams params = buttonLayout.getLayoutParams();
    	params.height = buttonHeight;
    	params.width = buttonWidth;

        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams)buttonIcon.getLayoutParams();
        iconParams.height  = imageHeight;
    	iconParams.width   = BitmapUtils.scaleFromDrawable(image, true, iconParams.height);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.leftMargin  = (int) (params.width * 0.05);
        buttonIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        buttonIcon.setImageDrawable(image);

    	// New params carry no rules, so the label covers the whole button area, icon included.
    	buttonText.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    	buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(iconParams.height * 0.8));
    	buttonText.setTextColor(Color.WHITE);
    }
    
    /**
     * Appends the text and records its action under the index it just got, so the dialog's which
     * value maps back to an action. Example with promotions on: 0 SEND_MESSAGE, 1
     * SEND_FRIEND_PROMOTION, 2 BUTTON_CANCEL, 3 BUTTON_DELETE_FRIEND; with them off, delete moves
     * to 2. Keys are overwritten, so later builds replace earlier entries.
     */
    void addMenuItem(ArrayList<String> menuItems, String text, BuddyMenuAction action) {
        if (menuActions == null) {
            menuActions = new SparseArray<BuddyMenuAction>();
        }
        menuItems.add(text);
        menuActions.put(menuItems.size() - 1, action);
    }
}
