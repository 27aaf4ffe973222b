/*
 * Abstract Dialog tied to an owner activity that mirrors the activity's immersive system-UI flags.
 * It copies them on show and on every focus change, making the window non-focusable while the
 * flags are copied. Visibility is tracked in its own flag, which isShowing reports. A bitmap cache
 * lives from construction until onStop. onCreate calls the subclass's initViews and then loadData.
 */
package alnovio;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;

public abstract class BaseImmersiveDialog extends Dialog {

	/**
	 * Created in the constructor and cleared in onStop. The getters return null whenever the cache
	 * is null.
	 */
	private BitmapCache cache;

	/**
	 * Set by show and cleared by hide and dismiss; isShowing returns this flag, not the superclass
	 * state.
	 */
	private boolean shown;

	public BaseImmersiveDialog(Activity context, int theme) {
		super(context, theme);

		initialize(context);
	}

	/**
	 * Initialize base Dialog
	 * 
	 * @param context owner activity
	 */
	private void initialize(Activity context) {
		cache = new BitmapCache();
		setOwnerActivity(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setCanceledOnTouchOutside(false);

		// Views are initialized before data is loaded, so loadData can fill them.
		initViews();
		loadData();
	}

	@Override
	public void show() {
		// not focusable while the system UI flags are copied
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		super.show();
		PackageUtils.copyImmersiveFlags(getOwnerActivity().getWindow(),
				getWindow());
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

		shown = true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The flags are reapplied on every focus change, so the dialog keeps the owner activity's
		// fullscreen state.
		PackageUtils
				.copyImmersiveFlags(getOwnerActivity().getWindow(), getWindow());
	}

	@Override
	public void hide() {
		super.hide();
		shown = false;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		shown = false;
	}

	@Override
	public boolean isShowing() {
		return shown;
	}

	@Override
	protected void onStop() {
		if (cache != null) {
			cache.clear();
		}

		super.onStop();
	}

	public Bitmap getCachedBitmap(String url, Bitmap placeholder) {
		return cache != null ? cache.getBitmap(url, placeholder) : null;
	}

	public ButtonDrawable getCachedObject(String url, ButtonDrawable placeholder) {
		return cache != null ? cache.getDrawable(url, placeholder) : null;
	}

	/**
	 * Load data of the dialog; called after initViews()
	 */
	protected abstract void loadData();

	/**
	 * Initialize the dialog's UI components
	 */
	protected abstract void initViews();

	public abstract GameMessage createContentView();
}
