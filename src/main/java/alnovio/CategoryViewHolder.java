/*
 * Base holder for one list row: the owning fragment, and the row view that createRow sets.
 */
package alnovio;

import android.view.View;

public class CategoryViewHolder
{
    final CategoryListFragment owner;
    View rowView;


    protected CategoryViewHolder( CategoryListFragment owner )
    {
        this.owner = owner;
        
    }
    

}
