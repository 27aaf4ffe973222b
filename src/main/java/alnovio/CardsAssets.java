/*
 * Builds a new load list for the cards on every call. It holds the card atlas and then the
 * flip-animation atlas, both from local storage.
 */
package alnovio;

import java.util.ArrayList;
import java.util.List;

public abstract class CardsAssets {
  public static List<ResourceRequest<?>> getAssets() {
    List<ResourceRequest<?>> resourceList = new ArrayList<>();


    resourceList.add(GameAssetManager.textureRef("Cards/cards.atlas", StorageLocation.LOCAL));
    resourceList.add(GameAssetManager.textureRef("Cards/flip_animation.atlas", StorageLocation.LOCAL));

    return resourceList;

  }
}
