/*
 * Filter that defers to the wrapped event's own matches method, so its rule depends on that
 * event's class.
 */
package alnovio;

public class DelegatingFilter implements EventFilter {

	protected Event wrapped;
	public DelegatingFilter(Event wrapped) {
		this.wrapped=wrapped;
	}
	
	
	
	@Override
	public boolean matches(Event event) {
		return wrapped.matches(event);
	}

}
