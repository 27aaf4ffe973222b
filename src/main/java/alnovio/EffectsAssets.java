/*
 * Registers the XP and gift particle-effect files through GameAssetManager.effectRef each time
 * getAssets is called, then returns its own new list.
 */
package alnovio;

import java.util.ArrayList;
import java.util.List;

public abstract class EffectsAssets {


  public static List<ResourceRequest<?>> getAssets() {
    List<ResourceRequest<?>> resourceList = new ArrayList<>();

    GameAssetManager.effectRef("effects/xpPartical.p");
    GameAssetManager.effectRef("effects/giftPractical.p");

    return resourceList;

  }

}
