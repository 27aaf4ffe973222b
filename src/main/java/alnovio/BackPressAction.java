/*
 * A chained task that forwards a back press to the host activity.
 */
package alnovio;

class BackPressAction extends ChainedTask
{
    final ActionBuilder owner;
    final ActivityHost activity;
    
    BackPressAction(ActionBuilder owner, ActivityHost activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    protected boolean doWork()
    {
        // No back press is forwarded while the host reports layout id 15; doWork returns false
        // either way.
        if (activity.getLayoutId() != 15)
        {
            activity.onBackPressed();
        }
        return false;
    }
}
