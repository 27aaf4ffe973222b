/*
 * Matches an event whose type equals any element of the given array; a null event type never
 * matches, and each call scans the array in order.
 */
package alnovio;

public class TypeArrayFilter implements EventFilter {

	private MessageType[] types;

	public TypeArrayFilter(MessageType... types) {
		super();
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
		return matchesType(event);
	}

}
