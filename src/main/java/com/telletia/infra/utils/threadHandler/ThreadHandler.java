package com.telletia.infra.utils.threadHandler;

import com.telletia.infra.utils.MyLog;

import java.util.ArrayList;

/**
 * Runs one worker thread, started by the constructor, that drains a FIFO queue of event and
 * listener pairs and calls onHandlingEvent for each pair. postToHandler appends to the queue under
 * syncObject and notifies the worker. When postToHandler is called from the worker thread itself,
 * it skips the queue and calls onHandlingEventNow at once. The worker waits only after checking
 * under the lock that the queue is empty, so posts made during a batch are not missed. kill clears
 * alive and wakes a waiting worker, which then discards anything still queued and ends.
 */
public class ThreadHandler<Type> extends Thread
{
	private Thread currentThread;
	private String threadName;
	private Object syncObject=new Object();
	
	public ThreadHandler(String name)
	{
		threadName=name;
		
		this.start();
	}

	ArrayList<ThreadData<Type>> eventsBuffer = new ArrayList<ThreadData<Type>>();
	
	private boolean alive = true;
	
	@Override
	public void run()
	{
		MyLog.printLog(this, "Game thread started");
		
		currentThread=currentThread();
		
		while (alive)
		{
			Thread.currentThread().setName(threadName);
			
			while (eventsBuffer.size()>0)
			{
				ThreadData<Type> threadData;	
				
				synchronized (syncObject)
				{
					threadData = eventsBuffer.remove(0);
				}
								
				threadData.jumper.onHandlingEvent(threadData.event);
			}

			synchronized (syncObject)
			{
				if (eventsBuffer.isEmpty())
				{
					try											
					{
						syncObject.wait();
					} 
					catch (InterruptedException e)											
					{
						e.printStackTrace();
					}					
				}
			}
		}
		
		eventsBuffer.clear();	
		
		MyLog.printLog(this, "Game thread stoped");							
	}
	
	
	public void postToHandler(Type event,IHandlerListener<Type> jumper)
	{
		if (currentThread==currentThread())
		  jumper.onHandlingEventNow(event);	   
		else
		{
		  synchronized (syncObject)			
		  {
		    eventsBuffer.add(new ThreadData<Type>(event,jumper));
		    syncObject.notifyAll();
			
		  }
		}
	}
	
	public void kill()
	{
		alive=false;
		
		synchronized (syncObject)
		{
		  syncObject.notifyAll();
		}
	}
}
