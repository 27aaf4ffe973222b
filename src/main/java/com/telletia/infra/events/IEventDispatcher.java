package com.telletia.infra.events;

import com.telletia.infra.utils.Identifyable;

/**
 * Registration is keyed by the enum micro type only. An event's macro type plays no part in
 * choosing listeners.
 */
public interface IEventDispatcher extends Identifyable {
	/**
	 * Register event listener and micro event type
	 * 
	 * @param type
	 * @param listener
	 */
	public void addEventListener(Enum type, IEventListener listener);

	/**
	 * Remove event listener and micro event type
	 * 
	 * @param type
	 * @param listener
	 */
	public boolean removeEventListener(Enum type, IEventListener listener);

	/**
	 * Dispatch event to the listeners registered for its micro event type
	 * 
	 * @param event
	 */
	public void dispatchEvent(EventListener event);
	/**
	 * Remove all event listeners
	 */
	public void removeAllListeners();

}
