/*
 * Base type for dispatched events: it carries the enum key that selects listeners, the dispatcher
 * set at delivery, and an abstract category code.
 */
package com.telletia.infra.events;

public abstract class EventListener {
	protected Enum microType;

	public EventListener(Enum type) {
		microType = type;
	}

	public Enum getMicroType() {
		return microType;
	}

	IEventDispatcher currentTarget;

	public abstract int getMacroType();

	public IEventDispatcher getCurrentTarget() {
		return currentTarget;
	}

}
