/*
 * Feeds pay-table rows to a list view. The categories are flattened into one list in which a
 * header row precedes each category's entries. Row views are recycled: each newly inflated view
 * gets a holder that caches its child views and receives a one-time width setup. After that, each
 * bind restyles the row as either a header or an entry. Text sizes and widths all scale with the
 * screen width.
 */
package alnovio;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.telletia.liveholdempro.R;

import java.util.ArrayList;
import java.util.List;

public class PayTableAdapter extends BaseAdapter {
   /**
    * These static sizes are computed once, when the class loads, from the screen width at that
    * moment. For a 1280-wide screen the title is about 29.95 px and the values about 22.0 px.
    */
   private static final float titleTextSize = Gdx.graphics.getWidth() * 0.0234f;

   private static final float valueTextSize = Gdx.graphics.getWidth() * 0.0172f;

   private ArrayList<PayTableItem> rows;

   private LayoutInflater inflater;

   private Typeface boldFont;
   private Typeface regularFont;

   public PayTableAdapter(Context context, List<PayTableCategory> categories) {
      // The rows are built before the inflater and fonts are set up, because building them needs
      // only the category list.
      buildRows(categories);
      inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      boldFont = Typeface.createFromAsset(context.getAssets(),
            GameAssetManager.fontPath("Imperial-Bold.ttf"));
      regularFont = Typeface.createFromAsset(context
            .getAssets(), GameAssetManager.fontPath("ImperialStd-Medium.ttf"));
   }

   /**
    * Flattens the categories into one list: a header row built from title, then that category's
    * items. Each item must be a PayTableItem, or the cast throws.
    */
   private void buildRows(List<PayTableCategory> categories) {
      rows = new ArrayList<PayTableItem>();
      for (PayTableCategory category : categories) {
         rows.add(new PayTableItem(category.title));
         for (GameMessage item : category.getElements()) {
            rows.add((PayTableItem) item);
         }
      }
   }

   @Override
   public int getCount() {
      return rows.size();
   }

   @Override
   public Object getItem(int position) {
      return rows.get(position);
   }

   @Override
   public long getItemId(int position) {
      // Every row reports id 0.
      return 0;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      PayTableItem item = rows.get(position);

      PayTableRowHolder holder = null;
      // Views are inflated and their children looked up only when there is no view to recycle.
      // Recycled views carry their holder in the tag.
      if (convertView == null) {
         convertView = inflater.inflate(R.layout.paytable_row_layout,
               parent, false);
         holder = new PayTableRowHolder(this);
         holder.rowRoot = (LinearLayout) convertView
               .findViewById(R.id.payTableRowRootLayout);
         holder.rowContent = (LinearLayout) convertView
               .findViewById(R.id.payTableRowLayout);
         holder.titleView = (TextView) convertView
               .findViewById(R.id.payTableRowTitle);
         holder.valueView = (TextView) convertView
               .findViewById(R.id.payTableRowValue);
         holder.separatorView = (ImageView) convertView
               .findViewById(R.id.payTableRowSeperator);
         // Sizing is done only once per inflated view, because layout parameters persist when the
         // view is reused.
         styleRow(holder);

         convertView.setTag(holder);
      }
      else {
         holder = (PayTableRowHolder) convertView.getTag();
      }

      // A non-null title marks a header row, so entry items are expected to have a null title.
      if (item.title != null) {
         bindHeaderRow(item, holder);
      }
      else {
         bindRow(item, holder);
      }

      return convertView;
   }

   private void styleRow(PayTableRowHolder holder) {
      // For a 1280-wide screen, the root is 328 px wide and the content 299 px (299.52 truncated).
      holder.rowRoot.getLayoutParams().width = (int) (Gdx.graphics.getWidth() * 0.25625);
      holder.rowContent.getLayoutParams().width = (int) (Gdx.graphics.getWidth() * 0.234);
      scaleView(holder.separatorView, 0.3234f);
   }

   private void scaleView(View view, float widthScale) {
      // Keeps the background's aspect ratio while setting the width to a fraction of the screen.
      // For a 400×10 drawable on a 1280-wide screen, the width is 413 and the height is 413 / 40,
      // truncated to 10.
      Drawable bg = view.getBackground();
      float width = (float) bg.getIntrinsicWidth();
      float height = (float) bg.getIntrinsicHeight();
      float ratio = width / height;
      ViewGroup.LayoutParams params = view.getLayoutParams();
      params.width = (int) (Gdx.graphics.getWidth() * widthScale);
      params.height = (int) (params.width / ratio);
   }

   private void bindRow(PayTableItem item, PayTableRowHolder holder) {
      // Every style property is reset because a recycled view may last have shown a header.
      holder.titleView.setText(item.key);
      holder.titleView.setTypeface(regularFont);
      holder.titleView.setGravity(Gravity.LEFT);
      holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
      holder.valueView.setText(String.valueOf(item.ratio));
      holder.valueView.setTypeface(regularFont);
   }

   private void bindHeaderRow(PayTableItem item, PayTableRowHolder holder) {
      holder.titleView.setText(item.title);
      holder.titleView.setGravity(Gravity.CENTER_HORIZONTAL);
      holder.titleView.setTypeface(boldFont);
      holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
      // Header rows show no value, which clears any ratio left over from a recycled entry row.
      holder.valueView.setText("");
   }

}
