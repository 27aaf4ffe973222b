package alnovio;

/**
 * Scene host of the hold'em table: its bottom bar shows the betting panel on the screen stage.
 */
public class GameScreen extends SceneHost {
    private ActionButtonBar bottomBar;

    @Override
    public AbstractBottomBarPanel getScene() {
        return bottomBar;
    }

    @Override
    protected void initScene() {
        bottomBar = new ActionButtonBar();
        sceneContainer.addActor(bottomBar);
    }

    @Override
    protected ScreenStage createSceneContainer() {
        return StageManager.INSTANCE.getStage(StageId.SCREEN_STAGE);
    }

    public void refresh(PanelMode mode, CallAmountBase betState) {
        bottomBar.showPanel(mode, betState);
    }
}
