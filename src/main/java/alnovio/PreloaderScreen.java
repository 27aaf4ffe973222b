/*
 * Loading screen shown in front of a game screen whose assets are not yet ready. enter registers a
 * wrapped listener with that screen and remembers it. From then on, each render steps both the
 * app-wide asset manager and the waiting screen's assets, writes their progress as a percent, and
 * ends both asset frames. Until enter has run, every step that needs the waiting screen is
 * skipped. The stage and its UI are built in the constructor, so createStages has nothing to do.
 */
package alnovio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

public class PreloaderScreen extends TransitionScreen {
	private WrappedLabel loadingLabel;
    PreLoader progressBar;
    private TableScreenHost previousScreen;
	private ScreenStage stage;

	public PreloaderScreen(TableGameBase gameBase) {
        super(gameBase);
        if(stage == null) {
            stage = new ScreenStage(new ScalingViewport(Scaling.fill, ScreenConfig.width, ScreenConfig.height),StageId.PRELOADER_STAGE);
            stages.add(stage);
            createUi();
        }
    }

	private void createUi() {
		createProgressBar();
		createLoadingLabel();
	}

	private void createProgressBar() {
		progressBar = new PreLoader();
		progressBar.addListener(new PreloaderListener(this));
		stage.addActor(progressBar);
	}

	private void createLoadingLabel() {
        FreeTypeFontGenerator source = new FreeTypeFontGenerator(Gdx.files.internal(fontPath("Roboto-Bold.ttf")));
        FreeTypeFontGenerator.FreeTypeFontParameter p = new FreeTypeFontGenerator.FreeTypeFontParameter();
        p.size = 27;
        BitmapFont textureData = source.generateFont(p);
        source.dispose();
        LabelStyle style = new LabelStyle(textureData, Color.WHITE);
        loadingLabel = new WrappedLabel("", style, 17);
        // Centred at half the width and at 36.25% of the height, which is half of 0.725.
        loadingLabel.setPosition(ScreenConfig.width / 2, ScreenConfig.height / 2 * 0.725f, 1);
        stage.addActor(loadingLabel);
	}
	
	private String fontPath(String fontName){
		return "libgdx/fonts/" + fontName;
	}
	
	@Override
	protected void initScreen() {
		super.initScreen();
		// The refresh action is added to the progress bar only after the base setup.
		progressBar.addListener(new BottomBarRefreshAction(this));
	}
	
	final void updateProgress() {
		if(previousScreen != null) {
			GameAssetManager assets = previousScreen.getAssets();
			float assetsProgress = assets.getProgress();
			GlyphLayout bounds = loadingLabel.getGlyphLayout();
			// Progress in the range 0 to 1 becomes a whole percent, so 0.456 shows as 45%.
			loadingLabel.setText((int)(assetsProgress * 100)+"%");
			// Centres the text horizontally using the label's glyph width.
			float x = (ScreenConfig.width - bounds.width) / 2;
			loadingLabel.setX(x);
		}
	}
	
	@Override
	public void render(float delta) {
        GameAssetManager.getApp().update();
        // The screen waited on loads its assets here, one step a frame.
        if(previousScreen != null) previousScreen.getAssets().checkReady();
        updateProgress();
        super.render(delta);
        GameAssetManager.getApp().endFrame();
        // The waiting screen's asset frame is closed after this screen's own frame.
        renderPrevious(); 
    }
	
	private void renderPrevious() {
		if(previousScreen != null) {
			GameAssetManager prevAssets = previousScreen.getAssets();
			prevAssets.endFrame();
		}
	}

	// messages are not processed while the loader is shown
	@Override
	protected void dispatchData(MessageType dataDescriptor, GameMessage data) {
	}

    @Override
    public void dispose() {
		progressBar.dispose();
		loadingLabel.getStyle().font.dispose();
		GameAssetManager.getApp().dispose();
		super.dispose();
	}

	@Override
	public void enter(TableScreenHost previousScreen, ResourceListener listener) {
        // The caller's listener is wrapped together with this screen before it reaches the waiting
        // screen.
        previousScreen.whenLoaded(wrapTransition(listener));
        this.previousScreen = previousScreen;
	}
	
	@Override
	public TableScreenHost getPreviousScreen() {
		return previousScreen;
	}
    
    private ResourceListener wrapTransition(final ResourceListener r) {
        return new CallbackGuard(this, r);
    }

	@Override
	public void createStages() {}

	/**
	 * The app-wide asset manager serves as this screen's assets, so both hide and dispose dispose
	 * it.
	 */
	@Override
	public GameAssetManager getAssets() {
		return GameAssetManager.getApp();
	}

	@Override
	public GameType getGameType() {
		return GameType.PRE_LOADER;
	}

	/**
	 * whenLoaded, startTransition and createTransition do nothing for the preloader: no listener
	 * is registered, startTransition always returns null, and the preloader serves as its own
	 * transition.
	 */
	@Override
	public void whenLoaded(ResourceListener l) {}

	@Override
	public ScreenBase startTransition(ResourceListener l) {
		return null;
	}

	@Override
	public TransitionScreen createTransition() {
		return this;
	}
}
