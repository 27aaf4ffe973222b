/*
 * Builds the table's load list: the component atlas and a background image chosen by the current
 * aspect ratio.
 */
package alnovio;

import java.util.ArrayList;
import java.util.List;

public abstract class TableAssets {
  public static String getBackgroundPath()
  {
        // Reads ScreenConfig.ratio when called, so a 16:10 setting gives BG/16_10/table.jpg. Call
        // it after the ratio has been updated.
        return "BG/#ScreenRatio#table.jpg".replace("#ScreenRatio#",ScreenConfig.ratio.getFolderName());
    }
  public static List<ResourceRequest<?>> getAssets() {
    List<ResourceRequest<?>> resourceList = new ArrayList<>();

    resourceList.add(GameAssetManager.textureRef("table/table_components.atlas", StorageLocation.LOCAL));
    resourceList.add(GameAssetManager.fontRef(getBackgroundPath(), StorageLocation.LOCAL));

    return resourceList;
  }

}
