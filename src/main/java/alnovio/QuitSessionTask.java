/*
 * A chained task whose work applies the screen size, stops the application's services and quits,
 * then reports success by returning true.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.holdem.libGDX.activities.DPGameGdxFragment;

public class QuitSessionTask extends ChainedTask {
	final DPGameGdxFragment fragment;
	
	public QuitSessionTask(DPGameGdxFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected boolean doWork() {
		TelletiaPokerApplication.applyScreenSize().stopServices().quit();
		return true;
	}
}
