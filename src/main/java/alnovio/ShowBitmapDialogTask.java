/*
 * Runnable that, when run, opens a screenshot dialog for the given bitmap on the fragment's
 * channel activity. It gives the dialog the dismiss callback before showing it. The constructor
 * only stores the three values.
 */
package alnovio;

import android.graphics.Bitmap;

import com.telletia.holdem.libGDX.activities.DPGameGdxFragment;

public class ShowBitmapDialogTask implements Runnable
{
	final DPGameGdxFragment fragment;

	final Bitmap bitmap;

	final ScreenshotDismissListener callback;

	public ShowBitmapDialogTask(DPGameGdxFragment fragment, Bitmap bitmap,
			ScreenshotDismissListener callback)
	{
		this.fragment = fragment;
		this.bitmap = bitmap;
		this.callback = callback;
	}

	@Override
	public void run() 
	{
		ScreenshotDialog dialog = new ScreenshotDialog(fragment.getChannelActivity(), bitmap);
		// The listener is attached before show, so it is already in place for any dismissal.
		dialog.setDismissListener(callback);
		dialog.show();
	}
	
}
