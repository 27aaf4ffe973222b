/*
 * Builds the AnimatedImage for a gift from its image URL and category id, falling back to the
 * shop's default_gift region. createGiftImage loads the category atlas through loadRegion, turns
 * the URL into a region name with getRegionName, and reports a region the atlas lacks. It then
 * hands the atlas and name to loadGiftImage, which reports and absorbs failures while building the
 * image. The result is scaled to 70% of its size times the screen size factor.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;

public class GiftImageUtil {
    public static AnimatedImage createGiftImage(String url, int categoryId){

        String imageName = null;

        GameAssetManager am = GameAssetManager.resolveCurrent();

        DpSkin atlas = null;

        // Integer.MIN_VALUE means no category: atlas and imageName stay null and the default image
        // is used.
        if(categoryId != Integer.MIN_VALUE){
            String atlasPath = GoodsCategory.buildCategoryKey(categoryId);
            atlas = loadRegion(atlasPath);
        }

        if(atlas != null){
            imageName = getRegionName(url);
        }

        // report region names missing from the category atlas
        if(atlas != null && !atlas.hasDrawable(imageName)){

            TelletiaPokerApplication.reportError(new Throwable(), "Gift region: "
                    + imageName + " does not exist in category id: "
                    + categoryId +
                    " gift will show default image.");
        }

        AnimatedImage giftImage =
                loadGiftImage(am, atlas, imageName);

        // Example: a region 100 wide with size factor 1.5 becomes 105 wide.
        giftImage.setWidth(0.7f * giftImage.getWidth() * ScreenConfig.getSizeFactor());
        giftImage.setHeight(0.7f * giftImage.getHeight() * ScreenConfig.getSizeFactor());

        return giftImage;
    }

    /**
     * Three outcomes: the category image if it builds; default_gift if imageName is null; and
     * default_gift with the error reported after any exception from building either image.
     */
    private static AnimatedImage loadGiftImage(GameAssetManager am, DpSkin regionAtlas, String imageName){
        AnimatedImage giftImage = null;
        Exception ex = null;

        // Loaded up front from local storage so that both fallbacks can use it.
        DpSkin defaultAtlas = am.getAtlas("GiftShop/shop.atlas", StorageLocation.LOCAL);
        try {
            if(imageName != null){
                giftImage = new AnimatedImage(regionAtlas, imageName);
            }
        } catch (Exception e) {
            ex = e;
        }
        if(ex == null)
        {
            if(giftImage != null)
            {
                return giftImage;
            }
            try {
                return new AnimatedImage(defaultAtlas, "default_gift");
            } catch (Exception defEx) {
                ex = defEx;
            }
        }
        if(giftImage == null)
        {
            giftImage = new AnimatedImage(defaultAtlas, "default_gift");
        }
        BaseApplication.reportError(ex,
                "Gift crash, returning default gift " + "image instance: " + giftImage);
        return giftImage;
    }

    /**
     * Never returns null: a load error is reported and an empty DpSkin is returned instead, so
     * callers test for regions rather than for null.
     */
    public static DpSkin loadRegion(String categoryName) {

        DpSkin categoryAtlas = null;

        String atlasPath =
                GiftShopAssets.atlasPath(categoryName);

        try {
            GameAssetManager assetManager =
                    GameAssetManager.resolveCurrent();
            categoryAtlas = assetManager
                    .getAtlas(atlasPath, StorageLocation.SD_CARD);
        }
        catch (Exception e) {
            String errorMessage = "Error Loading Resource from file handle: Path=" + atlasPath
                    + " URL=" + categoryName;
            BaseApplication.reportError(e, errorMessage);
        }
        if (categoryAtlas == null) {
            // fall back to an empty atlas
            categoryAtlas = new DpSkin();
        }

        return categoryAtlas;
    }

    /**
     * Takes the last path segment, keeps the text before its first dot, then cuts at the last
     * underscore: "gifts/red_rose_2.png" gives "red_rose" and "gift.png" gives "gift"; null or
     * blank input gives null.
     */
    public static String getRegionName(String url) {
        String regionName = null;
        if (url != null && url.trim().length() != 0) {
            String[] urlParts = url.split("/");
            String[] region = urlParts[urlParts.length - 1].split("\\.");
            int regionLength = region[0].lastIndexOf("_");
            regionName = regionLength < 0 ? region[0] : region[0].substring(0, regionLength);
        }
        return regionName;
    }
}
