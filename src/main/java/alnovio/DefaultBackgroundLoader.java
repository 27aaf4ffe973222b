/*
 * Shows a fixed bitmap as a server popup's background image, then hands that bitmap to
 * getCachedBitmap under the key "default_bg".
 */
package alnovio;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.activities.base.BaseActivity;

public class DefaultBackgroundLoader extends ServerPopupDialog
{

    public DefaultBackgroundLoader(BaseActivity baseactivity, ServerPopupInfo serverpopupinfo)
    {
        super(baseactivity, serverpopupinfo);
    }

    @Override
    protected void loadBackground(ImageView imageview)
    {
        // The screen object from the application is cast to BitmapResourceLoader, and its
        // loadBitmap call produces the image. The cast fails if the screen is another type.
        BitmapResourceLoader bitmapresourceloader = (BitmapResourceLoader)TelletiaPokerApplication.applyScreenSize().getScreen();
        BitmapDrawable bitmapdrawable = new BitmapDrawable(bitmapresourceloader.loadBitmap(308, false, 154));
        imageview.setImageDrawable(bitmapdrawable);
        getCachedBitmap("default_bg", bitmapdrawable.getBitmap());
    }
}
