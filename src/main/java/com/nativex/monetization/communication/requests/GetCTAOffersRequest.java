package com.nativex.monetization.communication.requests;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.monetization.communication.responses.GetCTAOffersResponse;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.manager.SessionManager;

/**
 * {@link Request} implementation for the server call that is used to fetch the qualified CTA offers.
 *
 */
public class GetCTAOffersRequest extends Request {

	/**
	 * Defaults to 0. That value is not sent unless setOfferId(0) is called, because shouldExecute
	 * stays false until setOfferId runs.
	 */
	private long offerId;
	private boolean shouldExecute = false;
	
	/**
	 * Constructor. Sets the method (POST), type and url of the request
	 */
	public GetCTAOffersRequest() {
		super();
		
		setHttpAction(HTTP_ACTION.POST);
		setRequestType("GetCTAOffers");
		setUrl(ServerConfig.applyConfiguration("PublicServices/CtaApiRestV1.svc/Offer/Qualified/Get"));
	}
	
	/**
	 * Constructs the request and sets in the object so it can be used
	 */
	@Override
	public void generateRequest() {
		setRequest(MonetizationJsonRequestManager.getCTAOffersBody(offerId));
	}

	/**
	 * Generates a GetCTAOffersResponse object to deal with the fetched data
	 * @return a new GetCTAOffersResponse object
	 */
	@Override
	public Response generateResponse() {
		return new GetCTAOffersResponse();
	}

	/**
	 * @return true only if a session exists and an offer id was set
	 */
	@Override
	public boolean shouldExecute() {
		// All the conditions must apply:
		// - Session exists
		// - setOfferId was called
		return SessionManager.hasSession() && this.shouldExecute;
	}
	
	/**
	 * @param offerId - set the selected offerId.
	 */
	public void setOfferId(long offerId) {
		// This is the only place shouldExecute becomes true, and nothing resets it.
		this.offerId = offerId;
		this.shouldExecute = true;
	}
}
