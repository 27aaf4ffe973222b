/*
 * Handler bound to the bridge thread's looper that turns message codes into calls on the owning
 * ServerBridgeThread, so the bridge's work runs one message at a time on that thread. MSG_START
 * subscribes the owner to the session bus for the connection and infra event types it handles.
 * MSG_STOP unsubscribes it, quits the looper and tells the config listener. The delayed ping, idle
 * and orphan checks are posted by ServerBridgeThread itself.
 */
package alnovio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telletia.infra.application.BaseApplication;

class ServerBridgeHandler extends Handler {
    /**
     * The codes must stay distinct: handleMessage switches on msg.what, and the thread cancels
     * scheduled pings, idle checks and orphan checks with removeMessages by code.
     */
    protected static final int MSG_START = 0;
    protected static final int MSG_STOP = 1;
    protected static final int MSG_DISPATCH_BUS_MESSAGE = 2;
    protected static final int MSG_HANDLE_RESPONSE = 3;
    protected static final int MSG_CHECK_ORPHANS = 4;
    protected static final int MSG_SEND_PING = 5;
    protected static final int MSG_CHECK_IDLE = 6;
    protected static final int MSG_RESET_PENDING = 7;

    final ServerBridgeThread owner;

    /**
     * @param owner
     * @param looper
     */
    ServerBridgeHandler(final ServerBridgeThread owner, final Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {

            case MSG_START: {
                Logger.debug("ServerBridge", new Object[]{"MSG_START recevied. doing startup code..."});
                // register for the bus messages handled by the bridge
                BaseApplication.getInstance().getSessionManager().getBus().register(owner, new ActionOrTypeFilter(
                        ServerBridge.TAG,
                        ConnectionEvent.ACCOUNT_SESSION_STARTED,
                        ConnectionEvent.ACCOUNT_SESSION_ENDED,
                        ConnectionEvent.HOST_SWITCH_REQUEST,
                        ConnectionEvent.CONNECTION_REQUEST_CONNECT,
                        ConnectionEvent.CONNECTION_REQUEST_RECONNECT,
                        ConnectionEvent.CONNECTION_REQUEST_DISCONNECT,
                        InfraEventType.CONNECTION_ESTABLISHED,
                        InfraEventType.GAME_SETTINGS
                ));
            }
            break;

            case MSG_STOP: {
                Logger.debug("ServerBridge", new Object[]{"MSG_STOP recevied. quiting worker thread..."});
                BaseApplication.getInstance().getSessionManager().getBus().unregister(owner);
                // Quitting the looper discards any messages still queued and lets
                // HandlerThread.run return, after which ServerBridgeThread.run clears its pending
                // queue and map.
                Looper.myLooper().quit();
                // The listener is optional; onStopped runs here, on the bridge thread, after quit
                // was requested.
                if (owner.config.listener != null) {
                    owner.config.listener.onStopped();
                }
            }
            break;

            case MSG_DISPATCH_BUS_MESSAGE: {
                // msg.obj must hold an Event, otherwise the cast throws on the bridge thread.
                owner.dispatchBusMessage((Event) msg.obj);
            }
            break;

            case MSG_HANDLE_RESPONSE: {
                // msg.obj must hold the Transporter received from the server.
                owner.handleResponse((Transporter) msg.obj);
            }
            break;

            case MSG_CHECK_ORPHANS: {
                owner.checkOrphanMessages();
            }
            break;

            case MSG_SEND_PING: {
                owner.sendPing();
            }
            break;

            case MSG_CHECK_IDLE: {
                owner.onIdle();
            }
            break;

            case MSG_RESET_PENDING: {
                // arg1 carries the code handed to resetPending.
                owner.resetPending(msg.arg1);
            }
            break;
        }
    }
}
