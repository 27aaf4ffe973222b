/*
 * Describes how text is drawn: a color, a font URL, bold and italic flags, an optional gradient
 * and a bitmap mask. It is built either from a message under a prefix or from four plain values,
 * and both constructors set the font source to URL.
 */
package alnovio;

public class FontStyle extends GameMessage
{
  public String fontColor;
  public String fontUrl;
  public boolean isBold;
  public boolean isItalic;
  public int[] gradientColors;
  public float[] gradientPositions;
  public String bitmapMaskUrl;
  public TypefaceSource fontSource;
  public boolean enableGradient;

  public FontStyle(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    this.fontColor = inContent.getString((inPrefix +"FontColor"), false);
    this.fontUrl = inContent.getString((inPrefix +"FontUrl"), false);
    this.isBold = inContent.getBoolean((inPrefix +"IsBold"), false);
    this.isItalic = inContent.getBoolean((inPrefix +"IsItalic"), false);
    // EnableGradient defaults to true when absent, unlike the other flags.
    this.enableGradient = inContent.getBoolean((inPrefix +"EnableGradient"), false, true);

    String gradientColorsStr = inContent.getString((inPrefix +"GradientColors"), false);
    String gradientPositionsStr = inContent.getString((inPrefix +"GradientPositions"), false);

    // The color and position lists arrive as strings and are parsed by ViewUtils, with null as the
    // fallback.
    this.gradientColors = ViewUtils.parseColorList(gradientColorsStr, null);
    this.gradientPositions = ViewUtils.parseFloatList(gradientPositionsStr, null);
    this.bitmapMaskUrl = inContent.getString((inPrefix +"BitmapMaskUrl"), false);

    this.fontSource = TypefaceSource.URL;
  }

  /**
   * Sets only the four given values, so the gradient arrays and mask URL stay null and
   * enableGradient stays false.
   */
  public FontStyle(String inFontColor, String inFontUrl, boolean inIsBold, boolean inIsItalic)
  {
    this.fontColor = inFontColor;
    this.fontUrl = inFontUrl;
    this.isBold = inIsBold;
    this.isItalic = inIsItalic;
    this.fontSource = TypefaceSource.URL;
  }

  @Override
  protected MessageType createDatatype()
  {
    return null;
  }

  @Override
  public void appendTo(StringBuffer inTarget)
  {
    super.appendTo(inTarget);

    inTarget.append("fontColor = "+ this.fontColor);
    inTarget.append("\n");

    inTarget.append("fontUrl = "+ this.fontUrl);
    inTarget.append("\n");

    inTarget.append("isBold = "+ this.isBold);
    inTarget.append("\n");

    inTarget.append("isItalic = "+ this.isItalic);
    inTarget.append("\n");

    appendIntArray(inTarget, "gradientColors", this.gradientColors);
    inTarget.append("\n");

    appendFloatArray(inTarget, "gradientPositions", this.gradientPositions);
    inTarget.append("\n");

    inTarget.append(("font source = "+ this.fontSource));
    inTarget.append("----\n");
  }
}
