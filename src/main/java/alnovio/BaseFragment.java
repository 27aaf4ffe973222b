/*
 * Base fragment that builds its screen from a skin, listens for back and activity events only
 * while it is resumed and visible, and frees its skin and bitmap cache when its view is destroyed.
 * The skin comes from createFragmentSkin in the constructor. onCreate adds the bitmap cache and
 * the event listener. onCreateView inflates the skin's layout, wires the back button and binds the
 * skin. onViewCreated then initializes the skin, reads the screen source id and calls setupView.
 * onResume, onHiddenChanged and onPause register and unregister listeners as getEventsBundle asks,
 * and handle routes system messages to the empty onSelected, onData and onMessage hooks.
 */
package alnovio;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.telletia.infra.activities.base.BaseActivity;

public abstract class BaseFragment extends Fragment implements StateHandler {
	
	// Attributes
	private BaseSkin skin;
	public BaseSkin getSkin(){ return skin; }
	
	private BitmapCache imageCache;
	
	/**
	 * Set by initBackButton; stays null when the layout has no view with Codes.backButton, and
	 * setBackVisible then does nothing.
	 */
	private View backView;
	
	/**
	 * Filled by readArguments from the "ScreenSource" key; 0 until then or when the key is absent.
	 */
	private int screenSourceId = 0;
	
	/**
	 * Stays null until onCreate, then is passed to the activity for NavigationAction.BACK by
	 * addBackListener and removeBackListener.
	 */
	private EventHandler eventListener = null;
	
	// Constructor
	public BaseFragment() {
		// This runs from the constructor, before onCreate, before attachment and before subclass
		// field initializers. createFragmentSkin must not rely on any of these.
		this.skin = createFragmentSkin();
	}

	
	public void showPopup(NavigationResult data) {
		
		// getBaseActivity returns null while detached, so this throws IllegalStateException
		// instead of delegating to showScreen.
		BaseActivity activity = getBaseActivity();
		if (activity == null) {
			throw new IllegalStateException("Fragment " + this + " not attached to Activity");
		}
		
		activity.showScreen(data);
		
	}	

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Both objects are created per onCreate, so getCachedBitmap returns null before this runs.
		imageCache = new BitmapCache();
		eventListener = new FragmentEventListener(this);
	}

	@Override
	public void handle(SystemMessageType type, GameMessage message, MessageContext context) {
		// The casts assume each message type carries the matching class. SM_CONNECTED passes the
		// session id and reuse flag to onSelected, and any other type falls through and is
		// ignored.
		switch (type) {
		case SM_CONNECTED:
			ConnectedData data = (ConnectedData)message;
			onSelected(data.getSessionId(), data.isReusedSession());
			break;
		case SM_CONNECTION_ERROR:
			onData((ErrorResult) message);
			break;
		case SM_RAW_SERVER_MESSAGE:
			onMessage(((MessageEnvelope)message).getMessage());			
		}
		
	}
	
	
	// Create the view hierarchy
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){	
		
		Logger.log(this, "onCreateView fragment");
		View ret;
		if(skin != null) {
			// A skin must give a positive layout id, so 0 or a negative value throws
			// InflateException. Without a skin, the default Fragment.onCreateView result is used,
			// which is null.
			int ruinid = skin.getInflateId();
			if (ruinid <= 0) {
				throw new InflateException("You must specify an inflate id in the skin class or override the oncreateview method");
			}
			// attachToRoot is false because the fragment framework adds the returned view to the
			// container itself.
			ret = inflater.inflate(ruinid, container, false);
			// The back button is wired before bindView, which loads the screen size and then calls
			// the skin's onBind.
			initBackButton(ret);
			skin.bindView(ret);
		} else {
			ret = super.onCreateView(inflater, container, savedInstanceState);
		}
		
		return ret;
	}
	
	// Set up the created view hierarchy
	public final void onViewCreated(View view, Bundle savedInstanceState){	
		
		Logger.log(this, "onViewCreated fragment");
		
		// Order: the skin is styled (onInit, background, back button, onSetup) and screenSourceId
		// is read before setupView, so subclasses see both.
		BaseSkin s = getSkin();
		if(s != null)  {
			s.initializeView(view);
		}
		
		readArguments(savedInstanceState);
		
		setupView(view, savedInstanceState);
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	
	private void readArguments(Bundle savedInstanceState) {
		
		// Saved state that holds the key wins over the arguments. A bundle without the key sets screenSourceId to 0.
		Bundle bundle = savedInstanceState != null && savedInstanceState.containsKey("ScreenSource") ? savedInstanceState : getArguments();
		// Example: saved state {ScreenSource:3} with arguments {ScreenSource:5} gives 3. With no
		// saved key and null arguments, screenSourceId keeps its current value.
		if (bundle != null) {
			screenSourceId = bundle.getInt("ScreenSource", 0);
			Logger.log(this, ">>> mScreenSourceID=", screenSourceId);
		}		
	}

	protected abstract void setupView(View insetsView, Bundle savedInstanceState);
	
	protected abstract BaseSkin createFragmentSkin();
	
	/**
	 * Read afresh on every registration; returning null makes registerEvents throw
	 * NullPointerException.
	 */
	protected abstract EventsBundle getEventsBundle();
	
	// Register the events when the fragment resumes visible
	@Override
	public void onResume(){
		Logger.log(this, "onResume fragment");
		// A fragment that resumes hidden registers nothing here; it registers later, when
		// onHiddenChanged(false) runs.
		if(!isHidden()) {
			registerEvents();
		}
		super.onResume();
	}
	
	// Handle the changing of the visibility of the fragment
	@Override
	public void onHiddenChanged(boolean hidden) {
		Logger.log(this, "onHiddenChanged fragment");
		if(hidden) {
			unregisterEvents();
		} else {
			registerEvents();
		}
		super.onHiddenChanged(hidden);
	}
	
	// Handle the pause of the fragment
	@Override
	public void onPause(){
		Logger.log(this, "onPause fragment");
		// Both the back listener and the activity subscription are removed whatever flags the
		// bundle had set.
		unregisterEvents();
		
		super.onPause();
	}
	
	// Handle the destruction of the view hierarchy of the fragment
	@Override
	public void onDestroyView(){		
		Logger.log(this, "onDestroyView fragment");
		// Hide the keyboard
		hideSoftInput();
		// Dispose
		disposeFragment();
		
		super.onDestroyView();
	}
	
	private void registerEvents(){
		EventsBundle iEventsBundle = getEventsBundle();
		if(iEventsBundle == null) {
			throw new NullPointerException("eventsBundle can not be null!!");
		}
		if(iEventsBundle.backEnabled) {
			addBackListener();
		}
		if(iEventsBundle.eventsEnabled) {
			subscribeToEvents();
		}
	}
	
	private void unregisterEvents(){
		removeBackListener();
		unsubscribeFromEvents();		
	}

	
	/**
	 * Registers the fragment itself with the activity, so handle() starts receiving messages.
	 */
	public void subscribeToEvents(){
		BaseActivity activity = getBaseActivity();
		activity.addListener(this);
	}
	
	protected abstract void handleEvent(DispatchEvent event);

	protected void unsubscribeFromEvents(){
		BaseActivity activity = getBaseActivity();
		activity.removeListener(this);
	}
	
	
	
	
	//************************ UTILITIES ********************************//
	
	//hide the soft keyboard
	protected final void hideSoftInput(){
		// After the view is gone getView is null and nothing happens.
		View insets = getView();
		if (insets != null) {
			InputMethodManager inputManager = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder binder = insets.getWindowToken();
			inputManager.hideSoftInputFromWindow(binder, 0);
		}
	}
	
	// Show or hide the back button
	protected final  void setBackVisible(boolean visible){
		if(backView != null) {
			// INVISIBLE keeps the button's layout space, unlike GONE.
			backView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	// Add a listener to the back button
	protected void initBackButton(View insets){
		backView = insets.findViewById(Codes.backButton);
		if (backView != null) {
			// A click calls the activity's onBackPressed through FragmentBackClickListener.
			backView.setOnClickListener(new FragmentBackClickListener(this));
		}
	}
	
	// Return activity
	public BaseActivity getBaseActivity() {
		
		return (BaseActivity) getActivity();		
	}
	
	// Add listeners
	protected void addBackListener(){
		// Uses the same eventListener instance that removeBackListener passes to checkEnumPopup;
		// FragmentEventListener forwards those events to handleEvent.
		getBaseActivity().showEnumPopup(NavigationAction.BACK, eventListener);
	}
	
	// Remove listeners
	protected void removeBackListener(){
		getBaseActivity().checkEnumPopup(NavigationAction.BACK, eventListener);
	}
	
	
	// Dispose
	public void disposeFragment(){
		Logger.log(this, "dispose fragment");
		// Subclasses that override this call super last, after releasing their own resources.
		if(skin != null) {
			skin.release();
		}
		if (imageCache != null){
			imageCache.release();
		}
	}
	
	public void onMessage(GameMessage message){
		
	}
	
	
	public void onSelected(int port, boolean isRecconected){
		
	}

	public void onData(ErrorResult erData){
		
	}
	
	// Returns a cached bitmap
	public Bitmap getCachedBitmap(String url, Bitmap fallback) {
		// Returns null, without using the fallback, when the cache does not exist yet.
		return imageCache != null ? imageCache.getBitmap(url, fallback) : null;
	}
	
}
