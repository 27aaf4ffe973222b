/*
 * Runnable posted by FacebookHelper.executeRequest from non-main threads; run forwards the request
 * and batch flag to runRequest.
 */
package alnovio;

import com.facebook.Request;

final class MainThreadRequestTask
    implements Runnable
{

    final Request request;
    final boolean useAsyncTask;

    MainThreadRequestTask(Request request, boolean flag)
    {
        this.request = request;
        useAsyncTask = flag;
    }

    @Override
    public void run()
    {
        FacebookHelper.runRequest(request, useAsyncTask);
    }
}
