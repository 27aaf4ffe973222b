/*
 * Matches named events in the ServerBridge.TAG category whose type is one of the listed types and
 * whose action is null; all three must hold.
 */
package alnovio;

public class CategoryTypeFilter extends CategoryFilter {

	private MessageType[] types;

	public CategoryTypeFilter(MessageType... types) {
		super(ServerBridge.TAG);
		this.types = types;
	}

	private boolean matchesType(Event event) {
		boolean res = false;
		MessageType t = event.getType();
		if (t != null) {
			for (MessageType type : types) {
				if (type.equals(t)) {
					res = true;
					break;
				}
			}
		}

		return res;
	}

	@Override
	public boolean matches(Event event) {
		// The chain short-circuits; super.matches is true only for a NamedEvent, so the cast after
		// it is always reached with one.
		boolean res = super.matches(event) && matchesType(event) && event instanceof NamedEvent
				&& ((NamedEvent) event).getAction() == null;
		return res;
	}

}
