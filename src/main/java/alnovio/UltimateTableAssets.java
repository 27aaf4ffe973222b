/*
 * Builds the Ultimate table's load list: the table atlas plus three background images for the
 * current aspect ratio.
 */
package alnovio;

import java.util.ArrayList;
import java.util.List;

public abstract class UltimateTableAssets {

  public static String getBackgroundPath(int i) {
    return "SHFL/Ultimate/Table/BG/#ScreenRatio#bg".concat(i + ".jpg").replace("#ScreenRatio#", ScreenConfig.ratio.getFolderName());
  }

  public static List<ResourceRequest<?>> getAssets() {
    List<ResourceRequest<?>> resourceList = new ArrayList<>();

    resourceList.add(GameAssetManager.textureRef("SHFL/Ultimate/Table/table.atlas", StorageLocation.LOCAL));

    // i runs from 1 to 3, giving bg1.jpg to bg3.jpg, for example
    // SHFL/Ultimate/Table/BG/16_9/bg2.jpg.
    for (int i = 1; i < 4; i++) {
      resourceList.add(GameAssetManager.fontRef(getBackgroundPath(i), StorageLocation.LOCAL));
    }


    return resourceList;

  }

}
