/*
 * Result listener for the publish request started by ActionResultCallback; success, failure and
 * cancel each reload the adapter screen reached through the callback's click listener.
 */
package alnovio;

class RefreshCallbacks implements ActionListener {
	final ActionResultCallback parentCallback;

	RefreshCallbacks(ActionResultCallback actionResultCallback) {
		this.parentCallback = actionResultCallback;
	}

	@Override
	public void onSuccess() {
		parentCallback.clickListener.fragment.screen.reload();
	}

	@Override
	public void onFailure() {
		parentCallback.clickListener.fragment.screen.reload();
	}

	@Override
	public void onCancel() {
		parentCallback.clickListener.fragment.screen.reload();
	}

	
}
