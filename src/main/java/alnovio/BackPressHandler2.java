package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.holdem.libGDX.activities.DPGameGdxFragment;

public class BackPressHandler2 extends ChainedTask {
	final DPGameGdxFragment fragment;
	
	public BackPressHandler2(DPGameGdxFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected boolean doWork() {
		TelletiaPokerApplication.applyScreenSize().stopServices().quit();
		return true;
	}
}
