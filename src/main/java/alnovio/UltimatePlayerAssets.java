/*
 * Builds a new load list with the SHFL/Ultimate player atlas and then its win animation atlas.
 * Both come from local storage and are separate from the plain player atlas.
 */
package alnovio;

import java.util.ArrayList;
import java.util.List;

public abstract class UltimatePlayerAssets {
  public static List<ResourceRequest<?>> getAssets() {
    List<ResourceRequest<?>> resourceList = new ArrayList<>();

    resourceList.add(GameAssetManager.textureRef("SHFL/Ultimate/Player/player.atlas", StorageLocation.LOCAL));
    resourceList.add(GameAssetManager.textureRef("SHFL/Ultimate/Player/Animation/win_animation.atlas", StorageLocation.LOCAL));
    return resourceList;

  }

}
