/*
 * Runnable that performs a click on its target view, so posting it through a Handler replays
 * whatever click listener the target has.
 */
package alnovio;

import android.view.View;

class ClickViewTask implements Runnable
{
	View target;
	final TooltipViewBinder tooltip;

    public ClickViewTask(TooltipViewBinder tooltip, View target)
    {
        this.tooltip = tooltip;
        this.target = target;
    }


    @Override
    public void run()
    {
    	target.performClick();
    }
    
	
}
