/*
 * Opens a URL outside the app as a chained task. For market: URLs it first tries
 * PackageUtils.getLaunchIntent with the value of the id parameter. If that yields null or throws,
 * or the URL is not a market: URL, it uses a plain ACTION_VIEW intent instead.
 */
package alnovio;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

class ExternalLinkAction extends ChainedTask {
    final ActionBuilder owner;
    final String url;
    final ActivityHost activity;
    
    ExternalLinkAction(ActionBuilder owner, String url, ActivityHost activity) {
        this.owner = owner;
        this.url = url;
        this.activity = activity;
    }
    @Override
    protected boolean doWork() {
        try {
            Intent intent = null;
            if(url.startsWith("market://")){
                try {
                    String id = null;
                    int idStart = url.indexOf("id=");
                    if(idStart != -1){
                        idStart += "id=".length();
                        int idEnd = url.indexOf('&',idStart);
                        if(idEnd == -1){
                            idEnd = url.length();
                        }
                        id = url.substring(idStart, idEnd);
                    }
                    intent = PackageUtils.getLaunchIntent(activity.getHostActivity(), id);
                }catch (Exception e) {
                    Logger.error(this, e, "LaunchIntent has failed for URI=" + url);
                }
            }
            
            if(intent == null){
                intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(url));
            }

            activity.getHostActivity().startActivity(intent);

        } catch (ActivityNotFoundException anfe) {
            Logger.error(this,anfe);
        }
        return false;
    }
}
