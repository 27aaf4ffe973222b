/*
 * Builds a new load list with the bottom bar atlas from the SHFL/Ultimate asset tree, separate
 * from the plain bottom bar atlas.
 */
package alnovio;

import java.util.ArrayList;
import java.util.List;

public abstract class UltimateBottomBarAssets {
  public static List<ResourceRequest<?>> getAssets() {
    List<ResourceRequest<?>> resourceList = new ArrayList<>();

    resourceList.add(GameAssetManager.textureRef("SHFL/Ultimate/BottomBar/bottom_bar.atlas", StorageLocation.LOCAL));

    return resourceList;
  }
}
