/*
 * Builds a three-layer bottom-bar button from subclass hooks: a pressable background image, a
 * centred text label and a non-touchable icon. Subclasses supply the image names, label text, icon
 * offset, font size and the action to run. During setup the parts are created in a fixed order and
 * a click listener is attached. A later call adds them as children, and releasing the button calls
 * performAction.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

public abstract class AnteButton extends AnimatedGroup {

   protected AnimatedImage actionButton;

   private PressButton touchButton;

   private WrappedLabel labelText;

   /**
    * Used unless a subclass overrides getFontSize.
    */
   private final int defaultFontSize = 30;

   private DpSkin atlas;

   public AnteButton() {
      super();
      // The atlas is loaded in the constructor because every build step below reads drawables from
      // it.
      atlas = GameAssetManager.resolveCurrent()
            .getAtlas("SHFL/Ultimate/BottomBar/bottom_bar.atlas");
   }

   /**
    * The build order matters. buildLabel reads getWidth and getHeight, which come from the normal
    * image region. buildButton must assign actionButton before createEventHandler runs, because
    * subclasses read the icon's width there. The method always reports that setup is needed.
    */
   @Override
   public boolean isSetupNeeded() {
      buildTouchArea();
      buildLabel();
      buildButton();
      addClickListener();
      return true;
   }

   private void addClickListener() {
      addListener(new ButtonClickListener(this));
   }

   private void buildButton() {
      actionButton = new AnimatedImage(atlas,
            runDeferredActions());
      // Subclasses compute this offset from actionButton itself, so it must stay after the
      // assignment above.
      actionButton.setX(createEventHandler());
      actionButton.setY(getHeight() * 0.15f);
      // The label and the icon ignore touches, so presses reach the touch area or the group's
      // listener.
      actionButton.setTouchable(Touchable.disabled);
   }

   private void buildLabel() {
      NamedTexture textureRegion = GameAssetManager.resolveCurrent()
            .getRegion("ImperialStd-Heavy-Regular.ttf", getFontSize(), true);
      LabelStyle style = new LabelStyle(textureRegion, Color.WHITE);
      labelText = new WrappedLabel(getLabelText(), style);
      GlyphLayout textBounds = labelText.getGlyphLayout();
      // Centres the text horizontally. With a 200-wide button and 80-wide text, x is 60.
      labelText.setX(getWidth() / 2 - textBounds.width / 2);
      labelText.setY(getHeight() * 0.55f);
      labelText.setTouchable(Touchable.disabled);
   }

   private void buildTouchArea() {
      touchButton = new PressButton(atlas.getDrawableByDefault(
            startQueuedActions()), atlas.getDrawableByDefault(getPressImage()));
   }

   @Override
   public void setupContent() {
      addChild(touchButton);
      addChild(labelText);
      addChild(actionButton);
   }

   @Override
   public float getContentX() {
      return getX();
   }

   @Override
   public float getContentY() {
      return 0;
   }

   /**
    * Width and height are looked up from the normal image region on every call rather than cached.
    */
   @Override
   public float getWidth() {
      return BitmapHelper.getRegion(
            "SHFL/Ultimate/BottomBar/bottom_bar.atlas",
            startQueuedActions()).width;
   }

   @Override
   public float getHeight() {
      return BitmapHelper.getRegion(
            "SHFL/Ultimate/BottomBar/bottom_bar.atlas",
            startQueuedActions()).height;
   }

   protected int getFontSize() {
      return defaultFontSize;
   }

   protected abstract String startQueuedActions();

   protected abstract String getPressImage();

   public abstract String getLabelText();

   protected abstract String runDeferredActions();

   protected abstract float createEventHandler();
   
   protected abstract void performAction();

}
