/*
 * Presents the login choice between Facebook and an account login, using translated labels. The
 * Facebook button starts a Facebook connect whose LoginRequestListener logs in with the token. The
 * resulting ACCOUNT_INFO object reaches dataObjectReceiver, which saves the login details and
 * moves to the main menu. The account button opens LoginActivity. The back button and back key
 * both return to LoginRegisterActivity.
 */
package com.telletia.holdem.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.protocol.ApplicationAPI;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.facebook.ActivityRequestListener;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.IProtocolListener;
import com.telletia.infra.protocol.dataobjects.AccountInfoData;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.screens.IApplicationActivity;
import com.telletia.infra.utils.MyLog;

public class LoginOptionsActivity extends ApplicationActivity {

	Button facebookBtn;
	Button regularBtn;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_reg_options_layout);
		
		// Label texts come from the stored translation table rather than from layout strings.
		DataStoredManager db=AppManager.getInstance().getDB();

		// Setting Screen's labels
		((TextView)findViewById(R.id.Title)).setText(db.getTranslation("LOGIN"));
		((TextView)findViewById(R.id.OrText)).setText(db.getTranslation("OR_TEXT"));
		((TextView)findViewById(R.id.RegularDesc)).setText(db.getTranslation("ACCOUNT_LOGIN"));

		// Facebook Button Listener
		facebookBtn =(Button) findViewById(R.id.BtnFacebook);
		facebookBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing here handles the login result: LoginRequestListener.actionFB sends the
				// Facebook login, and its reply arrives later in dataObjectReceiver as
				// ACCOUNT_INFO.
				AppManager.getInstance().getApi().fbConnect(mActivity,new LoginRequestListener((IApplicationActivity)mActivity), false);
			}
		});

		// Account Button Listener
		regularBtn = (Button)findViewById(R.id.BtnRegular);
		regularBtn.setText(db.getTranslation("LOGIN"));
		regularBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent reg=new Intent(mActivity,LoginActivity.class);
				// LoginActivity receives the same app_mode extra that movePreviousScreen passes to
				// LoginRegisterActivity.
				reg.putExtra("app_mode", 0);
				AppManager.getInstance().setActivity(mActivity, reg, null, null, true);
			}
		});		
	}


	// Overriding events received to the screen
	@Override
	public boolean dataObjectReceiver(DataObject obj) {
		DataStoredManager db=AppManager.getInstance().getDB();
		ApplicationAPI api=AppManager.getInstance().getApi();
		EnumWrapperGen wrapper=obj.getEWrapper();
		// Type 0 carries a data type enum
		if(wrapper.getType()==EnumWrapperGen.TYPE_ENUM_INFRA)
		{

			switch ((EnumWrapperGen.DataTypes)wrapper.getEnum()) {

			case ACCOUNT_INFO: // Account data received
				final AccountInfoData accountInfo=(AccountInfoData)obj;
				// Records the Facebook uid together with the server's account id, then
				// unsubscribes so that later protocol objects no longer reach this screen.
				db.saveLoginDetails(null, null, 1, api.getFbUid(), accountInfo.accountId);
				api.unSubscribeListener(this);
				if(db.isAccountImage(null)){
					AppManager.getInstance().moveToMainMenu(this, this, false, null);
				}
				else
				{
					startLoading(null);
					// Wait up to 3 seconds for the account image before moving on
					Thread imageWaitTread=new Thread(new Runnable() {
						@Override
						public void run() {
							long stopTime=System.currentTimeMillis()+3000L;
							while(System.currentTimeMillis()<stopTime && !AppManager.getInstance().getDB().isAccountImage(null))
							{
								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									// An interrupt is only logged; the loop keeps waiting until
									// the deadline.
									MyLog.printException(this, e);
								}
							}
							stopLoading();
							AppManager.getInstance().moveToMainMenu(mActivity, (IProtocolListener)mActivity, false, null);

						}
					});
					imageWaitTread.start();
				}

				// Returning true marks the object as handled, so the base class never sees
				// ACCOUNT_INFO.
				return true;
			default:
				break;
			}
		}
		// Every other object type, including non-infra enums, is left to the base activity.
		return super.dataObjectReceiver(obj);					
	}


	@Override
	protected void setBackScreenButton() {

		Button backBtn=(Button)findViewById(R.id.BackBtnTop);
		// The layout may lack a top back button, so the listener is attached only when it is
		// found.
		if(backBtn!=null)
			backBtn
			.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					movePreviousScreen();
				}
			});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean ret=false;
		// For the back key the superclass handler is skipped, so navigation goes only through
		// movePreviousScreen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ) 
		{
			movePreviousScreen();
			ret=false;
		}
		else
			ret=super.onKeyDown(keyCode, event);

		return ret;
	}

	private void movePreviousScreen()
	{
		Intent intent = new Intent(this, LoginRegisterActivity.class);
		intent.putExtra("app_mode", 0);
		// Unlike the account button, this passes the activity itself as the third argument.
		AppManager.getInstance().setActivity(this, intent, this,	 	null, true);

	}

	/**
	 * Facebook listener for login success
	 *
	 */
	public class LoginRequestListener extends ActivityRequestListener
	{
		public LoginRequestListener(IApplicationActivity activity) {
			super(activity, false);
		}

		@Override
		protected void actionFB()
		{
			ApplicationAPI api=AppManager.getInstance().getApi();
			// Without a Facebook token no login request is sent, and the screen stays as it is.
			String t=api.getFacebookToken();
			if(t!=null)
				api.loginFB(t, api.getFbUid(),null,3,false);
		}
	}

}
