/*
 * Runs the email login and email registration form, choosing which fields, labels and buttons
 * appear from the screen mode in the launching intent, with an optional Facebook connect path. The
 * action button calls validateFields, which fills loginName, pass, scName and gender, then sends a
 * login or register request through the shared API. Facebook clicks go through
 * LoginRequestListener, which sends a Facebook login or register once a token exists. Server
 * replies reach dataObjectReceiver: a registration error in register mode opens a popup, and
 * account info goes to setAccountInfo, which saves login details and moves on. The useFBConnect
 * flag, set by whichever button was pressed last, tells setAccountInfo which credentials to store
 * and where to go next.
 */
package com.telletia.holdem.screens;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.protocol.ApplicationAPI;
import com.telletia.holdem.protocol.dataobjects.GameSettingsData;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.facebook.ActivityRequestListener;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.IProtocolListener;
import com.telletia.infra.protocol.dataobjects.AccountInfoData;
import com.telletia.infra.protocol.dataobjects.ButtonGenData;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.protocol.dataobjects.ServerErrorGenData;
import com.telletia.infra.screens.IApplicationActivity;
import com.telletia.infra.ui.manager.BmpResourceManager;
import com.telletia.infra.utils.MyLog;
import com.flurry.android.FlurryAgent;

/**
 * All sizes are computed in pixels from the screen size in setLayoutSize, after onCreate has wired
 * the views.
 */
public class LoginRegisterFormActivity extends ApplicationActivity {

	/**
	 * Screen mode 0 is normal login, 1 is normal register Controlled by
	 * HASH_KEY_SCREEN_MODE Integer
	 */
	public static final String HASH_KEY_SCREEN_MODE = "ScreenMode";
	/**
	 * Array of invalid fields from register attempt
	 */
	private static final String HASH_KEY_INVALID_FIELDS = "InvalidFields";

	/**
	 * What-code put on the Message built in dataObjectReceiver when a registration error lists
	 * invalid fields.
	 */
	private static final int MSG_INVALID_FIELDS = 0;
	/**
	 * Lower bound, in pixels, for every text size computed in setLayoutSize, so very small screens
	 * still get a usable size.
	 */
	private static final int MIN_ROW_HEIGHT = 16;

	/**
	 * Activity entering with screen mode: 0 - login 1 - register
	 */
	public static final int SCREEN_MODE_LOGIN = 0;
	public static final int SCREEN_MODE_REGISTER = 1;

	/**
	 * Any value other than the two mode constants matches no case in the switches, so the action
	 * button would get no listener.
	 */
	private int screenMode;

	/**
	 * True when the latest attempt came from the Facebook button, false after an email login or
	 * register click; setAccountInfo reads it to pick which login details to save and whether
	 * registration goes on to image selection.
	 */
	private boolean useFBConnect;

	private EditText emailET;
	private Spinner emailSpinner;
	private EditText passwordET;
	private EditText screenNameET;
	private EditText repasswordET;

	private RadioGroup genderRadio;

	private Button actionButton;
	private Button forgotPass;
	private Button facebookBtn;
	private TextView title;
	private TextView subTitle;

	/**
	 * Set by validateFields and read both when sending the request and later in setAccountInfo, so
	 * they hold the last validated attempt; scName and gender are only set in register mode.
	 */
	private String loginName;
	private String pass;
	private String scName;
	private String gender;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_reg_options_layout);
		DataStoredManager db = AppManager.getInstance().getDB();
		// A missing extra falls back to login mode.
		screenMode = getIntent().getIntExtra(HASH_KEY_SCREEN_MODE,
				SCREEN_MODE_LOGIN);

		String textTranslate = null;

		title = (TextView) findViewById(R.id.TitleText);
		subTitle = (TextView) findViewById(R.id.SubTitle);
		forgotPass = (Button) findViewById(R.id.ForgotPasswordText);

		// Login hides the title; register hides the forgot-password link and fills the title; both
		// end with the same subtitle text.
		switch (screenMode) {
		case SCREEN_MODE_LOGIN:
			title.setVisibility(View.GONE);
			textTranslate = db.getTranslation("OR_LOGIN_DETAILS");
			break;
		case SCREEN_MODE_REGISTER:
			forgotPass.setVisibility(View.GONE);
			textTranslate = db.getTranslation("REGISTRATION_TITLE");
			title.setText(textTranslate);
			textTranslate = db.getTranslation("OR_LOGIN_DETAILS");
			break;
		}

		GameSettingsData gsd = db.getGameSettingsData();
		facebookBtn = (Button) findViewById(R.id.BtnFacebook);
		subTitle = (TextView) findViewById(R.id.SubTitle);

		// With Facebook disabled in the game settings, the button and its subtitle are hidden, so
		// the subtitle text chosen above is shown only when Facebook is on.
		if (gsd.facebookActive == false) {
			facebookBtn.setVisibility(View.GONE);
			subTitle.setVisibility(View.GONE);
		} else {
			facebookBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AppManager.getInstance().statsEvent(mActivity, "FbConnect");
					// Set before connecting so setAccountInfo saves the Facebook uid instead of
					// the email and password.
					useFBConnect = true;
					// The listener keeps this activity and, once a token is available, sends the
					// login or register request that matches screenMode.
					AppManager.getInstance().getApi()
							.fbConnect(
									mActivity,
									new LoginRequestListener(
											(IApplicationActivity) mActivity),
									false);
				}
			});

			subTitle.setText(textTranslate);
		}

		emailET = (EditText) findViewById(R.id.EmailEditText);
		emailET.setHint(db.getTranslation("EMAIL"));
		emailET.setImeOptions(EditorInfo.IME_ACTION_DONE);

		passwordET = (EditText) findViewById(R.id.PasswordEditText);
		passwordET.setHint(db
				.getTranslation("ENETR_PASSWORD"));
		passwordET.setImeOptions(EditorInfo.IME_ACTION_DONE);

		actionButton = (Button) findViewById(R.id.BtnAction);

		switch (screenMode) {
		case SCREEN_MODE_LOGIN:
			// Login mode hides the register-only inputs and never assigns their fields, so later
			// code touches them only in register mode.
			findViewById(R.id.ScreenNameEditText).setVisibility(View.GONE);
			findViewById(R.id.RepasswordEditText).setVisibility(View.GONE);
			findViewById(R.id.GenderLayout).setVisibility(View.GONE);

			actionButton.setText(db
					.getTranslation("BUTTON_LOGIN"));

			actionButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// When validation fails, validateFields has already shown a toast and no
					// request is sent.
					if (validateFields()) {
						AppManager.getInstance().statsEvent(mActivity,
								"DrgonplayLogin");
						useFBConnect = false;
						AppManager.getInstance()
								.getApi()
								.login(loginName, pass,
										3,
										false);
					}
				}
			});

			SpannableString forgotText = new SpannableString(
					db.getTranslation("BUTTON_FORGOT_PASSWORD"));
			// The underline spans the whole text, from index 0 to its length.
			forgotText.setSpan(new UnderlineSpan(), 0, forgotText.length(), 0);
			forgotPass.setText(forgotText);
			forgotPass.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AppManager.getInstance().statsEvent(mActivity,
							"ForgotPassword");
					Intent i = new Intent(mActivity,
							ChangeForgetNickPassActivity.class);
					// Opens the change activity with mode 2 under the same key name as
					// HASH_KEY_SCREEN_MODE.
					i.putExtra("ScreenMode", 2);
					AppManager.getInstance().setActivity(mActivity, i,
							((ApplicationActivity) mActivity), null, false);
				}
			});
			break;
		case SCREEN_MODE_REGISTER:

			genderRadio = (RadioGroup) findViewById(R.id.GenderRadio);

			((TextView) findViewById(R.id.GenderText))
					.setText(db.getTranslation("GENDER"));
			((TextView) findViewById(R.id.Male)).setText(db
					.getTranslation("GENDER_MALE"));
			((TextView) findViewById(R.id.Female)).setText(db
					.getTranslation("GENDER_FEMALE"));

			screenNameET = (EditText) findViewById(R.id.ScreenNameEditText);
			screenNameET.setHint(db
					.getTranslation("SCREEN_NAME"));
			screenNameET.setImeOptions(EditorInfo.IME_ACTION_DONE);

			repasswordET = (EditText) findViewById(R.id.RepasswordEditText);
			repasswordET.setHint(db
					.getTranslation("RE_PASSWORD_NAME"));
			repasswordET.setImeOptions(EditorInfo.IME_ACTION_DONE);

			actionButton.setText(db
					.getTranslation("BUTTON_REGISTER"));
			actionButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (validateFields()) {
						AppManager.getInstance().statsEvent(mActivity,
								"Register", "Gender=" + gender);
						// Once validateFields passes in register mode, gender is "M" or "F", so it
						// is not null here; "M" maps to 1 and anything else to 0.
						FlurryAgent.setGender(gender.equals("M") ? (byte) 1
								: (byte) 0);
						useFBConnect = false;
						MyLog.printLog(this, "Sending registration message");
						AppManager.getInstance()
								.getApi()
								.register(scName, pass, loginName, gender);
					}
				}
			});
			break;
		}

		// Runs last because it resizes the views looked up above.
		setLayoutSize();
	}

	private void setLayoutSize() {
		int screenSize[] = AppUtils.getScreenSize(getWindowManager());
		// The form takes three quarters of screenSize[0]; the row and title sizes scale from
		// screenSize[1].
		int totalFormWidth = (int) (screenSize[0] * 0.75f);
		// set text sizes by height
		int rowHight = (int) (screenSize[1] * 0.07f);
		// Example: a height of 480 gives a row of 33 px and a title of 48 px; a height of 200
		// gives 14, which is raised to 16.
		rowHight = rowHight > MIN_ROW_HEIGHT ? rowHight : MIN_ROW_HEIGHT;
		int titleTextSize = (int) (screenSize[1] * 0.1f);
		titleTextSize = titleTextSize > MIN_ROW_HEIGHT ? titleTextSize
				: MIN_ROW_HEIGHT;
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		View formLayout = findViewById(R.id.FormLinearLayout);
		FrameLayout.LayoutParams formParams = new FrameLayout.LayoutParams(
				totalFormWidth, FrameLayout.LayoutParams.FILL_PARENT);

		BmpResourceManager.ScreenResolution scrRes = BmpResourceManager.getInstance()
				.getScreenRes();
		// Only SMALL resolution changes the row: 33 * 0.7 = 23.1, truncated to 23 by the compound
		// assignment, then clamped again to at least 16.
		switch (scrRes) {
		case SMALL:
			rowHight *= 0.7f;
			rowHight = rowHight > MIN_ROW_HEIGHT ? rowHight : MIN_ROW_HEIGHT;
			break;
		}

		// The params were built before the resolution switch, which changes only rowHight.
		formLayout.setLayoutParams(formParams);

		formLayout.setPadding(0, 0, 0, 0);

		// The Facebook image is 15% of screen height, and its width comes from
		// getSizeWithAspectRatio for that drawable and height; both values then scale the image.
		int fbHeight = (int) (screenSize[1] * 0.15f);
		int fbWidth = AppUtils.getSizeWithAspectRatio(getResources(), true,
				R.drawable.btn_f_connect_big, fbHeight);
		Drawable fbImage = AppUtils.scaleImage(getResources(),
				R.drawable.btn_f_connect_big, fbWidth, fbHeight);
		facebookBtn.setBackgroundDrawable(fbImage);

		subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowHight);
		emailET.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowHight);

		passwordET.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowHight);

		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowHight);
		// Forgot-password text is 70% of the row, e.g. 33 becomes 23, and it is kept at 16 or
		// more.
		int forgotPasswordRowHeight = (int) (rowHight * 0.7f);
		forgotPasswordRowHeight = forgotPasswordRowHeight > MIN_ROW_HEIGHT ? forgotPasswordRowHeight
				: MIN_ROW_HEIGHT;
		forgotPass.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				forgotPasswordRowHeight);

		// The register-only fields are assigned only in register mode, so they are sized only
		// there.
		switch (screenMode) {
		case SCREEN_MODE_LOGIN:
			break;
		case SCREEN_MODE_REGISTER:
			screenNameET.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowHight);
			repasswordET.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowHight);
			((TextView) findViewById(R.id.GenderText)).setTextSize(
					TypedValue.COMPLEX_UNIT_PX, rowHight);
			((TextView) findViewById(R.id.Male)).setTextSize(
					TypedValue.COMPLEX_UNIT_PX, rowHight);
			((TextView) findViewById(R.id.Female)).setTextSize(
					TypedValue.COMPLEX_UNIT_PX, rowHight);
			break;
		}

		// render custom Back btn
		renderBackBtn(screenSize[0]);
	}

	/**
	 * Back button width is 8% of screen width with a floor of 30 px, and the margin is a fifth of
	 * it: a 320 px width gives 25, raised to 30, with a 6 px margin.
	 */
	private void renderBackBtn(int screenWidth) {
		int backBtnWidth = (int) (screenWidth * 0.08);
		if (backBtnWidth < 30) {
			backBtnWidth = 30;
		}
		int margin = (int) (backBtnWidth * 0.2);
		// Height follows from the width and the drawable through getSizeWithAspectRatio.
		int backBtnHeight = AppUtils.getSizeWithAspectRatio(getResources(),
				false, R.drawable.btn_back, backBtnWidth);
		Button backBtn = (Button) findViewById(R.id.BackBtnTop);
		RelativeLayout.LayoutParams backBtnParams = new RelativeLayout.LayoutParams(
				backBtnWidth, backBtnHeight);
		backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		backBtnParams.rightMargin = margin;
		backBtnParams.topMargin = margin;
		backBtn.setLayoutParams(backBtnParams);
	}

	/**
	 * The top back button calls movePreviousScreen, the same as the hardware back key; if the
	 * layout has no such button, nothing is set.
	 */
	@Override
	protected void setBackScreenButton() {
		// set Back Button click
		Button backBtn = (Button) findViewById(R.id.BackBtnTop);
		if (backBtn != null) {
			backBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					movePreviousScreen();
				}
			});
		}

	}

	@Override
	public boolean dataObjectReceiver(DataObject obj) {
		DataStoredManager db = AppManager.getInstance().getDB();
		EnumWrapperGen ew = obj.getEWrapper();
		// Only infra-typed objects are handled here; anything else, and server errors that are not
		// registration errors in register mode, fall through to the base class.
		if (ew.getType() == EnumWrapperGen.TYPE_ENUM_INFRA) {
			EnumWrapperGen.DataTypes genType = (EnumWrapperGen.DataTypes) ew.getEnum();

			switch (genType) {
			case SERVER_ERROR:
				ServerErrorGenData sed = (ServerErrorGenData) obj;
				if (sed.code == ServerErrorGenData.ErrorCodes.Registration
						&& screenMode == SCREEN_MODE_REGISTER) {
					ButtonGenData bt1 = null;
					ButtonGenData bt2 = null;
					if (sed.buttons != null) {
						// Only the first two buttons are kept and extras are ignored; a null or
						// empty array leaves both null, giving one translated OK button with no
						// action.
						for (int i = 0; i < sed.buttons.length; i++) {
							switch (i) {
							case 0:
								bt1 = sed.buttons[i];
								break;
							case 1:
								bt2 = sed.buttons[i];
								break;
							}
						}
					}
					// PopUp
					showPopUp(null,
							null,
							sed.message,
							sed.url,
							bt1 != null ? bt1.text : db
									.getTranslation("BUTTON_OK"),
							bt1 != null ? bt1.getAction(this,
									AppManager.getInstance()) : null,
							bt2 != null ? bt2.text : null,
							bt2 != null ? bt2.getAction(this, AppManager.getInstance())
									: null);

					if (sed.invalidFields.length > 0) {
						Message msg = new Message();
						msg.what = MSG_INVALID_FIELDS;
						Bundle data = new Bundle();
						data.putIntArray(HASH_KEY_INVALID_FIELDS,
								sed.invalidFields);
					}
					// Returning true marks the error as handled, so the base class never gets it.
					return true;
				}
				break;
			case ACCOUNT_INFO:
				AccountInfoData aid = (AccountInfoData) obj;
				setAccountInfo(aid);
				return true;
			}
		}
		return super.dataObjectReceiver(obj);
	}

	private void setAccountInfo(AccountInfoData aid) {
		DataStoredManager db = AppManager.getInstance().getDB();
		ApplicationAPI api = AppManager.getInstance().getApi();
		// Facebook attempts store only the uid with flag 1 and no email or password; email
		// attempts store the credentials with flag 0; both keep the account id.
		if (useFBConnect) {
			db.saveLoginDetails(null, null,
					1, api.getFbUid(),
					aid.accountId);
		} else {
			db.saveLoginDetails(loginName, pass,
					0, null, aid.accountId);
		}

		// Login and any Facebook attempt lead to the main menu; only email registration leads to
		// image selection.
		if (screenMode == SCREEN_MODE_LOGIN || useFBConnect) {
			// Unsubscribing before leaving stops further protocol messages from reaching this
			// screen.
			api.unSubscribeListener(this);
			// If an account image is already stored, go straight to the main menu.
			if (AppManager.getInstance().getDB().getAccountImage(null) != null) {
				AppManager.getInstance().moveToMainMenu(this, this, false, null);
			} else {
				api.unSubscribeListener(this);
				// start round anim and wait for image
				startLoading(null);
				// Otherwise poll every 200 ms for up to 3 s, about 15 checks, on a background
				// thread, then stop the loader and move on whether or not the image came.
				new Thread(new Runnable() {

					@Override
					public void run() {
						long stopTime = System.currentTimeMillis() + 3000L;
						while (System.currentTimeMillis() < stopTime
								&& (AppManager.getInstance().getDB()
										.getAccountImage(null)) == null) {
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								// An interrupt is only logged, and the loop keeps polling until
								// the deadline.
								MyLog.printException(this, e);
							}

						}
						stopLoading();
						AppManager.getInstance().moveToMainMenu(mActivity,
								(IProtocolListener) mActivity, false, null);
					}
				}).start();
			}
		} else if (screenMode == SCREEN_MODE_REGISTER) {
			// activity change
			Intent i = new Intent(this, ImageSelectionActivity.class);
			i.putExtra("SCREEN_MODE", 0);
			AppManager.getInstance().setActivity(this, i, this, null, true);
		}
	}

	/**
	 * Validate all fields, show error message if there are some
	 * 
	 * @return true if all is ok
	 */
	private boolean validateFields() {
		// Every failed check adds one translated line, so all errors are shown together in one
		// long toast instead of stopping at the first.
		boolean result = true;
		StringBuffer error = new StringBuffer();
		MyLog.printLog("validation", "starting validtion");
		DataStoredManager db = AppManager.getInstance().getDB();
		// Reset on each call so a missing value counts as an invalid email instead of reusing an
		// earlier one.
		loginName = null;
		// email validation
		if (emailET.getVisibility() == View.VISIBLE) {
			loginName = emailET.getText().toString();
		} else if (emailSpinner.getVisibility() == View.VISIBLE) {
			loginName = ((TextView) emailSpinner.getSelectedView()).getText()
					.toString();
		}
		if (loginName == null || loginName.length() == 0
				|| !AppUtils.checkEmailFormat(loginName)) {
			error.append(db
					.getTranslation("ERROR_EMAIL_INVALID")
					+ "\n");
			MyLog.printLog("validation", "email : " + loginName);
		}
		// password
		pass = passwordET.getText().toString();
		// At least 5 characters are needed, so "abcd" fails; the repeat check runs only when the
		// length is fine, so a short password gives one message, not two.
		if (pass.length() < 5) {
			error.append(db.getTranslation("ERROR_PASSWORD_INVALID") + "\n");
			MyLog.printLog("validation", "Password : " + pass.length());
		} else if (screenMode == SCREEN_MODE_REGISTER) {
			// repassword
			String rePass = repasswordET.getText().toString();
			if (!rePass.equals(pass)) {
				error.append(db
						.getTranslation("ERROR_PASSWORD_MISMATCH")
						+ "\n");
				MyLog.printLog("validation", "password mismatch");
			}
		}
		if (screenMode == SCREEN_MODE_REGISTER) {
			// ScreenName
			scName = screenNameET.getText().toString();
			if (scName.length() == 0) {
				error.append(db
						.getTranslation("ERROR_SCREENNAME_EMPTY")
						+ "\n");
				MyLog.printLog("validation", "Screen name : " + scName);
			}
			// Gender
			int gen = genderRadio.getCheckedRadioButtonId();
			// RadioGroup returns -1 when no button is checked.
			if (gen == -1) {
				error.append(db
						.getTranslation("ERROR_GENDER_SELECTION")
						+ "\n");
				MyLog.printLog("validation", "gender not set ");
			} else {
				int genMale = ((RadioButton) findViewById(R.id.Male)).getId();
				// Any checked button other than Male counts as "F".
				if (gen == genMale) {
					gender = "M";
				} else {
					gender = "F";
				}
				MyLog.printLog("validation", gender);
			}
		}
		if (error.length() > 0) {
			result = false;
			// The trailing newline is dropped before showing: "A\nB\n" becomes "A\nB".
			Toast t = Toast.makeText(this, error.deleteCharAt(error.length() - 1)
					.toString(), Toast.LENGTH_LONG);
			t.show();
		}
		return result;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to the login/register chooser, and returning false reports the event
		// as not consumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			movePreviousScreen();
			return false;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Always opens LoginRegisterActivity instead of relying on the back stack.
	 */
	private void movePreviousScreen() {
		Intent i = new Intent(this, LoginRegisterActivity.class);
		AppManager.getInstance().setActivity(this, i, this, null, true);

	}

	/**
	 * An inner class, so it reads screenMode from the enclosing activity when the Facebook result
	 * arrives.
	 */
	public class LoginRequestListener extends ActivityRequestListener {

		public LoginRequestListener(IApplicationActivity activity) {
			super(activity, false);
		}

		@Override
		protected void actionFB() {
			ApplicationAPI api = AppManager.getInstance().getApi();
			String token = api.getFacebookToken();
			// Without a token nothing is sent and the form stays as it is.
			if (token != null) {
				switch (screenMode) {
				case SCREEN_MODE_LOGIN:
					// A Facebook login sends the token and uid; a Facebook registration sends only
					// the token.
					api.loginFB(token, api.getFbUid(), null,
							3, false);
					break;
				case SCREEN_MODE_REGISTER:
					api.registerFB(token);
					break;
				}
			}

		}

	}

}
