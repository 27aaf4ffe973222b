/*
 * Turns the system screen-on, screen-off and user-present broadcasts into ScreenEvent objects and
 * hands them to listeners through an EventDispatcher that it owns. The constructor builds both the
 * intent filter and the dispatcher. register and unregister then attach this receiver to a Context
 * with that filter, logging and swallowing any failure. onReceive maps each received action to one
 * MicroEvents value. The IEventDispatcher methods only delegate to the inner dispatcher.
 */
package com.telletia.infra.utils.system;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.telletia.infra.events.EventDispatcher;
import com.telletia.infra.events.EventListener;
import com.telletia.infra.events.IEventDispatcher;
import com.telletia.infra.events.IEventListener;
import com.telletia.infra.utils.MyLog;

public class ScreenEventReceiver extends BroadcastReceiver implements IEventDispatcher
{
	/**
	 * Static flag set by every constructor call and never cleared here; onReceive checks it before
	 * dispatching the unlock event.
	 */
	private static boolean isCreated = false;
	
	/**
	 * Lists exactly the three actions onReceive handles, and register uses it as the receiver's
	 * filter.
	 */
	IntentFilter sIntentFilt = new IntentFilter();
	
	public ScreenEventReceiver() 
	{
		sIntentFilt.addAction(Intent.ACTION_SCREEN_ON);
		sIntentFilt.addAction(Intent.ACTION_SCREEN_OFF);
		sIntentFilt.addAction(Intent.ACTION_USER_PRESENT);
		
		// The delegating listener methods below rely on this dispatcher, so they work only after
		// construction completes.
		dispatcher = new EventDispatcher(this);
		dispatcher.setIdentity("ScreenEventReceiver");

		isCreated = true;
	}
	
	public void register(Context context)
	{
		MyLog.printLog(this, "register", "context:", context!=null?context.getClass().getSimpleName():null);
		
		try
		{
			if (context!=null)
				context.registerReceiver(this, this.sIntentFilt);
		} 
		catch (Throwable e) 
		{
			MyLog.printException(this, e, "problem to register");
		}
    }

	public void unregister(Context context)
	{
		MyLog.printLog(this, "unregister", "context:", context!=null?context.getClass().getSimpleName():null);
		
		try
		{
			// Android throws IllegalArgumentException when unregistering a receiver that isn't
			// registered; the catch logs it so a double unregister does not crash.
			if (context!=null)
				context.unregisterReceiver(this);
		} 
		catch (Throwable e) 
		{
			MyLog.printException(this, e, "problem to unregister");
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		
		String action = intent.getAction();

		if (action.equals(Intent.ACTION_SCREEN_ON))
		{ 
		    // the keyguard state tells whether the screen came on locked or unlocked
		    KeyguardManager mKeyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);		   
		    
		    // A true result means the lock screen is up, giving SCREEN_ON_LOCKED; otherwise the
		    // screen came on already usable and SCREEN_ON is sent.
		    if(!mKeyguardManager.inKeyguardRestrictedInputMode())
		     dispatchEvent(new ScreenEvent(ScreenEvent.MicroEvents.SCREEN_ON));
		    else
			 dispatchEvent(new ScreenEvent(ScreenEvent.MicroEvents.SCREEN_ON_LOCKED));
		}
		else if (action.equals(Intent.ACTION_SCREEN_OFF))
		{
			dispatchEvent(new ScreenEvent(ScreenEvent.MicroEvents.SCREEN_OFF));
		}
		else if (action.equals(Intent.ACTION_USER_PRESENT))
		{
			// USER_PRESENT arrives once the user gets past the keyguard, so it is reported as
			// KEY_GUARD_UNLOCK.
			if(isCreated)
			 dispatchEvent(new ScreenEvent(ScreenEvent.MicroEvents.KEY_GUARD_UNLOCK));
		}
	}
	
	//EventDispatcher

	/** events */
	private EventDispatcher dispatcher;
	
	public void addEventListener(Enum aEventType, IEventListener listener)
	{
		dispatcher.addEventListener(aEventType, listener);
	}

	public void dispatchEvent(EventListener event)
	{
		dispatcher.dispatchEvent(event);
	}

	public void removeAllListeners()
	{
		dispatcher.removeAllListeners();
	}

	public boolean removeEventListener(Enum eventType, IEventListener listener)
	{
		return dispatcher.removeEventListener(eventType, listener);

	}

	public String getIdentity()
	{
		return dispatcher.getIdentity();
	}

	public void setIdentity(String identity)
	{
		dispatcher.setIdentity(identity);
	}
}
