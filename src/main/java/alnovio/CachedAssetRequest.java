/*
 * An image request that always loads asynchronously and stores a revision taken from
 * GdxPixmapDecoder.defaultPixmapFormat when it is built. Copies go through copyRequest, whose cast
 * to this subclass relies on createEmpty building a CachedAssetRequest; it then carries the
 * revision over. clone and copy both delegate to copyRequest, so every copy keeps the source's
 * revision.
 */
package alnovio;

public class CachedAssetRequest extends ImageRequest {
    private int revision;

    public CachedAssetRequest(String url, EventHandler client, SaveMode saveMode, Class<? extends AssetProcessor> decoder) {
        super(url, client, saveMode, decoder);
        this.revision = GdxPixmapDecoder.defaultPixmapFormat;
        this.async = true;

    }

    @Override
    public ImageRequest copyRequest() {
        CachedAssetRequest newRequest = (CachedAssetRequest)super.copyRequest();
        newRequest.revision = this.revision;
        return newRequest;
    }

    @Override
    protected ListenerBundle createEmpty() {
        return new CachedAssetRequest(this.url, this.client, this.saveMode, this.decoderClass);
    }

    public int getRevision() {
        return this.revision;
    }

    @Override
    public Object clone() {
        return this.copyRequest();
    }

    @Override
    public ListenerBundle copy() {
        return this.copyRequest();
    }

}
