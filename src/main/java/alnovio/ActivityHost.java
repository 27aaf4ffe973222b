/*
 * Contract that ScreenController, GameFragment and the button tasks call back into. It exposes the
 * hosting Android Activity, screen navigation, popup display, dismissal and counting, loading and
 * busy flags, and state saving. It also registers StateHandler listeners for game messages:
 * GameFragment adds itself on resume and removes itself on pause. ScreenController builds popup
 * dialogs through createDialog and reports queue sizes through updatePopupCount.
 */
package alnovio;

import android.app.Activity;
import android.os.Bundle;

public abstract interface ActivityHost {
	
	public abstract Activity getHostActivity();
	public abstract void addListener(StateHandler listener);
	public abstract void showScreen(NavigationResult result);
	public abstract void showEvent(InternalData data);
	public abstract void showPopupDialog(ServerPopupInfo popup);
	public abstract boolean hidePopup(ServerPopupInfo popup, boolean remove);
	public abstract void updatePopupCount(ServerPopupInfo popup, int count);
	public abstract void saveState(Bundle bundle);
	public abstract void removeListener(StateHandler listener);
	public abstract ManagerRegistry getSettings();
	public abstract BaseImmersiveDialog createDialog(ServerPopupInfo popup);
	public abstract void onPopupDismissed(ServerPopupInfo popup);
	public abstract void setLoading(boolean loading);
	public abstract void refreshScreen();
	public abstract void setBusy(boolean busy);
	public abstract boolean isPaused();
	public abstract JumpPolicy getJumpPolicy();
	public abstract void refreshHost();
	public abstract void onBackPressed();
	public abstract void onPauseHost();
	public abstract boolean hasWindowFocus();
	public abstract int getLayoutId();
}
