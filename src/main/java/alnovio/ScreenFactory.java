/*
 * Static calls build a FragmentBuilder for a screen id in four steps: the host activity is found
 * from the context, the application's factory supplies the screen class, it fills the arguments,
 * and for two screen ids a purchase bundle is added. Subclasses supply the class lookup, the
 * argument filling and the result handling. The many create aliases all pass a null destination
 * and no extra arguments.
 */
package alnovio;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

/**
 * Maps screen ids to the activities that hold them and to their arguments. The application's
 * factory (BaseApplication.getAppSettings) answers for every static call.
 */
public abstract class ScreenFactory {

	protected abstract Class<?> resolveScreenClass(ActivityHost host, int screenId);

	protected abstract void fillScreenArguments(ActivityHost host, FragmentBuilder builder, int screenId, ScreenDestination destination, String... args);

	protected abstract void handleActivityResult(int requestCode, Intent data);

	/**
	 * The default name is the id with a prefix, so id 4 gives SCREEN_4; subclasses may override
	 * it.
	 */
	protected String getScreenName(int screenId) {
		return "SCREEN_" + screenId;
	}

	/**
	 * Answers through the application's factory, so any override of getScreenName applies.
	 */
	public static String screenName(int screenId) {
		return BaseApplication.getInstance().getAppSettings().getScreenName(screenId);
	}

	/**
	 * A fragment yields its activity, which is null while the fragment is detached; any other
	 * context is cast directly and must implement ActivityHost.
	 */
	private static ActivityHost hostOf(Object context) {
		return context instanceof Fragment ? (ActivityHost) ((Fragment) context).getActivity() : (ActivityHost) context;
	}

	public static FragmentBuilder createWithParams(Object context, int screenId, ScreenDestination destination, String... args) {
		ActivityHost host = hostOf(context);
		ScreenFactory factory = BaseApplication.getInstance().getAppSettings();
		FragmentBuilder builder = new FragmentBuilder(screenId, factory.resolveScreenClass(host, screenId), destination);
		factory.fillScreenArguments(host, builder, screenId, destination, args);
		// Only screen ids 3 and 9 that have a destination get the purchase bundle; with a null
		// destination it is skipped, because its fields are read below.
		if (destination != null && (screenId == 3 || screenId == 9)) {
			// The store reads what a purchase destination carries from its intent (BasePaymentsActivity.initActivity).
			android.os.Bundle purchase = new android.os.Bundle();
			purchase.putInt(BasePaymentsActivity.isFirstFragment(), destination.currencyId);
			purchase.putInt(BasePaymentsActivity.getVisibleScreenId(), destination.purchaseCategory);
			purchase.putString(BasePaymentsActivity.clearFragmentStack(), destination.serverPayload);
			builder.apply(purchase);
		}
		return builder;
	}

	public static FragmentBuilder create(Object context, int screenId, ScreenDestination destination) {
		// No extra arguments are given, so fillScreenArguments receives an empty array.
		return createWithParams(context, screenId, destination);
	}

	public static FragmentBuilder openTableScreen(Object context, int screenId, TableSettings settings, String... args) {
		return createWithParams(context, screenId, settings, args);
	}

	public static FragmentBuilder create(Object context, int screenId) {
		// The destination is null, so the purchase bundle is never added.
		return createWithParams(context, screenId, null);
	}

	public static FragmentBuilder createScreen(Object context, int screenId) {
		return create(context, screenId);
	}

	public static FragmentBuilder createMenuScreen(Object context, int screenId) {
		return create(context, screenId);
	}

	public static FragmentBuilder createFragment(Object context, int screenId) {
		return create(context, screenId);
	}

	public static FragmentBuilder createBuilder(Object context, int screenId) {
		return create(context, screenId);
	}

	public static FragmentBuilder createMenuBuilder(Object context, int screenId) {
		return create(context, screenId);
	}

	public static FragmentBuilder buildScreen(Object context, int screenId) {
		return create(context, screenId);
	}

	public static FragmentBuilder createPopup(Object context, int screenId) {
		return create(context, screenId);
	}
}
