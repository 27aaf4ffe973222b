/*
 * The three create methods at the top forward to the abstract createDataStore, createCommandSender
 * and createScreenFactory hooks, so a subclass implements each object once and callers can use
 * either name.
 */
package alnovio;

import android.widget.LinearLayout;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.ui.components.CountDownTimerText;

/**
 * The application's factory of services, dialogs and controllers; a flavour overrides the hooks.
 */
public abstract class Preferences {

	/**
	 * Nothing is cached here, so whether repeated calls share one instance depends on the
	 * subclass's createDataStore.
	 */
	public BaseDataStore createUserData() {
		return createDataStore();
	}

	public ServerCommandSender createGameState() {
		return createCommandSender();
	}

	public ScreenFactory createAppSettings() {
		return createScreenFactory();
	}

	public abstract BaseDataStore createDataStore();

	public abstract ServerCommandSender createCommandSender();

	public abstract ScreenFactory createScreenFactory();

	public abstract ScreenController createScreenController(ActivityHost activity);

	public abstract BaseGame createGame(ActivityHost activity);

	/**
	 * createPopupDialog and buildPopupDialog take the same kind of arguments but are separate
	 * hooks, and this class never routes one through the other.
	 */
	public abstract BaseImmersiveDialog createPopupDialog(ActivityHost activity, ServerPopupInfo popupInfo);

	public abstract BaseImmersiveDialog buildPopupDialog(ActivityHost host, ServerPopupInfo data);

	public abstract BaseDialog createComposeDialog(BaseActivity activity);

	public abstract BaseDialog createComposeDialog(BaseActivity activity, PlayerInfo playerInfo);

	public abstract ContactPickerDialog createContactPicker(BaseActivity activity);

	public abstract CountDownTimerText createCountDownTimer(LinearLayout layout, TimerSpec spec, int width, int margin, boolean showBackground, Integer... intervals);

	public abstract ViewBinder createViewBinder();

	public abstract SliderDialog createSliderDialog();
}
