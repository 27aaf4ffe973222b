/*
 * Row click handler for a CategoryListFragment. A non-null item message is shown as a toast
 * instead of opening the item. Otherwise the item opens once, guarded by the owner's loading flag.
 */
package alnovio;

import android.view.View;

public class CategoryClickListener implements View.OnClickListener
{
    final CategoryListFragment owner;
    
    
    // --- information
    
    GameMessage item;
    
    
    /**
     * @param p_owner
     */
    public CategoryClickListener( CategoryListFragment p_owner, GameMessage item )
    {
        this.owner = p_owner;
        
        this.item = item;
    }
    
    
    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick( View v )
    {
        String message = this.owner.getItemMessage(this.item);
        
        if( message != null )
        {
            AppHelper.showToast(message, false);
        }
        else if( !this.owner.loading )
        {
            // Set before openItem so that repeated clicks are ignored until the owner clears the
            // flag.
            this.owner.loading = true;
            this.owner.openItem(this.item);
        }
    }
}
