/*
 * View references for one gift row, filled by GiftRowAdapter.bindViews and stored as the row's tag
 * so the row can be reused.
 */
package alnovio;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class GiftRowHolder {
	TextView senderName;
	TextView dateView;
	TextView descriptionView;
	Button actionButton;
	ImageView playerImage;
	ProgressBar loadingBar;
	final GiftRowAdapter adapter;
	
	GiftRowHolder(GiftRowAdapter adapter) {
		this.adapter = adapter;
	}
}
