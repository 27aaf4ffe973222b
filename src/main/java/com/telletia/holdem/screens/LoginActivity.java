/*
 * Android login screen with two modes, chosen by an int intent extra: a regular email and password
 * login, and an associate login that also sends a restored Facebook access token. onCreate fills
 * the labels with translated text from the stored data manager and wires the buttons. The login
 * button calls validateFields, which sets loginName and pass; sendMessages then issues the API
 * call for the current mode. The server reply arrives in dataObjectReceiver, which saves the login
 * details and moves on to the main menu. Both the Back button and the hardware back key go through
 * movePreviousScreen.
 */
package com.telletia.holdem.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.protocol.ApplicationAPI;
import com.telletia.holdem.protocol.dataobjects.GameSettingsData;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.facebook.SessionStore;
import com.telletia.infra.logic.Action;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.IProtocolListener;
import com.telletia.infra.protocol.dataobjects.AccountInfoData;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.utils.MyLog;
import com.facebook.android.Facebook;

public class LoginActivity extends ApplicationActivity {
	
	/**
	 * Key of the int extra that selects the mode; if it is missing, regular mode is used.
	 */
	public static final String	KEY_LOGIN_MODE = "LoginMode";
	
	public static final int	LOGIN_MODE_REGULAR		= 0;
	public static final int	LOGIN_MODE_ASSOCIATE	= 1;

	/**
	 * Set by validateFields and read later by sendMessages and dataObjectReceiver, so they hold
	 * the last validated values when the account reply arrives.
	 */
	private String				loginName;
	private String				pass;
	private EditText			passwordET;

	private int					loginMode;
	
	ArrayAdapter<String>		emailAdapter;
	Spinner emailSpinner;
	EditText emailET;
	Facebook					mFacebook;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		
		// Any value other than the two constants leaves the header text null and creates neither
		// the spinner adapter nor the Facebook object.
		loginMode = getIntent().getIntExtra(KEY_LOGIN_MODE, LOGIN_MODE_REGULAR);

		DataStoredManager db = AppManager.getInstance().getDB();

		String textTranslate=null;
		switch (loginMode) {
		case LOGIN_MODE_REGULAR:
			textTranslate = db.getTranslation("LOGIN_HEADER");
			break;
		case LOGIN_MODE_ASSOCIATE:
			textTranslate = db.getTranslation("ASSOCIATE_LOGIN_HEADER");
			break;
		default:
			break;
		}
		((TextView) this.findViewById(R.id.LoginText)).setText(textTranslate);

		textTranslate = db.getTranslation("EMAIL");
		((TextView) this.findViewById(R.id.EmailText)).setText(textTranslate);
		emailET = (EditText) this.findViewById(R.id.EmailEditText);
		emailET.setImeOptions(EditorInfo.IME_ACTION_DONE);

		emailSpinner=(Spinner)this.findViewById(R.id.EmailDropDown);
		
		textTranslate = db.getTranslation("ENETR_PASSWORD");
		((TextView) this.findViewById(R.id.PasswordText)).setText(textTranslate);
		passwordET = (EditText) this.findViewById(R.id.PasswordEditText);
		passwordET.setImeOptions(EditorInfo.IME_ACTION_DONE);

		textTranslate = db.getTranslation("BUTTON_FORGOT_PASSWORD");
		Button forgot = ((Button) this.findViewById(R.id.ForgotPasswordText));
		forgot.setText(textTranslate);

		forgot.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(mActivity, ForgotPasswordActivity.class);
				i.putExtra("app_mode", 0);
				AppManager.getInstance().setActivity(mActivity, i, (IProtocolListener) mActivity, null, false);
			}
		});
		textTranslate = db.getTranslation("BUTTON_LOGIN");
		Button login = ((Button) this.findViewById(R.id.BtnLogin));
		login.setText(textTranslate);

		login.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				sendMessages();
			}
		});
		textTranslate = db.getTranslation("BUTTON_BACK");
		Button back = ((Button) this.findViewById(R.id.btnBack));
		back.setText(textTranslate);
		back.setText(textTranslate);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				movePreviousScreen();
			}
		});

		switch (loginMode) {
		case LOGIN_MODE_REGULAR:
			emailAdapter= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
			emailSpinner.setAdapter(emailAdapter);
			emailAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// The last spinner entry acts as a switch to free typing: picking it hides the spinner
			// and shows the email text field.
			emailSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
					TextView tv = (TextView) selectedItemView;
					MyLog.printLog(this, "position = "+position +"  selectedItemView="+tv.getText()); 
					// For example, with three entries, only position 2 swaps the spinner for the
					// text field.
					if (position==emailSpinner.getCount()-1){
						MyLog.printLog(this, "position = "+position +"  OTHER"); 
						emailSpinner.setVisibility(View.GONE);
						emailET.setVisibility(View.VISIBLE);
						emailET.requestFocus();
					}
				}
	
				public void onNothingSelected(AdapterView<?> parentView) {
				}            
			});
			
			break;
		case LOGIN_MODE_ASSOCIATE:
			// mFacebook is created only in associate mode, and sendMessages dereferences it only
			// in that mode.
			mFacebook = new Facebook(getResources().getString(R.attr.FB_APP_ID));
			SessionStore.restore(mFacebook, this);
			break;
		default:
			break;
		}

	}

	/**
	 * first method sending login message while check fields first
	 */
	private void sendMessages() {
		if (validateFields()) {
			AppManager app = AppManager.getInstance();
			switch (loginMode) {
			case LOGIN_MODE_REGULAR:
				app.getApi().login(loginName, pass, 3, false);
				break;
			case LOGIN_MODE_ASSOCIATE:
				// If the session is not valid, no request is sent; the popup's single action
				// returns to the previous screen.
				if (mFacebook.isSessionValid()) {
					app.getApi().loginAssociate(mFacebook.getAccessToken(), loginName, pass, 3, false);
				} else {
					showPopUp(null, null, "please Re-login to Facebook", null, "Back", new Action(false) {

						@Override
						protected boolean runAction() {
							movePreviousScreen();
							return false;
						}
					}, null, null);
				}
				break;
				
			default:
				break;
			}
		}
	}

	private void movePreviousScreen() {
		GameSettingsData gsd = AppManager.getInstance().getDB().getGameSettingsData();
		// The back destination depends on the facebookActive setting: the login options screen if
		// it is set, otherwise the register screen.
		if (gsd.facebookActive) {
			Intent i = new Intent(this, LoginOptionsActivity.class);
			i.putExtra("app_mode", 0);
			AppManager.getInstance().setActivity(this, i, this, null, true);
		} else {
			Intent i = new Intent(this, LoginRegisterActivity.class);
			i.putExtra("app_mode", 0);
			AppManager.getInstance().setActivity(this, i, this, null, true);
		}
	}

	@Override
	public boolean dataObjectReceiver(DataObject obj) {
		DataStoredManager db = AppManager.getInstance().getDB();
		ApplicationAPI api = AppManager.getInstance().getApi();
		EnumWrapperGen ew = obj.getEWrapper();
		// Only the infra-type ACCOUNT_INFO object is handled here; every other object falls
		// through to the superclass.
		if (ew.getType() == EnumWrapperGen.TYPE_ENUM_INFRA) {
			EnumWrapperGen.DataTypes genType = (EnumWrapperGen.DataTypes) ew.getEnum();
			switch (genType) {
			case ACCOUNT_INFO: {
				AccountInfoData aid = (AccountInfoData) obj;
				if (loginMode==LOGIN_MODE_REGULAR){
					// Regular mode stores the name and password with 0. Associate mode stores no
					// credentials, but stores 1, the Facebook uid and the returned account id.
					db.saveLoginDetails(loginName, pass, 0, null, null);
				} else {
					db.saveLoginDetails(null, null, 1, api.getFbUid(), aid.accountId);
				}
				// Stops further protocol objects from reaching this screen before it leaves.
				api.unSubscribeListener(this);
				// if account doesnt have an image start thread to wait it to
				// update
				// before moving to main menu
				if (db.isAccountImage(null)) {
					AppManager.getInstance().moveToMainMenu(this, this, false, null);
				} else {
					// Waiting until image has been loaded
					api.unSubscribeListener(this);
					startLoading(null);
					// The thread polls every 200 ms for at most 3000 ms, so about 15 checks. It
					// then moves to the main menu whether or not the image has arrived. An
					// interrupt is only logged, and polling continues.
					new Thread(new Runnable() {

						public void run() {
							long stopTime = System.currentTimeMillis() + 3000;
							while ((System.currentTimeMillis() < stopTime) && (!AppManager.getInstance().getDB().isAccountImage(null))) {
								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									MyLog.printException(this, e);
								}
							}
							stopLoading();
							// This runs on the background thread, not on the UI thread.
							AppManager.getInstance().moveToMainMenu(mActivity, (IProtocolListener) mActivity, false, null);
						}

					}).start();
				}
				return true;
			}

			default:
				break;
			}
		}
		return super.dataObjectReceiver(obj);
	}

	/**
	 * validate fields if invalid alert user and return false if valid fields
	 * returns true
	 */
	private boolean validateFields() {
		StringBuffer error = new StringBuffer();
		MyLog.printLog(this, "validateFields() starting validtion");
		DataStoredManager db = AppManager.getInstance().getDB();
		// check login name field
		loginName=null;
		// The typed text is format-checked even when the field is hidden, and that result also
		// picks the error message below.
		boolean isValidEmail = AppUtils.checkEmailFormat(emailET.getText().toString());
		// The text field is used only when it is visible and holds a valid address. Otherwise the
		// spinner's displayed selection is used, if the spinner is visible and has a selected
		// view.
		if (emailET.getVisibility()==View.VISIBLE && isValidEmail){
			loginName=emailET.getText().toString();
		} else {
			if (emailSpinner.getVisibility()==View.VISIBLE && emailSpinner.getSelectedView()!=null){
				loginName=((TextView)emailSpinner.getSelectedView()).getText().toString();
			}
		}
		// An empty name is reported as "incorrect" when the typed text is invalid. It is reported
		// as "empty" only when the typed text is valid but went unused, for example when the field
		// is hidden and the spinner has no selected view.
		if ((loginName == null || loginName.length() == 0)) {
			if (!isValidEmail) {
				error.append(db.getTranslation("ERROR_EMAIL_INCORRECT") + "\n");
			} else {
				error.append(db.getTranslation("ERROR_EMAIL_EMPTY") + "\n");
			}
			MyLog.printLog("validation", "Screen name : " + (loginName != null ? loginName.length() : null));
		}
		pass = passwordET.getText().toString();
		// Passwords shorter than 5 characters are rejected: "abcd" fails and "abcde" passes. This
		// error can accumulate with the email error.
		if (pass.length() < 5) {
			error.append(db.getTranslation("ERROR_PASSWORD_INVALID") + "\n");
			MyLog.printLog("validation", "Password : " + pass.length());
		}

		if (error.length() > 0) {
			// The trailing newline is dropped, so all messages show in one long toast, one per
			// line.
			Toast.makeText(this, error.deleteCharAt(error.length() - 1).toString(), Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is redirected to movePreviousScreen and reported as not consumed; all other
		// keys get the default handling.
		if (event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
			movePreviousScreen();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
