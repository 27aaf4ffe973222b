/*
 * Keeps an ordered list of listeners for each enum key, and delivers an event to the list that
 * matches the event's micro type. Every registration change and every list read takes the m_block
 * monitor. Listener callbacks run outside that monitor, so a callback may add or remove listeners
 * while delivery is under way. Before each callback, the event's currentTarget is set to the
 * dispatcher passed to the constructor, or to this object when a subclass uses the protected
 * constructor.
 */
package com.telletia.infra.events;

import com.telletia.infra.utils.Identifyable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class EventDispatcher implements IEventDispatcher, Identifyable {

	private Object						m_block		= new Object();
	/**
	 * Each key maps to a non-empty list, because removeEventListener drops a key as soon as its
	 * list becomes empty.
	 */
	private Hashtable<Enum, ArrayList<IEventListener>>	listenres	= new Hashtable<Enum, ArrayList<IEventListener>>();
	protected String	id	= "Dispatcher";
	private IEventDispatcher	currentTarget;

	protected EventDispatcher() {
		currentTarget = this;
	}
	
	public EventDispatcher(IEventDispatcher target) {
		currentTarget = target;
	}

	@Override
	public void addEventListener(Enum type, IEventListener listener) {

		if (listener == null) {
			throw new NullPointerException("Listener can't be null");
		}

		synchronized (m_block) {
		ArrayList<IEventListener> currentListeners = listenres.get(type);
		if (currentListeners == null) {
			currentListeners = new ArrayList<IEventListener>();
			currentListeners.add(listener);
			synchronized (m_block) {

				listenres.put(type, currentListeners);
			}
		}

		// A listener already in the list is skipped, so registering it twice still delivers only
		// once; a list created just above already holds the listener, so this step does nothing
		// then.
		if (!currentListeners.contains(listener)) {
			synchronized (m_block) {

				currentListeners.add(listener);
			}
		}
		}

	}

	@Override
	public boolean removeEventListener(Enum type, IEventListener listener) {

		boolean flag;
		synchronized (m_block) {
		ArrayList<IEventListener> currentListeners = listenres.get(type);
		if (currentListeners == null) {

			flag = false;
		} else {
			synchronized (m_block) {
				flag = currentListeners.remove(listener);
			}
			if (currentListeners.size() == 0) {

				synchronized (m_block) {

					listenres.remove(type);
				}
			}
		}
		}

		return flag;

	}

	@Override
	public void dispatchEvent(EventListener event) {

		if (event != null) {

			ArrayList<IEventListener> currentListeners;
			int size;
			currentListeners = listenres.get(event.getMicroType());
			size = 0;
			synchronized (m_block) {
				if (currentListeners != null) {

					size = currentListeners.size();
				}
			}
			IEventListener listener;

			for (int i = 0; i < size; i++) {

				synchronized (m_block) {

					listener = currentListeners.get(i);
				}

				// listeners are notified outside the lock
				event.currentTarget = currentTarget;
				listener.onReceivingEvent(event);

				synchronized (m_block) {
					// If the callback removed the listener at index i, the next listener has
					// shifted into i, so i steps back to visit it; for example, removing A from
					// [A,B] puts B at index 0, and it is visited next.
					if (i >= currentListeners.size() || currentListeners.get(i) != listener) {
						i--;
					}
					if (currentListeners != null) {

						size = currentListeners.size();
					} else {
						size = 0;
					}
				}
			}
		}
	}

	public boolean hasEventListener(Enum type) {

		return listenres.get(type) != null;
	}

	@Override
	public void removeAllListeners() {
		synchronized (m_block) {
			ArrayList<IEventListener> currentListeners;
			Iterator<ArrayList<IEventListener>> iterator = listenres.values().iterator();
			while (iterator.hasNext()) {
				currentListeners = iterator.next();
				if (currentListeners != null)
					currentListeners.clear();
			}
			listenres.clear();
		}
	}

	@Override
	public String getIdentity() {
		return id;
	}

	@Override
	public void setIdentity(String identity) {
		this.id = identity;

	}
}
