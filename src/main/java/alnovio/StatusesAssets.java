/*
 * Supplies the statuses atlas for loading and a helper that lower-cases status names.
 */
package alnovio;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class StatusesAssets {


  public static String normalize(String s) {

    // A null name becomes "0". Using the English locale makes lower-casing give the same result
    // whatever the device's locale is.
    return s == null ? "0" : s.toLowerCase(Locale.ENGLISH);
  }

  public static List<ResourceRequest<?>> getAssets() {
    List<ResourceRequest<?>> resourceList = new ArrayList<>();
    resourceList.add(GameAssetManager.textureRef("Statuses/statuses.atlas", StorageLocation.LOCAL));
    return resourceList;

  }

}
