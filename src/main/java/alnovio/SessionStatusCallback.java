/*
 * Watches session state changes during login. OPENED finishes the login with the stored callback,
 * and CLOSED_LOGIN_FAILED logs out and reports the failure to the helper and to the callback. Both
 * cases then unregister this callback; other states are ignored and leave it registered.
 */
package alnovio;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionStatusCallback implements Session.StatusCallback
{
  final FacebookHelper manager;
  final LoginCallback callback;

  SessionStatusCallback(FacebookHelper manager, LoginCallback callback)
  {
    this.manager = manager;
    this.callback = callback;
  }

  public void call(Session session, SessionState state, Exception exception)
  {
    switch (state) {
    case OPENED:
      this.manager.finalizeLogin(this.callback);
      // Unregistering right after finalizing stops a later OPENED change from finishing the same
      // login again.
      session.removeCallback(this);
      break;
    case CLOSED_LOGIN_FAILED:
      this.manager.logout();
      this.manager.notifyLoginFailure(exception);
      if (this.callback != null)
        this.callback.onError(exception);
      session.removeCallback(this);
      break;
    default:
      break;
    }
  }
}
