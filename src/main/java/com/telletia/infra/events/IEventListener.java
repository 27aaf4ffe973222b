package com.telletia.infra.events;

public interface IEventListener
{
	public void onReceivingEvent(EventListener event);
}
