/*
 * Builds a POST to the qualified offers endpoint from the OfferDownloadParams given to
 * setDownloadParams, and times the call with StatsDManager. preExecuteJustBefore and
 * postExecuteImmediatelyAfter must use the same key so that recordTime measures from the matching
 * timestamp. The request needs both a session and parameters; missing parameters are only detected
 * in generateRequest, which then clears shouldExecute.
 */
package com.nativex.monetization.communication.requests;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.common.StatsDManager;
import com.nativex.monetization.communication.responses.GetQualifiedOffersResponse;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.manager.OfferDownloadParams;
import com.nativex.monetization.manager.SessionManager;

/**
 * {@link Request} implementation for the server call that is used to fetch the qualified offers.
 *
 */
public class GetQualifiedOffersRequest extends Request {

	private OfferDownloadParams params = null;
	/**
	 * Starts true, so the request counts as runnable before generateRequest runs. Only
	 * generateRequest with null params turns it off, and nothing here sets it back to true.
	 */
	private boolean shouldExecute = true;

	/**
	 * Constructor. Sets the method (POST), type and url of the request
	 */
	public GetQualifiedOffersRequest() {
		super();
		setHttpAction(HTTP_ACTION.POST);
		setRequestType("GetQualifiedOffers");
		setUrl(ServerConfig.applyConfiguration("PublicServices/AfppApiRestV1.svc/Offer/Qualified/Get"));
	}

	@Override
	public Response generateResponse() {
		return new GetQualifiedOffersResponse();
	}

	@Override
	public void generateRequest() {
		if (params == null) {
			shouldExecute = false;
		} else {
			setRequest(MonetizationJsonRequestManager.getQualifiedOffersRequest(params));
		}
	}

	@Override
	public boolean shouldExecute() {
		return SessionManager.hasSession() ? shouldExecute : false;
	}

	@Override
	protected void preExecuteJustBefore() {
		StatsDManager.timestamp("NativeRewardDiscoveryWall");
	}
	
	@Override
	protected void postExecuteImmediatelyAfter() {
		StatsDManager.recordTime("NativeRewardDiscoveryWall");
	}
	
	public void setDownloadParams(OfferDownloadParams params) {
		this.params = params;
	}
}
