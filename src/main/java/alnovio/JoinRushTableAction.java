/*
 * A chained task that joins a rush table: it reads turn duration, style, type and pace from the
 * table config, shows the rush host, and sends a buy-in request built from those values through
 * the screen's event dispatcher.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

class JoinRushTableAction extends ChainedTask {
    final PokerActionProtocol owner;
    private GameTableConfig settings;
    private ActivityHost screen;

    public JoinRushTableAction(PokerActionProtocol owner, GameTableConfig settings, ActivityHost screen) {
        this.owner = owner;
        this.settings = settings;
        this.screen = screen;
    }

    @Override
    protected boolean doWork() {
        TurnDuration turnDuration = this.settings.getTurnDuration();
        GameStyle gameStyle = this.settings.getGameStyle();
        GameMode gameType = this.settings.getGameType();
        GamePace gamePace = this.settings.getGamePase();
        TelletiaPokerApplication.applyScreenSize().showRushHost();
        BuyInRequest request = BuyInRequest.create(turnDuration, gameStyle, gameType, gamePace);
        ((EventSourceProvider)this.screen).getEventDispatcher().leaveTable(request);
        return false;
    }


}
