package com.telletia.infra.ui.components.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.telletia.infra.events.EventDispatcher;
import com.telletia.infra.events.EventListener;
import com.telletia.infra.events.IEventDispatcher;
import com.telletia.infra.events.IEventListener;
import com.telletia.infra.events.uievents.TouchEvent;
import com.telletia.infra.events.uievents.UiEvent;
import com.telletia.infra.protocol.ProtocolException;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.ui.components.UIContainer;
import com.telletia.infra.ui.components.UiBitmap;
import com.telletia.infra.utils.MyLog;
import com.telletia.infra.utils.UrlBitmapFactory;
import com.telletia.infra.utils.system.ScreenEvent;

import java.util.Vector;

/**
 * The generic class that glues all of the Canvas components together.
 * This is the basic abstract viewable screen that can be added to an Activity.
 * A game thread handles the queued events, processes the components and
 * draws them to enable the game animation.
 *
 */
public abstract class GameGenView extends SurfaceView implements SurfaceHolder.Callback, UrlBitmapFactory.UrlBitmapFactoryListener, IEventListener, IEventDispatcher
{
   
    protected UIContainer stage;  //highest level where all components are added to it. 
    
    boolean isPause;
    // Set by pause() so that an UNPAUSE event queued before it is ignored.
    private volatile boolean unpauseCancelled = false;
    //flag is use if we accourate screen on the pace of the draw time.
    boolean needToUpdateView = false;

    public boolean acceleration = false;
    
    long frameCounter = 0;
    
    private UiEvent enterFrameEvent = new UiEvent(UiEvent.MicroEvents.ENTER_FRAME);
    private PrivteUiEvent privateEnterFrameEvent = new PrivteUiEvent(PrivteUiEvent.MicroEvents.PRIVATE_ENTER_FRAME);
    
    private boolean isSurfaceAlive = false;     // flag for media channel.
    private boolean screenFocusDelayed = true;  // flag for media channel. unlock screen after login?
    private GameThread gameThread = new GameThread(this); //reference to the game loop thread.
    
    protected UiBitmap background = new UiBitmap(this);
    
    private boolean animationQueueState; // Animation condition state used to block the DataObjectQueue
    private Vector<DataObject> dataObjectQueue; //Buffer vector for staking data during animations check;
    
    private EventDispatcher _dispatcher;
    
    /** Viewable section position */
    float screenHorizontalOffset;
    float screenVerticalOffset;
    //--------------------------------------------------------------------------------------------
    //Constructor
    public GameGenView(Context context, AttributeSet attrs)
   { 
	
		super(context,attrs);
		// Surface event manager
		gameThread.holder = getHolder();
		gameThread.holder.addCallback(this);

	    this.setFocusable(true);
	    this.setClickable(true);
	    dataObjectQueue = new Vector<DataObject>(); //create dataObjectQueue vector;
	    
	    _dispatcher = new EventDispatcher(this);
	    _dispatcher.setIdentity("GameGenViewDispatcher");
	    // The view listens to its own dispatcher so that data, touch and unpause events pass
	    // through onReceivingEvent onto the game thread.
	    this.addEventListener(DataObject.MicroEvents.DATA, this);
	    this.addEventListener(TouchEvent.MicroEvents.TOUCH_EVENT, this);
	    
	    this.addEventListener(UiEvent.MicroEvents.UNPAUSE, this);	
   }
   
    //--------------------------------------------------------------------------------------------
    
    public void onGettingCanvasEvent(EventListener event)
    {
    	
	    switch (event.getMacroType())
	    {
			case 3: // touch event
			    doTouch((TouchEvent) event);
			    break;
			case 4: // UI event
			    onGettingUiEvent((UiEvent) event);
			    break;
			case 5: // data event
			    onGettingData((DataObject) event);
			    break;
	    	}
    	}


    public void updateView() {
    	// May be set from any thread; the game thread clears it when it renders a frame.
    	needToUpdateView = true;
    }
    
    /**
     * Any ENTER_FRAME listener counts as a running animation and forces a redraw even when
     * acceleration is on.
     */
    boolean isGotAnimations(){
	    //if class own in animation event means that there is a single animations else if there is no animation: it set null in this case
	    return _dispatcher.hasEventListener(UiEvent.MicroEvents.ENTER_FRAME);
	    
    }

    //--------------------------------------------------------------------------------------------
    
    public final void onReceivingEvent(EventListener event)
 {
		// Touch events always go to the game thread's touch buffer. Any other event runs inline
		// when already on the game thread and is queued otherwise, so canvas handlers only ever
		// run on the game thread.
		switch (event.getMacroType())
		{
			case 3: // touch event
			    gameThread.addTouchEvent((TouchEvent) event);
			    break;
			default:
				if(Thread.currentThread().getName().equals(GameThread.GAME_THREAD))
					onGettingCanvasEvent(event);
				else
					gameThread.addEvent(event);
			    break;				
		}
 }
    //--------------------------------------------------------------------------------------------
    protected void onGettingUiEvent(UiEvent event)
	{
    	
		switch (event.getMicroType()) // use microtype only !
		{
			// add more UI events to handle here
		    case UNPAUSE: //clearing queue when dialog closes
		    		if (unpauseCancelled)
		    			break;
		    		// Data objects held back behind animations are dropped, not replayed, when the
		    		// view unpauses.
		    		dataObjectQueue.clear();
		    		isPause = false;
		    		onUnpause();
		    		break;
		}
	}

    //--------------------------------------------------------------------------------------------
    
    protected void setFrameRate(int frameRate)
	{
		// Example: 30 gives round(33.3) = 33 ms per frame. The value is static, so it applies to
		// every view in the process.
		GameThread.FRAME_LOOP_TIME = Math.round(1000.0 / frameRate);
		
	}

    //--------------------------------------------------------------------------------------------
    
    public long getFrameRate()
    {
    	return GameThread.FRAME_LOOP_TIME;
    }
    
    //--------------------------------------------------------------------------------------------
    
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	    MyLog.printLog(this, "*** SURFACE_CHANGED ***", holder);
	    gameThread.holder = holder;
	    gameThread.holder.addCallback(this);
	}

    //--------------------------------------------------------------------------------------------
    
    public final void surfaceCreated(SurfaceHolder holder)
	{
	    MyLog.printLog(this, "*** SURFACE_CREATED ***", holder);
	    gameThread.holder = holder;
	    gameThread.holder.addCallback(this);
	    // start joins any previous game loop before creating a new one.
	    gameThread.start();
	    // While screenFocusDelayed is true, the focus callback is not made here; unpause makes it
	    // instead.
	    isSurfaceAlive = true;
	    
	    // Media channel
	    if (!screenFocusDelayed)
		    aliveAndFocused();
	}

    //--------------------------------------------------------------------------------------------
    
    public final void surfaceDestroyed(SurfaceHolder holder)
	{
	    MyLog.printLog(this, "*** SURFACE_DESTROYED ***", holder);
	    // stop blocks until the loop exits, so onDestroy never runs at the same time as a frame.
	    gameThread.stop();
	    isSurfaceAlive = false;
	    onDestroy();
	    System.gc();
	}

    // Media channel
  //--------------------------------------------------------------------------------------------
    
    public final void onGettingScreenEvent(ScreenEvent event)
	{
		switch (event.getMicroType())
		{
		    case KEY_GUARD_UNLOCK:
			// If the surface is not alive, the call is deferred by setting the flag, and unpause
			// then makes it.
			if (isSurfaceAlive)
			{
			    MyLog.printLog(this, "~~~~~~~~~~~~~~~ starting the music immediately !");
			    screenFocusDelayed = false;
			    aliveAndFocused();
			}
			else
			{
			    MyLog.printLog(this, "~~~~~~~~~~~~~~~ music delayed");
			    screenFocusDelayed = true;
			}
			break;
	
		    default:
			break;
		}
	}
    // Media channel
    //--------------------------------------------------------------------------------------------
    public void aliveAndFocused()
	{
		screenFocusDelayed = false;
		MyLog.printLog(this, "~~~~~~~~~~~~~~~~~~~aliveAndFocused");
	}
    //--------------------------------------------------------------------------------------------
    
    public void dispose()
    {
    	gameThread.stop();
    }
    
 //--------------------------------------------------------------------------------------------
    
    public boolean onTouchEvent(MotionEvent event)
	{
		boolean handled = false;  
		if (!isDataInitlized())
		    return handled;
		
		if (gameThread.surfaceExist)
		{
		    // Touches are only filtered on an axis whose offset is positive; with a zero or
		    // negative offset every coordinate passes. A touch exactly on the right or bottom edge
		    // counts as inside.
		    int screenX = (int) event.getX();
		    int screenY = (int) event.getY();
		    // ignore touches outside of the background area
		    if (getScreenHorizontalOffset()>0&&(screenX < getScreenHorizontalOffset() || screenX > getScreenHorizontalOffset() + getBackgroundWidth()))
				handled = false;
		    else if (getScreenVerticalOffset()>0&&(screenY < getScreenVerticalOffset() || screenY > getScreenVerticalOffset() + getBackgroundHeight()))
				handled = false;
		    else
		    {
				// Coordinates become background-local. Example: a view 800 wide with a background
				// 480 wide has a centered offset of 160, so a touch at x 200 gives localX 40.
				float localX = screenX - getScreenHorizontalOffset();
				float localY = screenY - getScreenVerticalOffset();
				TouchEvent touchEvent = new TouchEvent(TouchEvent.MicroEvents.TOUCH_EVENT, localX, localY, event.getAction());
				dispatchEvent(touchEvent); 
				handled = true;
		    }
		}
		
		return handled;
    }

    

    //--------------------------------------------------------------------------------------------
    
    protected void doTouch(TouchEvent event)
   	{
    	stage.onTouch(event);
    }

	//--------------------------------------------------------------------------------------------
	
	public final boolean dataObjectReceiver(DataObject dataObject)
	{
		boolean handeled;
		// While paused, the handler is not called and false is returned; nothing is kept for
		// later.
		if (isPause){
			MyLog.printLog(this,"*********dataObjectReceiver isPause");
			handeled=false;
		}else{
			// The handler runs here synchronously with isCallFromEvent false. If it returns true,
			// the object is dispatched as a DATA event, which this view listens to, so it is
			// handled a second time on the game thread with isCallFromEvent true.
			handeled = isHandlingData(dataObject);
			if (handeled==true) // if canvas handled the data object: dispatch it.
				dispatchEvent(dataObject);
		}
		return handeled;
	}
	
	protected boolean isHandlingData(DataObject data){
		// False marks the direct path, which isDataDelayed checks.
		data.canvasData.isCallFromEvent = false;
		boolean status = false;
		try
		{
	    	status = onGettingDataObject(data);

		}
		catch (ProtocolException protocolExeption)
		{
		    protocolExeption.printStackTrace();
		}	

		return status;
	}
	private boolean onGettingData(DataObject data){
		data.canvasData.isCallFromEvent = true;
		boolean status = false;
		try
		{
			printOnGettingDataObject(data);
	    	status = onGettingDataObject(data);
	    	
		}
		catch (ProtocolException protocolExeption)
		{
		    protocolExeption.printStackTrace();
		}
		return status;
	}
	
	private void printOnGettingDataObject(DataObject data) {
	}

	// inits
	//--------------------------------------------------------------------------------------------
	protected abstract void init();
		// init game params
	
	//--------------------------------------------------------------------------------------------
	protected abstract void initBackGround();
		// init BackGround params
	
	//--------------------------------------------------------------------------------------------
	protected abstract boolean isDataInitlized();
	    //indicate whether data received from the data layer
	
	//--------------------------------------------------------------------------------------------
	public final void pause()
	{
	    MyLog.printLog(this, "Pause");
	    unpauseCancelled = true;
	    isPause = true;
	    onPause();
	}
	
	//--------------------------------------------------------------------------------------------
	public final void unpause(){ 
		// Pause takes effect at once on the caller's thread, but unpause only takes effect when
		// the UNPAUSE event reaches onGettingUiEvent on the game thread.
		unpauseCancelled = false;
		dispatchEvent(new UiEvent(UiEvent.MicroEvents.UNPAUSE));
		
		// Media channel
		if (screenFocusDelayed)
			aliveAndFocused();
	}
	//--------------------------------------------------------------------------------------------
    /**
     * Restore the instance with the bundle data
     */
    public void restoreState(Bundle savedState)
    {
	// We do nothing as for default, implementation should override this
	// method if needed
    }
    
    //--------------------------------------------------------------------------------------------
    /**
     * Save the instance state
     */
    public Bundle saveState(Bundle map)
    {
    	throw new NullPointerException("Not implemented");
    }
    
    //--------------------------------------------------------------------------------------------
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
		boolean isKeyDown = false;
		if (!gameThread.surfaceExist)
	    return isKeyDown;
	
		isKeyDown = doKeyDown(keyCode, event);
	
		return isKeyDown;
    }
    
    //--------------------------------------------------------------------------------------------
    protected boolean doKeyDown(int keyCode, KeyEvent event)
    {
		return false;
    }

   //--------------------------------------------------------------------------------------------
    
    protected void onDraw(Canvas canvas)
   {
    	// Translating by the same offsets that onTouchEvent subtracts keeps drawing and touch
    	// coordinates in one background-local space.
    	canvas.translate(getScreenHorizontalOffset(), getScreenVerticalOffset());
    	
    	drawBackground(canvas);
	    
    	stage.onDraw(canvas, null);
    }

  //--------------------------------------------------------------------------------------------

    protected void drawBackground(Canvas canvas)
    {
    	this.background.onDraw(canvas, null);
    }
    //--------------------------------------------------------------------------------------------
   
    void onEnterFrame()
	{
    	this.dispatchEvent(privateEnterFrameEvent); // dispatch private onEnterFrame event method
    	
	}
    
    //--------------------------------------------------------------------------------------------

	protected void onProcess()
    {
        long ticker = System.currentTimeMillis();
	
        // With acceleration on, the stage is not processed, but ENTER_FRAME listeners still
        // receive the event.
        if (!acceleration)
        	stage.onProcess(ticker); // in case of animations start running it
        dispatchEvent(enterFrameEvent); // dispatch onEnterFrame event method
	
    }
    
    //--------------------------------------------------------------------------------------------
	
	protected void firstTimeInit()
	{
		stage = new UIContainer(this);
		// This runs once, after initBackGround, so the background size must be known by then. The
		// stage covers exactly the background area.
		stage.setSize(background.rect.width, background.rect.height);
		stage.setAnimateState(2);
	}
	
	//--------------------------------------------------------------------------------------------

	public void setAnimationState(boolean state){
		animationQueueState = state;
	}
    
	//--------------------------------------------------------------------------------------------

	protected void clearAnimationQueue(){
		dataObjectQueue.clear();
	}
	
	//--------------------------------------------------------------------------------------------
	
	protected boolean isDataDelayed(DataObject data,boolean animation)
	{
		boolean status = false;	
		
		// Objects handed straight to dataObjectReceiver always report delayed and are never queued
		// here.
		if (!data.canvasData.isCallFromEvent)
			// data was called as handle data from data layer (more then single object)
		status = true;
		else if ( animation && (animationQueueState ||(!dataObjectQueue.isEmpty()&& !data.canvasData.isDispatch))){ // if animation running / dataObjectQueue has objects in it and current data is not dispatch yet.
			// An event object is queued while an animation blocks, or behind earlier queued
			// objects so arrival order is kept. An object already coming out of the queue
			// (isDispatch) is only queued again if an animation blocks.
			dataObjectQueue.add(data);
			status = true;
		}

		return status;
	}
	
	//--------------------------------------------------------------------------------------------

	void dispatchDataObjectQueue(){
		
		// At most one queued object is handed on per call, which is once per rendered frame, and
		// only while no animation blocks.
		if (!animationQueueState && !dataObjectQueue.isEmpty()){
			DataObject data = dataObjectQueue.remove(0); //FIFO: remove the first object came into the queue.
			// The flag lets isDataDelayed pass this object through instead of adding it behind the
			// rest of the queue.
			data.canvasData.isDispatch = true; // let the current object know that is dispatching.
			
			try {
				printOnGettingDataObject(data);
				onGettingDataObject(data);
			} catch (ProtocolException protocolExeption) {
				protocolExeption.printStackTrace();
			}
			 
		}
	}
   
	//--------------------------------------------------------------------------------------------
	//Parent inheriting methods
	protected abstract boolean onGettingDataObject(DataObject dataObject) throws ProtocolException;
	    //protocol exception will fired when it will try to handle ( cast ) a unsupported object.
	
	//--------------------------------------------------------------------------------------------
	protected abstract void onDestroy();
	    //implement specific unique performance on game reset state.
	
	//--------------------------------------------------------------------------------------------
	
	protected abstract void onPause();

	//--------------------------------------------------------------------------------------------
	
	protected abstract void onUnpause();

	
	//--------------------------------------------------------------------------------------------
	
	public void addEventListener(Enum type, IEventListener listener) {
		_dispatcher.addEventListener(type, listener);
	}
	
	public boolean removeEventListener(Enum type, IEventListener listener) {
		return _dispatcher.removeEventListener(type,listener);
	}
	
	public void dispatchEvent(EventListener event) {
		_dispatcher.dispatchEvent(event);	
	}
	
	public void removeAllListeners() {
		_dispatcher.removeAllListeners();
	}

	//--------------------------------------------------------------------------------------------

	
	public float getScreenHorizontalOffset(){
		return screenHorizontalOffset;
	}
	public float getScreenVerticalOffset(){
		return screenVerticalOffset;
	}

	
	
	public float getScreenHeight(){
		return getHeight();
	}
	
	public float getScreenWidth(){
		return getWidth();
	}



	public float getBackgroundWidth() {
		// A null background counts as zero size.
		return background != null ? background.rect.width : 0;
	}

	public float getBackgroundHeight() {
		return background != null ? background.rect.height : 0;
	}

	@Override
	public String getIdentity() {
		return "GameGenView";
	}
	@Override
	public void setIdentity(String id) {
		throw new IllegalArgumentException("Not implemented");
		
	}
	public long getFrameCounter() {
		return frameCounter;
	}
	/**
	 * Each game view knows his own anchoring position.
	 * The default anchors the background to the center of the screen.
	 */
	public int getBackgroundAnchor(){
		// 3 selects the center case in the anchoring switch of GameThread.run; subclasses return
		// another code from that switch.
		return 3;
	}

	    
	
}
