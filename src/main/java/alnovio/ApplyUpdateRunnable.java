/*
 * Wraps a fragment and a popup update in a Runnable. When run, it resolves the hand model for them
 * and queues that model as a popup on the fragment's channel activity dispatcher.
 */
package alnovio;

import com.telletia.holdem.libGDX.activities.DPGameGdxFragment;

public class ApplyUpdateRunnable implements Runnable {
	final DPGameGdxFragment fragment;
	final PopupData update;
	
	public ApplyUpdateRunnable(DPGameGdxFragment fragment, PopupData update) {
		this.fragment = fragment;
		this.update = update;
	}

	@Override
	public void run() {
		// Registers the model returned by resolveHandModelOf, not the update itself.
		PopupData handModel = DPGameGdxFragment.resolveHandModelOf(fragment, update);
		fragment.getChannelActivity().getEventDispatcher().enqueuePopup(handModel);
	}
}
