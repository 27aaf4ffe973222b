/*
 * Builds timed-bonus items from a message. The settings type depends on which key is present, and
 * nothing is added when neither is. When settings exist they are added to results first. The
 * settings mode then decides further work: 0 stores the settings as a global under their config
 * prefix, 1 appends an account balance update, and any other value adds nothing more.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;

import java.util.List;

public class TimedBonusItemBuilder extends AbstractResultFactory {

	@Override
	public void addResult(final List<TransporterItem> results, final ProtocolMessage msg, final String prefix)
			throws ProtocolParseException {
		// Passes false for popup updates; MainMenuBuilder calls the public method with true.
		addItemsWithBonusFlag(results, msg, prefix, false);

	}

	public void addItemsWithBonusFlag(final List<TransporterItem> results, final ProtocolMessage msg,
			final String prefix, final boolean popupUpdates) throws ProtocolParseException {
		addTimedBonusItem(msg, results, popupUpdates);
	}

	private void addTimedBonusItem(final ProtocolMessage msg, final List<TransporterItem> results,
			final boolean popupUpdates) throws ProtocolParseException {

		// Runs on every call, before the settings are parsed and whether or not any are found.
		final GameAssetLoader popupsInitializer = TelletiaPokerApplication.applyScreenSize().initPopups();
		final TimedBonusSettings newTimedBonus = createBonusSetting(msg);

		if (newTimedBonus != null) {
			results.add(newTimedBonus);

			addBonusForType(msg, results, popupUpdates, popupsInitializer, newTimedBonus);
		}
	}

	protected TimedBonusSettings createBonusSetting(final ProtocolMessage msg) throws ProtocolParseException {
		// The main-menu key is checked first, so if both keys are present, main-menu settings win.
		// The in-app key is checked only when the main-menu key is missing.
		return TimedBonusSettings.containsKey(msg, "MainMenuTimedBonusSetting") ? new MainMenuTimedBonusSettings(msg)
				: TimedBonusSettings.containsKey(msg, "InAppBonusSettting") ? new InAppBonusSettings(msg, "") : null;
	}

	private void addBonusForType(final ProtocolMessage msg, final List<TransporterItem> results,
			final boolean popupUpdates, final BaseDataStore popupsInitializer, final TimedBonusSettings newTimedBonus)
			throws ProtocolParseException {

		switch (newTimedBonus.mode) {
			case 0:
				// Values stored this way are kept under the key the settings report, so a later
				// mode 0 setting with the same key takes its place.
				final String key = newTimedBonus.getConfigPrefix();
				BaseApplication.putGlobal(key, newTimedBonus);
				break;
			case 1:
				results.add(new AccountBalanceUpdate(msg, ""));
				break;
			default:
				break;
		}
	}

}
