package com.nativex.monetization.communication.requests;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.common.StatsDManager;
import com.nativex.monetization.communication.responses.GetFeaturedOfferResponse;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.manager.SessionManager;

/**
 * {@link Request} implementation for the server call that is used to fetch the featured offer for the current device.
 *
 */
public class GetFeaturedOfferRequest extends Request {

	/**
	 * Constructor. Sets the type, url and method (POST) of the request
	 */
	public GetFeaturedOfferRequest() {
		super();
		
		setRequestType("GetFeaturedOffer");
		setUrl(ServerConfig.applyConfiguration("PublicServices/AfppApiRestV1.svc/Offer/Featured/Get"));
		setHttpAction(HTTP_ACTION.POST);
	}

	/**
	 * Constructs the request and sets in the object so it can be used
	 */
	@Override
	public void generateRequest() {
		setRequest(MonetizationJsonRequestManager.getFeaturedOfferRequest());
	}

	/**
	 * Generates a GetFeaturedOfferResponse object to deal with the fetched data
	 * @return a new GetFeaturedOfferResponse object
	 */
	@Override
	public Response generateResponse() {
		return new GetFeaturedOfferResponse();
	}

	/**
	 * @return true only if a session exists
	 */
	@Override
	public boolean shouldExecute() {
		// No parameters are needed, so having a session is the only condition.
		return SessionManager.hasSession();
	}

	/**
	 * timestamp and recordTime must use the same key, "GetFeaturedOffer", for the elapsed time of
	 * the call to be recorded.
	 */
	@Override
	protected void preExecuteJustBefore() {
		StatsDManager.timestamp("GetFeaturedOffer");
	}
	
	@Override
	protected void postExecuteImmediatelyAfter() {
		StatsDManager.recordTime("GetFeaturedOffer");
	}
}
