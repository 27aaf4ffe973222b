package alnovio;

import android.view.View;
import android.widget.ImageView;

import com.telletia.infra.activities.base.BaseActivity;

/**
 * Server popup whose subclass fills the image view when the popup brings no image of its own.
 */
public abstract class ServerPopupDialog extends PopupLayoutDialog {

	public ServerPopupDialog(BaseActivity activity, ServerPopupInfo data) {
		super(activity, data);
	}

	protected abstract void loadBackground(ImageView imageView);

	@Override
	protected void setupImage() {
		super.setupImage();
		if (imageView.getVisibility() == View.GONE) {
			loadBackground(imageView);
			imageView.setVisibility(View.VISIBLE);
		}
	}
}
