/*
 * Declares what an application screen must offer shared code: disposal, a titled loading indicator
 * and its stop, a game or lobby loading mode, and a configurable popup.
 */
package com.telletia.infra.screens;

import com.telletia.infra.logic.Action;

public interface IApplicationActivity
{	
	
	//*************** METHODS  ***************
	public void dispose();
		
	public void startLoading(String title);

	public void stopLoading();
	

	public void setGameLoading(boolean isLobby);

	public void showPopUp(String title, String msg, String posAction, String negAction, String neutralAction, Action neutralOnClick, String closeAction, Action closeOnClick);

}
