/*
 * Abstract dialog that lists PlayerInfo entries through a BuddyAdapter, with subclasses supplying
 * the row layout, views and background drawable. setEntries feeds the adapter, and loadData sizes
 * the root frame and title before attaching the adapter to the list. showOptionsDialog stores its
 * options in menuOptions so that ContactActionListener can turn a clicked index into an action id
 * for pendingItem.
 */
package alnovio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A dialog that shows the results of a search among the user's buddies.
 */
public abstract class ContactPickerDialog extends BaseImmersiveDialog {

	protected BaseActivity activity;
	/**
	 * The entry the options menu acts on; cleared on every show() and read by
	 * ContactActionListener when an option is clicked.
	 */
	protected PlayerInfo pendingItem;
	DialogInterface.OnClickListener clickListener;
	/**
	 * Replaced by each showOptionsDialog call; its order matches the labels shown, which is what
	 * lets a click index select the right DialogItem.
	 */
	protected ArrayList<DialogItem> menuOptions;
	protected HashMap<String,Bitmap> thumbnailCache;
	BuddyAdapter adapter;
	boolean dismissOnSelect;
	Object lock = new Object();

	public ContactPickerDialog(BaseActivity activity) {
		
		super(activity, DrawableIds.secondDrawableId);
		this.activity = activity;
		adapter = new BuddyAdapter(this);
		dismissOnSelect = false;
		// createClickListener is called from this constructor, so an override runs before any
		// subclass field initializers have executed.
		clickListener = this.createClickListener();
	}
	
	protected DialogInterface.OnClickListener createClickListener() {
		return new ContactActionListener(this);
	}

	@Override
	public GameMessage createContentView() {
		return null;
	}

	public void setDismissOnSelect(boolean dismiss) {
		dismissOnSelect = dismiss;
	}

	public void setEntries(PlayerInfo[] buddies) {
		adapter.setBuddies(buddies);
	}

	@Override
	public void show() {
		pendingItem = null;
		super.show();
	}
	
	@Override
	protected void loadData() {
		int deviceHeight = BaseApplication.getInstance().getScreen().getHeight();
		View rootView = getRootView();	
		ButtonDrawable dragonFrame = createBackground();
		int drawableRadius = dragonFrame.getRadius();
		
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)rootView.getLayoutParams();
		// Root height is 10% of the screen height, e.g. 1920 px gives 192 px.
		layoutParams.height = (int)(deviceHeight*0.10f);
		// Width comes from the background scaled to that height, keeping the frame's proportions.
		layoutParams.width = (int)dragonFrame.getScaledWidth(true, layoutParams.height);
		
		// Margin is one sixth of the frame's corner radius, e.g. radius 30 gives 5 px on each
		// side.
		int margin = (drawableRadius) / 6;
		layoutParams.setMargins(margin, margin, margin, margin);
		
		rootView.setBackgroundDrawable(dragonFrame);
		// Tapping the frame itself closes the dialog.
		rootView.setOnClickListener(new DismissDialogListener(this));
		
		// Modify layout and info:
		TextView title = getTitleView();
		
		ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams)title.getLayoutParams();
		titleParams.leftMargin = (drawableRadius / 6);				
		// Title text is 70% of the row height in pixels, e.g. (int)(192 * 0.70) = 134.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(layoutParams.height*0.70));
		title.setText("Search Result");		
				
		ListView list = getListView();
		list.setAdapter(adapter);
		
		this.setCanceledOnTouchOutside(true);
	}

	protected abstract ButtonDrawable createBackground();

	protected abstract ImageView findAvatar(View itemView);

	protected abstract TextView findNameView(View itemView);

	protected abstract TextView findStatusText(View item);

	protected abstract ImageView findStatusIcon(View item);

	protected abstract void bindItemName(BuddyViewHolder holder, String buddyName);

	protected abstract void bindItemView(BuddyViewHolder holder,	View convertView);

	protected abstract Button findActionButton(View item);

	protected abstract TextView getTitleView();

	protected abstract View findRow(View item);

	protected abstract View getRootView();

	protected abstract ListView getListView();

	protected void showOptionsDialog(String title,	ArrayList<DialogItem> options, DialogInterface.OnClickListener listener) {
		// Must be stored before the AlertDialog is shown, since the listener reads it as soon as a
		// row is tapped.
		this.menuOptions = options;
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
		
		builder.setTitle(title);
		
		// Labels are copied in list order so that the index passed to the listener matches the
		// menuOptions index.
		String[] labels = new String[options.size()];
		for(int i = 0; i < this.menuOptions.size(); i++) 
			labels[i] = menuOptions.get(i).label;		
		builder.setItems(labels, listener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	protected abstract int getItemLayoutId(); 

}
