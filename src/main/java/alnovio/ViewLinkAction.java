/*
 * A chained task that opens the helper's facebookUrl with a VIEW intent started from the host
 * activity; doWork always returns false.
 */
package alnovio;

import android.content.Intent;

class ViewLinkAction extends ChainedTask
{
  final FacebookHelper manager;

  ViewLinkAction(FacebookHelper manager)
  {
    this.manager = manager;
  }

  protected boolean doWork()
  {
    Intent intent = new Intent("android.intent.action.VIEW", FacebookHelper.facebookUrl);
    this.manager.hostActivity.getHostActivity().startActivity(intent);
    return false;
  }
}
