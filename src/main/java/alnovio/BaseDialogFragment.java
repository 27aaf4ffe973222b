/*
 * Dialog fragment base that keeps its dialog window in the activity's fullscreen immersive mode.
 * onStart marks the window non-focusable, lets the superclass show it, copies the activity's
 * system-UI flags, then makes the window focusable again. onResume copies the flags once more.
 */
package alnovio;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.WindowManager;

public class BaseDialogFragment extends DialogFragment {
	
	@Override
	public void onStart() {
		Dialog dialog = getDialog();
		if (dialog != null) {
			// a Dialog: kept non-focusable while the system UI flags are copied
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			// The superclass shows the dialog here while it is still non-focusable, so the flags
			// are copied before the window takes focus.
			super.onStart();
			PackageUtils.copyImmersiveFlags(getActivity().getWindow(),
					dialog.getWindow());
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		} else {
			super.onStart();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Dialog dialog = getDialog();
		if (dialog != null) {
			PackageUtils.copyImmersiveFlags(getActivity().getWindow(),
					dialog.getWindow());
		}
	}

}
