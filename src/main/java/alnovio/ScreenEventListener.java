package alnovio;

/**
 * Controller callbacks for view changes, message handling and the initial table request.
 */
public interface ScreenEventListener {
    void onViewChanged(ServerErrorData error);
    boolean handleEvent(MessageType type,GameMessage msg);
    void requestInitialTable();
}
