/*
 * Button task for accepting the rate-us popup. It writes the current version as rated. Only if
 * that write succeeds does it remove the cancel timestamp, so no cooling period carries over. It
 * then sends the default action through the application's data store whether or not the write
 * succeeded. Finally it opens the download page from the game settings in a new task. The host
 * passed in must be an Activity, since it is cast to one for the launch.
 */
package alnovio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.telletia.holdem.application.TelletiaPokerApplication;

class RateUsConfirmAction extends ChainedTask {
    final  RateUsManager     owner;
    final  ActivityHost      activity;
    final  BaseDataStore     settings;
    final  String            currentVersion;
    
    RateUsConfirmAction(RateUsManager owner, BaseDataStore settings,
                        String currentVersion,
                        ActivityHost activity) {
        super();
        this.owner = owner;
        this.settings = settings;
        this.currentVersion = currentVersion;
        this.activity = activity;
    }
    
    @Override
    protected boolean doWork() {
        // Market page intent
        Intent browse = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(settings.getGameSettings().versionDownloadUri));
        browse.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Save rate us value in database
        if (CacheManager.INSTANCE.putString("RateUsShownForVersion",
                                            currentVersion)) {
            // Reset the "time":
            CacheManager.INSTANCE.remove("RateUsLastShownTime");
            Logger.debug(
                    owner.tag,
                    ">>>>>> Rate us value was successfully set to DB and time reseted!");

        } else {
            Logger.error(owner.tag,
                    ">>>>>> Setting rate us value in DB has failed!");
        }

        TelletiaPokerApplication.applyScreenSize().getDataStore().sendDefaultAction();

        Logger.debug(owner.tag, ">>>>>> Claim request was sent to the server");

        // Launch market
        ((Activity) activity).startActivity(browse);
        return false;
    }
}
