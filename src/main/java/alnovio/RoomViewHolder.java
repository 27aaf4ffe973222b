package alnovio;

import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Room row views. roomsFragment keeps the RoomsListFragment type that the inherited owner field widens to
 * CategoryListFragment.
 */
class RoomViewHolder extends CategoryViewHolder
{
    
    ImageView  thumb;
    ImageView  defaultThumb;
    FrameLayout lockBg;
    ImageView  lockImage;
    
    final RoomsListFragment roomsFragment;
    
    
    
    /**
     * @param p_owner
     */
    RoomViewHolder( RoomsListFragment p_owner )
    {
        super(p_owner);
        
        this.roomsFragment = p_owner;
    }
    
}
