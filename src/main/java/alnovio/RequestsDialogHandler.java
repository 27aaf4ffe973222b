/*
 * Holds the arguments of an app-request dialog while LoginManager runs the account step that
 * FacebookHelper.showInviteDialog registers. On success, showDialog builds and shows the requests
 * web dialog on the host activity and active session. Failure, user switch and cancel are each
 * sent to the invite listener as a ShareError, and no dialog is shown. RequestCompleteErrorHandler
 * calls showDialog again to retry with the same fields.
 */
package alnovio;

import android.os.Bundle;

import com.facebook.Session;

import java.util.List;

class RequestsDialogHandler implements AccountSettings
{

    final FacebookHelper facebookHelper;
    final InviteListener listener;
    /**
     * May be null; when set, showDialog writes the frictionless flag into this same Bundle.
     */
    final Bundle params;
    final String title;
    final String message;
    final List friendIds;
    final String data;

    RequestsDialogHandler(FacebookHelper facebookhelper, InviteListener invitelistener, Bundle bundle, String title, String message, List friendIds, String data)
    {
        facebookHelper = facebookhelper;
        listener = invitelistener;
        params = bundle;
        this.title = title;
        this.message = message;
        this.friendIds = friendIds;
        this.data = data;
    }

    @Override
    public void onRequestFailed(AccountInfo accountinfo, ErrorCode error, String errorMessage)
    {
        if(listener != null)
        {
            listener.onError(ShareError.LoginFailed);
        }
    }

    @Override
    public void onRequestContinued(AccountInfo accountinfo, AccountProfile profile)
    {
        if(listener != null)
        {
            listener.onError(ShareError.UserSwitched);
        }
    }

    @Override
    public void onSwitchCanceled(AccountInfo accountinfo)
    {
        if(listener != null)
        {
            listener.onError(ShareError.UserCanceled);
        }
    }

    @Override
    public void onRequestSucceeded(AccountInfo accountinfo, AccountProfile profile)
    {
        showDialog();
    }

    final void showDialog()
    {
        Bundle bundle;
        if(params == null)
        {
            bundle = new Bundle();
        } else
        {
            bundle = params;
        }
        // Always set, replacing any frictionless value the caller passed.
        bundle.putString("frictionless", "1");
        // Needs facebookHelper.hostActivity, which FacebookHelper.pause sets to null until resume
        // sets it again.
        com.facebook.widget.WebDialog.RequestsDialogBuilder requestsdialogbuilder = new com.facebook.widget.WebDialog.RequestsDialogBuilder(facebookHelper.hostActivity.getHostActivity(), Session.getActiveSession(), bundle);
        requestsdialogbuilder.setOnCompleteListener(new RequestsDialogCompleteListener(this));
        requestsdialogbuilder.setTitle(title);
        requestsdialogbuilder.setMessage(message);
        if(friendIds != null && friendIds.size() > 0)
        {
            StringBuilder stringbuilder = new StringBuilder();
            for(int i = 0; i < friendIds.size(); i++)
            {
                stringbuilder.append((String)friendIds.get(i));
                // A comma follows every id but the last, so ids a and b give a,b; a null or empty
                // list leaves the recipients unset.
                if(i != friendIds.size() - 1)
                {
                    stringbuilder.append(",");
                }
            }

            requestsdialogbuilder.setTo(stringbuilder.toString());
        }
        if(data != null)
        {
            requestsdialogbuilder.setData(data);
        }
        requestsdialogbuilder.build().show();
    }
}
