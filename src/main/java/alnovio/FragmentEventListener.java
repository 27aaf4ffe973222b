/*
 * Event handler used for the back action that forwards only macro type 6 events to the fragment's
 * handleEvent.
 */
package alnovio;

class FragmentEventListener implements EventHandler {

	final BaseFragment fragment;
	
	FragmentEventListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDispatchEvent(DispatchEvent event) {
		Logger.log(this, "FragmentListener recieved event ,", event);
		switch (event.getDispatchMacroType()) {
		case 6:
			fragment.handleEvent(event);
			break;
		default:
			break;
		}		
	}
		
	
}
