/*
 * Event that, after reporting its total when the count reaches zero, posts itself as the message
 * object (what 0) to the given Handler, so completion is handled on that handler's thread.
 */
package alnovio;

import android.os.Handler;
import android.os.Message;

public class HandlerEvent extends NamedEvent {

	private Handler handler;

	public HandlerEvent(MessageType type, Object payload, String category, String action,
			Handler handler) {
		super(type, payload, category, action);
		this.handler = handler;
	}

	@Override
	protected synchronized void reportTotal() {
		super.reportTotal();
		Message msg = handler.obtainMessage(0, this);
		msg.sendToTarget();
	}
}
