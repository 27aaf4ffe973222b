package com.nativex.monetization.communication.requests;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.monetization.business.OfferBasic;
import com.nativex.monetization.communication.responses.SaveOfferClickResponse;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.manager.OfferManager;
import com.nativex.monetization.manager.SessionManager;

/**
 * {@link Request} implementation specific to the server call that is done when a user clicks on an offer.
 *
 */
public class SaveOfferClickRequest extends Request {

	/** Offer that the user clicked on */
	private OfferBasic offer;
	
	public SaveOfferClickRequest() {
		super();
		
		setRequestType("SaveOfferClick");
		setHttpAction(HTTP_ACTION.POST);
		setUrl(ServerConfig.applyConfiguration("PublicServices/AfppApiRestV1.svc/Device/Offer/Click/Put"));
	}
	
	/**
	 * Each call also replaces OfferManager's selected offer with this one. Building the body twice
	 * therefore sets it twice.
	 */
	@Override
	public void generateRequest() {
		
		//Mark the offer as selected before building the request body
		OfferManager.getInstance().setSelectedOffer(this.offer);
		setRequest(MonetizationJsonRequestManager.getSaveOfferClickRequest(this.offer));
	}

	/**
	 * Setter for {@link #offer}
	 * @param offer - the offer that was clicked
	 */
	public void setOffer(OfferBasic offer) {
		this.offer = offer;
	}
	
	@Override
	public Response generateResponse() {
		return new SaveOfferClickResponse();
	}

	/**
	 * @return true only if the request can be performed. For this type of request it returns true
	 * if a session exists, and offer is different from null
	 */
	@Override
	public boolean shouldExecute() {
		// Both conditions are checked on every call. setOffer(null) stops execution even when a
		// session exists.
		return SessionManager.hasSession() && this.offer != null;
	}
}
