/*
 * Lists the league map's local atlases for loading: the main map, the main-plate particle frames,
 * and open and close animation pairs for the friend-info and status-info panels. A new list is
 * built on every call, always in the same order.
 */
package alnovio;

import java.util.ArrayList;
import java.util.List;

public abstract class LeagueMapAssets {


  public static List<ResourceRequest<?>> getAssets() {
    List<ResourceRequest<?>> resourceList = new ArrayList<>();

    resourceList.add(GameAssetManager.textureRef("LeagueMap/league_map.atlas", StorageLocation.LOCAL));
    resourceList.add(GameAssetManager.textureRef("LeagueMap/Animations/MainPlate/MainPlateParticle.atlas", StorageLocation.LOCAL));
    // Each panel keeps its open and close animations in separate atlases, so both atlases of a
    // pair are listed.
    resourceList.add(GameAssetManager.textureRef("LeagueMap/Animations/FriendInfo/friendInfoOpenAnimation.atlas", StorageLocation.LOCAL));
    resourceList.add(GameAssetManager.textureRef("LeagueMap/Animations/FriendInfo/friendInfoCloseAnimation.atlas", StorageLocation.LOCAL));
    resourceList.add(GameAssetManager.textureRef("LeagueMap/Animations/StatusInfo/statusInfoOpen.atlas", StorageLocation.LOCAL));
    resourceList.add(GameAssetManager.textureRef("LeagueMap/Animations/StatusInfo/statusInfoClose.atlas", StorageLocation.LOCAL));

    return resourceList;

  }


}
