/*
 * Builds a POST request that reports an offer click. The offer given to setOffer is passed to the
 * JSON body builder, so it must be set before generateRequest runs; otherwise the builder receives
 * null. The reply is read by NonRewardSaveOfferClickResponse, and sending needs an open session.
 */
package com.nativex.monetization.nonreward;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.monetization.business.OfferBasic;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.manager.SessionManager;

public class NonRewardSaveOfferClickRequest extends Request {

	private OfferBasic offer;
	
	public NonRewardSaveOfferClickRequest(){
		setUrl(ServerConfig.applyConfiguration("PublicServices/MaapApiRestV1.svc/Device/Offer/Click/Put"));
		setRequestType("NonRewardSaveOfferClick");
		setHttpAction(HTTP_ACTION.POST);
	}

	@Override
	public Response generateResponse() {
		return new NonRewardSaveOfferClickResponse();
	}

	@Override
	public void generateRequest() {

		String clickThroughRequesetData = MonetizationJsonRequestManager.getNonRewardSaveOfferClickBody(offer);
		// A null body leaves setRequest uncalled.
		if(clickThroughRequesetData==null){
			return;
		}

		setRequest(clickThroughRequesetData);
	}

	@Override
	public boolean shouldExecute(){
		return SessionManager.hasSession();
	}

	public void setOffer(OfferBasic offer){
		this.offer = offer;
	}

}
