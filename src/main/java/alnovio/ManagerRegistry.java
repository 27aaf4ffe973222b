/*
 * Maps integer event-category ids to controller classes and lazily creates one shared controller
 * per id, keeping all state in a static SparseArray guarded by class-level synchronization.
 * registerAll fills the table with classes and empty instance slots. startAll creates the
 * instances and starts the retained ones. stopAll releases the created ones and empties the table,
 * so registerAll must run again before any manager can be found. getManager builds an instance by
 * reflection on first request and stores it only when it reports active.
 */
package alnovio;

import android.util.Pair;
import android.util.SparseArray;

import com.telletia.infra.application.BaseApplication;

import java.util.HashMap;

public class ManagerRegistry {

	private static final String tag = ManagerRegistry.class.getSimpleName();

	/**
	 * Each entry pairs a controller class with its instance, which stays null until getManager
	 * creates it.
	 */
	private static SparseArray<Pair<Class<? extends AbstractController>, AbstractController>> registry = new SparseArray<Pair<Class<? extends AbstractController>, AbstractController>>();

	public static synchronized void registerAll() {

		// Registering an id again replaces its pair and drops any instance already created for it.
		register(EventCategory.loginManager2, LoginManager2.class);
		register(EventCategory.generalManager, GeneralManager.class);
		register(EventCategory.loginManager, LoginManager.class);
		register(EventCategory.popupManager, ServerPopupManager.class);
		register(EventCategory.appFinishingHandler, AppFinishingHandler.class);
		register(EventCategory.thirdPartyController, ThirdPartyController.class);
		register(EventCategory.serverSwitchManager, ServerSwitchManager.class);
		register(EventCategory.serverErrorHandler, ServerErrorHandler.class);
		register(EventCategory.progressManager, ProgressManager.class);
		register(EventCategory.appJoltInterstitialManager, AppJoltInterstitialManager.class);
		register(EventCategory.inboxManager, InboxManager.class);
		register(EventCategory.analyticsReporter, AnalyticsReporter.class);
		register(EventCategory.campaignManager, CampaignManager.class);
		register(EventCategory.bonusManager, BonusManager.class);
		register(EventCategory.gameManager, GameManager.class);
		register(EventCategory.loyaltyManager, LoyaltyManager.class);
	}

	/**
	 * Calling getManager creates an instance for every registered id, but startManager is called only
	 * on retained ones.
	 */
	public static synchronized void startAll() {

		final int size = registry.size();
		for (int i = 0; i < size; i++) {
			int managerType = registry.keyAt(i);
			// A controller that reports inactive is created here but not stored, so it is
			// discarded after this check.
			AbstractController mgr = getManager(managerType);
			if (mgr != null && mgr.shouldRetain()) {
				mgr.startManager();
			}
		}
	}

	public static synchronized void stopAll() {

		final int size = registry.size();
		for (int i = 0; i < size; i++) {
			Pair<Class<? extends AbstractController>, AbstractController> pair = registry.valueAt(i);
			if (pair.second != null) {
				AbstractController mgr = pair.second;
				// Retained controllers are restarted before release; all others are only released.
				if (mgr.shouldRetain()) {
					mgr.restart();
				}

				mgr.release();
			}
		}

		// After clearing, getManager logs "not available" and returns null for every id until
		// register runs again.
		registry.clear();
	}

	public static synchronized void register(int id, Class<? extends AbstractController> controllerType) {

		Pair<Class<? extends AbstractController>, AbstractController> pair = Pair.create(controllerType, (AbstractController) null);
		registry.put(id, pair);
	}

	public static synchronized AbstractController getManager(int manager) {

		AbstractController response = null;
		Pair<Class<? extends AbstractController>, AbstractController> div = registry.get(manager);

		if (div != null) {
			response = div.second;
			if (response == null) {
				try {
					// newInstance needs a no-argument constructor the registry can reach; on
					// failure the error is logged and null is returned.
					response = div.first.newInstance();

					// only active managers are kept in the registry
					if (response.isActive()) {
						Pair<Class<? extends AbstractController>, AbstractController> newPair = Pair.create(div.first, response);
						// An inactive instance goes to this caller only, and each later call
						// creates a fresh one.
						registry.put(manager, newPair);
					}
				}
				catch (InstantiationException e) {
					// The id is logged through getResourceName, which throws
					// Resources.NotFoundException for an id that is not a resource id.
					Logger.e(tag, e, "required manager failed to create. managerId:" + BaseApplication.getInstance().getResources().getResourceName(manager));
				}
				catch (IllegalAccessException e) {
					Logger.e(tag, e, "required manager failed to create. managerId:" + BaseApplication.getInstance().getResources().getResourceName(manager));
				}
			}
		}
		else {
			Logger.e(tag, "required manager not available. managerId:" + BaseApplication.getInstance().getResources().getResourceName(manager));
		}

		return response;
	}

	/**
	 * A per-object cache, unlike the static registry. It holds only inactive controllers, which
	 * the registry does not keep, so repeated calls on one ManagerRegistry object reuse a single
	 * instance.
	 */
	private HashMap<Integer, AbstractController> instances = new HashMap<Integer, AbstractController>();

	public AbstractController getCachedManager(int eventCategory) {
		AbstractController manager = instances.get(eventCategory);
		if (manager == null) {
			manager = getManager(eventCategory);
			if (manager != null && !manager.isActive()) {
				instances.put(eventCategory, manager);
			}
		}
		return manager;
	}
}
