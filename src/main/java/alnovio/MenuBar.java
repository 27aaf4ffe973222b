/*
 * Draws the navigator bar as three stacked strips (top, middle, bottom), each with a close and an
 * open atlas animation. The constructor clamps the depth and measures the close atlases and the
 * pressed-button image. isSetupNeeded later uses those sizes to place the animations and attaches
 * a MenuBarAnimationListener. startOpening plays the open set at once, while startClosing starts
 * the close set after a Timer delay. The listener toggles the animating flag that isIdle reports
 * and passes completion on to the stored ScreenListener.
 */
package alnovio;

import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class MenuBar extends AnimatedGroup {

	/**
	 * Pixel sizes rounded from atlas regions; only the top strip's width is kept, and buttonHeight
	 * comes from measureButtonHeight.
	 */
	private int topWidth, topHeight, middleHeight, bottomHeight, buttonHeight;
	private IntPoint menuPosition;
	/**
	 * Number of extra button rows added to the middle strip's offset; setDepth keeps it at zero or
	 * above.
	 */
	private int depth;
	/**
	 * Written by MenuBarAnimationListener: true from the start to the finish of the open-bottom or
	 * close-top animation.
	 */
	protected boolean animating;
	/**
	 * Replaced by every startOpening and startClosing call and read by MenuBarAnimationListener
	 * when an animation finishes.
	 */
	ScreenListener listener;

	/**
	 * Region sizes must be loaded here, before isSetupNeeded builds the animations, because every
	 * offset reads them.
	 */
	public MenuBar(final int nav) {
		depth = 0;
		animating = false;
		setDepth(nav);
		loadRegions();
	}

	/**
	 * Zero and negative inputs both become 0, so the middle offset never gets smaller than the
	 * scaled middle height.
	 */
	private void setDepth(int depth) {
		if (depth > 0) {
			this.depth = depth;
		} else {
			this.depth = 0;
		}
	}

	@Override
	public boolean isSetupNeeded() {
		buildAnimations();
		addListener();
		return true;
	}

	private void addListener() {
		addGlobalListener(new MenuBarAnimationListener(this));
	}

	/**
	 * Animation ids are the atlas paths, so this check and isCloseTopFrame compare the name's
	 * toString against a path.
	 */
	protected boolean isOpenBottomFrame(Object animName) {
		return animName.toString().equals("topbar/menu_animation/bar_open_bottom_a.atlas");
	}

	protected boolean isCloseTopFrame(Object animName) {
		return animName.toString().equals("topbar/menu_animation/bar_close_top_a.atlas");
	}

	/**
	 * Top strips sit at the top edge, bottom strips at getY(), and middle strips at the bottom
	 * edge with the middle offset; all positions use getY() as it is when this runs.
	 */
	private void buildAnimations() {
		float height = computeTopEdge();
		float stepHeihgt = computeMiddleOffset();

		addAnimationAt(0.031578947f, "topbar/menu_animation/bar_close_top_a.atlas",
				DrawLayer.BEHIND, -2.1474836E9f, height);
		addAnimationFull(0.031578947f, "topbar/menu_animation/bar_close_middle_a.atlas",
				DrawLayer.BEHIND, getContentX(), computeBottomEdge(),
				-2.1474836E9f, stepHeihgt);
		addAnimationAt(0.031578947f, "topbar/menu_animation/bar_close_bottom_a.atlas",
				DrawLayer.BEHIND, -2.1474836E9f, getY());
		addAnimationAt(1 / 30f, "topbar/menu_animation/bar_open_top_a.atlas",
				DrawLayer.BEHIND, -2.1474836E9f, height);
		addAnimationFull(1 / 30f, "topbar/menu_animation/bar_open_middle_a.atlas", DrawLayer.BEHIND, getContentX(), computeBottomEdge(), -2.1474836E9f, stepHeihgt);
		 addAnimationAt(1 / 30f, "topbar/menu_animation/bar_open_bottom_a.atlas", DrawLayer.BEHIND, -2.1474836E9f, getY());
	}

	/**
	 * Only region 0 of each close atlas is read, and elements 2 and 3 of the helper's array are
	 * stored as widths and heights. The open atlases are never measured, so both sets are placed
	 * using the close sizes.
	 */
	private void loadRegions() {
		GameAssetManager manager = GameAssetManager.resolveCurrent();

		TextureAtlas closeTop = manager.getTexture("topbar/menu_animation/bar_close_top_a.atlas");
		TextureAtlas closeMiddle = manager
				.getTexture("topbar/menu_animation/bar_close_middle_a.atlas");
		TextureAtlas closeBottom = manager
				.getTexture("topbar/menu_animation/bar_close_bottom_a.atlas");

		TextureAtlas.AtlasRegion animation = closeTop.getRegions()
				.get(0);
		float[] vertices = BitmapHelper.toRegionArray(animation);
		topWidth = Math.round(vertices[2]);
		topHeight = Math.round(vertices[3]);

		animation = closeMiddle.getRegions().get(0);
		vertices = BitmapHelper.toRegionArray(animation);
		middleHeight = Math.round(vertices[3]);

		animation = closeBottom.getRegions().get(0);
		vertices = BitmapHelper.toRegionArray(animation);
		bottomHeight = Math.round(vertices[3]);

		buttonHeight = measureButtonHeight();
	}

	/**
	 * A throwaway AnimatedImage of "bt_middle" is built only to read its height, which
	 * updateEffect scales and rounds; a height of 60 gives round(61.998) = 62.
	 */
	public int measureButtonHeight() {
		DpSkin atlas = GameAssetManager.resolveCurrent().getAtlas(
				"topbar/buttons/press_buttons.atlas");
		AnimatedImage sourceDynamicLink = new AnimatedImage(atlas,
				"bt_middle");
		return NavigatorMenu.updateEffect(Math.round(sourceDynamicLink
				.getHeight()));
	}

	/**
	 * Total height is getY() + bottomHeight + middle offset + topHeight, which getTotalHeight
	 * rounds.
	 */
	private float computeFullHeight() {
		return computeTopEdge() + topHeight;
	}

	private float computeTopEdge() {
		return computeBottomEdge() + computeMiddleOffset();
	}

	private float computeBottomEdge() {
		return getY() + bottomHeight;
	}

	/**
	 * With middleHeight 100, depth 2 and buttonHeight 62, this gives round(105.26) + 124 = 105 +
	 * 124 = 229.
	 */
	private float computeMiddleOffset() {
		return Math.round(middleHeight * 1.0526f) + depth * buttonHeight;
	}

	@Override
	public void setupContent() {
	}

	@Override
	public float getContentX() {
		return 0;
	}

	@Override
	public float getContentY() {
		return 0;
	}

	/**
	 * The point is computed on the first call only, so later changes to X or Y are not reflected.
	 * It is offset by 4.8% of topWidth and 88% of bottomHeight.
	 */
	public IntPoint getPosition() {
		if (menuPosition == null) {
			menuPosition = new IntPoint(getX()+ topWidth * 0.048f, getY()+ bottomHeight * 0.880f);
		}
		return menuPosition;
	}

	public boolean isIdle() {
		return !animating;
	}

	/**
	 * The listener is stored at once, but the close animations start only when StartClosingTask
	 * runs after the short Timer delay.
	 */
	public void startClosing(ScreenListener screenListener) {
		listener = screenListener;
		Timer.schedule(new StartClosingTask(this), 0.049980003f);
	}

	/**
	 * Resets every animation, marks the three open ids to start automatically, then plays each of
	 * them.
	 */
	public void startOpening(ScreenListener screenListener) {
		this.listener = screenListener;
		resetAnimations();
		addAutoStartId("topbar/menu_animation/bar_open_top_a.atlas");
		addAutoStartId("topbar/menu_animation/bar_open_middle_a.atlas");
		addAutoStartId("topbar/menu_animation/bar_open_bottom_a.atlas");
		playAnimationOption("topbar/menu_animation/bar_open_top_a.atlas", true);
		playAnimationOption("topbar/menu_animation/bar_open_middle_a.atlas", true);
		playAnimationOption("topbar/menu_animation/bar_open_bottom_a.atlas", true);
	}

	public int getTotalHeight() {
		return Math.round(computeFullHeight());
	}

	public int getTopWidth() {
		return topWidth;
	}

	/**
	 * Animations are cleared before the superclass disposes the group.
	 */
	@Override
	public void dispose() {
		clearAnimations();
		super.dispose();
	}

}
