/*
 * Image button whose up, down and optional checked images are drawables looked up by region name
 * in a DpSkin, each falling back to the skin's default name. The names are kept so that
 * onFinished, the LoadCallback hook, can rebuild the style from the same skin once its atlas has
 * been reloaded.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

public class DpImageButton extends ImageButton
  implements LoadCallback
{
  private DpSkin skin;
  private String upName;
  private String downName;
  private String checkedName;

  public DpImageButton(DpSkin skin, String upRegionName, String downRegionName)
  {
    super(createStyle(skin, upRegionName, downRegionName, null));
    this.skin = skin;
    this.upName = upRegionName;
    this.downName = downRegionName;
    this.checkedName = null;
  }

  public DpImageButton(DpSkin skin, String upRegionName, String downRegionName, String checkedName) {
    super(createStyle(skin, upRegionName, downRegionName, checkedName));
    this.skin = skin;
    this.upName = upRegionName;
    this.downName = downRegionName;
    this.checkedName = checkedName;
  }

  public DpImageButton(DpImageButtonConfig config) {
    this(config.skin, config.upName, config.downName, config.checkedName);
  }

  @Override
  public void onFinished()
  {
    // Skipped while the skin or either required name is null; checkedName may be null and then
    // leaves the checked image empty.
    if ((skin != null) && (upName != null) && (downName != null)) {
      DpButtonStyle style = new DpButtonStyle(
      		  skin.getDrawableByDefault(upName), skin.getDrawableByDefault(downName), 
      		  checkedName == null ? null : skin.getDrawableByDefault(checkedName));

      setStyle(style);
    }
  }

  /**
   * Static because it runs inside the super(...) call, before any field is set; a null skin makes
   * construction fail at once.
   */
  private static DpButtonStyle createStyle(DpSkin skin, String upName, String downName, String checkedName)
  {
    if(skin == null) {
      throw new RuntimeException("DpImageButton must get a skin instance to create a button, did you pass in a skin to the data?");
    }

    return new DpButtonStyle(skin.getDrawableByDefault(upName), skin.getDrawableByDefault(downName),
        checkedName != null ? skin.getDrawableByDefault(checkedName) : null);
  }
}
