/*
 * Runnable that hands its JSON payload to the owner's handle method on whichever thread runs it.
 */
package alnovio;

import org.json.JSONObject;

class JsonTask implements Runnable {
	final DefaultRequestHandler owner;
	final JSONObject payload;

	JsonTask(DefaultRequestHandler owner, JSONObject payload) {
		this.owner = owner;
		this.payload = payload;
	}

	@Override
	public void run() {
		owner.handle(payload);
	}
}
