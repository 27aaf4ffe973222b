package com.nativex.monetization.communication.requests;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.monetization.communication.responses.GetHistoryResponse;
import com.nativex.monetization.manager.HistoryDownloadParams;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.manager.SessionManager;

/**
 * This class is used by the connection manager to make the server request and the parsing of the result
 * 
 *
 */
public class GetHistoryRequest extends Request {

	private HistoryDownloadParams params = null;
	/**
	 * Starts true. Only generateRequest clears it when no params are set, so a missing params
	 * value is reflected only after generateRequest has run.
	 */
	private boolean shouldExecute = true;
	
	/**
	 * Constructor
	 */
	public GetHistoryRequest() {
		super();
		
		setRequestType("GetHistoryRequest");
		setHttpAction(HTTP_ACTION.POST);
		setUrl(ServerConfig.applyConfiguration("PublicServices/AfppApiRestV1.svc/Device/Offer/History/Get"));
	}

	/**
	 * Override of the parent method. Creates the response object that parses the server response
	 */
	@Override
	public Response generateResponse() {
		return new GetHistoryResponse();
	}

	/**
	 * Implementation of the parent abstract method. Constructs the request json object from the parameters passed in
	 * to the task
	 */
	@Override
	public void generateRequest() {
		if (params == null) {
			// Once cleared it is never set back, so calling setParams later does not make this
			// object executable again.
			shouldExecute = false;
		} else {
			setRequest(MonetizationJsonRequestManager.getHistoryBody(params));
		}
	}

	@Override
	public boolean shouldExecute() {
		// Without a session this is always false, whatever the params are.
		return SessionManager.hasSession() ? shouldExecute : false;
	}

	public void setParams(HistoryDownloadParams params) {
		this.params = params;
	}
}
