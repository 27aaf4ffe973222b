/*
 * Merges argument bundles into one, a later key replacing an earlier one, and build hands
 * NavigationResult a copy, so later changes to the builder don't reach results already built.
 * Several methods are plain aliases of apply, clearBackStack and build.
 */
package alnovio;

import android.os.Bundle;

/**
 * Collects the arguments of a screen that ScreenFactory resolved, and builds its NavigationResult.
 */
public class FragmentBuilder {

	private final int screenId;
	private final Class<?> target;
	private final ScreenDestination destination;
	private final Bundle arguments = new Bundle();
	private boolean clearBackStack;

	public FragmentBuilder(int screenId, Class<?> target, ScreenDestination destination) {
		this.screenId = screenId;
		this.target = target;
		this.destination = destination;
	}

	public FragmentBuilder apply(Bundle bundle) {
		// A null bundle is skipped and the builder is returned as it is.
		if (bundle != null) {
			arguments.putAll(bundle);
		}
		return this;
	}

	public FragmentBuilder withArguments(Bundle bundle) {
		return apply(bundle);
	}

	public FragmentBuilder setArguments(Bundle bundle) {
		return apply(bundle);
	}

	public FragmentBuilder setExtras(Bundle bundle) {
		return apply(bundle);
	}

	/**
	 * Takes no bundle and changes nothing.
	 */
	public FragmentBuilder withArguments() {
		return this;
	}

	public FragmentBuilder configure() {
		return this;
	}

	public FragmentBuilder clearBackStack() {
		clearBackStack = true;
		return this;
	}

	public FragmentBuilder withoutBackStack() {
		return clearBackStack();
	}

	public NavigationResult build() {
		return new NavigationResult(screenId, target, new Bundle(arguments), destination, clearBackStack);
	}

	public NavigationResult toResult() {
		return build();
	}

	public NavigationResult create() {
		return build();
	}

	/**
	 * Throws ClassCastException unless the destination is a TableSettings, and returns null when
	 * it is null.
	 */
	public TableSettings getTarget() {
		return (TableSettings) destination;
	}
}
