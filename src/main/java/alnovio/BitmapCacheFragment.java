/*
 * Fragment that draws the dynamic link buttons into the layout held by its skin's data (a
 * ScrollLayoutHolder from getLabel). It keeps a bitmap table shared with
 * DynamicLinksButtonsManager. On resume it registers with DynamicLinksManager for five link event
 * types and redraws the buttons; on pause it unregisters; on stop it disposes the drawn button
 * views. Link events arrive in onDispatchEvent: an expired link removes its view, and a finished
 * link set triggers a redraw.
 */
package alnovio;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.telletia.infra.application.BaseApplication;

import java.util.Hashtable;

/**
 * Fragment that shows the menu's dynamic link buttons and keeps its own bitmap table, which
 * disposeFragment recycles.
 */
public abstract class BitmapCacheFragment extends BaseFragment implements EventHandler {

	protected DynamicLinksButtonsManager buttonsManager;
	
	/**
	 * Keys are icon URLs put in by the buttons manager and decimal bitmap ids put in by getBitmap;
	 * both share one table.
	 */
	protected Hashtable<String, Bitmap> bitmapCache;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// The table is created before the manager, which reads fragment.bitmapCache when it builds
		// buttons.
		bitmapCache = new Hashtable<String, Bitmap>();
		buttonsManager = new DynamicLinksButtonsManager(this);
	}

	@Override
	public void onResume() {
		Logger.log(this, "onResume()");
		// super.onResume registers the activity events first; then link listeners are added and
		// buttons are drawn with the already bound skin.
		super.onResume();
		registerDynamicLinks();
		buttonsManager.refreshMenuButtons();
	}

	@Override
	public void onPause() {
		Logger.log(this, "onPause()");
		super.onPause();
		unregisterDynamicLinks();
	}

	@Override 
	public void onStop(){

		Logger.log(this, "onStop()");
		// Disposes the drawn button views; the next onResume redraws them through
		// refreshMenuButtons.
		buttonsManager.release();
		super.onStop();
	}
	
	protected ScrollLayoutHolder getLabel(){
		// The skin's createData must return a ScrollLayoutHolder, or this cast throws.
		return (ScrollLayoutHolder) getSkin().getData();
	}

	protected ThumbnailHolder createDefaultButton(ActionBuilder action, String text) {
		// Returns null by default, so a link whose icon cannot be found is not shown unless a
		// subclass supplies a default button.
		return null;
	}

	@Override
	public BaseSkin createFragmentSkin() {
		return AppContext.instance.getSkinFactory().createWqxgaHeaderSkin(this);
	}	
	
	protected DebouncedClickListener createButtonView(DynamicLink linkData) {
		return new DebouncedClickListener(this, linkData);
	}
	
	@Override
	public void disposeFragment() {

		if (bitmapCache != null) {
			// Bitmaps are recycled before the table is cleared, so none of them may be drawn after
			// disposeFragment.
			for(Bitmap bitmap : bitmapCache.values()) {
				if(bitmap != null) {
					// Each non-null bitmap is recycled before the table is emptied, and then the
					// base class releases the skin and its cache.
					bitmap.recycle();
				}
			}
			bitmapCache.clear();
		}

		super.disposeFragment();		
	}
	
	public Bitmap getBitmap(int bitmapId){
		
		// Example: id 42 is looked up under "42". Hashtable accepts no null values, so put throws
		// if loadBitmap returns null.
		Bitmap bitmap = bitmapCache.get(bitmapId + "");
		if (bitmap == null){
			bitmap = BaseApplication.getInstance().getScreen().loadBitmap(bitmapId, false);
			bitmapCache.put(bitmapId + "", bitmap);
		}
		
		return bitmap;
	}
	
	@Override
	protected void handleEvent(DispatchEvent event) {

	}
	
	@Override
	public void onDispatchEvent(DispatchEvent event) {
		// Only macro type 12 is routed to the link handler; all other types are ignored.
		switch (event.getDispatchMacroType()){
		
		case 12:
			onDynamicLinksEvent((EnumEvent)event);
			break;
			
		}
	}
	
	private void onDynamicLinksEvent(EnumEvent dynamicLinkEvent){
		
		Logger.log(this, "onDynamicLinksManagerEvent()");
		
		switch (dynamicLinkEvent.getDynamicLinkType()) {
		case DYNAMIC_LINK_EXPIRED:
			// Removes the view whose tag is the link with the event's key, without a full redraw.
			buttonsManager.removeButtonsById(dynamicLinkEvent.key);
			break;
		case DYNAMIC_LINKS_COMPLETE:
		case DYNAMIC_LINKS_COMPLETE_WITH_FAILURES:
			Logger.log(this, "-----> DYNAMIC_LINKS_COMPLETE");
			if (getBaseActivity() != null) {
				// The redraw is posted through runOnUiThread so the views change on the UI thread;
				// it is skipped while the fragment is detached.
				getBaseActivity().runOnUiThread(new ButtonsRefreshTask(this));
			}
			break;
		case DYNAMIC_LINK_PROGRESS:
			Logger.log(this, "-----> DYNAMIC_LINK_PROGRESS");
			break;
		case DYNAMIC_LINK_FAILED:
			Logger.log(this, "-----> DYNAMIC_LINK_FAILED");
			break;
		default:
			break;
		}
	}
	
	@Override
	public EventsBundle getEventsBundle() {
		EventsBundle eventsBundle = new EventsBundle();
		// The lobby hears the server's messages (game permission, daily bonuses); dynamic link
		// events come through DynamicLinksManager.
		eventsBundle.eventsEnabled = true;
		eventsBundle.backEnabled = false;
		return eventsBundle;
	}	
	
	private void registerDynamicLinks(){ 
		// Registers for the same five types that unregisterDynamicLinks removes.
		DynamicLinksManager.INSTANCE.addListener(DynamicLinkEventType.DYNAMIC_LINK_EXPIRED, this); 
		DynamicLinksManager.INSTANCE.addListener(DynamicLinkEventType.DYNAMIC_LINKS_COMPLETE, this); 
		DynamicLinksManager.INSTANCE.addListener(DynamicLinkEventType.DYNAMIC_LINKS_COMPLETE_WITH_FAILURES, this); 
		DynamicLinksManager.INSTANCE.addListener(DynamicLinkEventType.DYNAMIC_LINK_PROGRESS, this); 	
		DynamicLinksManager.INSTANCE.addListener(DynamicLinkEventType.DYNAMIC_LINK_FAILED, this); 
	}

	private void unregisterDynamicLinks() {
		DynamicLinksManager.INSTANCE.removeListener(DynamicLinkEventType.DYNAMIC_LINK_EXPIRED, this); 
		DynamicLinksManager.INSTANCE.removeListener(DynamicLinkEventType.DYNAMIC_LINKS_COMPLETE, this); 
		DynamicLinksManager.INSTANCE.removeListener(DynamicLinkEventType.DYNAMIC_LINKS_COMPLETE_WITH_FAILURES, this); 
		DynamicLinksManager.INSTANCE.removeListener(DynamicLinkEventType.DYNAMIC_LINK_PROGRESS, this); 
		DynamicLinksManager.INSTANCE.removeListener(DynamicLinkEventType.DYNAMIC_LINK_FAILED, this); 	
	}

}
