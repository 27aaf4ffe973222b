/*
 * Matches only NamedEvent instances whose action equals the configured action, ignoring case;
 * plain events and null actions never match.
 */
package alnovio;

public class ActionFilter implements EventFilter {

	private final String action;
	
	public ActionFilter(String action) {
		this.action=action;
	}
	
	@Override
	public boolean matches(Event event) {
		boolean res=false;
		if (event instanceof NamedEvent ) {
			NamedEvent namedEvent = (NamedEvent)event;
			if(namedEvent.getAction()!=null) {
				res= namedEvent.getAction().equalsIgnoreCase(action);
			}
		}
		return res;
	}
}
