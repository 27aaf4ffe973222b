/*
 * Routes account-switch system messages to the popup controller, then passes every message on to
 * the base activity. getEventDispatcher casts the inherited eventDispatcher field, so that field
 * must hold a GamePopupController. Both switch handlers check eventDispatcher for null and do
 * nothing when it is unset.
 */
package com.telletia.holdem.libGDX.activities.base;

import com.telletia.infra.activities.base.libgdx.BaseLibgdxFragmentActivity;

import alnovio.AccountInfo;
import alnovio.AccountProfile;
import alnovio.EventSourceProvider;
import alnovio.GameMessage;
import alnovio.GamePopupController;
import alnovio.MessageContext;
import alnovio.ResponseWrapper;
import alnovio.SystemMessageType;

public abstract class DpBaseLibgdxFragmentActivity extends BaseLibgdxFragmentActivity implements EventSourceProvider {

	@Override
	public GamePopupController getEventDispatcher() {
		return (GamePopupController) eventDispatcher; 
	}

	@Override 
	public void release() {
		super.release();
		// Asks the JVM for a garbage collection after the base release. The JVM may ignore this
		// request.
		System.gc();
	}
	
	@Override
	public void onSystemMessage(SystemMessageType msgType, GameMessage msgObj,
			MessageContext msgContext) {
		switch (msgType) {
		case SM_USER_ACCOUNT_SWITCHED:
			// Both cases expect msgObj to be a ResponseWrapper and pass its request and profile
			// along.
			ResponseWrapper response = (ResponseWrapper) msgObj;
			onAccountSwitched(response.request, response.profile);
			break;
		case SM_STARTED_SWITCH_ACCOUNT:
			response = (ResponseWrapper) msgObj;
			onSwitchAccountStarted(response.request, response.profile);
			break;
		default:
			break;
		}
		// Runs for every message type after the switch, so the base handling still sees the
		// account-switch messages.
		super.onSystemMessage(msgType, msgObj, msgContext);
	}
	
	public void onAccountSwitched(AccountInfo loginRequestSent, AccountProfile reply) {
		if (eventDispatcher != null) {
			getEventDispatcher().onPurchaseRequested(loginRequestSent, reply);
		}
	}
	
	public void onSwitchAccountStarted(AccountInfo loginRequestSent,
			AccountProfile reply) {
		if (eventDispatcher != null) {
			getEventDispatcher().onPurchaseComplete(loginRequestSent, reply);
		}
	}
	
}
