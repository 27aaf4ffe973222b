/*
 * Session status listener that FacebookHelper gives its UiLifecycleHelper and also calls itself
 * from resume. It logs every state change and acts only on OPENED_TOKEN_UPDATED, passing the
 * refreshed access token to LoginManager with id 1.
 */
package alnovio;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback implements Session.StatusCallback
{

    final FacebookHelper facebookHelper;

    FacebookSessionCallback(FacebookHelper helper)
    {
        facebookHelper = helper;
    }

    @Override
    public void call(Session session, SessionState sessionstate, Exception exception)
    {
        Logger.debug(FacebookHelper.logTag, new Object[] {
            "call()", "session=", session, "state=", sessionstate, "exception=", exception
        });
        switch(sessionstate)
        {
        case OPENED_TOKEN_UPDATED:
            LoginManager.getInstance().updateAccessToken(1, FacebookHelper.getAccessToken());
            break;

        default:
            break;
        }
    }
}
