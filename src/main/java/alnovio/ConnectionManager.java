/*
 * Sender over ServerCommandSender plus a traffic counter: recordData tallies each received message
 * and, while started and while a user session with game settings exists, posts slow ones through
 * the NetworkClient. The other methods either write debug lines or pass their arguments to the
 * inherited send calls. start and stop only gate that posting.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * Sends the statistics and payment requests, and keeps the traffic figures. A message whose
 * timing passes the game settings' thresholds is reported to the logger URL.
 */
public class ConnectionManager extends ServerCommandSender {
    private static final String TAG = "ConnectionManager";
    private final NetworkClient network;
    /**
     * Set by start and cleared by stop; the counters below keep growing either way.
     */
    private boolean running;
    private long bytesReceived;
    private int messagesReceived;

    public ConnectionManager(NetworkClient network) {
        this.network = network;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    /**
     * Example: threshold 500 with duration 800 and length 120 posts
     * "Code=ClientIn|Duration=800|Length=120"; a duration of exactly 500 posts nothing, since the
     * check is strictly greater.
     */
    public synchronized void recordData(byte[] data, int length, long duration) {
        bytesReceived += length;
        messagesReceived++;
        BaseGameSettings settings = settings();
        if (running && settings != null && duration > settings.messageThresholdClientOut) {
            network.post("Code=ClientIn|Duration=" + duration + "|Length=" + length);
        }
    }

    public void log(Transporter transporter, String stage) {
        Logger.debug(TAG, stage + " " + transporter);
    }

    public void log(String category, String action, String label) {
        Logger.debug(TAG, category + " / " + action + " / " + label);
    }

    public void logEvent(String category, String action, String label) {
        log(category, action, label);
    }

    public void logMessage(String data, String stage) {
        Logger.debug(TAG, stage + " " + data);
    }

    /**
     * Figures are totals since construction; stop does not reset them.
     */
    public void report(Event event, String stage) {
        Logger.debug(TAG, stage + " " + event.getType() + " after " + messagesReceived + " messages, " + bytesReceived + " bytes");
    }

    /** The compose dialog's send: the message text to the player it names (an id, or the screen name typed). */
    public void send(String buddy, String text) {
        sendConversationMessage(buddy, text);
    }

    public void sendPurchaseStatus(int paymentMethod, int currency, float amount, String transactionId, String productId, String serverPayload) {
        sendPurchaseStat(paymentMethod, currency, amount, transactionId, productId, serverPayload);
    }

    public void requestExpressCheckout(int methodCode, String productId, float amount, String description, String custom) {
        sendNumberedAmount(methodCode, productId, amount, description, custom);
    }

    public void requestPaymentMethods(int currency, String countryIso, boolean alternativeOffered, int category, String serverPayload) {
        sendDetail(currency, countryIso, alternativeOffered, category, serverPayload);
    }

    /**
     * Null when the application has no user session, which makes recordData skip posting.
     */
    private static BaseGameSettings settings() {
        BaseDataStore store = BaseApplication.getInstance().getUserSession();
        return store != null ? store.getGameSettings() : null;
    }
}
