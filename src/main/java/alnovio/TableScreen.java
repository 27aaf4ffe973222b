/*
 * Hold'em table screen with table, game, HUD and shop stages. Each time it becomes visible, it
 * either hands the current table data to the hold'em controller or asks the game for an initial
 * table, depending on any pending protocol request and on the game pace. sendAction passes a task
 * and text to the active controller delegate.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class TableScreen extends BaseGameScreen {

    private GameStage tableLayer;
    private ScreenStage tableStage;
    private ScreenStage shopStage;
    private FullScreenStage hudLayer;

    public TableScreen(PokerGame game) {
        super(game);
    }

    @Override
    public void createStages() {
        // Each stage is created only once, so repeated calls keep the existing stages; they are
        // added to the list in this order.
        if(tableStage == null) {
            tableStage = new DismissOnTouchStage(StageId.TABLE_STAGE);
            stages.add(tableStage);
        }
        if(tableLayer == null) {
            tableLayer = new GameStage();
            stages.add(tableLayer);
        }
        if(hudLayer == null) {
            hudLayer = new FullScreenStage();
            stages.add(hudLayer);
        }
        if(shopStage == null) {
            shopStage = new DismissOnTouchStage(StageId.SHOP_STAGE);
            stages.add(shopStage);
        }
    }
    
    @Override
    public void render(float delta) {
    	ModelHolder scene = StageManager.INSTANCE.getPopupManager();
    	if(scene != null)
    		scene.refresh();
           super.render(delta);
    }
    
    @Override
    public void updateVisibility() {
        super.updateVisibility();

        boolean requestExists = (BaseProtocolMessage) TelletiaPokerApplication.getGlobal("ProtocolRequestMsgKey") != null;

        // The pace stays NORMAL when no game parameters are stored.
        GamePace pace = GamePace.NORMAL;
        TableParams params = (TableParams) TelletiaPokerApplication.getGlobal("ProtocolGameParamsKey");
        if(params != null)
            pace = GamePace.fromValue(params.getGamePace().getValue());
        
        boolean rush = pace==GamePace.RUSH;
        // If table data is present and no request is pending, the table is attached, with the
        // controller reset first at rush pace. Otherwise a normal pace requests the initial table,
        // and rush pace does nothing.
        if(getTable() != null && !requestExists) {
            if(rush) {
            	TableController controller = StageManager.INSTANCE.getHoldemController();
            	controller.reset();
            }
            attachTable();
        }
        else if(!rush) {
            getGame().requestInitialTable();
        }
    }
    
	private void attachTable() {
    	TableController controller = StageManager.INSTANCE.getHoldemController();
        controller.setTableData(getTable());
    }
    
    @Override
    public GameAssetManager getAssets() {
        return GameAssetManager.notifyAllLoaded();
    }

    @Override
    public GameType getGameType() {
        return GameType.HOLDEM;
    }

    @Override
    public TransitionScreen createTransition() {
        return new PreloaderScreen(getGame());
    }

    public PokerTableData getTable() {
        return GdxActivityHelper.getGameFragment().getTableData();
    }
    
    public void sendAction(ChainedTask r, String text) {
    	// The active delegate must be a TableScreenControllerImpl, or the cast throws.
    	TableScreenControllerImpl activeController = (TableScreenControllerImpl)pokerGame.getActiveDelegate();
        activeController.setPendingCallback(r, text);
    }
}
