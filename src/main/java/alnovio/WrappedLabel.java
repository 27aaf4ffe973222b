/*
 * Label that breaks its own lines: setText adds words one by one, counts how many lines the text
 * so far wraps to at the width held in textScale, inserts a newline before a word once that count
 * grows, and trims to maxLines with an optional ellipsis. Every font scale is multiplied by
 * ScreenConfig.getSizeFactor, setFontSize first swaps in a private copy of the NamedTexture font,
 * and onFinished replaces the font when its game key has changed.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

public class WrappedLabel extends Label
	implements LoadCallback {
  private NamedTexture scaledFont;
  private float textScale;
  private boolean scaleFixed;
  /**
   * Base size setFontSize scales against; only the constructor assigns it.
   */
  private float fontSize;
  private String text;
  private boolean ellipsisEnabled;
  private int maxLines = Integer.MAX_VALUE;

  public WrappedLabel(CharSequence text, LabelStyle style, float fontSize, boolean doScale) {
    super(text, style);
    this.fontSize = fontSize;
    if (doScale)
      setFontScale(1.0f);
  }

  public WrappedLabel(CharSequence text, LabelStyle style) {
    this( text, style, 17f, false );
  }
  
  public WrappedLabel(CharSequence text, LabelStyle style, boolean doScale) {
    this( text, style, 17f, doScale );
  }
  
  public WrappedLabel(CharSequence text, LabelStyle style, float fontSize) {
    this( text, style, fontSize, false );
  }
  
  public static String localize(String key) {
    return TelletiaPokerApplication.applyScreenSize().initPopups().translate(key);
  }

  public void setMaxLinesAndScale(int maxLines, float scale) {
    this.maxLines = maxLines;
    this.textScale = scale;
    // scaleFixed stops setText from measuring and later clearing textScale.
    this.scaleFixed = true;

    // re-apply the current text so it wraps with the new values.
    if (getText() != null)
      setText(getText());
  }

  public void setEllipsisEnabled(boolean isEnabled) {
    this.ellipsisEnabled = isEnabled;
  }

  public void setFontSize(float value) {
    if (value != fontSize) {
      if (scaledFont == null) {
          // Copied once so scaling this label leaves the shared font untouched; the font must be a
          // NamedTexture or the cast fails.
          scaledFont = cloneWithFont((NamedTexture)getStyle().font);
          setStyle(new LabelStyle(scaledFont, scaledFont.getColor()));
      }

      // Example: base 17 and value 34 give scale 2, which setFontScale multiplies by the size
      // factor.
      setFontScale(value / fontSize);
    }
  }

  @Override
  public void setFontScale(float scaleX) {
    super.setFontScale(scaleX * ScreenConfig.getSizeFactor());
  }

  @Override
  public void setText(CharSequence text) {
    String currentText = "";
    if (text != null) {
      this.text = text.toString();
      // Measured only while unfixed and still 0, and reset to 0 at the end, so each call measures
      // its own text.
      if (!scaleFixed && textScale == 0) {
    	  // use the width of the whole text as the wrap width
    	  textScale = new GlyphLayout(getStyle().font, text).width;
        }

      int lines = 1;
      String[] elements = text.toString().split(" ");
      for (String s : elements) {
        // Newlines are stripped so only wrapping at textScale counts; the check runs before s is
        // added, so a break lands in front of the word after the growth.
        int wrapCount = countLines(currentText.replace("\n", ""));
        if (((lines != wrapCount) && (wrapCount > 1)))
        {
          currentText += "\n" + s;
          lines = wrapCount;
        }
        else {
          currentText += s + " ";
        }

        wrapCount = countLines(currentText.replace("\n", ""));
        if (wrapCount > maxLines)
        {
          // Characters are dropped from the end one at a time until the text fits maxLines.
          int removeCount = currentText.length() - 1;
          while (wrapCount > maxLines)
          {
            currentText = currentText.substring(0, removeCount);
            wrapCount = countLines(currentText.replace("\n", ""));
            removeCount--;
          }
          // With the ellipsis, "..." is appended if it still fits, otherwise it replaces the last
          // three characters, and remaining words are dropped; without it, later words are still
          // appended and trimmed again.
          if (ellipsisEnabled) {
            String ellipsisText = currentText + "...";
            if (countLines(ellipsisText) <= maxLines)
              currentText = ellipsisText;
            else {
              currentText = currentText.substring(0, currentText.length() - 3) + "...";
            }
            break;
          }
        }
      }
      super.setText(currentText);

      if (!scaleFixed)
        textScale = 0;
      return;
    }
  }

  /**
   * The text's bounds at once, as libGDX 1.5's getTextBounds measured them: a label lays its glyphs
   * out only when validated, and before that its layout is empty.
   */
  @Override
  public GlyphLayout getGlyphLayout() {
    validate();
    return super.getGlyphLayout();
  }

  public int countLines(String text) {
	  // Wrapped height over line height, rounded: height 60 with line height 20 gives 3.
	  return Math.round(new GlyphLayout(getStyle().font, text, getStyle().font.getColor(), textScale, Align.left, true).height
			  /getStyle().font.getLineHeight());
  }

  public int getLineCount() {
    // Counts the displayed text, inserted newlines included, not the text passed to setText.
    return countLines(getText().toString());
  }

  private NamedTexture cloneWithFont(NamedTexture baseFont) {
    BitmapFont.BitmapFontData baseFontData = baseFont.getData();
    BitmapFont.BitmapFontData similarData = new BitmapFont.BitmapFontData();
    // Only line metrics and scale are copied into fresh data; the base region is reused.
    similarData.lineHeight = baseFontData.lineHeight;
    similarData.spaceXadvance = baseFontData.spaceXadvance;
    similarData.xHeight = baseFontData.xHeight;
    similarData.capHeight = baseFontData.capHeight;
    similarData.ascent = baseFontData.ascent;
    similarData.descent = baseFontData.descent;
    similarData.down = baseFontData.down;
    similarData.scaleX = baseFontData.scaleX;
    similarData.scaleY = baseFontData.scaleY;
    NamedTexture fontSimilarClone = 
       new NamedTexture(similarData, baseFont.getRegion(), baseFontData.flipped, baseFont.getKey(), baseFont.getFallbackKey(), baseFont.getText());
    fontSimilarClone.setColor(baseFont.getColor());

    return fontSimilarClone;
  }

  public void centerX(float value) {
    setY(value - getHeight() * 0.5F);
  }

  public void centerY(float value) {
    setX(value - getGlyphLayout().width * 0.5F);
  }

  /**
   * Centres the text on (x, y): centerY(x) sets the X position and centerX(y) the Y position.
   */
  public void setCenter(float x, float y) {
    centerY(x);
    centerX(y);
  }

  @Override
  public void onFinished() {
    LabelStyle oldStyle = getStyle();
    if (oldStyle.font instanceof NamedTexture) {
      BitmapFont font = oldStyle.font;
      NamedTexture texture = (NamedTexture)font;
      String originalKey = texture.getText();
      if (DynamicResourceManager.isGameKeyChanged(originalKey)) {
        NamedTexture replacement = reloadFromResources(texture);
        // When the same font comes back, the style is kept and only its text is set again.
        if (replacement == texture){
           texture.setText(originalKey);
        } else {
          // The replacement keeps the old colour; the old font is disposed only after the style no
          // longer refers to it.
          setStyle(new LabelStyle(replacement, texture.getColor()));
          invalidateHierarchy();
          texture.dispose();
        }
      }
    }
  }

  private NamedTexture reloadFromResources(NamedTexture texture) {
    String key = texture.getKey();
    String fallbackKey = texture.getFallbackKey();
    boolean isFallback = fallbackKey != null;
    // A fallback key selects a composite lookup of key and fallback; otherwise the key is loaded
    // locally at the font's height with its flag.
    return isFallback ?
             GameAssetManager.resolveCurrent().getCompositeRegion(key, fallbackKey) :
               GameAssetManager.resolveCurrent().getRegion(key, texture.getHeight(), StorageLocation.LOCAL, texture.isFlagged());
  }
}
