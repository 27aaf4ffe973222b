package alnovio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A screen to show: its id, the activity that holds it, its arguments and whether the screens
 * before it are dropped.
 */
public class NavigationResult {

	public final int screenId;
	public final Class<?> target;
	public final Bundle arguments;
	public final ScreenDestination destination;
	public final boolean clearBackStack;

	public NavigationResult(int screenId, Class<?> target, Bundle arguments, ScreenDestination destination, boolean clearBackStack) {
		this.screenId = screenId;
		this.target = target;
		this.arguments = arguments;
		this.destination = destination;
		this.clearBackStack = clearBackStack;
	}

	public void prepare() {
		arguments.putInt("ScreenId", screenId);
	}

	public Intent toIntent(Context context) {
		prepare();
		Intent intent = new Intent(context, target);
		intent.putExtras(arguments);
		if (clearBackStack) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		return intent;
	}
}
