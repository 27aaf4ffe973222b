/*
 * Handler that forwards every event it receives to a StageView's dispatchEvent.
 */
package alnovio;

import com.telletia.infra.engine.components.StageView;

public class StageEventHandler implements EventHandler {
	final StageView stage;

	public StageEventHandler(StageView stage) {
		this.stage = stage;
	}

	@Override
	public void onDispatchEvent(DispatchEvent e) {
		stage.dispatchEvent(e);
	}

}
