/*
 * A popup with a title, a wrapped subtitle and an image. The image starts as an atlas placeholder
 * and is replaced when the image at gameData.imageUrl finishes loading. Layout is derived from the
 * background size, so each part is built after the base setup. It always auto-dismisses after
 * displayTime, and the popup itself is the root added to the stage.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.graphics.Pixmap;

public class TitledPopup extends BasePopup {
    AnimatedImage imageActor;
    private WrappedLabel titleLabel;
    private WrappedLabel subtitleLabel;
	
    /**
     * The atlas placeholder is shown until the loaded image replaces it.
     */
    private void createImage() {
		imageActor = new AnimatedImage(atlasRegion, "general_add_image");
		
		queueImageLayout();
	}
	
    /**
     * Builds a new image actor from the loaded pixmap and queues the same layout step, so the
     * loaded image ends up re-added and centered.
     */
    @Override
	protected void handleItem(ImageRequest loadedImage) {
		super.handleItem(loadedImage);
		if (loadedImage.url.equals(gameData.imageUrl)) {
			imageActor = new AnimatedImage(new Texture((Pixmap) loadedImage.result.data));
			queueImageLayout();
		} 
	}
    
    private void queueImageLayout() {
    	queueAction(new ImageReadyCallback(this));
	}

	/**
	 * The base call always returns true, so the image and both labels are built after the
	 * background exists, which their positions depend on.
	 */
	@Override
	public boolean isSetupNeeded() {
		if (super.isSetupNeeded()) {
			createImage();
			buildTitle();
			buildSubtitle();
			return true;
		}
		return false;
	}
    
    /**
     * Limits the subtitle to two lines within 43 percent of the width, with an ellipsis, centered
     * on the 47-percent line. For a popup 600 wide that is 258 pixels, centered at x 282. The
     * label sits at 40 percent of the height when it wraps, otherwise at 30 percent.
     */
    private void buildSubtitle() {
		NamedTexture fontRegion = GameAssetManager.resolveCurrent().getRegion("Britannic_Bold.ttf", 17);
		LabelStyle labelStyle = new LabelStyle(fontRegion, Color.WHITE);
		float maxTextWidth = getWidth() * 0.43f;
		
		subtitleLabel = new WrappedLabel(gameData.text, labelStyle);
		subtitleLabel.setMaxLinesAndScale(2, maxTextWidth);
		subtitleLabel.setEllipsisEnabled(true);
		
		float subtitleLabelX = (getWidth() * 0.47f) - subtitleLabel.getGlyphLayout().width / 2;
		subtitleLabel.setX(subtitleLabelX);
		float heightSubtitle = subtitleLabel.getLineCount() > 1 ? 0.4f: 0.3f;
		float subtitleLabelY = heightSubtitle * getHeight() - subtitleLabel.getGlyphLayout().height / 2;
		subtitleLabel.setY(subtitleLabelY);
	}
    
	/**
	 * Centers the title on the same 47-percent line and places it near the top, lowered by half
	 * the label height plus the text height.
	 */
	private void buildTitle() {
		NamedTexture fontRegion = GameAssetManager.resolveCurrent().getCompositeRegion("britanic_colored.fnt", "britanic_colored.png");
		LabelStyle labelStyle = new LabelStyle(fontRegion, fontRegion.getColor());
		
		titleLabel = new WrappedLabel(gameData.title, labelStyle, true);
		
		GlyphLayout textBounds = titleLabel.getGlyphLayout();
		float titleLabelX = (getWidth() * 0.47f) - textBounds.width / 2;
		titleLabel.setX(titleLabelX);
		float heightTitle = getHeight() - titleLabel.getHeight() / 2 - textBounds.height;
		titleLabel.setY(heightTitle);
	
	}

	@Override
	public void setupContent() {
		super.setupContent();
		addChild(titleLabel);
		addChild(subtitleLabel);
	}

	@Override
	public float getContentX() {
		return getX();
	}

	@Override
	public float getContentY() {
		return getY();
	}

	/**
	 * Makes the entry animation wait displayTime and then resume the scheduler.
	 */
	@Override
	protected boolean createEventHandler() {
		return true;
	}

	/**
	 * PopupManager adds this object itself to the screen stage.
	 */
	@Override
	public AnimatedGroup getContentRoot() {
		return this;
	}

}
