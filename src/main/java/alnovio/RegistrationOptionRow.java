/*
 * Builds one registration option row and sizes its parts from the screen dimensions. createView
 * inflates the layout, and createData pads the row and caches its views in an OptionViewHolder.
 * onBound casts getData() to OptionViewHolder, so it expects the object that createData returned.
 * The check image copies the button's layout so that either can fill the same spot; onInit and
 * update do nothing.
 */
package alnovio;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.ui.components.EnhancedTextView;
import com.telletia.liveholdempro.R;

public class RegistrationOptionRow extends BaseScreen {

	public RegistrationOptionRow(Context context) {
		super(context);
	}

	@Override
	protected void onInit() {
		
	}

	@Override
	public View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.registration_option_row, null);
		return view;
	}

	@Override
	public Object createData(View view) {
		OptionViewHolder holder = new OptionViewHolder();
		// Horizontal padding is 2% of the screen height and vertical padding 2% of the screen
		// width.
		view.findViewById(R.id.ItemRow).setPadding((int)(this.getScreenHeight() * .02d), (int)(this.getScreenWidth() * .02d), (int)(this.getScreenHeight() * .02d), (int)(this.getScreenWidth() * .02d));
		holder.iconView = (ImageView) view.findViewById(R.id.OptionIcon);
		holder.nameView = (TextView) view.findViewById(R.id.OptionName);
		holder.button = (EnhancedTextView) view.findViewById(R.id.OptionBtn);
		holder.checkView = (ImageView) view.findViewById(R.id.CheckImage);
		return holder;
	}

	@Override
	public void onBound() {
		OptionViewHolder holder = (OptionViewHolder) getData();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.button.getLayoutParams();
		// The button height is 8.5% of the screen width and its width 17% of the screen height:
		// with a width of 1080 and a height of 1920 that is 91 px high and 326 px wide, with a
		// label size of 45.
		int height = (int)(getScreenWidth() * 0.085d);
		params.width = (int)(this.getScreenHeight() * 0.17);
		params.height = height;
		params.topMargin = (int)(this.getScreenWidth() * 0.02);
		params.bottomMargin = (int)(this.getScreenWidth() * 0.02);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		holder.button.setGravity(Gravity.CENTER);
		holder.button.setLabelTextSize((int)(height * 0.5));
		
		// the check mark takes the button's place and size
		holder.checkView.setLayoutParams(params);
		
		// From here on params refers to the icon's own params, so the changes below do not touch
		// the params shared by the button and the check image.
		params = (RelativeLayout.LayoutParams)holder.iconView.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // The icon is a square as high as the button.
        params.width = height;
        params.height = height;
        holder.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        
        
        params = (RelativeLayout.LayoutParams)holder.nameView.getLayoutParams();
		params.addRule(RelativeLayout.LEFT_OF, R.id.OptionBtn);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.OptionIcon);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		// Text size is 6% of the screen width, with 4% side padding, and the name fills the space
		// between the icon and the button.
		int padding = (int)(this.getScreenWidth() * 0.04);
		holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(this.getScreenWidth() * 0.06));
		holder.nameView.setGravity(Gravity.LEFT | Gravity.CLIP_VERTICAL);
		holder.nameView.setPadding(padding, 0, padding, 0);
	}

	@Override
	public void update(Object item, int position, Object... params) {
		
	}

}
