package alnovio;

import java.util.HashMap;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tracks progress messages and asks to show or hide the progress dialog.
 * 
 * The text of the progress with the highest id is the one shown; when it is stopped the text of the next remaining progress is shown,
 * and when none remain the dialog is asked to hide.
 */
public class ProgressManager extends AbstractController {

	/**
	 * Static and shared by all instances; guarded by the class lock.
	 */
	private static HashMap<String, Integer> idsByKey = new HashMap<String, Integer>();
	/**
	 * counter used to hand out progress ids.
	 */
	private static AtomicInteger idCounter = new AtomicInteger(0);

	public static ProgressManager getInstance() {
		return (ProgressManager) ManagerRegistry.getManager(EventCategory.progressManager);
	}

	/**
	 * contains id=>Progress, sorted by id
	 */
	private SortedMap<Integer, ProgressEntry> progressById = new TreeMap<Integer, ProgressEntry>();

	public ProgressManager() {

	}

	@Override
	protected void disposeDelegate(EventRegistry disposer) {

		disposer.register(ConnectionEvent.CONNECTION_ERROR);
	}

	@Override
	public String getDisplayName() {
		return "ProgressManager";
	}

	/**
	 * start progress
	 * 
	 * @return the id of the started progress
	 */
	public static int startProgress(String progressMessage) {

		return startProgressWithId(progressMessage, null);
	}

	private static int startProgressWithId(String progressMessage, String idKey) {
		// Ids rise from 1, so the newest progress has the highest id and its text is shown. The id
		// is returned even when no instance exists.
		int id = idCounter.incrementAndGet();
		ProgressManager that = getInstance();
		if (that != null) {
			that.showProgress(id, progressMessage, idKey);
		}
		Logger.d("ProgressManager", "start progress with message:" + progressMessage + " will return id:" + id);

		return id;
	}

	public static void stopProgress(int id) {

		Logger.d("ProgressManager", "stop progress with id:" + id);
		ProgressManager that = getInstance();
		if (that != null) {
			that.hideProgress(id);
		}
	}

	/**
	 * The old progress under the key is stopped before the new one starts. The lock is held
	 * throughout, so the new id is recorded before another replace or stop by key can run.
	 */
	public static void replaceProgress(String idKey, String progressMessage) {

		synchronized (ProgressManager.class) {
			boolean containsKey = idsByKey.containsKey(idKey);
			if (containsKey) {
				Integer oldId = idsByKey.remove(idKey);
				stopProgress(oldId);
			}

			int newId = startProgressWithId(progressMessage, idKey);

			idsByKey.put(idKey, newId);
		}
	}

	/**
	 * An unknown key does nothing.
	 */
	public static void stopProgressByKey(String idKey) {

		Integer id;

		synchronized (ProgressManager.class) {
			id = idsByKey.remove(idKey);
		}
		
		if (id != null) {
			stopProgress(id);
		}
	}

	@Override
	public boolean shouldRetain() {

		return true;
	}

	@Override
	public boolean isActive() {

		return true;
	}

	protected void showProgress(int id, String progressMessage, String idKey) {

		ProgressEntry entry = new ProgressEntry(this, id, progressMessage, idKey);
		progressById.put(id, entry);

		Logger.d("ProgressManager", "asking to show message:" + progressMessage + " id:" + id + " debug message:" + idKey);
		ProgressShowEvent showMessage = new ProgressShowEvent(progressMessage, new ProgressHideRunnable(this, id));
		getDelegate().post(showMessage);
	}

	final void onHideRequested(int id) {

		hideProgress(id);
	}

	protected void hideProgress(int id) {

		Logger.d("ProgressManager", "hide id:" + id + " size:" + progressById.size());
		if (progressById.containsKey(id)) {
			// A refresh is needed only when the shown, highest id stops. Example: with ids 3, 5
			// and 7 active, stopping 5 changes nothing, stopping 7 shows the text of 5, and
			// stopping 3 then hides the dialog.
			boolean needsRefresh = (id == progressById.lastKey());

			Logger.d("ProgressManager", "needsRefresh:" + needsRefresh);
			progressById.remove(id);
			if (progressById.isEmpty()) {
				Logger.d("ProgressManager", "no more exists, asking to hide dialog. id:" + id);
				HideProgressMessage hideMessage = new HideProgressMessage();
				getDelegate().post(hideMessage);
			}
			else {
				if (needsRefresh) {
					ProgressEntry last = progressById.get(progressById.lastKey());
					Logger.d("ProgressManager", "needs to refresh text. asking to show dialog with text:" + last.message);
					ProgressShowEvent showMessage = new ProgressShowEvent(last.message, new ProgressHideRunnable(this, last.id));
					getDelegate().post(showMessage);
				}
			}
		}
		else {
			// Stopping an id twice, or after stopAll, only logs this.
			Logger.e("ProgressManager", "asked to stop an invalid id. id:" + id);
		}
	}

	/**
	 * Drops every progress and key and hides the dialog.
	 */
	protected void stopAll() {

		Logger.d("ProgressManager", "Stopping all progresses");
		synchronized (ProgressManager.class) {
			idsByKey.clear();
		}
		progressById.clear();

		HideProgressMessage hideMessage = new HideProgressMessage();
		getDelegate().post(hideMessage);
	}

	@Override
	protected void onEvent(MessageType msgtype, GameMessage msg, Object sender) {
		if (msgtype.getCategory() == EventCategory.connectionEvents) {
			ConnectionEvent type = (ConnectionEvent) msgtype;
			switch (type) {
				case CONNECTION_ERROR:
					stopAll();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void release() {

		super.release();
		
		this.progressById.clear();
		// idsByKey is static, so this clears keys for every instance.
		idsByKey.clear();
	}

	@Override
	protected RetentionPolicy createConfig() {
		return RetentionPolicy.KEEP_ALL;
	}

}
