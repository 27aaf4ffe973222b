package com.telletia.infra.utils.threadHandler;

/**
 * Receives ThreadHandler events: queued ones on its thread, or immediately when posted from it.
 */
public interface IHandlerListener<Type>
{
	void onHandlingEvent(Type event); 
	void onHandlingEventNow(Type event);
}
