package com.telletia.infra.ui.components.canvas;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

import com.telletia.infra.events.EventListener;
import com.telletia.infra.events.uievents.TouchEvent;
import com.telletia.infra.utils.MyLog;

import java.util.ArrayList;
import java.util.Hashtable;

//--------------------------------------------------------------------------------------------
	class GameThread implements Runnable
	{
		
	    static final String GAME_THREAD = "GAME_THREAD";
	    private Thread gameThread;          // Animation_thread
	    private volatile boolean alive;                  // thread status
	    /**
	     * One pending touch is kept per action. A newer event with the same action replaces the
	     * older one, so several moves between loop passes collapse to the latest.
	     */
	    private Hashtable<Integer, TouchEvent> touchBuffer = new Hashtable<Integer, TouchEvent>();
	    private Object synGlobalEvents = new Object();
	    private Object synTouchEvents = new Object();
	    

	    private ArrayList<EventListener> events = new ArrayList<EventListener>();
	    
	    SurfaceHolder holder;     // Surface event manager
	    
	    /**
	     * Drain order for touch actions. With Android MotionEvent codes, 0, 2 and 1 are down, move
	     * and up, so within one pass a down is handled first and an up last.
	     */
	    private static final int[] EVENTS_PROIORITY = {0, 2, 1};
	    
	    private boolean alreadyInit = false;
	    private long lastUpdate = 0;
		boolean surfaceExist;
		
		static long FRAME_LOOP_TIME = 50; // Default frame rate is 20 FPS
		
		//----------------------------------------------------------------------------------------
		private GameGenView gameView;
		
	    // the basic Game thread holder
		//----------------------------------------------------------------------------------------
		
	    public GameThread(GameGenView gameview)
	    {
	    	gameView = gameview;
			MyLog.printLog(this, "Game thread constructed");
	    }

	   //----------------------------------------------------------------------------------------
		
	    void addEvent(EventListener event)
	    {
		synchronized (synGlobalEvents)
		{
		    events.add(event);
		}
	    }
	    
	   //----------------------------------------------------------------------------------------
		
	    public void start()
	    {
		killGameThread();

		alive = true;
		surfaceExist=true;
		// The thread name lets GameGenView.onReceivingEvent tell when it is already running on
		// this loop.
		gameThread = new Thread(this, GAME_THREAD);
		gameThread.start();
	    }

	   //----------------------------------------------------------------------------------------
		
	    
	    public void stop()
	    {
	    	// Cleared before joining so the loop stops locking the canvas while it winds down.
	    	surfaceExist = false;
	    	killGameThread();
	    	gameThread = null;    	
	    }
	    
	    
	    //----------------------------------------------------------------------------------------
		
	    
	    
	    private void killGameThread()
	    {
	    	// join blocks the caller until run returns after it sees alive false.
	    	alive = false; // Terminate gameThread.
			try {
				if (gameThread!=null)
					gameThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}	
			
	    }
	   //----------------------------------------------------------------------------------------

	    public void run()
	    {	
	    	
	    	//to fit the screen to the background image.
						 
			if (!alreadyInit)
			{
			    // Background setup, anchoring and stage creation happen once per GameThread, even
			    // across surface restarts; init() below runs on every start.
			    alreadyInit = true;
			    gameView.initBackGround();
			    int layout = gameView.getBackgroundAnchor();
			    //according to each layout implement Anchoring
			   	switch (layout) {
					case 20: // top left
						gameView.screenHorizontalOffset= 0;
						gameView.screenVerticalOffset = 0;
						break;
					case 17: // top center
						// Offsets are negative when the background is larger than the view.
						// Example: a view 800 wide with a background 480 wide gives a horizontal
						// offset of 160.
						gameView.screenHorizontalOffset= (gameView.getWidth()-gameView.background.rect.width)/2.0F;
						gameView.screenVerticalOffset = 0;
						break;
					case 24: // top right
						gameView.screenHorizontalOffset= gameView.getWidth()-gameView.background.rect.width;
						gameView.screenVerticalOffset = 0;
						break;
					case 6: // center left
						gameView.screenHorizontalOffset= 0;
						gameView.screenVerticalOffset = (gameView.getHeight()-gameView.background.rect.height)/2.0F;
						break;
					case 3: // center
						gameView.screenHorizontalOffset= (gameView.getWidth()-gameView.background.rect.width)/2.0F;
						gameView.screenVerticalOffset = (gameView.getHeight()-gameView.background.rect.height)/2.0F;
						break;
					case 10: // center right
						gameView.screenHorizontalOffset= gameView.getWidth()-gameView.background.rect.width;
						gameView.screenVerticalOffset = (gameView.getHeight()-gameView.background.rect.height)/2.0F;
						break;
					case 36: // bottom left
						gameView.screenHorizontalOffset= 0;
						gameView.screenVerticalOffset = gameView.getHeight()-gameView.background.rect.height;
						
						break;
					case 33: // bottom center
						gameView.screenHorizontalOffset= (gameView.getWidth()-gameView.background.rect.width)/2.0F;
						gameView.screenVerticalOffset = gameView.getHeight()-gameView.background.rect.height;
						break;
					case 40: // bottom right
						gameView.screenHorizontalOffset= gameView.getWidth()-gameView.background.rect.width;
						gameView.screenVerticalOffset = gameView.getHeight()-gameView.background.rect.height;
						break;
					}
			    
			    gameView.firstTimeInit();
			}
			//inint data layer.
			gameView.init();  		
		    
				// main loop - threads over here
				while (alive)
				{
					// Process No critical events
					EventListener event = null;
					TouchEvent touchEvent = null;
					
					//First check for "TouchEvent" existence
					// and get one by one the most important events
					if (!touchBuffer.isEmpty()){
						//Fire events by priority - defined in static [] EVENTS_PROIORITY,
						for (int i = 0 ;i<EVENTS_PROIORITY.length; i++){
							
							//get event according to priority if there is any
							TouchEvent found;
							synchronized (synTouchEvents)
								{
								found = touchBuffer.remove(EVENTS_PROIORITY[i]);
								}
							
							// fire only if find
							if (found != null)
								{
								touchEvent = found;
								gameView.onGettingCanvasEvent(found);
								}
						}
					}
					
					// A quick check outside the lock; the list is checked again inside it before
					// removing.
					if (!events.isEmpty())
					{
						synchronized (synGlobalEvents)
					    {
							if (!events.isEmpty())
							    event = events.remove(0);
					    }
					    
					    if (event != null)
						gameView.onGettingCanvasEvent(event);
					}
		
					// Process TimeLine
					// Handle time delta for object in motion
					long now = System.currentTimeMillis();
		
					// -(frameRate) FPS. Do not waste time when not needed and set lower
					// limit to maximal amount of onProcess
					
					
					if (!gameView.isPause && (now - lastUpdate) > FRAME_LOOP_TIME)
					{
						// lastUpdate only advances when a frame is rendered. With acceleration on
						// and nothing to draw, this fires on every pass once FRAME_LOOP_TIME has
						// passed. The elapsed time must exceed the limit, e.g. at least 51 ms at
						// the default 50.
						gameView.onEnterFrame(); 
						//in order to update view we need to have another mechanism /indicator than just animations that already exsit
						//for example an input from weblayer.
						if ((gameView.acceleration == false) || event != null || touchEvent != null || gameView.isGotAnimations() || gameView.needToUpdateView) //no action/wake up/animation - no need to update view!
						{
							gameView.needToUpdateView = false;
							lastUpdate = now;
				
							// Render the frame change.
							updateView();
						}
			    }
		
						
	    	// Yielding instead of sleeping keeps the loop polling between frames.
	    	Thread.yield();	
			}
	    }
	    
	    private void updateView(){
			Canvas c = null;
			
			// Exceptions are logged and the loop carries on. The finally block posts any locked
			// canvas even if drawing throws, because a canvas must be posted back before it can be
			// locked again.
			try
			{
				// Order per frame: process the stage, release at most one queued data object, then
				// draw.
				gameView.onProcess();
				gameView.dispatchDataObjectQueue();
				if (surfaceExist)
		        {
				// Frame logic
				
				c = holder.lockCanvas(null);
				if (c != null)
				    {
					gameView.frameCounter++;
					gameView.onDraw(c);
				    }
		        }
			    
			}
			catch (Exception ex)
			{
			    MyLog.printException(this, ex, "problem at GameGenView run()");
			}
			finally
			{
			    // Try to avoid canvas deadlock!
			    if (c != null)
					holder.unlockCanvasAndPost(c);
			}

	    }
	    
	    //----------------------------------------------------------------------------------------
		private int fPSCounter = 0;
		private long totalTime = 0;
		
	    private void calculateFrameRate(long timePath)
	    {
	    	totalTime += timePath;
	    	fPSCounter++;
	    	
	    	// Example: 10 frames totalling 500 ms average 50 ms, logged as FPS 20.
	    	if (fPSCounter == FPS_COUNTER)
	    	{
	    		Log.d("FPS", "FPS " + 1000/(totalTime/fPSCounter));
	    		fPSCounter = 0;
	    		totalTime = 0;
	    	}
	    }
	    
	    //----------------------------------------------------------------------------------------
	    
	    private static final int FPS_COUNTER = 10;
	    
	    
	    //----------------------------------------------------------------------------------------
	    
	    public void addTouchEvent(TouchEvent event)
	    {
		synchronized (synTouchEvents)
		{
	    	for (int i=0; i<EVENTS_PROIORITY.length; i++ )
	    	{
				// Only actions listed in EVENTS_PROIORITY are kept; any other action value is
				// dropped.
				if(event.action == EVENTS_PROIORITY[i]){
				    touchBuffer.put(event.action, event);	
				    break;
				}	    		
	    	}
		}
		
	    }
	}
