/*
 * Wraps an event handler with delivery options: whether it may be registered beside an identical
 * handler, whether it runs asynchronously, and optional named extras. copy builds the new bundle
 * through createEmpty, so a subclass that overrides it keeps its type. It then copies the options
 * and a shallow clone of the extras map.
 */
package alnovio;

import java.util.HashMap;

public class ListenerBundle implements Cloneable {
	public EventHandler listener;
	public boolean allowDuplicate;
	public boolean async = false;
	/**
	 * Created on the first putExtra; until then getExtra returns null.
	 */
	private HashMap<String, Object> extras;

	protected ListenerBundle createEmpty() {
		return new ListenerBundle(listener);
	}

	public ListenerBundle(EventHandler handler) {
		listener = handler;
		allowDuplicate = false;
	}

	public Object getExtra(String key) {
		return extras != null ? extras.get(key) : null;
	}

	public void putExtra(String key, Object extra) {
		if (extras == null) {
			extras = new HashMap<String, Object>();
		}
		extras.put(key, extra);
	}

	@SuppressWarnings("unchecked")
	protected ListenerBundle copy() {
		ListenerBundle copy = this.createEmpty();

		if (extras != null) {
			copy.extras = (HashMap<String, Object>) extras.clone();
		}
		copy.async = this.async;
		copy.allowDuplicate = allowDuplicate;
		return copy;
	}

	@Override
	protected Object clone() {
		return copy();
	}

}
