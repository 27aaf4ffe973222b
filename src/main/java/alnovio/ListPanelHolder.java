package alnovio;

import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Class to hold views for ListPanel */
public class ListPanelHolder
{
	public ListView listView;
	public TextView titleView;
	public RelativeLayout container;
	
	/**
	 * Protected so only this package or subclasses create it; ListPanel does so in createData.
	 */
	protected ListPanelHolder()
	{
		//Not instantiated directly
	}
}
