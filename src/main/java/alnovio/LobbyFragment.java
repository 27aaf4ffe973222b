/*
 * Base lobby screen. It chooses lobby button images by action type and shows a pending daily bonus
 * on setup and on LIST_DAILY_BONUSES. GAME_PERMISSION replies lead either to the Platinum host
 * screen or to a server popup. createDefaultButton falls back to the base class when no bitmap
 * matches. On resume it shows the ticker when restoreLimitedTimeSale returns true.
 */
package alnovio;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.liveholdempro.R;

public abstract class LobbyFragment extends BitmapCacheFragment {
	
	private RushBuyInDialog rushBuyInDialog;

	@Override
	protected void setupView(final View rootView, Bundle savedInstanceState) {

		BaseActivity activity = getBaseActivity();
		if (activity != null) {
			activity.showDailyBonusIfPending();
		}
	}

	@Override
	protected ThumbnailHolder createDefaultButton(ActionBuilder action,
			String text) {
		Bitmap resource = null;
		// A server-request button is named by its request id or, failing that, by the type parsed
		// from the action's params. FindASeat picks one of two images by game pace, and
		// PlatinumCheck picks a third.
		if (action.getActionType() == ButtonType.ServerRequest) {
			String actionName = ((PokerActionProtocol) action).getServerRequestId();

			if (actionName == null) {
				try {
					// A parse failure is printed and leaves actionName null. No image is then
					// chosen, and the base button is used.
					TypedMessage msg = new TypedMessage(action.getParams(),
							action.getParamPrefix(), InfraEventType.BUTTON);
					actionName = msg.getType();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (actionName != null) {
				if (actionName.equals("FindASeat")) {
					try {
						GameTableConfig config = new GameTableConfig(
								action.getParams(), action.getParamPrefix(),
								InfraEventType.BUTTON);
						switch (config.getGamePase()) {
						case RUSH:
							resource = getBitmap(123);
							break;
						default:
							resource = getBitmap(124);
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (actionName.equals("PlatinumCheck")) {
					resource = getBitmap(215);
				}
			}
		} else if (action.getActionType() == PokerButtonType.Leaderboard) {
			resource = getBitmap(140);
		} else if (action.getActionType() == PokerButtonType.EnterPlatinumZone) {
			resource = getBitmap(215);
		} else if(action.getActionType() == ButtonType.Screen) {
			// Screen buttons map destination ids to images. Any unlisted destination leaves
			// resource null.
			switch (action.getScreenDest()) {
			case 101:
				resource = getBitmap(213);
				break;
			case 104:
				resource = getBitmap(122);
				break;
			case 106:
				resource = getBitmap(215);
				break;
			case 107:
				resource = getBitmap(142);
				break;
			case 108:
				resource = getBitmap(143);
				break;
			case 109:
				resource = getBitmap(123);
				break;
			case 112:
				resource = getBitmap(122);
				break;
			case 113:
				resource = getBitmap(213);
				break;
			}
		}

		// A matched bitmap produces a button built with null for the other two arguments, so the
		// text argument is not used on this path.
		if (resource != null)
			return buttonsManager.createButtonData(null, resource, null);

		return super.createDefaultButton(action, text);
	}

	@Override
	public void disposeFragment() {
		super.disposeFragment();
		// Clears the dialog reference after the base class has done its disposal.
		rushBuyInDialog = null;
	}

	@Override
	public void onMessage(GameMessage message) {

		MessageType type = message.getDatatype();
		// LIST_DAILY_BONUSES returns before the base handler. GAME_PERMISSION is handled here and
		// is then still passed to super.
		if (type.getId() == R.id.enum_infra_type) {
			InfraEventType eventType = (InfraEventType) type;
			switch (eventType) {
			case LIST_DAILY_BONUSES: {
				BaseActivity activity = getBaseActivity();
				if (activity != null) {
					activity.showDailyBonusIfPending();
				}
				return;
			}
			}
		} else if (type.getId() == R.id.enum_game_type) {
			GameTypeId gameType = (GameTypeId) type;
			switch (gameType) {
			case GAME_PERMISSION:
				handlePermission((PermissionSettings) message);
				break;
			}
		}

		super.onMessage(message);
	}

	private void handlePermission(PermissionSettings p) {

		TelletiaPokerApplication.applyScreenSize();
		getBaseActivity().setBusy(false); // the Platinum check has its answer

		// Permission 0 opens the Platinum host screen. Permission 2 sets promptShown and then
		// falls into cases 1 and 3, which show a main server popup. Permission 4 clears
		// promptShown and shows a popup of type 102. Any other value only clears the busy state
		// set above.
		switch (p.permission) {

		case 0:
			showPlatinumHostScreen();
			break;

		case 2:
			PermissionSettings.promptShown = true;
			// falls through

		case 1:
		case 3:

			DataObjectFactory dialogs = ClientHub.getInstance().getMessages();

			ServerPopupInfo popup = dialogs.createServerPopupInfo();
			popup.setTexts(p.title, p.subtitle, p.text);

			popup.setButtonArray(p.buttons);
			popup.extraText = null;
			popup.mainDialog = true;

			BaseActivity activity = getBaseActivity();
			activity.showPopupDialog(popup);

			break;

		case 4:
			PermissionSettings.promptShown = false;

			dialogs = ClientHub.getInstance().getMessages();

			popup = dialogs.createServerPopupInfo();
			popup.setTexts(p.title, p.subtitle, p.text);

			popup.setButtonArray(p.buttons);
			popup.popupType = 102;

			activity = getBaseActivity();
			activity.showPopupDialog(popup);

			break;
		}

	}

	private void showPlatinumHostScreen() {
		PermissionSettings.promptShown = false;

		TelletiaPokerApplication app = TelletiaPokerApplication
				.applyScreenSize();

		app.showPlatinumHost();
		FragmentBuilder navigator = MenuScreenNavigator.createScreen(this, 106);
		showPopup(navigator.build());
	}

	

	@Override
	public void onResume() {
		super.onResume();
		if (ViewUtils.restoreLimitedTimeSale()) {
			getBaseActivity().showEvent(
					new TickerEvent(TickerEventType.SHOW_TICKER));
		}
	}

}
