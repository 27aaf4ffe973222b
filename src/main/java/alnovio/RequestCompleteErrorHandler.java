/*
 * Retry handler for a failed requests dialog: onContinue shows the same dialog again, onFailure
 * reports ActionFailed to the invite listener, and onReauthorize does nothing.
 */
package alnovio;

class RequestCompleteErrorHandler implements PermissionRetryHandler
{

    final RequestsDialogCompleteListener completeListener;

    RequestCompleteErrorHandler(RequestsDialogCompleteListener requestsdialogcompletelistener)
    {
        completeListener = requestsdialogcompletelistener;
    }

    @Override
    public void onContinue()
    {
        completeListener.requestDialog.showDialog();
    }

    @Override
    public void onReauthorize()
    {
    }

    @Override
    public void onFailure()
    {
        // A null invite listener makes failure silent.
        if(completeListener.requestDialog.listener != null)
        {
            completeListener.requestDialog.listener.onError(ShareError.ActionFailed);
        }
    }
}
