/*
 * Extends the list holder with the menu list container and the shadow image, which
 * SettingsEarnMenu.onBind looks up and showList shows or hides.
 */
package alnovio;

import android.view.View;
import android.widget.ImageView;

public class SettingsViewHolder extends ListViewHolder 
{
    public View menuListView;
    public ImageView shadowImage;
}
