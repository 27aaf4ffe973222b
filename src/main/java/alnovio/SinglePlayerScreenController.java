/*
 * Screen controller for single-player play. It builds an UltimateGameScreen, answers the room list
 * with a table selection dialog, and on a leave puts the channel menu back.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.liveholdempro.R;

/**
 * Controller for single-player rooms. It has no table id; its initial request asks for the rooms.
 */
public class SinglePlayerScreenController implements TableScreenController {
    private final PokerGame navigator;

    public SinglePlayerScreenController(PokerGame navigator) {

        this.navigator = navigator;
    }

    @Override
    public BaseGameScreen createScreen() {

        return new UltimateGameScreen(navigator);
    }

    @Override
    public boolean canHandle(MessageType msgType, GameMessage msg) {

        // The enum id check guards the cast, so only game-type messages are cast to GameTypeId.
        if (msgType.getEnumId() == R.id.enum_game_type) {
            switch ((GameTypeId) msgType) {
                case LIST_SINGLE_PLAYER_ROOMS:
                    return true;
            }
        }

        return false;
    }

    /**
     * Returns true only for a leave, so the game does not press back (and leave) again after it.
     */
    @Override
    public boolean handleEvent(MessageType msgType, GameMessage msg) {
        if (msgType.getEnumId() == R.id.enum_game_type) {
            switch ((GameTypeId) msgType) {
                case LIST_SINGLE_PLAYER_ROOMS:
                    RoomList list = (RoomList) msg;
                    GdxActivityHelper.getGameFragment().showSelectTableDialog(list);
                    break;
            }
        }
        if (msgType.getEnumId() == R.id.enum_infra_type) {
            switch ((InfraEventType) msgType) {
                case LEAVE_TABLE:
                    exitSinglePlayer();
                    return true;
            }
        }

        return false;
    }

    @Override
    public void onViewChanged(ServerErrorData error) {

    }

    /**
     * Releases the ultimate controller's locks, switches the channel menu to game screen mode 4,
     * starts the round animation and then resets loading. The navigator's current screen must be
     * an UltimateGameScreen, or the cast fails.
     */
    public void exitSinglePlayer() {
        StageManager.INSTANCE.getUltimateController().notifyLocks();
        GdxActivityHelper.getChannelMenu().setGameScreenMode(4);
        UltimateGameScreen screen = (UltimateGameScreen) navigator.getScreen();
        screen.startRoundAnimation();
        navigator.resetLoading();
    }

    @Override
    public void requestInitialTable() {
        // The room list is requested; its answer opens the table limit dialog.
        TelletiaPokerApplication.applyScreenSize().stopServices().sendCloseAction();
        navigator.setGameVisible(0);
        navigator.scheduleUpdate();
    }

    @Override
    public String getTableId() {
        return null;
    }

    @Override
    public void onLeave() {
        // Only sends the request; the screen is put back in exitSinglePlayer when a LEAVE_TABLE
        // event reaches handleEvent.
        TelletiaPokerApplication.applyScreenSize().getDataStore().send(StageManager.INSTANCE.getUltimateController().getLeaveRequest());
    }
}
