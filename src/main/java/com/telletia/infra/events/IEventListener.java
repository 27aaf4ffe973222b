package com.telletia.infra.events;

/**
 * Receives the events of the dispatchers it listens to.
 */
public interface IEventListener {
	void onReceivingEvent(EventListener event);
}
