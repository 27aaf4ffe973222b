/*
 * Gathers the gift shop's assets: the built-in shop atlas from local storage, plus one atlas for
 * each goods category whose file already exists on external storage. It also holds a SizeSet that
 * is fixed when the class initialises, using the same resolution split as the chip sizes.
 */
package alnovio;

import com.badlogic.gdx.Gdx;
import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class GiftShopAssets {
  public static final SizeSet sizes = createSizes();

  private static SizeSet createSizes() {
    ScreenResolution resolution = BaseApplication.getInstance().getScreen().getScreenRes();

    switch (resolution) {
    case SMALL:
    case MEDIUM:
    case LARGE:

    case X_LARGE:
      return new SizeSet(24, 19, 16, 19);

    case XX_LARGE:
    default:
      return new SizeSet(36, 34, 34, 38);
    }

  }


  public static String atlasPath(String path) {
    return FileManager.getRootPath() + path + ".atlas";
  }

  public static List<ResourceRequest<?>> getAssets() {
    ArrayList<ResourceRequest<?>> resourceList = new ArrayList<>();
    resourceList.add(GameAssetManager.textureRef("GiftShop/shop.atlas", StorageLocation.LOCAL));
    addSdCardAssets(resourceList);
    return resourceList;
  }

  // Adds the atlas of every goods category that is present on external storage.
  private static void addSdCardAssets(ArrayList<ResourceRequest<?>> resourceList) {


    // If getResourcePacks gives a null array, the list keeps only the shop atlas.
    GoodsCategory[] gc = (GoodsCategory[]) TelletiaPokerApplication.applyScreenSize().initPopups().getResourcePacks();

    if (gc != null)
      for (GoodsCategory g : gc) {
        // For a category key such as roses, the path is the root path followed by roses.atlas.
        String path = atlasPath(g.getCategoryKey());
        // The existence check uses the encoded path, but the request below is made with the plain
        // path.
        String encodedPath = FileManager.applyEncodingToPath(path, TelletiaPokerApplication.applyScreenSize().getNavigator());
        if (Gdx.files.external(encodedPath).exists()) {
          resourceList.add(GameAssetManager.textureRef(path, StorageLocation.SD_CARD));
        }
      }
  }


}
