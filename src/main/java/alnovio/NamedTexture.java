/*
 * BitmapFont that also carries the keys and text WrappedLabel uses to reload it when the game key
 * changes: a non-null fallback key selects a composite lookup, otherwise key, height and flag
 * select a plain one.
 */
package alnovio;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class NamedTexture extends BitmapFont
{
  private String key;
  private String text;
  private String fallbackKey;

  private int width;
  private int height;
  private boolean flagged;

  public NamedTexture(BitmapFont.BitmapFontData data, Array<TextureRegion> regions, boolean isDataFuture, String key, String text, int width, int height, boolean flagged)
  {
    super(data, regions, isDataFuture);
    this.key = key;
    this.text = text;
    this.width = width;
    this.height = height;
    this.flagged = flagged;
  }

  /**
   * Stores regions as the key, texture as the fallback key and key as the text, leaving width,
   * height and flag at 0, 0 and false; cloneWithFont passes getKey, getFallbackKey and getText in
   * that order, so a clone keeps all three.
   */
  public NamedTexture(BitmapFont.BitmapFontData data, TextureRegion font, boolean isDataFuture, String regions, String texture, String key)
  {
    super(data, font, isDataFuture);
    this.key = regions;
    this.fallbackKey = texture;
    this.text = key;
  }

  public String getKey()
  {
    return this.key; }

  public String getFallbackKey()
  {
    return this.fallbackKey; }

  public void setText(String value)
  {
    this.text = value; }
  public String getText() {
    return this.text; }

  public int getHeight()
  {
    return this.height; }

  public boolean isFlagged()
  {
    return this.flagged;
  }
}
