/*
 * Android Handler that refreshes the download games list on the thread of the looper it was
 * created with.
 */
package alnovio;

import android.os.Handler;
import android.os.Message;

import com.telletia.holdem.screens.DownloadGamesListActivity;

public class DownloadGamesHandler extends Handler {
    final DownloadGamesListActivity activity;

    public DownloadGamesHandler(DownloadGamesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message code 0 is acted on, by calling notifyDataSetChanged on the activity's
        // adapter; other codes are ignored.
        switch (msg.what) {
            case 0:
                this.activity.adapter.notifyDataSetChanged();
                break;
        }
    }
}
