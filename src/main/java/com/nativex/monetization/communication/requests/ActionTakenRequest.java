package com.nativex.monetization.communication.requests;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.monetization.communication.responses.ActionTakenResponse;

/**
 * Request wrapper for sending tracking information about a user interaction with an ad.
 * The tracking data will be sent back to the NativeX server.
 * 
 * 
 */
public class ActionTakenRequest extends Request {
	/**
	 * Stays false until setUrl is called, so a request with no url is never executed.
	 */
	private boolean shouldExecute = false;

	/**
	 * Constructor
	 */
	public ActionTakenRequest() {
		super();

		setRequestType("ActionTaken");
		setHttpAction(HTTP_ACTION.GET);
	}

	/**
	 * The request is a GET to the url given in setUrl, so no body is built.
	 */
	@Override
	public void generateRequest() {

	}

	@Override
	public Response generateResponse() {
		return new ActionTakenResponse();
	}

	@Override
	public boolean shouldExecute() {
		return this.shouldExecute;
	}

	/**
	 * Sets the url to be tracked 
	 * @param url URL link to be tracked
	 */
	@Override
	public void setUrl(String url) {
		super.setUrl(url);
		this.shouldExecute = true;
	}
}
