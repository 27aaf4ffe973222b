/*
 * Matches an event whose type equals any listed type; otherwise it falls back to the
 * case-insensitive action check inherited from ActionFilter.
 */
package alnovio;

public class ActionOrTypeFilter extends ActionFilter {

	MessageType[] types;

	public ActionOrTypeFilter(String action, MessageType... types) {
		super(action);
		this.types = types;
	}

	@Override
	public boolean matches(Event event) {
		MessageType t = event.getType();
		if (t != null) {
			for (MessageType type : types) {
				if (type.equals(t)) {
					return true;
				}
			}
		}
		return super.matches(event);
	}

}
