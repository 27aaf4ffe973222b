/*
 * A HandlerThread that bridges the session bus and the server listener. An outgoing request (an
 * event with no type) is sent at once, or parked in pendingQueue while its session state code is
 * above maxConnectionLevel, and replayed when connection events raise that level. A sent request
 * that has a datatype is tracked in pendingMessages under a generated id until handleResponse
 * matches the response's muid, or checkOrphanMessages times it out and delivers an error result.
 * Pings and idle checks are delayed handler messages that each send reschedules. Both collections
 * are plain unsynchronized structures, created in run on this thread.
 */
package alnovio;

import android.os.Handler;
import android.os.HandlerThread;

import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

class ServerBridgeThread extends HandlerThread implements BusListener {

    final ServerBridge config;
    private Handler handler;
    private int messageCounter = 0;
    /**
     * Tracked requests keyed by the id from nextMessageId; an entry leaves on its response, on
     * CONNECTION_ESTABLISHED or on resetPending, and an orphaned entry stays with status
     * STATUS_ORPHAN until then.
     */
    private HashMap<String, SentRequestContext> pendingMessages;
    /**
     * FIFO of deferred events; resendPendingMessages drains it from the head and queueOrSend
     * appends at the tail.
     */
    private LinkedList<PendingMessage> pendingQueue;
    /**
     * Highest state whose messages may go out now; it starts at NOTHING, so a request needing any
     * higher code is queued until a connection event raises it.
     */
    private ConnectionState maxConnectionLevel;
    private HostSwitchHandler switchManager;

    public ServerBridgeThread(final ServerBridge config, final String tag) {
        super(tag);
        this.config = config;
        messageCounter = 0;
        maxConnectionLevel = ConnectionState.NOTHING;
        switchManager = new HostSwitchHandler();
    }

    @Override
    public synchronized void start() {
        // getLooper blocks until the new thread has prepared its looper, so the handler exists
        // when start returns; getHandler returns null before start.
        super.start();
        handler = new ServerBridgeHandler(this, getLooper());
    }

    @Override
    public void run() {
        // Created here on the bridge thread before the loop runs, so every handler message sees
        // them; they are cleared once the looper quits.
        pendingMessages = new HashMap<String, SentRequestContext>();
        pendingQueue = new LinkedList<PendingMessage>();
        super.run();
        pendingQueue.clear();
        pendingMessages.clear();
    }

    public synchronized Handler getHandler() {
        return handler;
    }

    private String nextMessageId() {
        messageCounter++;
        // The id joins wall-clock milliseconds and the counter, e.g. at 5000 ms with counter 3 it
        // is "5000_3"; the counter keeps ids apart within the same millisecond.
        return System.currentTimeMillis() + "_" + Integer.toString(messageCounter);
    }

    private Transporter wrapRequest(final String messageId, final Event a) {
        final List<TransporterItem> items = new ArrayList<TransporterItem>();
        // The payload must be a UserSession; it becomes the single item of a transporter tagged
        // with the message id.
        items.add((UserSession) a.getPayload());
        return new Transporter(items, messageId);
    }

    private void schedulePing(final UserSession r) {
        // Removing first keeps at most one ping scheduled, so the next ping fires 180000 ms (3
        // minutes) after the last send of a ready session.
        if (r.isReady()) {
            handler.removeMessages(ServerBridgeHandler.MSG_SEND_PING);
            handler.sendEmptyMessageDelayed(ServerBridgeHandler.MSG_SEND_PING, 180000L);
        }
    }

    private void scheduleIdleCheck(final UserSession lr) {
        // Same pattern for the idle check, for logged-in sessions; the delay is whatever
        // config.defaultHost holds, taken as milliseconds.
        if (lr.isLoggedIn()) {
            handler.removeMessages(ServerBridgeHandler.MSG_CHECK_IDLE);
            handler.sendEmptyMessageDelayed(ServerBridgeHandler.MSG_CHECK_IDLE, config.defaultHost);
        }
    }

    public void setMaxConnectionLevel(final ConnectionState newMax) {
        Logger.debug("ServerBridge", new Object[]{"setting max connection level to " + newMax});
        final int oldCode = this.maxConnectionLevel.getCode();
        this.maxConnectionLevel = newMax;
        final int newCode = maxConnectionLevel.getCode();
        // Only a rise in the state code replays the queue; a drop just makes later requests wait.
        if (newCode > oldCode) {
            resendPendingMessages();
        }
    }

    private void resendPendingMessages() {
        Logger.debug("ServerBridge", new Object[]{"trying to resend " + pendingQueue.size() + " pending messages..."});
        // The size is read once so that messages queueOrSend puts back at the tail are not
        // revisited in this pass; without it, a message still above the level would loop forever.
        final int n = pendingQueue.size();
        for (int i = 0; i < n; i++) {
            final PendingMessage ma = pendingQueue.remove();
            // A message older than 15 s is dropped instead of resent.
            if (!ma.isExpired()) {
                queueOrSend(ma.getMessage());
            } else {
                Logger.debug("ServerBridge", new Object[]{"ignoring out dated message:" + ma.getMessage()});
            }
        }
    }

    /**
     * Sends the message, or keeps it in the pending queue while its connection level
     * is above the current maximum connection level.
     *
     * @param message
     */
    public void queueOrSend(final Event message) {
        final UserSession r = (UserSession) message.getPayload();
        final int oc = r.getState().getCode();
        final int mc = this.maxConnectionLevel.getCode();
        // Compares state codes; a too-high message is kept only when its session isActive,
        // otherwise it is dropped.
        if (oc > mc) {
            if (r.isActive()) {
                Logger.debug("ServerBridge", new Object[]{"outgoing message connection level is too high, adding to pending queue... message:" + r});
                pendingQueue.add(new PendingMessage(this, message));
            } else {
                Logger.debug("ServerBridge", new Object[]{"outgoing message connection level is too high but message do not want to be sent later on. ignored. message:" + r});
            }
        } else {
            sendMessage(message);
        }
    }

    @Override
    public void dispatch(final Event message) {
        // Called by the bus; it runs dispatchBusMessage directly on the calling thread rather than
        // posting MSG_DISPATCH_BUS_MESSAGE.
        dispatchBusMessage(message);
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public boolean accepts(final MessageType messageType) {
        return true;
    }

    @Override
    public RetentionPolicy getRetentionPolicy() {
        return RetentionPolicy.KEEP_ALL;
    }

    @Override
    public String getListenerName() {
        return "ServerBridge";
    }

    @Override
    public String getTag() {
        return "ServerBridge";
    }

    public void dispatchBusMessage(final Event message) {

        if (message.getType() == null) {
            // outgoing request
            queueOrSend(message);
            // After each outgoing request, the switch manager is asked to flush any host switch it
            // holds.
            switchManager.flushPendingSwitch();
        } else if (message.getType().getGroup() == EventCategory.CONNECTION) {
            // connection and session events
            switch ((ConnectionEvent) message.getType()) {

                case ACCOUNT_SESSION_STARTED:
                    Logger.debug("ServerBridge", new Object[]{"session started, changing max connection level."});
                    // Raising to ACTIVE_SESSION replays queued session requests and starts the
                    // 3-minute ping chain.
                    setMaxConnectionLevel(ConnectionState.ACTIVE_SESSION);
                    startPinger();
                    break;

                case ACCOUNT_SESSION_ENDED:
                    Logger.debug("ServerBridge", new Object[]{"session ended, changing max connection level."});
                    setMaxConnectionLevel(ConnectionState.ACTIVE_CONNECTION);
                    stopPinger();
                    break;

                case HOST_SWITCH_REQUEST:
                    Logger.debug("ServerBridge", new Object[]{"host switch requested, changing max connection level."});
                    // Dropping to NOTHING makes requests sent during the switch wait in the queue
                    // until the level is raised again.
                    setMaxConnectionLevel(ConnectionState.NOTHING);
                    switchManager.requestSwitch((HostSwitchRequest) message.getPayload());
                    break;

                case CONNECTION_REQUEST_DISCONNECT: {
                    Logger.debug("ServerBridge", new Object[]{"disconnect requested, changing max connection level."});
                    setMaxConnectionLevel(ConnectionState.NOTHING);
                    // DISCONNECTING is posted on the bus before the server listener disconnects.
                    BaseApplication.getInstance().getSessionManager().getBus().post(new Event(ConnectionEvent.DISCONNECTING, new ConstantMessage(ConnectionEvent.DISCONNECTING)));
                    BaseApplication.getInstance().getSessionManager().getServerListener().disconnect();
                }
                break;

                case CONNECTION_REQUEST_CONNECT: {
                    Logger.debug("ServerBridge", new Object[]{"connect requested, changing max connection level."});
                    final SessionConnectRequest rq = (SessionConnectRequest) message.getPayload();
                    setMaxConnectionLevel(ConnectionState.NOTHING);
                    BaseApplication.getInstance().getSessionManager().getBus().post(new Event(ConnectionEvent.CONNECTING, new ConstantMessage(ConnectionEvent.CONNECTING)));
                    // The same sequence as reconnect: level to NOTHING, CONNECTING on the bus,
                    // then the listener connects with the request's session.
                    BaseApplication.getInstance().getSessionManager().getServerListener().connect(rq.getSession());
                }
                break;

                case CONNECTION_REQUEST_RECONNECT: {
                    Logger.debug("ServerBridge", new Object[]{"reconnect requested, changing max connection level."});
                    final ReconnectRequest rq = (ReconnectRequest) message.getPayload();
                    setMaxConnectionLevel(ConnectionState.NOTHING);
                    BaseApplication.getInstance().getSessionManager().getBus().post(new Event(ConnectionEvent.CONNECTING, new ConstantMessage(ConnectionEvent.CONNECTING)));
                    BaseApplication.getInstance().getSessionManager().getServerListener().reconnect(rq.getSession());
                }
                break;

                default:
                    Logger.error("ServerBridge", new Object[]{"unexpected message type. message:" + message});
                    break;
            }
        } else if (message.getType().getGroup() == EventCategory.INFRA) {
            switch ((InfraEventType) message.getType()) {

                case GAME_SETTINGS:
                    final BaseGameSettings settings = (BaseGameSettings) message.getPayload();
                    // Only later sends use the new timeout; each tracked request keeps the timeout
                    // it was created with.
                    config.timeoutMillis = settings.messageTimeOut;
                    break;

                case CONNECTION_ESTABLISHED:
                    Logger.debug("ServerBridge", new Object[]{"connection established, changing max connection level."});
                    // On a fresh connection no earlier response can arrive, so active requests
                    // with a progress bar have it stopped and all tracked entries are dropped
                    // before the level rise replays the queue.
                    for (final SentRequestContext ctx : pendingMessages.values()) {
                        if (ctx.status == SessionStatus.STATUS_ACTIVE && ctx.progressId >= 0) {
                            ProgressManager.stopProgress(ctx.progressId);
                        }
                    }
                    pendingMessages.clear();
                    setMaxConnectionLevel(ConnectionState.ACTIVE_CONNECTION);
                    break;

                default:
                    Logger.error("ServerBridge", new Object[]{"unexpected message type. message:" + message});
                    break;
            }
        }
    }

    public void sendMessage(final Event message) {
        final String sendIdl = nextMessageId();
        int pid = -1;
        final UserSession r = (UserSession) message.getPayload();
        // Only requests with a datatype are tracked and timed; a progress bar is shown only for
        // connected sessions, and pid stays -1 otherwise.
        if (r.getDatatype() != null) {
            if (r.isConnected()) {
                // show a progress bar while waiting for the response
                pid = ProgressManager.startProgress(r.getName());
                Logger.debug("ServerBridge", new Object[]{"progress-bar start for id: " + pid + " message:" + r});
            }
            pendingMessages.put(sendIdl, new SentRequestContext(this, SessionStatus.STATUS_ACTIVE, message, pid, config.timeoutMillis));
            // Each tracked send schedules its own orphan check timeoutMillis later, so several
            // checks can be queued at once.
            handler.sendEmptyMessageDelayed(ServerBridgeHandler.MSG_CHECK_ORPHANS, config.timeoutMillis);
        }
        final Transporter msg = wrapRequest(sendIdl, message);
        Logger.debug("ServerBridgeShort", new Object[]{"MSGOUT ", message});
        // The request goes out whether or not it is tracked.
        BaseApplication.getInstance().getSessionManager().getServerListener().sendToServer(msg);
        // Every send pushes the next ping and idle check further away; since sendPing also ends
        // here, the ping chain renews itself while the session stays ready.
        schedulePing(r);
        scheduleIdleCheck(r);
    }

    private void deliverMessage(final GameMessage request, final String id) {
        final List<TransporterItem> items = new ArrayList<TransporterItem>();
        items.add(request);
        deliverMessages(items, id);
    }

    /**
     * Posts each item on the bus.
     *
     * @param items
     * @param tableId
     */
    private void deliverMessages(final List<TransporterItem> items, final String tableId) {
        // A null or empty list only logs an error; each item must be a GameMessage, and each
        // becomes a NamedEvent under ServerBridge.TAG carrying the given table id.
        if (items != null && items.size() > 0) {
            for (final TransporterItem item : items) {
                final GameMessage req = (GameMessage) item;
                final NamedEvent reply = new NamedEvent(req.getDatatype(), item, ServerBridge.TAG, tableId);
                Logger.debug("ServerBridgeShort", new Object[]{"MSGIN  ", reply});
                BaseApplication.getInstance().getSessionManager().getBus().post(reply);
            }
        } else {
            Logger.error("ServerBridge", new Object[]{"received an un-parsed message."});
        }
    }

    private SentRequestContext touchContext(final String correlationId) {
        final SentRequestContext mc = pendingMessages.get(correlationId);
        if (mc != null) {
            // Records when the response arrived; an unknown id leaves nothing to update and
            // returns null.
            mc.lastTouched = System.currentTimeMillis();
        }
        return mc;
    }

    private void removePending(final String correlationId) {
        pendingMessages.remove(correlationId);
        // Orphan checks are cancelled only when nothing at all is tracked.
        if (pendingMessages.size() == 0) {
            handler.removeMessages(ServerBridgeHandler.MSG_CHECK_ORPHANS);
        }
    }

    /**
     * Handles a server response: matches it with the pending request,
     * stops its progress bar and delivers the received items.
     */
    public void handleResponse(final Transporter response) {

        final List<TransporterItem> items = response.getItems();

        final String targetTable;
        // The muid echoes the id that nextMessageId produced when the request was sent.
        final String correlationId = response.getMuid();
        final SentRequestContext ctx = touchContext(correlationId);
        if (ctx != null) {
            BaseApplication.getInstance().getNetwork().track(new NetworkTimingEvent(
                    correlationId,
                    "Server Response",
                    ctx.message.getPayload().toString(),
                    "Server Response",
                    System.currentTimeMillis() - ctx.startTime));
            // The reply goes to the request's category when the request was a NamedEvent;
            // otherwise it carries no table id.
            targetTable = ctx.message instanceof NamedEvent ? ((NamedEvent) ctx.message).getCategory() : null;

            if (ctx.progressId >= 0) {
                ProgressManager.stopProgress(ctx.progressId);
                Logger.debug("ServerBridge", new Object[]{"progress-bar stop for id:" + ctx.progressId});
            }
        } else {
            // A response with an unknown or already cleared id is still delivered, with no table
            // id.
            targetTable = null;
        }

        BaseApplication.getInstance().getConnection().log(response, "Bridging");

        if (items != null) {
            for (final TransporterItem item : items) {
                ((GameMessage) item).setScope(DataScope.EXTERNAL);
            }
        }
        deliverMessages(items, targetTable);
        // The entry is removed even if it had been marked orphan, so a late response still clears
        // it.
        removePending(correlationId);
    }

    /**
     * Marks requests that got no response within their timeout as orphans.
     */
    final void checkOrphanMessages() {
        Logger.debug("ServerBridge", new Object[]{"checking for orphan messages..."});
        for (final SentRequestContext ctx : pendingMessages.values()) {
            // Orphans are skipped so each timed-out request is reported once.
            if (ctx.status == SessionStatus.STATUS_ACTIVE) {
                // A request started at 10000 ms with a 5000 ms timeout becomes an orphan at any
                // check from 15000 ms on.
                if (ctx.startTime + ctx.timeout <= System.currentTimeMillis()) {
                    Logger.debug("ServerBridgeShort", new Object[]{"found orphan message. message:", ctx.message});
                    BaseApplication.getInstance().getConnection().log("Statistics", "Orphan Message",
                            ctx.message != null ? ctx.message.toString() : "[empty message]");
                    ctx.status = SessionStatus.STATUS_ORPHAN;
                    if (ctx.progressId >= 0) {
                        ProgressManager.stopProgress(ctx.progressId);
                    }
                    // Each orphan produces error result 4 for its session, posted on the bus with
                    // no table id.
                    deliverMessage(ClientHub.getInstance().getMessages().createErrorResult(4, null, (UserSession) ctx.message.getPayload()), null);
                }
            }
        }
    }

    private void startPinger() {
        Logger.debug("ServerBridge", new Object[]{"starting pinger..."});
        // The first ping comes 3 minutes after the session starts; later ones are rescheduled by
        // schedulePing on each send.
        handler.sendEmptyMessageDelayed(ServerBridgeHandler.MSG_SEND_PING, 3 * 60 * 1000L);
    }

    private void stopPinger() {
        Logger.debug("ServerBridge", new Object[]{"stoping pinger..."});
        handler.removeMessages(ServerBridgeHandler.MSG_SEND_PING);
    }

    final void sendPing() {
        // The ping goes through queueOrSend, so it is queued or dropped like any other request
        // when the level is too low.
        queueOrSend(new Event(InfraEventType.PING, new PingRequest(true)));
    }

    final void onIdle() {
        Logger.debug("ServerBridgeShort", new Object[]{"idle identified."});
        // Posts error result 3 on the bus with no table id.
        deliverMessage(ClientHub.getInstance().getMessages().createErrorResult(3), null);
    }

    void resetPending(final int code) {
        // Drops every tracked request and cancels any scheduled orphan checks.
        pendingMessages.clear();
        handler.removeMessages(ServerBridgeHandler.MSG_CHECK_ORPHANS);
    }
}
