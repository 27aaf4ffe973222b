/*
 * Creates a ChatDialog with the given items on the channel activity, stores it as the fragment's
 * progress dialog, and shows it.
 */
package alnovio;

import android.os.Build;
import android.view.WindowManager;

import com.telletia.holdem.libGDX.activities.DPGameGdxFragment;

import java.util.Vector;

public class ShowDialogRunnable implements Runnable {
	final DPGameGdxFragment fragment;
	final Vector items;
	
	public ShowDialogRunnable(DPGameGdxFragment fragment, Vector items) {
		this.fragment = fragment;
		this.items = items;
	}

	@Override
	public void run() {
		DPGameGdxFragment.setProgressDialog(fragment, new ChatDialog(fragment
				.getChannelActivity(), items));
		// Above API 10, the window is non-focusable while it is shown. It then copies the
		// activity's system UI visibility and becomes focusable again, so the dialog takes the
		// activity's bar settings before it can take focus. Older versions just show the dialog.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			DPGameGdxFragment.getProgressDialogOf(fragment).getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			DPGameGdxFragment.getProgressDialogOf(fragment).show();
			DPGameGdxFragment.getProgressDialogOf(fragment).getWindow().getDecorView()
					.setSystemUiVisibility(
							fragment.getChannelActivity().getWindow().getDecorView()
									.getSystemUiVisibility());
			DPGameGdxFragment.getProgressDialogOf(fragment).getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		} else {
			DPGameGdxFragment.getProgressDialogOf(fragment).show();
		}

	}
}
