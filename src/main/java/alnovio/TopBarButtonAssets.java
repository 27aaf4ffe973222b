/*
 * Lists the top bar's button atlases for loading. They are the pressed-button images, the bar's
 * open and close animations (each split into bottom, middle and top pieces), and one animation for
 * each menu button. Everything comes from local storage, and a new list is built on every call.
 */
package alnovio;

import java.util.ArrayList;
import java.util.List;

public abstract class TopBarButtonAssets {
  public static List<ResourceRequest<?>> getAssets() {
    List<ResourceRequest<?>> resourceList = new ArrayList<>();


    resourceList.add(GameAssetManager.textureRef("topbar/buttons/press_buttons.atlas", StorageLocation.LOCAL));
    // Open animations for the three bar pieces, in order bottom, middle, top.
    resourceList.add(GameAssetManager.textureRef("topbar/menu_animation/bar_open_bottom_a.atlas", StorageLocation.LOCAL));
    resourceList.add(GameAssetManager.textureRef("topbar/menu_animation/bar_open_middle_a.atlas", StorageLocation.LOCAL));
    resourceList.add(GameAssetManager.textureRef("topbar/menu_animation/bar_open_top_a.atlas", StorageLocation.LOCAL));
    // The matching close animations, in the same piece order.
    resourceList.add(GameAssetManager.textureRef("topbar/menu_animation/bar_close_bottom_a.atlas", StorageLocation.LOCAL));
    resourceList.add(GameAssetManager.textureRef("topbar/menu_animation/bar_close_middle_a.atlas", StorageLocation.LOCAL));
    resourceList.add(GameAssetManager.textureRef("topbar/menu_animation/bar_close_top_a.atlas", StorageLocation.LOCAL));
    // One animation each for the bottom, middle and top menu buttons.
    resourceList.add(GameAssetManager.textureRef("topbar/menu_buttons_animations/bottom_button_a.atlas", StorageLocation.LOCAL));
    resourceList.add(GameAssetManager.textureRef("topbar/menu_buttons_animations/middle_button_a.atlas", StorageLocation.LOCAL));
    resourceList.add(GameAssetManager.textureRef("topbar/menu_buttons_animations/top_button_a.atlas", StorageLocation.LOCAL));

    return resourceList;

  }

}
