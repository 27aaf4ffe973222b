/*
 * A request callback tied to an activity: it shows the activity's loading indicator on start,
 * hides it on stop, runs the subclass's actionFB once a response completes, and shows a
 * connection-failure popup on errors. FBConnect reads mustConnect to choose whether errors come
 * here or go to its session events.
 */
package com.telletia.infra.facebook;

import com.telletia.infra.screens.IApplicationActivity;
import com.telletia.infra.utils.MyLog;

public abstract class ActivityRequestListener extends BaseRequestListener {


	private IApplicationActivity	iActivity;
	private boolean	mustConnect;

	public ActivityRequestListener(IApplicationActivity iActivity, boolean mustConnect) {
		super();
		this.iActivity = iActivity;
		this.mustConnect = mustConnect;
	}

	public boolean isMustConnect() {
		return mustConnect;
	}
	@Override
	public void onComplete(String response, Object state) {
		MyLog.printLog(this, "response=" + response);
		actionFB();
	}

	@Override
	public void startRequest() {
		iActivity.startLoading(null);
	}

	protected abstract void actionFB();

	@Override
	public void stopRequest() {
		iActivity.stopLoading();
	}

	public void onRequestError(String errorMsg) {
		iActivity.showPopUp(null, null, "Can't connect to Facebook", null, null, null, null, null);
	}
}
