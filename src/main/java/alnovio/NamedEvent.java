/*
 * Event that adds a category and an action, which the category and action filters test.
 */
package alnovio;

public class NamedEvent extends Event {

	protected String category;
	protected String action;

	public NamedEvent(MessageType type, Object payload, String category, String action) {
		super(type, payload);
		this.category = category;
		this.action = action;
	}

	public String getCategory() {
		return category;
	}

	public String getAction() {
		return action;
	}

	@Override
	public boolean matches(Event other) {
		// Matches only other NamedEvents whose category and action are equal, case-sensitive,
		// unlike the filters.
		return other instanceof NamedEvent ? category.equals(((NamedEvent)other).getCategory())
				&& action.equals(((NamedEvent)other).getAction()) : false;
	}
	
	@Override
	public String toString() {
		// A null action prints as ALL.
		return new StringBuilder().append("[").append(getPayload()).append(" - ")
				.append(getCategory()).append("->").append(getAction() == null ? "ALL" : getAction())
				.append("]").toString();
	}
}
