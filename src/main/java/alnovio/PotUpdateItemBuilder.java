/*
 * Runs the base builder for UPDATE_POTS, which has no switch case and so adds only the optional
 * fast-fold item.
 */
package alnovio;

import java.util.List;

public class PotUpdateItemBuilder extends GameStateItemBuilder {

	public PotUpdateItemBuilder() {
		super(GameActionType.UPDATE_POTS);
	}

	@Override
	public void addResult(final List<TransporterItem> results, final ProtocolMessage msg, final String prefix) throws ProtocolParseException {
		// Order matters: base items, then the end-round marker, then the pot info.
		super.addResult(results, msg, prefix);
		results.add(new ConstantMessage(GameActionType.END_ROUND));
		results.add(new PotsInfo(msg, prefix));
	}
}
