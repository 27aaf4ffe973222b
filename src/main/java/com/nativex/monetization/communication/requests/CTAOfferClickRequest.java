/*
 * Builds a POST to the CTA offer click endpoint, with a body made from the offer passed to
 * setCTAOffer. The request runs only after setCTAOffer has been called and SessionManager reports
 * a session. generateRequest builds the body from whatever offer is held at that moment.
 */
package com.nativex.monetization.communication.requests;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.monetization.business.CTAOffer;
import com.nativex.monetization.communication.responses.CTAOfferClickResponse;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.manager.SessionManager;

/**
 * {@link Request} implementation specific to the server call that is done when a CTA offer is clicked.
 *
 */
public class CTAOfferClickRequest extends Request {

	private CTAOffer offer;
	private boolean shouldExecute = false;
	
	/**
	 * Constructor
	 */
	public CTAOfferClickRequest() {
		super();
		
		setHttpAction(HTTP_ACTION.POST);
		setRequestType("CTAOfferClick");
		setUrl(ServerConfig.applyConfiguration("PublicServices/CtaApiRestV1.svc/Device/Offer/Click/Put"));
	}
	
	@Override
	public void generateRequest() {
		setRequest(MonetizationJsonRequestManager.getCTAOfferClickBody(this.offer));
	}

	@Override
	public Response generateResponse() {
		return new CTAOfferClickResponse();
	}

	@Override
	public boolean shouldExecute() {
		boolean returnValue = false;
		
		// Without a session this returns false even after setCTAOffer; with a session it returns
		// the flag.
		if (SessionManager.hasSession()) {
			returnValue = this.shouldExecute;
		}
		
		return returnValue;
	}
	
	public void setCTAOffer(CTAOffer offer) {
		this.offer = offer;
		// Any call enables execution, even one with a null offer.
		this.shouldExecute = true;
	}	
}
