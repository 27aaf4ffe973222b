/*
 * Builds a POST request to the featured-offer REST endpoint, with a JSON body from
 * MonetizationJsonRequestManager and a reply read by NonRewardFeaturedOfferResponse; shouldExecute
 * allows sending only while SessionManager reports a session.
 */
package com.nativex.monetization.nonreward;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.manager.SessionManager;

public class NonRewardFeaturedOfferRequest extends Request{

    public NonRewardFeaturedOfferRequest(){
        setUrl(ServerConfig.applyConfiguration("PublicServices/MaapApiRestV1.svc/Offer/Featured/Get"));
        setRequestType("NonRewardFeaturedOffer");
        setHttpAction(HTTP_ACTION.POST);
    }

    @Override
    public Response generateResponse(){
        return new NonRewardFeaturedOfferResponse();
    }

    @Override
    public void generateRequest(){
        String nonRewardRequestData = MonetizationJsonRequestManager.getNonRewardFeaturedOfferBody();
        // When the body builder returns null, setRequest is never called, so this request gets no
        // body.
        if(nonRewardRequestData==null){
            return;
        }
        setRequest(nonRewardRequestData);
    }

    @Override
    public boolean shouldExecute(){
        return SessionManager.hasSession();
    }

}
