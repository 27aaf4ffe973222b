/*
 * Reads the result of the requests dialog from RequestsDialogHandler.showDialog, checking branches
 * in order. A cancel exception with no bundle, or an empty bundle with no error, is a user cancel.
 * Any other exception goes to handleServiceException. A non-empty bundle is read as the request id
 * and the recipient ids.
 */
package alnovio;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.List;

class RequestsDialogCompleteListener implements WebDialog.OnCompleteListener
{

    final RequestsDialogHandler requestDialog;

    RequestsDialogCompleteListener(RequestsDialogHandler requestsdialoghandler)
    {
        requestDialog = requestsdialoghandler;
    }

    @Override
    public void onComplete(Bundle bundle, FacebookException facebookexception)
    {
        if(bundle == null && facebookexception != null && (facebookexception instanceof FacebookOperationCanceledException))
        {
            if(requestDialog.listener != null)
            {
                requestDialog.listener.onError(ShareError.UserCanceled);
            }
        } else
        if(bundle != null && bundle.size() == 0 && facebookexception == null && requestDialog.listener != null)
        {
            requestDialog.listener.onError(ShareError.UserCanceled);
        } else
        if(facebookexception != null)
        {
            // A cancel exception that comes with a bundle also lands here.
            requestDialog.facebookHelper.handleServiceException(facebookexception, new RequestCompleteErrorHandler(this));
        } else
        if(facebookexception == null && bundle != null && bundle.size() > 0)
        {
            List list = new ArrayList();
            // The bound is the bundle's key count, which includes request: a bundle of request,
            // to[0] and to[1] has size 3, so to[0] to to[2] are tried and the null check drops
            // to[2].
            for(int i = 0; i < bundle.size(); i++)
            {
                String friendId = bundle.getString((new StringBuilder()).append("to[").append(i).append("]").toString());
                if(friendId != null)
                {
                    list.add(friendId);
                }
            }

            String requestId = bundle.getString("request");
            if(requestDialog.listener != null)
            {
                requestDialog.listener.onFriendsLoaded(requestId, list);
            }
        }
    }
}
