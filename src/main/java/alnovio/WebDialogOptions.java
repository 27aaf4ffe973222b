/*
 * Settings that WebViewDialog reads when it builds its WebView. Scroll bars and zoom default to
 * on, and a minimum size of 0 falls back to 90% of the display.
 */
package alnovio;

import android.graphics.Color;

public class WebDialogOptions {
   public int backgroundColor=Color.WHITE;
   public boolean verticalScrollBar,horizontalScrollBar,zoomControls;
   String url;
   Object jsInterface;
   public int minWidth;
   public int minHeight;
   String interfaceName;

   public WebDialogOptions(String url) {
      this.url = url;
      this.zoomControls=true;
      verticalScrollBar = horizontalScrollBar = true;
   }

}
