package alnovio;

import java.util.HashSet;
import java.util.Set;

/**
 * Matches an event whose type is in a set copied from the constructor arguments; a null argument
 * array gives an empty set that matches nothing.
 */
public class TypeSetFilter implements EventFilter {

	private Set<MessageType> types;

	public TypeSetFilter(MessageType... types) {
		super();
		this.types = new HashSet<MessageType>();
		if (types != null) {
			int length = types.length;
			for (int i = 0; i < length; i++) {
				this.types.add(types[i]);
			}
		}
	}

	private boolean matchesType(Event event) {
		boolean res = false;
		MessageType type = event.getType();
		// Unlike TypeArrayFilter, a null event type matches if null was among the constructor
		// arguments.
		res = types.contains(type);
		return res;
	}


	@Override
	public boolean matches(Event event) {
		return matchesType(event);
	}

}
