/*
 * Bridges socket events to the owning SimpleConnector's listener while timing reads.
 * onDataReceived stamps when data starts to arrive. onData measures the time since that stamp,
 * records the raw bytes and duration with the application's connection, decodes the bytes for the
 * listener, then clears the stamp. Errors are logged, counted as a statistics event, and forwarded
 * with code 1.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

class ConnectorCallback implements SocketCallback {
    final SimpleConnector owner;
    /**
     * -1 means no read is in progress; onData resets it to -1 after every chunk.
     */
    private long timeRead;

    ConnectorCallback(SimpleConnector owner) {
        this.owner = owner;
        this.timeRead = -1;
    }

    @Override // alnovio.SocketCallback
    public void onConnected() {
        if (this.owner.listener != null) {
            this.owner.listener.onConnected();
        }
    }

    @Override // alnovio.SocketCallback
    public void onDataReceived() {
        Logger.debug("SimpleConnector", "onDataReceived.");
        // Only the first notice starts the clock, so repeated notices before onData don't move it.
        if (this.timeRead == -1) {
            this.timeRead = System.currentTimeMillis();
        }
    }

    @Override // alnovio.SocketCallback
    public void onData(byte[] data, int length) {
        // Duration stays 0 if no notice came first. For example, a stamp at 1000 ms and onData at
        // 1250 ms record 250.
        long duration = 0;
        if (this.timeRead != -1) {
            duration = System.currentTimeMillis() - this.timeRead;
        }
        BaseApplication.getInstance().getConnection().recordData(data, length, duration);
        if (this.owner.listener != null) {
            if (this.timeRead == -1) {
                this.timeRead = System.currentTimeMillis();
            }
            // Decodes only the first length bytes, using the platform default charset.
            String message = new String(data, 0, length);
            Logger.debug("SimpleConnector", "GET " + message);
            this.owner.listener.onMessage(message);
        }
        this.timeRead = -1;
    }

    @Override // alnovio.SocketCallback
    public void onError(Throwable error, String messageFromSocket) {
        Logger.error("SimpleConnector", "Exception message:" + error.getMessage());
        BaseApplication.getInstance().getConnection().logEvent("Statistics", "Socket Exception", error.getMessage());
        if (this.owner.listener != null) {
            // Any socket text is appended directly after the exception message, with no separator
            // between them.
            if (messageFromSocket != null) {
                messageFromSocket = String.valueOf(error.getMessage()) + messageFromSocket;
            } else {
                messageFromSocket = error.getMessage();
            }
            this.owner.listener.onError(1, messageFromSocket);
        }
    }
}
