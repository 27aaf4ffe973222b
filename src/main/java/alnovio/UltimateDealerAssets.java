/*
 * Builds a new load list on every call, holding only the dealer atlas from the local SHFL/Ultimate
 * asset tree.
 */
package alnovio;

import java.util.ArrayList;
import java.util.List;

public abstract class UltimateDealerAssets {
  public static List<ResourceRequest<?>> getAssets() {
    List<ResourceRequest<?>> resourceList = new ArrayList<>();

    resourceList.add(GameAssetManager.textureRef("SHFL/Ultimate/Dealer/dealer.atlas", StorageLocation.LOCAL));

    return resourceList;

  }

}
