package com.telletia.infra.utils.threadHandler;

/**
 * Pairs one queued event with the listener ThreadHandler will call for it.
 */
class ThreadData<Type>
{
	public ThreadData(Type aEvent, IHandlerListener<Type> treveler)
	{
		event=aEvent;
		jumper=treveler;
	}
	
	public Type event;
	public IHandlerListener<Type> jumper;
}
