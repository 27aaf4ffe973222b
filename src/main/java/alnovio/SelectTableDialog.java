/*
 * Shows a centred, transparent-backed dialog listing the table limits to choose from. Once the
 * content view is set, loadData sizes the background and styles the title. It then fills the list
 * through an adapter built from the room list's elements. All sizes scale with the screen width.
 */
package alnovio;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.telletia.liveholdempro.R;

public class SelectTableDialog extends BaseImmersiveDialog {

   private ImageView backgroundImage;

   private TextView titleView;

   private ListView tableList;

   private SelectTableAdapter adapter;

   private RoomList tableLimits;

   public SelectTableDialog(Activity context, RoomList tableLimits) {
      super(context, R.style.SelectTableDialog);
      this.tableLimits = tableLimits;
      // The window wraps its content in both directions, has a transparent background, and is
      // centred.
      getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
      getWindow().setBackgroundDrawable(new ColorDrawable(0));
      getWindow().setGravity(Gravity.CENTER);
   }

   @Override
   public GameMessage createContentView() {
      return null;
   }

   @Override
   protected void loadData() {
      setupBackground();
      setupTitle();
      setupList();
   }

   private void setupBackground() {
      backgroundImage = (ImageView) findViewById(R.id.selectTableBg);
      // The height keeps a fixed ratio to the width. For a 1000-wide screen, the background is
      // 640×561 (561.856 truncated).
      int width = (int) (Gdx.graphics.getWidth() * 0.64);
      ViewGroup.LayoutParams backgroundLayoutParams = backgroundImage.getLayoutParams();
      backgroundLayoutParams.width = width;
      backgroundLayoutParams.height = (int) (width * 0.8778999f);
   }

   private void setupTitle() {
      titleView = (TextView) findViewById(R.id.selecTableTitle);
      // The title text is 3.125% of the screen width, so 40 px on a 1280-wide screen.
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            Gdx.graphics.getWidth() * 0.03125f);
      titleView.setText("SELECT YOUR TABLE LIMIT");
      Typeface font = Typeface.createFromAsset(getContext()
            .getAssets(), GameAssetManager.fontPath("Imperial-Bold.ttf"));
      titleView.setTypeface(font);
   }

   private void setupList() {
      tableList = (ListView) findViewById(R.id.selectTableList);
      // For a 1000-wide screen the list is 562 px wide, narrower than the 640 px background.
      tableList.getLayoutParams().width = (int) (Gdx.graphics.getWidth() * 0.562f);
      // The elements must actually be a RoomInfo array; otherwise the cast throws a
      // ClassCastException.
      adapter = new SelectTableAdapter(getContext(),
            (RoomInfo[]) tableLimits.getElements());
      tableList.setAdapter(adapter);
   }

   @Override
   protected void initViews() {
      setContentView(R.layout.select_table_layout);
   }

}
