/*
 * Default implementations of the UI factory hooks: dialogs, server popups, the command sender,
 * data store, timers, screen factory, popup controller and games. buildPopupDialog selects a
 * dialog class from the popup type. createPopupDialog goes through createBackgroundLoader instead,
 * so a subclass can change one without the other.
 */
package alnovio;

import android.widget.LinearLayout;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.ui.components.CountDownTimerText;

/**
 * An extension point to customize UI
 */
public class GameUiFactory extends Preferences {

	@Override
	public BaseImmersiveDialog createPopupDialog(ActivityHost activity, ServerPopupInfo popupInfo) {
		// Does not go through buildPopupDialog; the result here is always a
		// DefaultBackgroundLoader.
		return createBackgroundLoader(activity, popupInfo);
	}

	@Override
	public BaseDialog createComposeDialog(BaseActivity activity) {
		return new ComposeBackgroundDialog(activity);
	}

	@Override
	public BaseDialog createComposeDialog(BaseActivity activity, PlayerInfo playerInfo) {
		return new ComposeBackgroundDialog(activity, playerInfo);
	}

	@Override
	public ContactPickerDialog createContactPicker(BaseActivity activity) {
		// Contact-picker requests receive a ConfirmDialogHandler.
		return new ConfirmDialogHandler(activity);
	}

	@Override
	public BaseImmersiveDialog buildPopupDialog(ActivityHost host, ServerPopupInfo data) {
		BaseImmersiveDialog popupDialog;
		// Precondition: host must be a BaseActivity; any other host throws ClassCastException.
		BaseActivity activity = (BaseActivity) host;
		// Each listed type casts data to its matching popup class, so a mismatched object throws
		// ClassCastException. Any unlisted type, for example 1007, falls back to
		// PromoBannerDialog.
		switch (data.popupType) {
		case 1005:
			// Only the two sale dialogs also receive host.getHostActivity() in addition to the
			// cast activity.
			popupDialog = new SpecialSaleDialog(host.getHostActivity(), activity, (SaleDialogPopup) data);
			break;
		case 1006:
			popupDialog = new LimitedTimeSaleDialog(host.getHostActivity(), activity, (LimitedTimeSalePopup) data);
			break;
		case 3000:
			popupDialog = new RateUsDialog(activity, (ForceShowPopup) data);
			break;
		case 1008:
			popupDialog = new InAppBonusDialog(activity, (PopupData) data);
			break;
		case 1009:
			popupDialog = new PurchaseDialog(activity, (PopupData) data);
			break;
		case 1011:
			popupDialog = new SharePopupDialog(activity, (PopupData) data);
			break;
		default:
			popupDialog = new PromoBannerDialog(activity, data);
		}
		return popupDialog;
	}

	@Override
	public ServerCommandSender createCommandSender() {
		return new PokerTableActions();
	}

	@Override
	public BaseDataStore createDataStore() {
		return new GameAssetLoader();
	}

	@Override
	public CountDownTimerText createCountDownTimer(LinearLayout layout, TimerSpec spec, int width, int margin, boolean showBackground, Integer... intervals) {
		// Uses the ViewBinder singleton, not a binder from createViewBinder, so the two are
		// independent.
		return ViewBinder.getInstance().createTimer(layout, spec, width, margin, showBackground, intervals);
	}

	@Override
	public ViewBinder createViewBinder() {
		return new TooltipViewBinder();
	}

	@Override
	public ScreenFactory createScreenFactory() {
		return new MenuScreenNavigator();
	};

	public ServerPopupDialog createBackgroundLoader(ActivityHost host, ServerPopupInfo data) {
		// The host is cast to BaseActivity, which has the same precondition as buildPopupDialog.
		return new DefaultBackgroundLoader((BaseActivity) host, data);
	}

	@Override
	public ScreenController createScreenController(final ActivityHost activity) {
		// Each call builds a new popup controller for the given host.
		GamePopupController gamePopupManager = new GamePopupController(activity);
		return gamePopupManager;
	}

	@Override
	public BaseGame createGame(ActivityHost activity) {
		return new PokerGame(activity);
	}

	public BaseGame createMainGame(ActivityHost activity) {
		// The host argument is ignored, unlike createGame, which passes it to PokerGame.
		return new MainGame();
	}

	@Override
	public SliderDialog createSliderDialog() {
		return new BritanicBoldFontDialog();
	}

}
