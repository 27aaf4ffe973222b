/*
 * Opening screen that shows loading progress on a fill-scaled stage. initScreen builds the
 * background, progress bar, counter image and percent label from the opening atlas, then arms the
 * progress bar to play all its animations. Each frame, render steps the app-wide asset manager,
 * repositions the percent text over the counter, draws, and ends the asset frame. The label is
 * also refreshed whenever a progress bar animation finishes.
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

public class OpeningScreen extends StagedScreen {

	private AtlasSkin atlas;
	private WrappedLabel loadingLabel;
	private AnimatedImage counterImage;
	private AnimatedImage backgroundImage;
	PreLoader progressBar;
	private ScreenStage stage;

	public OpeningScreen(BaseGame game) {
		super(game);
		if (stage == null) {
			stage = new ScreenStage(new ScalingViewport(Scaling.fill, ScreenConfig.width, ScreenConfig.height),StageId.OPENING_STAGE);
			stages.add(stage);
		}
	}

	private void initUi() {
		// The atlas must load first, and the progress bar must exist before the counter, which is
		// placed relative to it; the background is added first so it draws behind the rest.
		loadAtlas();
		createBackground();
		createProgressBar();
		createCounter();
		createLoadingLabel();
	}

	private void loadAtlas() {
		String folder = ScreenConfig.folder;
		String atlasPath = "Opening/" + folder + "opening_atlas.atlas";
		atlas = GameAssetManager.getApp().getAtlas(atlasPath);
	}

	private void createCounter() {
		counterImage = new AnimatedImage(atlas, "counter");
		float x = ScreenConfig.width / 2 - counterImage.getWidth() / 2;
		// Puts the counter just under the progress bar's content and clamps it at 0; for example,
		// a content y of 100 and a height of 150 give -50, so the counter sits at 0.
		float y = progressBar.getContentY() - counterImage.getHeight();
		float defaultY = y > 0 ? y : 0;
		counterImage.setPosition(x, defaultY);
		stage.addActor(counterImage);
	}

	private void createBackground() {
		backgroundImage = new AnimatedImage(atlas, "bg");
		stage.addActor(backgroundImage);
		
	}

	private void createLoadingLabel() {
        FreeTypeFontGenerator source = new FreeTypeFontGenerator(Gdx.files.internal(fontPath("Roboto-Bold.ttf")));
        FreeTypeFontGenerator.FreeTypeFontParameter p = new FreeTypeFontGenerator.FreeTypeFontParameter();
        p.size = 24;
        BitmapFont textureData = source.generateFont(p);
        // The generator is disposed as soon as the font is made; the font itself is freed in
        // dispose.
        source.dispose();
        LabelStyle style = new LabelStyle(textureData, Color.WHITE);
        loadingLabel = new WrappedLabel("", style, 17);
        loadingLabel.setPosition(ScreenConfig.width / 2, ScreenConfig.height * 0.1f, 1);
        stage.addActor(loadingLabel);
	}

	private void createProgressBar() {
		progressBar = new PreLoader(0, -ScreenConfig.height * 0.3f);
		progressBar.addListener(new OpeningScreenListener(this));
		stage.addActor(progressBar);
	}

	protected void updateLoadingLabel() {
		if (GdxActivityHelper.getOpeningActivity()!= null) {
			float progress = GdxActivityHelper.getOpeningActivity().getProgress();
			// Progress is truncated to a whole percent, so 57.8 shows as 57%.
			loadingLabel.setText((int) progress + "%");
			GlyphLayout bounds = loadingLabel.getGlyphLayout();
			
			float counterMiddle = counterImage.getX() + counterImage.getWidth() / 2.0f;
			float x = counterMiddle - bounds.width / 2.0f;
			loadingLabel.setX(x);
			
			// Vertically, the text is centred on a point 34% of the way up the counter image.
			float y = counterImage.getY() + counterImage.getHeight() * 0.34f - loadingLabel.getHeight() * 0.5f;
			loadingLabel.setY(y);
            
		}
	}

	private String fontPath(String fontName){
		return "libgdx/fonts/" + fontName;
	}

	@Override
	protected void initScreen() {
		initUi();
		progressBar.addListener(new OpeningScreenReadyListener(this));
	}


	@Override
	public void render(float delta) {
		// Loading advances before the label and the stage are drawn, and the asset frame is closed
		// only after drawing.
		GameAssetManager.getApp().update();
		updateLoadingLabel();
		super.render(delta);
		GameAssetManager.getApp().endFrame();
	}

	@Override
	public void dispose() {
		progressBar.dispose();
		loadingLabel.getStyle().font.dispose();
		GameAssetManager.getApp().dispose();
		atlas.dispose();
		super.dispose();
	}
}
