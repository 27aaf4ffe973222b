/*
 * Runnable that dismisses an OptionsMenu, so dismissal can be posted to run later.
 */
package alnovio;

import com.telletia.infra.ui.components.OptionsMenu;

public class DismissMenuTask implements Runnable {
	final OptionsMenu menu;

	public DismissMenuTask(OptionsMenu menu) {
		this.menu = menu;
	}

	@Override
	public void run() {
		menu.dismiss();
	}
}
