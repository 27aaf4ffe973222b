package com.nativex.monetization.communication.requests;

import com.nativex.common.OnRequestCompletedListener;
import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.common.Utilities;
import com.nativex.monetization.communication.AsyncTaskManager;
import com.nativex.monetization.communication.responses.TrackMRAIDClickResponse;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.mraid.MRAIDLogger;

/**
 * {@link Request} implementation that is used to track a click on a rich media ad during a particular session.
 *
 */
public class TrackMRAIDClickRequest extends Request {
	private String sessionId;
	private String offerId;
	/**
	 * Set only by the internal listener and never reset. After one successful response, this
	 * object refuses to send again.
	 */
	boolean successful = false;
	/**
	 * Set by sendRequest and cleared by the internal listener. While it is true, further
	 * sendRequest calls do nothing.
	 */
	boolean requestIsExecuting = false;
	OnRequestCompletedListener userListener;

	/**
	 * Constructor for {@link TrackMRAIDClickRequest} objects. Initializes request type, http action and url
	 * @param sessionId - id of the current session
	 * @param offerId - id of the offer being viewed
	 */
	public TrackMRAIDClickRequest(String sessionId, String offerId) {
		super();
		
		setRequestType("Track RichMedia Click");
		setHttpAction(HTTP_ACTION.POST);
		setUrl(ServerConfig.applyConfiguration("Richmedia/TrackUrlRiderect/"));

		this.sessionId = sessionId;
		this.offerId = offerId;
		
		// The internal listener is installed through super because the override below only stores
		// the caller's listener. Calling setListener from here would not install it.
		super.setListener(new OnRequestCompletedListener() {			
			public void onRequestCompleted(Response response) {
				// A null or failed response leaves successful false, so a later sendRequest can
				// try again.
				if (response != null && response.isSuccessful()) {
					successful = true;
				}
				
				// The caller's listener runs before requestIsExecuting is cleared. A sendRequest
				// made from inside that callback is therefore ignored.
				if (TrackMRAIDClickRequest.this.userListener != null) {
					TrackMRAIDClickRequest.this.userListener.onRequestCompleted(response);
				}
				
				requestIsExecuting = false;
			}

		});
	}

	/**
	 * Generates {@link TrackMRAIDClickResponse} object that is used to parse the server response
	 */
	@Override
	public Response generateResponse() {
		return new TrackMRAIDClickResponse();
	}
	
	/**
	 * Uses the {@link MonetizationJsonRequestManager} to generate the request string
	 */
	@Override
	public void generateRequest() {
		setRequest(MonetizationJsonRequestManager.generateTrackMRAIDClickRequest(this.sessionId, this.offerId));
	}
	
	/**
	 * Checks whether the request was successfully executed before and if not, if all the mandatory fields for a successful
	 * server call are included in the request
	 */
	@Override
	public boolean shouldExecute() {
		boolean retVal = false;
		// Checks run in this order: already succeeded, then missing session id, then missing offer
		// id. Only the first failing reason is logged.
		if (successful) {
			//this request has been successfully executed
			MRAIDLogger.d(getRequestType() + " already executed");
		} else if (Utilities.stringIsEmpty(this.sessionId)) {
			MRAIDLogger.d(getRequestType() + " failed - no session");
		} else if (Utilities.stringIsEmpty(this.offerId)) {
			MRAIDLogger.d(getRequestType() + " failed - no offer id");
		} else {
			retVal = true;			
		}
		
		return retVal;
	}
	
	/**
	 * Since we need to first check that the response is successful we're overriding the setListener to keep it from being overwritten
	 * and we also need to notify the listener that was passed in through this method when we're done with the whole flow
	 */
	@Override
	public void setListener(OnRequestCompletedListener listener) {
		this.userListener = listener;
	}


	/**
	 * Sends request for this object to {@link AsyncTaskManager}. The request will complete in an async way while this method returns
	 * immediate on the caller thread
	 */
	public void sendRequest() {
		// Sends nothing while a send is in flight, after a success, or when either id is empty.
		if (!requestIsExecuting && shouldExecute()) {
			requestIsExecuting = true;
			
			AsyncTaskManager.getInstance().executeImmediate(this);
		}
	}

}
