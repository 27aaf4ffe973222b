/*
 * Clickable text span that, when created, gets an action builder for the given type and stores the
 * link under "URI". A click builds the action for the host and runs it with its children.
 */
package alnovio;

import android.text.style.ClickableSpan;
import android.view.View;

class UrlClickableSpan extends ClickableSpan {
	ActionBuilder handler;
	ActivityHost context;

	public UrlClickableSpan(ActivityHost context, String data, String type) {
		handler = ClientHub.getInstance().getMessages().createAction(type);
		handler.putParam("URI", data);
		this.context = context;
	}

	@Override
	public void onClick(View widget) {
		handler.createAction(context).runWithChildren();
	}
}
