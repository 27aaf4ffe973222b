/*
 * Runs a DynamicLink's action on click and ignores repeat clicks. The item's initialized flag is
 * set before the action runs. A FlagResetTask posted to the application clears the flag
 * afterwards, so clicks that arrive before that post runs are dropped.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

public class DebouncedClickListener implements View.OnClickListener 
{
	DynamicLink item;
	final BitmapCacheFragment host;

	/** Creates new listener */
	public DebouncedClickListener(BitmapCacheFragment host, DynamicLink item) 
	{
		this.host = host;
		this.item = item;
	}

	@Override
	public void onClick(View v) 
	{
		final BaseActivity activity = host.getBaseActivity();
		final ChainedTask action = item.action.createAction(activity);
		
		// With no action, the click is ignored and the flag is left untouched.
		if (action == null)return;
		
		if (item.initialized)return;
		
		//Ignore other clicks
		item.initialized = true;
		
		action.runWithChildren();
		
		BaseApplication.getInstance().post(new FlagResetTask(this));
		
		onClickHandled(item);
	}
	
	/** Called after a click has been handled */
	protected void onClickHandled(DynamicLink item) 
	{
		//To Override
	}
}
