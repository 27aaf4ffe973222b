/*
 * Extends the shared button data with two game-specific actions and with navigation between
 * screens. Action names the base class does not know are looked up in GameButtonActions. getAction
 * builds an Action for them only when the base class returns none. getScreenButtonAction maps a
 * numeric screen type to a target activity and intent extras, then starts it through AppManager.
 */
package com.telletia.holdem.protocol.dataobjects;

import android.app.Activity;
import android.content.Intent;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.screens.CategoryRoomsActivity;
import com.telletia.holdem.screens.GameActivity;
import com.telletia.holdem.screens.LoginRegisterActivity;
import com.telletia.holdem.screens.LoginRegisterFormActivity;
import com.telletia.holdem.screens.MainMenuActivity;
import com.telletia.holdem.screens.PaymentMethodsActivity;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.application.AppGenManager;
import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.logic.Action;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.IProtocolListener;
import com.telletia.infra.protocol.dataobjects.ButtonGenData;

public class ButtonData extends ButtonGenData {
	/**
	 * getActionEnumByString matches these through valueOf, so protocol action strings must equal
	 * these constant names exactly.
	 */
	public static enum GameButtonActions{
		BuyGamePermission,
		EnterPlatinumZone,
	}
	
	public ButtonData(StringProtocol st, String prefix,EnumWrapperGen ew) throws Exception {
		super(st, prefix,ew);
	}
	
	public ButtonData(ButtonActions action, String text, String param1) {
		super(action, text, param1);
	}
	
	public ButtonData(Action btnAction, String text, String param1) {
		super(btnAction, text, param1);
	}

	@Override
	protected Enum getActionEnumByString(String actionType) {
		Enum returnVal = super.getActionEnumByString(actionType);
		// Only names the base class does not recognise reach this fallback. A name that matches
		// neither enum makes valueOf throw, and the exception is swallowed so the result stays
		// null.
		if (returnVal==null){
			returnVal = null;
			try{
				returnVal = GameButtonActions.valueOf(actionType);
			}catch(IllegalArgumentException e){			
			}
		}
		return returnVal;
	}

	@Override
	public Action getAction(final Activity activity, AppGenManager appManager) {
		Action returnVal = super.getAction(activity, appManager);
		if (returnVal==null){
			// Base-class action types and a null type give null here, so callers must handle a
			// missing action.
			if (this.actionType==null || !(this.actionType instanceof GameButtonActions)){
				returnVal = null;
			}else{
				switch ((GameButtonActions)actionType) {
				case BuyGamePermission:
					returnVal = new Action(false) {
						@Override
						protected boolean runAction() {
							AppManager.getInstance().getApi().getGameTypePermission(4,  1);
							return false;
						}
					};
					break;
				case EnterPlatinumZone:
					returnVal = new Action(false) {
						@Override
						protected boolean runAction() {
							AppManager app = AppManager.getInstance(); 
							DataStoredManager db = app.getDB();
							// Switches the connection to the platinum port from the stored game
							// settings and shows a translated connecting message before the room
							// list opens.
							app.getApi().changeConnectorAddressAndPort(
									"Ignore Address", 
									app.getDB().getGameSettingsData().platinumPort,
									db.getTranslation("CONNECTING")+" "+db.getTranslation("TO_PLATINUM")); 
							Intent i = new Intent(activity, CategoryRoomsActivity.class);
							// The cast requires the calling activity to implement
							// IProtocolListener. Any other activity fails here with a
							// ClassCastException when the action runs.
							AppManager.getInstance().setActivity(activity,i,(IProtocolListener)activity,null,false);
							return false;
						}
					};
					break;
				}
			}
		}
		return returnVal;
	}
	@Override
	public Action getScreenButtonAction(final Activity activity,AppGenManager appManager,final int screenType) {
		return new Action(false) 
		{
			@Override
			protected boolean runAction() 
			{
				Class c=null;		
				Intent i = new Intent();
				boolean isFinish=false;
				// A screen type without a case leaves c null, and the action then does nothing.
				// For example, type 9 opens PaymentMethodsActivity with Currency 6, and type 3
				// opens it with Currency 5.
				switch (screenType) {				
				case	1:
					c = LoginRegisterFormActivity.class;	
					i.putExtra("ScreenMode", 0);
					if (activity instanceof MainMenuActivity)
						isFinish = false;
					else
						isFinish = true;
					break;	
				case	2:
					c = LoginRegisterFormActivity.class;
					i.putExtra("ScreenMode", 1);
					isFinish = true;
					break;		
				case	3:
				case	9:	
					c = PaymentMethodsActivity.class;
					i.putExtra("Currency", screenType==9?6:5);
					break;					
				case	4:	
					c = GameActivity.class;
					break;		
				case	8:	
					c = LoginRegisterActivity.class;	
					isFinish = true;
					break;		
				}
				// The main menu is never finished when navigating away, whatever the case above
				// chose.
				if (isFinish && activity instanceof MainMenuActivity)
					isFinish = false;
				 
				// Navigation is skipped when the current activity is already an instance of the
				// target class.
				if (c!=null && !c.isInstance(activity)) {
					i.setClass(activity, c);
					AppManager.getInstance().setActivity(activity,i,null,null,isFinish);			
				}
				return false;
			}
		};
	}
	
}
