/*
 * Builds a new load list with the chip atlas, which is kept under the SHFL/Ultimate table folder,
 * from local storage.
 */
package alnovio;

import java.util.ArrayList;
import java.util.List;

public abstract class UltimateChipsAssets {


  public static List<ResourceRequest<?>> getAssets() {
    List<ResourceRequest<?>> resourceList = new ArrayList<>();

    resourceList.add(GameAssetManager.textureRef("SHFL/Ultimate/Table/chips.atlas", StorageLocation.LOCAL));

    return resourceList;
  }

}
