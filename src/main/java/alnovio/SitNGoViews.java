package alnovio;

import android.widget.GridView;

/**
 * Holder for the sit-and-go lobby grid, filled in when the skin binds its view.
 */
public class SitNGoViews {
    protected GridView grid;
    protected SitNGoViews(){

    }
}
