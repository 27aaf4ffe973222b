/*
 * Builds a new load list with the card atlas from the SHFL/Ultimate asset tree, separate from the
 * plain card atlases.
 */
package alnovio;

import java.util.ArrayList;
import java.util.List;

public abstract class UltimateCardsAssets {
  public static List<ResourceRequest<?>> getAssets() {
    List<ResourceRequest<?>> resourceList = new ArrayList<>();

    resourceList.add(GameAssetManager.textureRef("SHFL/Ultimate/Cards/cards.atlas", StorageLocation.LOCAL));

    return resourceList;

  }
}
