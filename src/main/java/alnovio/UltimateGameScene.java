/*
 * Scene host for the Ultimate game. It builds a BottomBar as its scene content and a
 * BaseUltimateScreen as its stage, and adds both to the scene container. It exposes the bottom bar
 * through getGameContent and getScene, which the game controller uses for bets, balance and
 * buttons.
 */
package alnovio;

public class UltimateGameScene extends SceneHost {
    private BottomBar gameContent;

    @Override
    public AbstractBottomBarPanel getScene() {
        return getGameContent();
    }

    @Override
    protected void initScene() {
        this.gameContent = new BottomBar();
        this.sceneContainer.addActor(this.gameContent);
    }

    @Override
    protected void initStage() {
        this.stage = new BaseUltimateScreen();
        this.sceneContainer.addActor(this.stage);
    }

    public BottomBar getGameContent() {
        return this.gameContent;
    }

    @Override
    protected ScreenStage createSceneContainer() {
        // The container is the bars stage taken from the game context.
        return StageManager.INSTANCE.getStage(StageId.ULTIMATE_BARS_STAGE);
    }

}
