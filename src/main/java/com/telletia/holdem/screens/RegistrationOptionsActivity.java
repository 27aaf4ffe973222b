/*
 * Offers two ways to register: a Facebook button that connects through the API with a
 * RegisterRequestListener, and a regular button that opens RegistrationActivity. When an account
 * info object arrives, dataObjectReceiver stores the login, stops listening and moves to the main
 * menu. If the account image is not stored yet, it first waits briefly on a background thread. The
 * back key and the top back button both return to LoginRegisterActivity.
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

public class RegistrationOptionsActivity extends ApplicationActivity {

	private Button facebookBtn;
	Button regularBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_reg_options_layout);

		// All visible text comes from the stored translation table, looked up by fixed keys.
		DataStoredManager db = AppManager.getInstance().getDB();
		((TextView) findViewById(R.id.Title)).setText(db
				.getTranslation("REGISTER"));
		((TextView) findViewById(R.id.OrText)).setText(db
				.getTranslation("OR_TEXT"));
		((TextView) findViewById(R.id.RegularDesc)).setText(db
				.getTranslation("REGULAR_REGISTER"));

		facebookBtn = (Button) findViewById(R.id.BtnFacebook);
		facebookBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener's actionFB is what sends the Facebook registration request to the
				// server.
				AppManager.getInstance().getApi()
						.fbConnect(mActivity, new RegisterRequestListener((IApplicationActivity) mActivity), false);
			}
		});

		regularBtn = (Button) findViewById(R.id.BtnRegular);
		regularBtn.setText(db.getTranslation("REGISTER"));

		regularBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent reg = new Intent(mActivity, RegistrationActivity.class);
				// app_mode 0 is passed both here and when going back to LoginRegisterActivity.
				reg.putExtra("app_mode", 0);
				AppManager.getInstance().setActivity(mActivity, reg, null, null, true);
			}
		});
	}

	@Override
	public boolean dataObjectReceiver(DataObject obj) {
		DataStoredManager db = AppManager.getInstance().getDB();
		ApplicationAPI api = AppManager.getInstance().getApi();

		final EnumWrapperGen wrapper = obj.getEWrapper();
		if (wrapper.getType() == EnumWrapperGen.TYPE_ENUM_INFRA) {
			EnumWrapperGen.DataTypes genType = (EnumWrapperGen.DataTypes) wrapper.getEnum();
			switch (genType) {
			case ACCOUNT_INFO:
				final AccountInfoData aid = (AccountInfoData) obj;
				// Stores the login with the value 1, the Facebook uid and the new account id; the
				// first two arguments are left null.
				db.saveLoginDetails(null, null, 1, api.getFbUid(), aid.accountId);

				// Unsubscribing before the screen change keeps later data objects from reaching
				// this screen while it is leaving.
				api.unSubscribeListener(this);
				if (db.isAccountImage(null)) {
					AppManager.getInstance().moveToMainMenu(this, this, false, null);
				} else {
					startLoading(null);
					// wait up to 3 seconds for the account image before moving on
					new Thread(new Runnable() {
						public void run() {
							// Polls every 200 ms, so there are about 15 checks before the 3000 ms
							// deadline. An interrupt is only logged and the loop goes on.
							long stopTime = System.currentTimeMillis() + 3000;
							while (System.currentTimeMillis() < stopTime && !AppManager.getInstance().getDB().isAccountImage(null)) {
								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									MyLog.printException(this, e);
								}
							}
							// Runs on the worker thread. The screen change happens whether or not
							// the image arrived in time.
							stopLoading();
							AppManager.getInstance().moveToMainMenu(mActivity, (IProtocolListener) mActivity, false, null);
						}
					}).start();
				}
				// Returning true marks the object as handled; every other type goes to the
				// superclass.
				return true;
			default:
				break;
			}
		}
		return super.dataObjectReceiver(obj);
	}

	protected void setBackScreenButton() {
		Button backBtn = (Button) findViewById(R.id.BackBtnTop);
		if (backBtn != null) {
			backBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					movePreviousScreen();
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back leaves for LoginRegisterActivity and returns false; other keys keep their default
		// handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			movePreviousScreen();
			ret = false;
		} else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	private void movePreviousScreen() {
		Intent i = new Intent(this, LoginRegisterActivity.class);
		i.putExtra("app_mode", 0);
		AppManager.getInstance().setActivity(this, i, this, null, true);
	}

	public class RegisterRequestListener extends ActivityRequestListener {
		public RegisterRequestListener(IApplicationActivity activity) {
			super(activity, false);
		}

		@Override
		protected void actionFB() {
			ApplicationAPI api = AppManager.getInstance().getApi();
			String token = api.getFacebookToken();
			// No request is sent when the API has no token.
			if (token != null)
				api.registerFB(token);
		}
	};
}
