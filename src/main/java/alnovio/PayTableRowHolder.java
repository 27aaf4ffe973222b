/*
 * Caches the child views of one pay-table row so the adapter looks them up once per inflated view
 * and reuses them through the view's tag.
 */
package alnovio;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PayTableRowHolder {
   final PayTableAdapter adapter;
   LinearLayout rowRoot;
   LinearLayout rowContent;

   TextView titleView;

   TextView valueView;

   ImageView separatorView;

   PayTableRowHolder(PayTableAdapter adapter) {
      this.adapter = adapter;
   }
}
