/*
 * Chained task whose doWork finishes the stored host by casting it to BaseActivity, so the host
 * must be a BaseActivity; it returns false.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;

class FinishActivityAction
extends ChainedTask
{
    final PokerActionProtocol owner;
    final ActivityHost activity;

    FinishActivityAction(PokerActionProtocol owner, ActivityHost activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    protected boolean doWork() {
        ((BaseActivity)this.activity).finish();
        return false;
    }


}
