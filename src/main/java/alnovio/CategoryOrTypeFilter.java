package alnovio;

/**
 * Matches events of the given types, or events in the
 * {@link ServerBridge#TAG} category.
 */
public class CategoryOrTypeFilter extends CategoryFilter {

	public MessageType[] types;

	public CategoryOrTypeFilter(MessageType... types) {
		super(ServerBridge.TAG);
		this.types = types;
	}

	/**
	 * A listed type matches any event class; otherwise the category is compared
	 * case-insensitively.
	 */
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
