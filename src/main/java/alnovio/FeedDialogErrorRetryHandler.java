/*
 * Retry handler for a failed feed dialog; continuing reuses the completion listener's publisher,
 * parameters and listener, and reauthorizing does nothing.
 */
package alnovio;

/**
 * Continue shows the feed dialog again; a failure reports ActionFailed.
 */
class FeedDialogErrorRetryHandler
  implements PermissionRetryHandler
{
  final FeedDialogCompleteListener listener;

  FeedDialogErrorRetryHandler(FeedDialogCompleteListener listener)
  {
    this.listener = listener;
  }

  public void onContinue()
  {
    this.listener.publisher.publishDialog(this.listener.params, this.listener.listener);
  }

  public void onReauthorize()
  {
  }

  public void onFailure()
  {
    // With no listener the failure is dropped silently.
    if (this.listener.listener != null)
      this.listener.listener.onError(ShareError.ActionFailed);
  }
}
