/*
 * Implements ServerListener by forwarding each outgoing call to the session manager's transport
 * and each received message or error to its inbound listener, logging each call under one tag.
 * start and reset have no body. A callback handover is invoked directly on the calling thread.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class ServerListenerForwarder implements ServerListener {

    /**
     * The tag under which every call of this class is logged.
     */
    private final String TAG = "N2_AL_EmptyCache";

    @Override
    public void sendToServer(final Transporter message) {
        Logger.debug(TAG, new Object[]{"SendToServer message:" + message});
        // The transporter is handed to the transport as is; the bridge has already given it its
        // message id.
        BaseApplication.getInstance().getSessionManager().getTransport().sendTransporter(message);
    }

    @Override
    public void reconnect(final ConnectorSettings settings) {
        Logger.debug(TAG, new Object[]{"reconnect. settings:" + settings});
        BaseApplication.getInstance().getSessionManager().getTransport().reconnect(settings);
    }

    @Override
    public void connect(final ConnectorSettings settings) {
        Logger.debug(TAG, new Object[]{"connect. settings:" + settings});
        BaseApplication.getInstance().getSessionManager().getTransport().connect(settings);
    }

    @Override
    public void disconnect() {
        Logger.debug(TAG, new Object[]{"disconnect."});
        BaseApplication.getInstance().getSessionManager().getTransport().disconnect();
    }

    @Override
    public void start() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void onReceive(final Transporter message) {
        Logger.debug(TAG, new Object[]{"OnReceive message:" + message});
        // Server messages go to the inbound listener's sendResponse.
        BaseApplication.getInstance().getSessionManager().getInboundListener().sendResponse(message);
    }

    @Override
    public void onError(final int code, final String description) {
        Logger.debug(TAG, new Object[]{"OnError code:" + code});
        // The error code and description go unchanged to the inbound listener.
        BaseApplication.getInstance().getSessionManager().getInboundListener().reportError(code, description);
    }

    @Override
    public void onCallback(final ServerCallback handover) {
        // A null handover is ignored.
        if (handover != null) {
            handover.invoke();
        }
    }

}
