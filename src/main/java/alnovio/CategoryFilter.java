/*
 * Matches only NamedEvent instances whose category equals the configured one, ignoring case; plain
 * events and null categories never match.
 */
package alnovio;

public class CategoryFilter implements EventFilter {

	private final String category;
	
	public CategoryFilter(String category) {
		this.category=category;
	}
	
	@Override
	public boolean matches(Event event) {
		boolean res=false;
		if (event instanceof NamedEvent ) {
			NamedEvent namedEvent = (NamedEvent)event;
			if(namedEvent.getCategory()!=null) {
				res= namedEvent.getCategory().equalsIgnoreCase(category);
			}
		}
		return res;
	}
}
