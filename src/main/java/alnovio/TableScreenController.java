package alnovio;

/**
 * Controller contract: build its screen, leave, report table id, filter messages.
 */
public interface TableScreenController extends ScreenEventListener {
    BaseGameScreen createScreen();
    void onLeave();
    String getTableId();
    boolean canHandle(MessageType type,GameMessage msg);
}
