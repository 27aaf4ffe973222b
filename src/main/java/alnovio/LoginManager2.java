package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * The connection's course: connect, ask for game settings, log in with the stored details, and
 * reconnect when the link drops. States: 0 idle, 1 connecting, 2 connected, 3 logged in.
 */
public class LoginManager2 extends AbstractController {
    private static final String TAG = "LoginManager2";
    private static volatile boolean connected;
    private static volatile String serverId;
    private int state;
    private int reason;
    private int retryCount;
    private boolean otherClientLogin;

    public static LoginManager2 getInstance() {
        return (LoginManager2) ManagerRegistry.getManager(EventCategory.loginManager2);
    }

    public static String getServerId() {
        return serverId;
    }

    public static boolean isConnected() {
        return connected;
    }

    @Override
    protected void disposeDelegate(EventRegistry delegate) {
        delegate.register(InfraEventType.CONNECTION_ESTABLISHED, InfraEventType.GAME_SETTINGS,
                InfraEventType.LOGIN_INFO, ConnectionEvent.CONNECTION_ERROR, ConnectionEvent.RECONNECT_NEEDED);
    }

    @Override
    public boolean shouldRetain() {
        return true;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    protected RetentionPolicy createConfig() {
        return RetentionPolicy.KEEP_ALL;
    }

    /** The managers are released as the application is disposed, and its connection with them: the next start connects anew. */
    @Override
    public void release() {
        connected = false;
    }

    public int getPlatformId() {
        return 1;
    }

    public void setState(int state) {
        setState(state, 0);
    }

    public synchronized void setState(int state, int reason) {
        Logger.debug(TAG, "state " + this.state + " -> " + state + " reason:" + reason);
        this.state = state;
        this.reason = reason;
    }

    /**
     * Opens the connection to the active host; the login follows once game settings arrive.
     */
    public synchronized void start(int reason) {
        otherClientLogin = false;
        retryCount = 0;
        if (connected) {
            setState(2, reason);
            BaseApplication.getInstance().getDataStore().send(new GameSettingsRequest());
        } else {
            setState(1, reason);
            post(ConnectionEvent.CONNECTION_REQUEST_RECONNECT, ReconnectRequest.create());
        }
    }

    public synchronized void reconnect(int reason) {
        otherClientLogin = false;
        retryCount++;
        connected = false;
        setState(1, reason);
        post(ConnectionEvent.CONNECTION_REQUEST_RECONNECT, ReconnectRequest.create());
    }

    /**
     * Another device took the account: the link is not restored until the user asks for it.
     */
    public synchronized void onOtherClientLogin() {
        otherClientLogin = true;
        setState(0, 3);
    }

    private void post(MessageType type, Object payload) {
        BaseApplication.getInstance().getSessionManager().getBus().post(new Event(type, payload));
    }

    @Override
    protected synchronized void onEvent(MessageType type, GameMessage msg, Object argument) {
        if (type == InfraEventType.CONNECTION_ESTABLISHED) {
            connected = true;
            serverId = ((ConnectionEstablished) msg).serverId;
            if (state == 1) {
                setState(2, reason);
                BaseApplication.getInstance().getDataStore().send(new GameSettingsRequest());
            }
        } else if (type == InfraEventType.GAME_SETTINGS) {
            if (state == 2) {
                // Posted, so that every listener of the settings (the session keeps them) has run first.
                final LoginRequest request = new LoginRequest(reason, 0, retryCount);
                new android.os.Handler(android.os.Looper.myLooper()).post(new Runnable() {
                    public void run() {
                        LoginManager.getInstance().handleLogin(request);
                    }
                });
            }
        } else if (type == InfraEventType.LOGIN_INFO) {
            retryCount = 0;
            setState(3, reason);
        } else if (type == ConnectionEvent.CONNECTION_ERROR) {
            connected = false;
            if (state != 0 && !otherClientLogin) {
                setState(0, 1);
                EventRegistry.dispatch(SystemMessageType.SM_CONNECTION_ERROR,
                        msg instanceof ErrorResult ? msg : ClientHub.getInstance().getMessages().createErrorResult(1));
            }
        } else if (type == ConnectionEvent.RECONNECT_NEEDED) {
            if (!otherClientLogin) {
                reconnect(1);
            }
        }
    }
}
