/*
 * Combines an image button with an optional centered label, both built during AnimatedGroup setup.
 * isSetupNeeded creates them and setupContent adds them, so the button exists only after the first
 * act. setText and setEnabled both cope with calls made before that. The size comes from the skin
 * region of the button's up image rather than from the children.
 */
package alnovio;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

public class AnimatedLabelGroup extends AnimatedGroup {
   private WrappedLabel label;
   DpImageButton button;
   private DpImageButtonConfig config;
   private LabelStyle labelStyle;
   private String text;

   public AnimatedLabelGroup() {
   }

   public AnimatedLabelGroup(DpImageButtonConfig config) {
      this(config, null, "");
   }

   public AnimatedLabelGroup(DpImageButtonConfig config, LabelStyle labelStyle) {
      this(config, labelStyle, "");
   }

   public AnimatedLabelGroup(DpImageButtonConfig config, LabelStyle labelStyle, String text) {
      this.config = config;
      this.labelStyle = labelStyle;
      this.text = text;
   }

   @Override
   public boolean isSetupNeeded() {
      // Creates the children on each call and always returns true, so setup runs on the first act.
      this.createButton();
      this.createLabel();
      return true;
   }

   private void createLabel() {
      // Empty or null text leaves label null, and addActor ignores that null in setupContent.
      if (this.text != null && !this.text.isEmpty()) {
         this.label = new WrappedLabel(this.text, this.labelStyle);
         // The label takes no touches, so clicks reach the button beneath it.
         this.label.setTouchable(Touchable.disabled);
         this.centerLabel();
      }

   }

   private void createButton() {
      this.button = new DpImageButton(this.config);
   }

   @Override
   public void setupContent() {
      this.addActor(this.button);
      this.addActor(this.label);
   }

   @Override
   public float getContentX() {
      return this.getX();
   }

   @Override
   public float getContentY() {
      return this.getY();
   }

   @Override
   public float getWidth() {
      // Width and height come from the up region named in the config, not from the group's own
      // size.
      return BitmapHelper.getRegion(this.config.skin.getPath(), this.config.upName).width;
   }

   @Override
   public float getHeight() {
      return BitmapHelper.getRegion(this.config.skin.getPath(), this.config.upName).height;
   }

   public String getText() {
      return this.text;
   }

   public void setText(String text) {
      // Existing text is updated in place. Otherwise, once set up, the label is created and added here.
      if (this.text != null && !this.text.isEmpty()) {
         this.text = text;
         if (this.label != null) {
            this.label.setText((CharSequence)this.text);
            this.centerLabel();
         }
      } else {
         this.text = text;
         // Before setup the text is only stored, and createLabel picks it up during isSetupNeeded.
         if (this.button != null) {
            this.createLabel();
            this.addActor(this.label);
         }
      }

   }

   public void setLabelStyle(LabelStyle labelStyle) {
      this.labelStyle = labelStyle;
   }

   public void setLabelScale(float labelScale) {
      // Requires the label to exist, which needs non-empty text.
      this.label.setFontScale(labelScale);
   }

   public WrappedLabel getLabel() {
      return this.label;
   }

   private void centerLabel() {
      GlyphLayout layout = this.label.getGlyphLayout();
      // x = (button.getWidth() - layout.a) / 2. For example, 200 and 80 give 60.
      this.label.setX((this.button.getWidth() - layout.width) / 2.0F);
      // Example: a button height of 60 and a text height of 20 give y = 20.
      this.label.setY(this.button.getHeight() / 2.0F - layout.height / 2.0F);
   }

   public void setEnabled(boolean isEnabled) {
      // Queued, so a call made before setup takes effect once the button exists.
      this.queueAction(new SetEnabledAction(this, isEnabled));
   }
}
