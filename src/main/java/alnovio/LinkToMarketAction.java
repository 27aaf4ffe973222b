/*
 * Task that sends the user to the game's download link, taken from the session's game settings,
 * either through an exit dialog or by opening the link directly.
 */
package alnovio;

import android.content.Intent;
import android.net.Uri;

import com.telletia.infra.application.BaseApplication;

class LinkToMarketAction extends ChainedTask {
    final PokerActionProtocol owner;
    final boolean linkAndExit;
    final ActivityHost actionContext;

    LinkToMarketAction(PokerActionProtocol pokerActionProtocol, boolean linkAndExit, ActivityHost hostActivity) {
        this.owner = pokerActionProtocol;
        this.linkAndExit = linkAndExit;
        this.actionContext = hostActivity;
    }

    @Override
    protected boolean doWork() {
        BaseDataStore userSession = BaseApplication.getInstance().getUserSession();
        // With linkAndExit, the app's exit dialog gets the link; otherwise a VIEW intent opens it,
        // with FLAG_ACTIVITY_NEW_TASK so it starts in a new task.
        if (this.linkAndExit) {
            BaseApplication.getInstance().showExitDialog(this.actionContext.getHostActivity(), false, Uri.parse(userSession.getGameSettings().versionDownloadUri));
        } else {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(userSession.getGameSettings().versionDownloadUri));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.actionContext.getHostActivity().startActivity(intent);
        }
        return false;
    }
}
