/*
 * Turns image input streams into libGDX Pixmaps for the asset pipeline, choosing the pixel format
 * from the request. It also disposes a request's Pixmap when the request is released.
 */
package alnovio;

import com.badlogic.gdx.graphics.Pixmap;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes image streams into Gdx2DPixmap-backed Pixmap.
 */
public class GdxPixmapDecoder extends AssetProcessor
{

    /**
     * Sentinel revision value. When a request's revision equals it, the format is taken from the
     * decode options instead of from the revision.
     */
    public static int defaultPixmapFormat = -1;

    public GdxPixmapDecoder()
    {
    }

    @Override
    protected Object parse(InputStream inputstream, ImageRequest imagerequest)
        throws IOException
    {
        // Any other revision is passed straight to Gdx2DPixmap as the format code.
        int i = ((CachedAssetRequest)imagerequest).getRevision();
        // This is a nested if, so the else branch belongs to the inner null check. Missing options
        // or configs with no case of their own give 4, which is RGBA8888 in libGDX. For example,
        // RGB_565 becomes 5 (RGB565) and ALPHA_8 becomes 1 (alpha).
        if(i == defaultPixmapFormat)
            if(imagerequest == null || imagerequest.getDecodeOptions() == null)
                i = 4;
            else
                switch(imagerequest.getDecodeOptions().inPreferredConfig)
                {
                default:
                    i = 4;
                    break;

                case ALPHA_8:
                    i = 1;
                    break;

                case ARGB_4444:
                    i = 6;
                    break;

                case RGB_565:
                    i = 5;
                    break;
                }
        Gdx2DPixmap gdx2dpixmap = new Gdx2DPixmap(inputstream, i);
        return new Pixmap(gdx2dpixmap);
    }

    @Override
    protected void release(ImageRequest imagerequest)
    {
        // The data is nulled after dispose, so a second release skips it instead of disposing
        // twice.
        if(imagerequest.result != null && imagerequest.result.data != null)
        {
            ((Pixmap)imagerequest.result.data).dispose();
            imagerequest.result.data = null;
        }
    }

    @Override
    public Object getDefault()
    {
        return null;
    }
}
