/*
 * Downloads a language's text file and images, and per-library images, through pairs of queues. A
 * load fills fresh pending queues; when it completes, finishLibrary swaps them into the active
 * queues, passes the text bytes to the user session and saves the language. Bitmaps are then
 * served by id from the active queue, falling back to the screen's bundled bitmap when no download
 * exists. Queue events reach onDispatchEvent, are turned into LanguageEvents and dispatched again.
 * Failures roll back to the previous language or, with forceSuccess, are reported as loaded.
 */
package alnovio;

import android.app.Activity;
import android.graphics.Bitmap;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class LanguageManager extends EventDispatcher implements EventHandler {
	/**
	 * imageQueue and textQueue hold the results handed to callers. The pending pair receives the
	 * load in progress and replaces them on completion.
	 */
	private ImageQueue imageQueue, pendingImageQueue, textQueue, pendingTextQueue;
	/**
	 * Image ids requested by every language load, one image request each.
	 */
	private int [] languageIds;
	ImageRequest textTask;
	/**
	 * previousLanguage lets a failed load switch back; a successful load clears it.
	 */
	private LanguageItem currentLanguage, previousLanguage;
	/**
	 * previousLoading keeps loadingLibrary's value from before the last language load, so a
	 * failure can restore it. loadingLibrary is set when a language load fails with nothing to
	 * return to. While it is set, non-library bitmaps come from bundled graphics and
	 * getSavedLanguageId returns -1.
	 */
	private boolean previousLoading;
	private boolean loadingLibrary;
	/**
	 * Copied from the force argument of each language load; when set, a failed language load still
	 * dispatches LANGUAGE_LOADED.
	 */
	private boolean forceSuccess;
	private LoadProgress imageProgress = new LoadProgress(this);
	private LoadProgress textProgress = new LoadProgress(this);	
	private HashMap<String, LibraryData> libraryMap;
	
	public LanguageManager(int [] languageIds)
	{
		this.languageIds = languageIds;
		imageQueue = new ImageQueue();
		pendingImageQueue = new ImageQueue();
		textQueue = new ImageQueue();
		pendingTextQueue = new ImageQueue();
		previousLoading = false;
		loadingLibrary = false;
		forceSuccess = false;
		libraryMap = new HashMap<String, LibraryData>();
	}
	
	/**
	 * A null library means a language load completed: the old active queues are cleared and
	 * replaced by the pending ones, then the text goes to the user session. If the session rejects
	 * it, the cached text file is deleted and the language is not saved. Otherwise the language is
	 * written to disk and previousLanguage is cleared. For a library, only its image queue is
	 * swapped.
	 */
	private void finishLibrary(LibraryData library) {
		
		if(library == null) {
			imageQueue.clear();
			imageQueue = pendingImageQueue;
			textQueue.clear();
			textQueue = pendingTextQueue;
			// This must follow the textQueue swap, because takeTextData reads the "textFile"
			// request from textQueue.
			if(!BaseApplication.getInstance().getUserSession().updateTranslations(takeTextData())) {
				Logger.error(this, "creating translation failed, file path:", currentLanguage.textFileUrl);
				if(textTask != null) {
					FileManager.deleteFile(textTask.getPath());
				}
			} else {
				previousLanguage = null;
				saveLanguage(currentLanguage);
			}
			
		} else {
			library.queue.clear();
			library.queue = pendingImageQueue;
		}
	}
	
	/**
	 * Frees all four queues and the text request, empties libraryMap and forgets both languages.
	 */
	@Override
	public void release() {
		if(pendingImageQueue != null) pendingImageQueue.release();
		if(pendingTextQueue != null) pendingTextQueue.release();
		if(imageQueue != null) imageQueue.release();
		if(textQueue != null) textQueue.release();
		if(textTask != null) textTask.release();

		if(libraryMap != null) libraryMap.clear();
		
		currentLanguage = null;
		previousLanguage = null;
	}
	
	/**
	 * With force true, a failed load still reports LANGUAGE_LOADED; see the FAILURE case in
	 * handleEvent.
	 */
	public void load(LanguageItem lang, boolean force) 
	{
		loadInternal(lang, force, null);
	}
	
	/**
	 * A libraryName found in libraryMap loads only that library's images. Any other call,
	 * including an unknown name, loads the whole language, and that language becomes
	 * currentLanguage at once, with the old one kept for rollback. Example: current locale 3 with
	 * textVersion 5; a request for locale 3 with textVersion 4 or 5 is reported already loaded,
	 * while textVersion 6 downloads again.
	 */
	private void loadInternal(LanguageItem lang, boolean force, String libraryName)
	{
		LibraryData libraryData = null;
		boolean loadLibrary = false;
		
		if(libraryName != null) {
			libraryData = libraryMap.get(libraryName);
		}
		loadLibrary = libraryData != null ? true : false;
		// If the same locale is already active with no older text version and no library is involved,
		// report success without downloading. The force flag does not bypass this.
		if(currentLanguage != null && !loadLibrary && currentLanguage.localeId == lang.localeId && !loadingLibrary
				&& lang.textVersion <= currentLanguage.textVersion)
		{
			AnalyticsReporter.reportFunnel(101, "Success (already loaded)");
			dispatch(new LanguageEvent(LanguageEventType.LANGUAGE_ALREADY_LOADED, currentLanguage));
		}
		else
		{
			pendingImageQueue.clearQueue();
			pendingTextQueue.clearQueue();
			
			if(!loadLibrary) {
				if(currentLanguage != null) {
					// A pending queue still active means the current language never finished
					// loading, so it is dropped instead of becoming previousLanguage.
					if(pendingImageQueue.isActive() || pendingTextQueue.isActive()) {
						currentLanguage = null;
					}
				}
				forceSuccess = force;
				previousLoading = loadingLibrary;
				loadingLibrary = false;
				previousLanguage = currentLanguage; 
				currentLanguage = lang;
				
			}
			// Fresh pending queues receive only this load's listener bundles.
			pendingImageQueue = new ImageQueue();
			pendingTextQueue = new ImageQueue();
			
			// The counters are shared, so a library load also resets the language counters.
			imageProgress.reset();
			textProgress.reset();
			// The extras tell handleEvent which queue fired ("classType") and whether this is a
			// language or a library load, depending on which extra is set.
			listener = new ListenerBundle(this);
			listener.putExtra("classType", "bitmapParser");
			if(!loadLibrary) {
				listener.putExtra("extralanguageData", lang);
			} else {
				listener.putExtra("extraLibararyPackName", libraryName);
			}
			pendingImageQueue.addBundle(LoadEventType.COMPLETE, listener);
			pendingImageQueue.addBundle(LoadEventType.PROGRESS, listener);
			pendingImageQueue.addBundle(LoadEventType.FAILURE, listener);
			if(!loadLibrary) {
				listener = new ListenerBundle(this);
				listener.putExtra("extralanguageData", lang);
				listener.putExtra("classType", "textParser");
				pendingTextQueue.addBundle(LoadEventType.COMPLETE, listener);
				pendingTextQueue.addBundle(LoadEventType.PROGRESS, listener);
				pendingTextQueue.addBundle(LoadEventType.FAILURE, listener);
			}

			if(!loadLibrary) {
				// Cached and tagged "textFile", the key takeTextData looks up; a single request,
				// hence total 1.
				textTask = new ImageRequest(lang.textFileUrl, this, SaveMode.SAVE_TO_DB, TextLoader.class);
				textTask.cacheable = true;
				textTask.setTag("textFile");
				textProgress.total = 1;
				pendingTextQueue.enqueue("languageTextVersion", lang.textVersion, textTask);
			}
			ImageRequest [] imageTasks;
			
			if(!loadLibrary) {
				imageTasks = buildImageTasks(lang.graphicsUrl, languageIds);
			} else {
				imageTasks = buildImageTasks(libraryData.path, libraryData.ids);
			}
			
			// Starts as the request count, for example 12 ids give 12; PROGRESS events later
			// overwrite it with the queue's own counts.
			imageProgress.total = imageTasks.length;
			pendingImageQueue.enqueue("languageImageVersion",
									(!loadLibrary)?lang.graphicsVersion : libraryData.version,
									imageTasks);
			
			
					
		}
	}
	/**
	 * Acts only with multi-language on and online enabled. It loads with force when no language is
	 * current, the locale differs or the text version is newer. Example: current locale 2 version
	 * 4, and a request for locale 2 version 4 only reports the funnel. busy is cleared first and
	 * set only when a load starts.
	 */
	public void loadLanguage(LanguageItem language) {
		setBusy(false);
		if(BaseApplication.getInstance().getUserSession().getGameSettings().multiLanguageActive && BaseApplication.getInstance().isOnlineEnabled()) {  
    		if(currentLanguage != null && (language.localeId != currentLanguage.localeId || 
					language.textVersion > currentLanguage.textVersion) ||
    			currentLanguage == null) {
				setBusy(true);
    			load(language, true);
    		} else {
				AnalyticsReporter.reportFunnel(101, "Success (already loaded)");
    		}
    	}
	}
	/**
	 * Each id becomes an uncached bitmap request for url plus the screen's file name for that id,
	 * tagged with the id as text, so getBitmapFromLibrary can find it by String.valueOf(gfxId).
	 */
	private ImageRequest [] buildImageTasks(String url, int [] imageIds)
	{
		ImageRequest [] imageTasks = new ImageRequest[imageIds.length];
		
		ScaledBitmapLoader dsl = BaseApplication.getInstance().getScreen();
		
		for(int i = 0; i < imageTasks.length; ++i)
		{
			imageTasks[i] = new ImageRequest(url + dsl.getFileName(imageIds[i]), LanguageManager.this, SaveMode.SAVE_TO_DB, BitmapLoader.class);
			imageTasks[i].cacheable = false;
			imageTasks[i].setTag(String.valueOf(imageIds[i]));
		}
		return imageTasks;
	}
	
	public synchronized Bitmap getBitmapFromActivity(Activity currentActivity, int gfxId) {
		return getBitmapFromLibrary((BaseActivity)currentActivity, gfxId, null);
	}
	
	public synchronized Bitmap getBitmap(BaseActivity currentActivity, int gfxId) {
		return getBitmapFromLibrary(currentActivity, gfxId, null);
	}
	
	/**
	 * Returns the screen's bundled bitmap in three cases: the named library is unknown, a
	 * non-library request arrives while loadingLibrary is set, or the queue holds no request for
	 * the id. A downloaded bitmap is handed out once: its result slot is emptied after reading, so
	 * the next call for that id fetches it again and re-enqueues the request.
	 */
	public synchronized Bitmap getBitmapFromLibrary(BaseActivity currentActivity, int gfxId, String library) {
	
		Bitmap bitmap = null;
		ImageRequest task;
		ImageQueue queue;
		LibraryData libraryData = null;
		
		if(library != null) {
			libraryData = libraryMap.get(library);
		}
		
		if((library != null && libraryData == null) ||
		  (library == null && loadingLibrary)) {
			return BaseApplication.getInstance().getScreen().loadBitmap(gfxId, false);
		}
		
		if(libraryData != null) {
			queue = libraryData.queue;
		}
		else {
			queue = imageQueue;
		}

		task = queue.get(String.valueOf(gfxId));
		if(task == null) {
			return BaseApplication.getInstance().getScreen().loadBitmap(gfxId, false);
		}
		else {
			// A result that is missing or already taken is fetched synchronously, the blocking
			// popup is shown only when the fetch brings nothing, and the request is queued again uncached.
			if(task.result.data == null) {
				HttpBundle httpbundle = task.fetch(true);
				task.result.data = httpbundle.getData();
				if(task.result.data == null) {
					currentActivity.showBlockErrorPopup();
					Logger.error(this, "Error - showActivityBlockErrorPopup httpbundle.out.data is null, url=",task.url);
				}
				task.cacheable = false;
				queue.enqueue("languageImageVersion", 
							(libraryData != null) ? libraryData.version : currentLanguage.graphicsVersion, task);
			}
			bitmap = (Bitmap)task.result.data;
			task.result.data = null; //allow GC to release it
			return bitmap;
		}	
	}
	
	/**
	 * Hands over the text bytes once; returns null when textQueue holds no "textFile" request.
	 */
	private byte[] takeTextData() {
		ImageRequest task = textQueue.get("textFile");
		if(task == null)
			return null;
		final byte[] res = (byte[])task.result.data;
		task.result.data = null; //allow GC to release it
		return res;
	}
	
	public void reset() {
		
	}
	/**
	 * Only dispatch macro type 8 events are handled, and they are cast to LoadEvent.
	 */
	@Override
	public void onDispatchEvent(DispatchEvent e) {
		switch(e.getDispatchMacroType()) {
			case 8:
				handleEvent((LoadEvent)e);
				break;
		}
	}
	
	/**
	 * The last bundle built by loadInternal: the text bundle for a language load, the image bundle
	 * for a library load.
	 */
	private ListenerBundle listener;
	
	/**
	 * The bundle extras pick the branch: a pack name found in libraryMap means a library load,
	 * otherwise a language load.
	 */
	private void handleEvent(LoadEvent e) {
		
		LanguageEvent event;
		LanguageItem language = (LanguageItem)e.currentBundle.getExtra("extralanguageData"); 
		String libraryPackName = (String)e.currentBundle.getExtra("extraLibararyPackName");
		LibraryData libraryData = null;
		
		if(libraryPackName != null) {
			libraryData = libraryMap.get(libraryPackName);
		}
		String classType = (String)e.currentBundle.getExtra("classType");
		switch(e.getType()) {
			case COMPLETE:			
				if(classType.equals("bitmapParser")) {
					imageProgress.loaded = imageProgress.total = 1;
				} else if(classType.equals("textParser")) {
					textProgress.loaded = textProgress.total = 1;
				} 
				// && binds tighter than ||, so this returns while images are unfinished, or while
				// text is unfinished on a language load; a library load waits only for images.
				// Example: on a language load the image COMPLETE arrives first, giving images 1 of
				// 1 and text 0 of 1, so it returns; the later text COMPLETE passes.
				if(!imageProgress.isComplete() || !textProgress.isComplete() && libraryData == null) return; 
				
				pendingTextQueue.removeListener(LoadEventType.PROGRESS, listener.listener);
				pendingTextQueue.removeListener(LoadEventType.COMPLETE, listener.listener);
				pendingImageQueue.removeListener(LoadEventType.PROGRESS, listener.listener);
				pendingImageQueue.removeListener(LoadEventType.COMPLETE, listener.listener);
				
				finishLibrary(libraryData);
				
				BaseDataStore data = BaseApplication.getInstance().getUserSession();
				// A logged-in user whose settings locale differs from the loaded language asks the
				// server to change to the new locale.
				if(data.getLoginDetails() != null &&
					data.getLoginDetails().getLoginMethod() != -1 && 
					language != null &&
					data.getGameSettings().activeLanguage.localeId != language.localeId)
				{
						BaseApplication.getInstance().getDataStore().sendTypedNumber(language.localeId, InfraEventType.CHANGE_LANGUAGE);
				}
				if(libraryData == null)
				{
					event = new LanguageEvent(LanguageEventType.LANGUAGE_LOADED,language);
					// Both counters are 1 of 1 here, so progress is 2 of 2 and "Success" is
					// reported.
					event.progress = imageProgress.loaded + textProgress.loaded;
					event.progressMax = imageProgress.total + textProgress.total;
					if(event.progress == event.progressMax)
					{
						AnalyticsReporter.reportFunnel(101, "Success");
					}
				}
				else
				{
					event = new LanguageEvent(LanguageEventType.LIBRARY_LANGUAGE_LOADED, libraryPackName);
					event.progress = imageProgress.loaded;
					event.progressMax = imageProgress.total;
				}
				dispatch(event);
				break;
			case FAILURE:
				StringBuilder errorMsg = new StringBuilder();
				errorMsg.append("Language download Failed, error with url : ");
				
				// Relative URLs get the base download URL prepended, in the message only.
				if (StringUtils.isNotHttpUrl(e.request.url))	{ 
						errorMsg.append(BaseApplication.getInstance().getUserSession().getGameSettings().baseDownloadUrl);
				}
				errorMsg.append(e.request.url)
				.append(", Error Type: ")
				.append(e.getErrorType());
				
				
				BaseApplication.reportError(new Throwable(), errorMsg.toString());
				Logger.error(this, errorMsg.toString());
				
				// fall back to the previously loaded language, if any
				if(libraryData == null) {
					// Example: switching from locale A to B, B fails, so A becomes current again
					// and loadingLibrary gets back its earlier value. This runs before the
					// forceSuccess check, so a forced load that fails still reverts
					// currentLanguage while reporting LANGUAGE_LOADED for the failed language.
					if(previousLanguage != null) {
						loadingLibrary = previousLoading;
						currentLanguage = previousLanguage;
						previousLanguage = null;
					} else if(currentLanguage == language) {
						loadingLibrary = true;
					}
				}
				
				// forceSuccess is set only by language loads and is never cleared here. Library
				// failures do not take this branch.
				if(forceSuccess && libraryData == null) {
					AnalyticsReporter.reportFunnel(101, "Failure (succees)");
					imageProgress.total = imageProgress.loaded = textProgress.total = textProgress.loaded = 1;
					event = new LanguageEvent(LanguageEventType.LANGUAGE_LOADED, language);
					event.progress = 1;
					event.progressMax = 1;
					dispatch(event);
					return;
				}
				AnalyticsReporter.reportFunnel(101, "Failure");
				if(libraryData == null) {
					event = new LanguageEvent(LanguageEventType.LANGUAGE_FAILED, language);
				} else {
					// Once removed, onTableJoined ignores this library and its bitmaps come from
					// bundled graphics.
					libraryMap.remove(libraryPackName);
					event = new LanguageEvent(LanguageEventType.LIBRARY_LANGUAGE_FAILED, libraryPackName);
				}
				dispatch(event);
				break;
			case PROGRESS:
				// Counters take the queue's loaded and total. A language event sums images and
				// text: 3 of 10 images with 0 of 1 text gives 3 of 11.
				if(classType.equals("bitmapParser")) {
					imageProgress.loaded = e.loaded;
					imageProgress.total = e.total;
				} else if(classType.equals("textParser")) {
					textProgress.loaded = e.loaded;
					textProgress.total = e.total;
				} 
				if(libraryData == null) {
					event = new LanguageEvent(LanguageEventType.PROGRESS_REPORT, language);
					event.progress =  imageProgress.loaded + textProgress.loaded;
					event.progressMax =  imageProgress.total + textProgress.total;
				} else {
					event = new LanguageEvent(LanguageEventType.LIBRARY_PROGRESS_REPORT, libraryPackName);
					event.progress = imageProgress.loaded;
					event.progressMax = imageProgress.total;
				}
				dispatch(event);
				break;
		} 
	}
	
	
	/**
	 * Writes the language's map form as text to "language_data"; write errors are only logged.
	 */
	public void saveLanguage(LanguageItem item) {
		
		try {
			FileManager.writeBytes("language_data", 
					item.toMap().toString().getBytes(), BaseApplication.getInstance().getNavigator());
		} catch (FileNotFoundException e) {
			Logger.error(this, e);
		} catch (IOException e) {
			Logger.error(this, e);
		}
				
	}
	
	


	/**
	 * Parses "language_data" as UTF-8 and marks the item as the active language. Returns null when
	 * nothing was saved or when reading or parsing throws.
	 */
	public LanguageItem loadSavedLanguage() {

		byte []languageList;

		LanguageItem languageData = null;
		try {
			languageList = FileManager.readBytes("language_data", 
					BaseApplication.getInstance().getNavigator());
			if(languageList == null)  {
				return languageData;
			}
			String byteString = new String(languageList , "UTF-8");
	        ProtocolMessage msg =  ProtocolMessage.parse(byteString);
	        DataObjectFactory mf = ClientHub.getInstance().getMessages();
	        LanguageItem item = mf.createLanguageItem(msg, "");
	        item.setDatatype(InfraEventType.ACTIVE_LANGUAGE);
	        languageData = item;
		} catch (Exception e){
			Logger.error(this, e);
		}	
        
        return languageData;
	}
	
	/**
	 * Returns -1 when nothing is saved or while loadingLibrary is set.
	 */
	public int getSavedLanguageId() {
		LanguageItem languageData = loadSavedLanguage();
		if(languageData != null) {
			if(loadingLibrary)
				return -1;
			
			return languageData.localeId;
		} else {
			return -1;
		}
	}
	


	/**
	 * loadLanguage clears this and sets it again only when it starts a load.
	 */
	private boolean busy = false;
	
	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}


	/**
	 * Reloads a known library, keyed by table id, under currentLanguage; does nothing without a
	 * current language or for unknown ids.
	 */
	public void onTableJoined(BaseActivity activity, String tableId) {
		if(currentLanguage != null && libraryMap.containsKey(tableId)) {
			loadInternal(currentLanguage, false, tableId);
		}
	}
}
