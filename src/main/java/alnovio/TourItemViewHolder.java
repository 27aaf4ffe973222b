/*
 * Caches one tournament row's child views, found once at inflation, so TourTableAdapter.getView
 * can reuse them through the view tag.
 */
package alnovio;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.ui.components.EnhancedTextView;

class TourItemViewHolder {
	final TourTableAdapter adapter;

	TourItemViewHolder(TourTableAdapter adapter) {
		this.adapter = adapter;
	}

	public RelativeLayout itemLayout;
    public EnhancedTextView costButton;
    public TextView blindOrFeeLabel;
    public TextView blindOrFeeAmount;
    public TextView winLabel;
    public EnhancedTextView winAmount;
}
