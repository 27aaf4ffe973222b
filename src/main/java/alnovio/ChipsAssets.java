/*
 * Supplies the chip atlas and four open and close animation atlases for loading, plus a SizeSet
 * chosen from the screen resolution. sizes is filled once, when the class is first initialised.
 * BaseApplication's instance and screen must exist by then, and a later change of resolution does
 * not update it.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class ChipsAssets {

  public static final SizeSet sizes = createSizes();

  public static List<ResourceRequest<?>> getAssets() {
    List<ResourceRequest<?>> resourceList = new ArrayList<>();


    resourceList.add(GameAssetManager.textureRef("Chips/chips.atlas", StorageLocation.LOCAL));
    resourceList.add(GameAssetManager.textureRef("Chips/Animations/chip_open_animation.atlas", StorageLocation.LOCAL));
    resourceList.add(GameAssetManager.textureRef("Chips/Animations/chip_close_animation.atlas", StorageLocation.LOCAL));
    resourceList.add(GameAssetManager.textureRef("Chips/Animations/chip_label_open_animation.atlas", StorageLocation.LOCAL));
    resourceList.add(GameAssetManager.textureRef("Chips/Animations/chip_label_close_animation.atlas", StorageLocation.LOCAL));

    return resourceList;
  }

  private static SizeSet createSizes() {
    ScreenResolution resolution = BaseApplication.getInstance().getScreen().getScreenRes();

    // SMALL through X_LARGE fall through to the smaller set. XX_LARGE and any other value get the
    // larger set.
    switch (resolution) {
    case SMALL:
    case MEDIUM:
    case LARGE:

    case X_LARGE:
      return new SizeSet(8, 9, 7, 7);

    case XX_LARGE:
    default:
      return new SizeSet(12, 12, 8, 8);
    }
  }

}
