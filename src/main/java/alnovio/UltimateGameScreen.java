/*
 * Ultimate poker screen built from background, table, bars and camera-driven card stages. After
 * the base setup, it places the open table image and the paytable button on the background stage.
 * Rounds are animated through actions queued on that stage. startRoundAnimation restores the open
 * table and zooms out, while resetForNextRound shows the winning table and zooms back to 1 before
 * the result. The runnables in this package change the background camera zoom step by step and
 * swap table images. The table stage starts with updating off, and those runnables toggle it.
 */
package alnovio;

import com.badlogic.gdx.Gdx;
import com.telletia.holdem.application.TelletiaPokerApplication;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class UltimateGameScreen extends BaseGameScreen {

    /**
     * Shared with the round runnables, which zoom its camera and swap its table image.
     */
    ScreenStage backgroundStage;
    ScreenStage tableStage;
    private CameraStage cardsStage;
    private ScreenStage barsStage;
    
    AnimatedImage paytableButton;
    private Texture paytableButtonTexture;
    
    
    TextureRegion openTableTexture;
    private String openTableKey;

   
	TextureRegion closedTableTexture;
    String closedTableKey;
    
    private TextureRegion winningTexture;
    private String winningKey;

    /**
     * Current background table image; each replacement removes the old image from the stage first.
     */
    AnimatedImage tableImage;
    

	public UltimateGameScreen(PokerGame game) {
        super(game);
    }

    @Override
    protected void initScreen() {
        super.initScreen();
        // Needs backgroundStage, which the base setup creates through createStages.
        initTableImages();
    }

    @Override
    public void updateVisibility() {
        super.updateVisibility();
        // Shows the Ultimate host and then pushes the current player balance into the bottom
        // bar.
        TelletiaPokerApplication.applyScreenSize().showUltimateHost();
        long balance = TelletiaPokerApplication.applyScreenSize().getUserSession().getProfileXp();
       ((BottomBar) StageManager.INSTANCE.getScreen().getScene()).setBalance(balance);
    }
    
    public void initTableImages() {
    	// Background paths 1, 2 and 3 give the open, closed and winning tables.
    	openTableKey = UltimateTableAssets.getBackgroundPath(1);
    	openTableTexture = GameAssetManager.resolveCurrent().getFont(openTableKey);
    	
    	closedTableKey = UltimateTableAssets.getBackgroundPath(2);
    	closedTableTexture = GameAssetManager.resolveCurrent().getFont(closedTableKey);
    	
    	winningKey = UltimateTableAssets.getBackgroundPath(3);
    	winningTexture = GameAssetManager.resolveCurrent().getFont(winningKey);
    	
    	tableImage = new AnimatedImage(openTableKey, openTableTexture);
    	
    	paytableButtonTexture = new Texture(GameAssetManager.withLibgdxPrefix("SHFL/Ultimate/paytable_closed_button.png"));
    	paytableButton = new AnimatedImage(paytableButtonTexture);
    	paytableButton.setWidth(Gdx.graphics.getWidth() * 0.0625f);
    	// Keeps the button's proportions; on a 1280-pixel-wide screen it is 80 wide and about 70.3
    	// high.
    	paytableButton.setHeight(paytableButton.getWidth() * 0.8791209f);
    	paytableButton.setY(tableImage.getHeight() * 0.253f);
    	paytableButton.addListener(new PaytableButtonListener(this));
    	
    	// The table image is added first so the button draws over it.
    	backgroundStage.addActor(tableImage);
    	backgroundStage.addActor(paytableButton);
    }
    
    public void startRoundAnimation(){
    	TableScene tableScene = (TableScene) StageManager.INSTANCE.getPopupManager();
    	// Clears and hides the table scene; after 0.02 seconds, RestartRoundRunnable restores the
    	// open table.
    	tableScene.resetAll();
    	tableScene.hideAll();
    	
    	playShowAnimation();
    } 
    
    private void playShowAnimation(){
    	SequenceAction action = Actions.sequence(
    			Actions.delay(0.02f),
    			Actions.run(new RestartRoundRunnable(this)));
    	backgroundStage.addAction(action);
    }

    @Override
    public void createStages() {
        if(backgroundStage == null) {
            backgroundStage = new DismissOnTouchStage(StageId.ULTIMATE_BG_STAGE);
            stages.add(backgroundStage);
        }
        if(tableStage == null) {
            tableStage = new DismissOnTouchStage(StageId.ULTIMATE_TABLE_STAGE);
            // Starts frozen; FinishRoundRunnable and ShowRoundRunnable switch updating back on.
            tableStage.setUpdatingEnabled(false);
            stages.add(tableStage);
        }
        if(barsStage == null) {
            barsStage = new DismissOnTouchStage(StageId.ULTIMATE_BARS_STAGE);
            stages.add(barsStage);
        }
        if(cardsStage == null) {
            cardsStage = new CameraStage(StageId.ULTIMATE_CARDS_STAGE);
            stages.add(cardsStage);
        }
    }

    @Override
    public GameAssetManager getAssets() {
        return GameAssetManager.getEffects();
    }

    @Override
    public GameType getGameType() {
        return GameType.ULTIMATE;
    }

    @Override
    public TransitionScreen createTransition() {
        return new PreloaderScreen(getGame());
    }
    
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void dispose() {
        super.dispose();
        // The button texture is created here rather than by an asset manager, so this screen frees
        // it; nulling it stops a second dispose from freeing it again.
        if (paytableButtonTexture != null) {
            paytableButtonTexture.dispose();
            paytableButtonTexture = null;
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // Runs after each frame's drawing: it resets the card camera position and recomputes the
        // background camera with its current zoom.
        cardsStage.updateCamera();
        ((OrthographicCamera) backgroundStage.getCamera()).update();
    }
    
    public void resetForNextRound(){
    	// Zoom starts at 0.9, and ten 0.01 steps bring it to 1.0 before FinishRoundRunnable shows
    	// the result.
    	RepeatAction repeatAction = Actions.repeat(10, Actions.run(new IncreaseSpeedRunnable(this)));
    	final RunnableAction finisRound = Actions.run(new FinishRoundRunnable(this));
    	
    	// The old image is removed before the winning background replaces the tableImage
    	// reference.
    	tableImage.remove();
    	((OrthographicCamera) backgroundStage.getCamera()).zoom = 0.9f;
    	
    	tableImage = new AnimatedImage(winningKey, winningTexture);
    	backgroundStage.addActor(tableImage);
    	
    	backgroundStage.addAction(Actions.sequence(repeatAction, finisRound));
    	
    	// Sent to the back so the paytable button stays above it.
    	tableImage.toBack();
    	
    	((TableScene) StageManager.INSTANCE.getPopupManager()).applyLayout();
	}

	public void playZoomOut(boolean visible) {
		// Thirty 0.02 steps take the zoom from 1 to 0.4; ShowRoundRunnable then resets it to 1 and
		// swaps in the closed table when visible is true.
		RepeatAction decreaseSpeedAction = Actions.repeat(30, Actions.run(new DecreaseSpeedRunnable(this)));
		RunnableAction showNextRound = Actions.run(new ShowRoundRunnable(this, visible));
		
		SequenceAction sequence = Actions.sequence(decreaseSpeedAction, showNextRound);
		backgroundStage.addAction(sequence);
	}
}
