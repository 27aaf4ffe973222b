/*
 * Keeps one process-wide login action and tracks its progress in bit flags. load fills it from a
 * message only while it is not enabled. onAction runs the parsed action at most once, and only for
 * a "FindASeat" request. cancel marks it done and calls each listener once. While not enabled, the
 * query methods report done, not waiting, and a zero timer; reset drops the instance so the next
 * getInstance builds a new one.
 */
package alnovio;

import java.util.ArrayList;
import java.util.Iterator;

public class LoginAction extends BaseLoginAction {
    private static volatile LoginAction instance;
    private ArrayList<Callback> listeners;
    // Bit flags: 1 = waiting, 2 = done, 4 = action triggered, 8 = enabled.
    private short stateFlags = 2;
    private int timerDuration;

    private LoginAction() {
    }

    public void addListener(Callback callback) {
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }
        this.listeners.add(callback);
    }

    public void cancel() {
        if (isEnabled()) {
            finish();
        }
    }

    @Override
    protected MessageType createDatatype() {
        return null;
    }

    private void finish() {
        setState((short) 2);
        // After a load, finish moves the flags from 9 to 10: enabled and done, no longer waiting.
        clearState((short) 1);
        notifyListeners();
    }

    private boolean hasState(int flag) {
        return (this.stateFlags & flag) != 0;
    }

    public static LoginAction getInstance() {
        if (instance == null) {
            instance = new LoginAction();
        }
        return instance;
    }

    public int getTimerDuration() {
        if (!isEnabled()) {
            return 0;
        }
        return this.timerDuration;
    }

    public boolean isDone() {
        if (!isEnabled()) {
            return true;
        }
        return hasState(2);
    }

    private boolean isEnabled() {
        return hasState(8);
    }

    public boolean isWaiting() {
        if (!isEnabled()) {
            return false;
        }
        return hasState(1);
    }

    @Override
    public void load(ProtocolMessage protocolMessage, String str) throws ProtocolParseException {
        // Once enabled, later loads are ignored until reset replaces the instance.
        if (!isEnabled()) {
            String actionPrefix = str + "LoginAction.";
            super.load(protocolMessage, actionPrefix);
            if (getAction() == null) {
                clearState((short) 8);
            } else {
                this.timerDuration = protocolMessage.getInt(actionPrefix + "TimerDuration", false, 0);
                // Example: from the initial 2, these three steps give 3, then 1, then 9, which
                // means waiting and enabled but not done.
                setState((short) 1);
                clearState((short) 2);
                setState((short) 8);
            }
        }
    }

    public void markDone() {
        // Sets flag 4, which makes onAction skip running the action.
        setState((short) 4);
    }

    private void notifyListeners() {
        ArrayList<Callback> arrayList = this.listeners;
        if (arrayList != null) {
            if (arrayList.size() != 0) {
                Iterator<Callback> it = this.listeners.iterator();
                while (it.hasNext()) {
                    Callback next = it.next();
                    next.call();
                    // Each listener is removed right after it runs, so it fires once per
                    // registration.
                    it.remove();
                }
            }
        }
    }

    public void onAction(ActivityHost activityHost) {
        ChainedTask action;
        // The action is created before the request id is checked, so an action other than
        // FindASeat is built but not run.
        if (isEnabled() && (action = getAction().createAction(activityHost)) != null) {
            boolean findASeat = getAction().getServerRequestId().equals("FindASeat");
            if (!hasState(4) && findASeat) {
                setState((short) 4);
                action.runWithChildren();
            }
        }
    }

    private void setState(short s) {
        this.stateFlags = (short) (this.stateFlags | s);
    }

    public void start() {
        if (isEnabled()) {
            clearState((short) 1);
        }
    }

    private void clearState(short s) {
        this.stateFlags = (short) (this.stateFlags & ~s);
    }

    public static void reset() {
        instance = null;
    }
}
