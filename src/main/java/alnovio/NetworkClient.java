package alnovio;

import com.telletia.infra.application.BaseApplication;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends reports to the game settings' logger URL on its own thread, so callers never wait for the
 * network.
 */
public class NetworkClient {
    private static final String TAG = "NetworkClient";
    private final HttpTransport transport;
    private ExecutorService worker;

    public NetworkClient(HttpTransport transport) {
        this.transport = transport;
    }

    public synchronized void start() {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor();
        }
    }

    public synchronized void stop() {
        if (worker != null) {
            worker.shutdown();
            worker = null;
        }
    }

    public void track(NetworkTimingEvent event) {
        Logger.debug(TAG, String.valueOf(event));
    }

    /**
     * Posts the text to the logger URL; does nothing before game settings arrive or after stop.
     */
    public synchronized void post(final String text) {
        BaseDataStore store = BaseApplication.getInstance().getUserSession();
        BaseGameSettings settings = store != null ? store.getGameSettings() : null;
        if (worker == null || settings == null || settings.loggerUrl == null) {
            return;
        }
        final String url = settings.loggerUrl;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    transport.send(url, text.getBytes("UTF-8"));
                } catch (IOException e) {
                    Logger.debug(TAG, "report not sent: " + e.getMessage());
                }
            }
        });
    }
}
