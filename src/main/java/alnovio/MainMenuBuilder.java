/*
 * Extends login handling for the main menu. After the parent's extras it appends several settings
 * items, then delegates to the registered timed-bonus builder with popup updates on. Saving data
 * marks the login action done only when the parent returns an item.
 */
package alnovio;

import java.util.List;

public class MainMenuBuilder extends LoginInfoAction {

	@Override
	protected void addExtras(final List<TransporterItem> results, final ProtocolMessage msg, final String prefix)
			throws ProtocolParseException {
		super.addExtras(results, msg, prefix);
		results.add(new RaiserSettings(msg, ""));
		results.add(new FloatingBarSettings(msg, ""));
		results.add(new TooltipDialogSettings(msg, ""));

		// added only once per process
		if (!BuddiesIndicatorConfig.enabled) {
			results.add(new BuddiesIndicatorConfig(msg, ""));
			BuddiesIndicatorConfig.enabled = true;
		}
		results.add(new FloatingBarConfig(msg, ""));
		// The handler registered under the timed-bonus label must be a TimedBonusItemBuilder, or
		// the cast throws.
		final TimedBonusItemBuilder builder = (TimedBonusItemBuilder) GameModuleRegistry.getInstance().getHandler(
				GameTypeId.TIMED_BONUS.getLabel());
		builder.addItemsWithBonusFlag(results, msg, prefix, true);
	}

	@Override
	protected TransporterItem buildSavedData(final ProtocolMessage msg) throws ProtocolParseException {
		final TransporterItem item = super.buildSavedData(msg);
		// A null item leaves the login action unmarked.
		if (item != null) {
			LoginAction.getInstance().markDone();
		}
		return item;
	}

}
