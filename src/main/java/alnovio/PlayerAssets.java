/*
 * Builds a new single-entry load list holding the local player atlas. XpFloatingLabel reads its
 * moving_xp image from this atlas.
 */
package alnovio;

import java.util.ArrayList;
import java.util.List;

public abstract class PlayerAssets {
  public static List<ResourceRequest<?>> getAssets() {
    List<ResourceRequest<?>> resourceList = new ArrayList<>();


    resourceList.add(GameAssetManager.textureRef("Player/player.atlas", StorageLocation.LOCAL));

    return resourceList;

  }

}
