/*
 * Adapts a login result to a retry handler. A successful login continues the interrupted action,
 * and a login error ends it through onFailure, with the exception itself dropped; a null handler
 * turns both into no-ops.
 */
package alnovio;

class LoginCallbackWrapper implements LoginCallback
{
  final FacebookHelper manager;
  final PermissionRetryHandler callback;

  LoginCallbackWrapper(FacebookHelper manager, PermissionRetryHandler callback)
  {
    this.manager = manager;
    this.callback = callback;
  }

  public void onSuccess()
  {
    if (this.callback != null)
      this.callback.onContinue();
  }

  public void onError(Exception e) {
    if (this.callback != null)
      this.callback.onFailure();
  }
}
