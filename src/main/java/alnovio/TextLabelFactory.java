/*
 * Builds and styles EnhancedTextView labels for ItemListAdapter. onInit derives every size from
 * 70% of the screen width. onBound then applies padding, text size and white text to the bound
 * label, and update sets the icon width and margin on each refresh.
 */
package alnovio;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.telletia.infra.ui.components.EnhancedTextView;

public class TextLabelFactory extends BaseScreen {

	private BaseFragment host;
	private int width;
	private int margin;
	private int textSize;
	private int padding;

	public TextLabelFactory(BaseFragment host){
		super(host.getActivity());
		this.host = host;
		
	}

	@Override
	protected void onInit() {
		// For example, a 1000-pixel width gives res 700, icon width 94, margin 17, text size 56
		// and padding 16.
		final int res = (int) (getScreenWidth() * 0.7);
		width = (int) (res * 0.135);
		margin = (int) (res * 0.025);
		textSize = (int) (res * 0.08);
		padding = (int) (textSize * 0.3);
	}
	
	@Override
	public View createView(LayoutInflater inflater) {
		return createLabel (inflater);
	}
	
	public EnhancedTextView createLabel(LayoutInflater inflater) {
		return new EnhancedTextView(host.getBaseActivity());
	}

	@Override
	public Object createData(View view) {
		return bindHolder(view);
	}

	public LabelHolder bindHolder(View view) {
		LabelHolder holder = new LabelHolder();
		holder.label = (EnhancedTextView) view;
		return holder;
	}
	
	@Override
	public void onBound() {
		final LabelHolder holder = (LabelHolder) getData();
		final EnhancedTextView label = holder.label;
		label.setPadding(padding, padding, padding, padding);
		label.setLabelTextSize(textSize);
		label.label.setTextColor(Color.WHITE);
	}
	
	@Override
	public void update(Object item, int position, Object... params) {
		// update ignores its item argument and styles whichever holder getData returns.
		final LabelHolder holder = (LabelHolder) getData();
		final EnhancedTextView label = holder.label;
		label.setIconSizeFor(width, Dimension.WIDTH);
		label.setIconMargin(margin);
	}

	
	
}
