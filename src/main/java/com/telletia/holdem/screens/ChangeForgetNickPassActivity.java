/*
 * One screen handles three tasks, picked by an intent extra: changing the nickname, changing the
 * password, or asking for password recovery by email. onCreate reads the mode, hides the views
 * that mode does not use, fills in translated titles and hints, then wires the action button and
 * sizes text and layout from the screen dimensions. A button press runs sendMessages, which
 * validates input where needed and calls the API; the password and recovery modes keep the
 * submitted value in fields. When an ACCOUNT_INFO object arrives, dataObjectReceiver closes the
 * screen, first saving newPass in password mode.
 */
package com.telletia.holdem.screens;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.logic.Action;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.AccountInfoData;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.ui.manager.BmpResourceManager;
import com.telletia.infra.utils.MyLog;

/**
 * Activity that let user change his nick name/ password or if user forgot his
 * password it will send him to his mail
 * 
 */
public class ChangeForgetNickPassActivity extends ApplicationActivity {

	/**
	 * Intent extra key holding one of the three SCREEN_MODE_* values; when the extra is absent
	 * onCreate falls back to SCREEN_MODE_NICKNAME.
	 */
	public static final String HASH_KEY_SCREEN_MODE = "ScreenMode";
	public static final int SCREEN_MODE_NICKNAME = 0;
	public static final int SCREEN_MODE_PASSWORD = 1;
	public static final int SCREEN_MODE_FORGOT_PASS = 2;
	private EditText firstET;
	private EditText secondET;
	private TextView title;
	private Button actionBtn;
	/**
	 * Set once in onCreate; every later method branches on it to decide which views and API calls
	 * apply.
	 */
	private int screenMode;
	/**
	 * Scratch holder reused for each translated string in turn, so its value only matters right
	 * after it is assigned.
	 */
	private String textTranslate;
	private Spinner emailSpinner;
	private ArrayAdapter<String> emailAdapter;
	/**
	 * Pixel floor for every computed text size in setLayoutSize.
	 */
	private static final int MIN_ROW_HEIGHT = 16;
	/**
	 * Password last accepted by validateFields; dataObjectReceiver reads it again to store it with
	 * the account details.
	 */
	private String newPass;
	private String loginName;
	private String nickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_forget_nick_pass_layout);

		DataStoredManager db = AppManager.getInstance().getDB();
		screenMode = getIntent().getIntExtra(HASH_KEY_SCREEN_MODE,
				SCREEN_MODE_NICKNAME);

		// Runs before the mode switch so only this mode's views stay visible; setLayoutSize later
		// depends on those visibility flags.
		adjustLayoutType();

		title = (TextView) findViewById(R.id.Title);

		switch (screenMode) {
		case SCREEN_MODE_NICKNAME:
			textTranslate = db
					.getTranslation("CHANGE_NICKNAME_TITLE");
			title.setText(textTranslate);
			// In nickname mode the hint shows the current nickname instead of a translated label.
			textTranslate = db.getAccountNickName();
			firstET = (EditText) findViewById(R.id.NewNickNameEditText);
			firstET.setHint(textTranslate);
			firstET.setImeOptions(EditorInfo.IME_ACTION_DONE);
			textTranslate = db
					.getTranslation("ABUSIVE_WORDS");
			TextView abusiveWordsText = (TextView) findViewById(R.id.AbusiveWordsText);
			abusiveWordsText.setText(textTranslate);

			break;
		case SCREEN_MODE_PASSWORD:
			textTranslate = db
					.getTranslation("CHANGE_PASSWORD_TITLE");
			title.setText(textTranslate);

			textTranslate = db.getTranslation("PASSWORD_NAME");
			firstET = (EditText) findViewById(R.id.FirstEditText);
			firstET.setHint(textTranslate);
			firstET.setImeOptions(EditorInfo.IME_ACTION_DONE);
			// Both password fields share this one filter array, so each is capped at the screen
			// name's length (validateFields() requires at least 5 characters).
			InputFilter[] filters = new InputFilter[1];
			filters[0] = new InputFilter.LengthFilter(getResources().getInteger(R.integer.screen_name_length));
			firstET.setFilters(filters);
			textTranslate = db
					.getTranslation("RE_PASSWORD_NAME");
			secondET = (EditText) findViewById(R.id.SecondEditText);
			secondET.setHint(textTranslate);
			secondET.setImeOptions(EditorInfo.IME_ACTION_DONE);
			secondET.setFilters(filters);
			break;
		case SCREEN_MODE_FORGOT_PASS:
			textTranslate = db
					.getTranslation("FORGOT_PASSWORD");
			title.setText(textTranslate);

			textTranslate = db.getTranslation("EMAIL");
			firstET = (EditText) findViewById(R.id.FirstEditText);
			firstET.setHint(textTranslate);
			firstET.setImeOptions(EditorInfo.IME_ACTION_DONE);

			// In recovery mode both the free-text field and this dropdown stay visible after
			// adjustLayoutType; the adapter is created empty here.
			emailSpinner = (Spinner) findViewById(R.id.EmailDropDown);
			emailAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item);
			emailSpinner.setAdapter(emailAdapter);
			emailAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			emailSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parentView,
						View selectedItemView, int position, long id) {
					// The cast relies on each item being inflated from simple_spinner_item, which
					// is a TextView.
					TextView tv = (TextView) selectedItemView;
					MyLog.printLog(this, "position = " + position
							+ "  selectedItemView=" + tv.getText());
					// the last entry switches to free text input
					if (position == emailSpinner.getCount() - 1) {
						MyLog.printLog(this, "position = " + position
								+ "  OTHER");
						emailSpinner.setVisibility(View.GONE);
						firstET.setVisibility(View.VISIBLE);
						firstET.requestFocus();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}

			});

			break;
		}
		// setBtnAction must run before setLayoutSize, because setLayoutSize sizes actionBtn and
		// would find it unassigned otherwise.
		setBtnAction(db);
		setLayoutSize();
	}

	/**
	 * Chooses the button label by mode; password and recovery share BUTTON_SEND, and every click
	 * goes to sendMessages.
	 */
	private void setBtnAction(DataStoredManager db) {

		switch (screenMode) {
		case SCREEN_MODE_NICKNAME:
			textTranslate = db
					.getTranslation("BUTTON_CHANGE_NICKNAME");
			break;
		case SCREEN_MODE_PASSWORD:
			textTranslate = db.getTranslation("BUTTON_SEND");
			break;
		case SCREEN_MODE_FORGOT_PASS:
			textTranslate = db.getTranslation("BUTTON_SEND");
			break;
		}
		actionBtn = (Button) findViewById(R.id.btnAction);
		actionBtn.setText(textTranslate);
		actionBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendMessages();
			}
		});
	}

	/**
	 * hide the views that are not used in the current {@link #screenMode}
	 */
	private void adjustLayoutType() {
		switch (screenMode) {
		case SCREEN_MODE_NICKNAME:
			findViewById(R.id.FirstEditText).setVisibility(View.GONE);
			findViewById(R.id.SecondEditText).setVisibility(View.GONE);
			break;
		case SCREEN_MODE_PASSWORD:
			findViewById(R.id.NewNickNameEditText).setVisibility(View.GONE);
			findViewById(R.id.EmailDropDown).setVisibility(View.GONE);
			findViewById(R.id.AbusiveWordsText).setVisibility(View.GONE);
			break;
		case SCREEN_MODE_FORGOT_PASS:
			findViewById(R.id.NewNickNameEditText).setVisibility(View.GONE);
			findViewById(R.id.SecondEditText).setVisibility(View.GONE);
			findViewById(R.id.AbusiveWordsText).setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Set all the layout size
	 */
	private void setLayoutSize() {

		int screenWidth = BmpResourceManager.getInstance().getScreenWidth();
		int screenHeight = BmpResourceManager.getInstance().getScreenHeight();
		final float layoutWidthPercent = 0.75f;
		final float rowHeightPercent = 0.07f;
		final float rowHeightAbusiveSmall = 0.7f;
		// Worked example for an 800x480 screen: totalLayoutWidth = 600 and rowHight =
		// (int)(0.07*480) = 33; on a SMALL resolution it becomes (int)(0.7*33) = 23, and the
		// abusive-words size (int)(0.7*23) = 16 sits exactly at the floor.
		int totalLayoutWidth = (int) (layoutWidthPercent * screenWidth);
		int rowHight = (int) (rowHeightPercent * screenHeight);
		if (rowHight <= MIN_ROW_HEIGHT) {

			rowHight = MIN_ROW_HEIGHT;
		}
		BmpResourceManager.ScreenResolution scrRes = BmpResourceManager.getInstance().getScreenRes();
		// Only SMALL resolutions shrink the row height; other resolutions keep the 7% value.
		switch (scrRes) {
		case SMALL:
			rowHight = (int) (rowHeightAbusiveSmall * rowHight);
			if (rowHight <= MIN_ROW_HEIGHT) {
				rowHight = MIN_ROW_HEIGHT;
			}
			break;
		}

		// Header text
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowHight);
		// The abusive-words text is sized in every mode, even when adjustLayoutType has hidden it.
		int abusiveRowHeight = (int) (0.7 * rowHight);
		if (abusiveRowHeight <= MIN_ROW_HEIGHT) {
			abusiveRowHeight = MIN_ROW_HEIGHT;
		}
		TextView abusiveTV = (TextView) findViewById(R.id.AbusiveWordsText);
		abusiveTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, abusiveRowHeight);
		// setting layout size
		View layoutBody = findViewById(R.id.layoutBody);
		RelativeLayout.LayoutParams layoutBodyParams = new RelativeLayout.LayoutParams(
				totalLayoutWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutBodyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutBodyParams.addRule(RelativeLayout.BELOW, R.id.Title);

		layoutBody.setLayoutParams(layoutBodyParams);

		// Guarded because firstET is only assigned inside a matching mode case in onCreate.
		if (firstET != null && firstET.getVisibility() != View.GONE) {
			RelativeLayout.LayoutParams fistEditRowParmas = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams secondEditRowParmas = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// In password mode both fields get full-width parameters; secondET's text size is set
			// here and again in the check below.
			if (screenMode == SCREEN_MODE_PASSWORD) {
				firstET.setLayoutParams(fistEditRowParmas);

				secondET.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowHight);

				secondET.setLayoutParams(secondEditRowParmas);
			} else if (screenMode == SCREEN_MODE_FORGOT_PASS) {
				// Switches the recovery field to an email keyboard; the other modes keep the
				// layout's input type.
				firstET.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

			}

			firstET.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowHight);

		}

		if (secondET != null && secondET.getVisibility() != View.GONE) {
			secondET.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowHight);
		}
		actionBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowHight);
		renderBackBtn(screenWidth);
	}

	private void renderBackBtn(int screenWidth) {
		// Back button width is 8% of the screen width with a 30 px minimum, e.g. a 320 px wide
		// screen gives 25, raised to 30, and a margin of (int)(30*0.2) = 6; the height follows the
		// drawable's aspect ratio.
		double backBtnWidthPrecent = 0.08;
		int backBtnWidth = (int) (screenWidth * backBtnWidthPrecent);
		if (backBtnWidth < 30) {
			backBtnWidth = 30;
		}
		double padding = 0.20;
		int margin = (int) (backBtnWidth * padding);
		int backBtnHeight = AppUtils.getSizeWithAspectRatio(getResources(),
				false, R.drawable.btn_back, backBtnWidth);
		Button backBtn = (Button) findViewById(R.id.BackBtnTop);
		RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(
				backBtnWidth, backBtnHeight);
		btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		btnLayoutParams.rightMargin = margin;
		btnLayoutParams.topMargin = margin;
		backBtn.setLayoutParams(btnLayoutParams);
	}

	/**
	 * send the message according to the {@link #screenMode} to the server
	 */

	private void sendMessages() {

		// Any exception is printed and swallowed, so a failed call leaves the screen open without
		// a message to the user.
		try {
			AppManager appManager = AppManager.getInstance();
			if (screenMode == SCREEN_MODE_NICKNAME) {
				// The stats event is logged before input is checked, so empty submissions are
				// counted too.
				appManager.statsEvent(this, "changeScreenName");
				nickName = firstET.getText().toString();
				// Only an empty nickname is rejected locally; a non-empty one goes straight to the
				// API, and the screen closes when ACCOUNT_INFO arrives.
				if (nickName.length() > 0) {
					AppManager.getInstance().getApi().changeScreenName(nickName);
				} else {
					Toast.makeText(
							this,
							AppManager.getInstance()
									.getDB()
									.getTranslation(
											"ERROR_CHANGE_SCREEN_NAME"),
							Toast.LENGTH_LONG).show();
				}
			} else if (screenMode == SCREEN_MODE_PASSWORD) {
				appManager.statsEvent(this, "changePassword");

				if (validateFields()) {
					// The screen stays open here; dataObjectReceiver finishes it and saves newPass
					// once the account info comes back.
					AppManager.getInstance().getApi().changePassword(newPass);
				}
			}

			else if (screenMode == SCREEN_MODE_FORGOT_PASS) {
				// validateFields() assigns loginName first, so this event carries the submitted value.
				boolean valid = validateFields();
				appManager.statsEvent(this, "passwordRecovery", "Email="
						+ loginName);
				if (valid) {
					AppManager.getInstance().getApi()
							.passwordRecovery(loginName);

					DataStoredManager db = AppManager.getInstance().getDB();

					// The screen closes only when the user presses OK in this popup, through the
					// Action's runAction.
					showPopUp(
							null,
							null,
							db.getTranslation("FORGOT_PASSWORD_SUCCESS"),
							null,
							db.getTranslation("BUTTON_OK"),
							new Action(false) {

								@Override
								protected boolean runAction() {
									finish();
									return false;
								}
							}, null, null);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * this method check that the password and/or email are valid and correct
	 * and display error message with toast if needed
	 * 
	 * @return true if the fields are valid
	 */
	private boolean validateFields() {
		// Each error message gets a trailing newline, and deleteCharAt strips the last one before
		// the toast is shown.
		StringBuffer error = new StringBuffer();
		MyLog.printLog("validation", new Object[] { "starting validtion" });
		DataStoredManager db = AppManager.getInstance().getDB();

		if (screenMode == SCREEN_MODE_PASSWORD) {
			// Kept so a rejected attempt restores the earlier value, and dataObjectReceiver never
			// saves a password that failed validation.
			String previousPass = newPass;
			newPass = firstET.getText().toString();

			// The password needs at least 5 characters and must pass AppUtils.isProper; only then
			// is it compared with the repeat field, e.g. "abc12" against "abc13" yields the
			// mismatch error.
			if (newPass.length() >= 5 && AppUtils.isProper(newPass)) {
				if (newPass.length() > 0) {
					String rePass = secondET.getText().toString();
					if (!rePass.equals(newPass)) {
						error.append(db
								.getTranslation("ERROR_PASSWORD_MISMATCH")
								+ "\n");

						MyLog.printLog("validation",
								new Object[] { "match: passwords differ" });

					}
				}
			} else {
				error.append(db
						.getTranslation("ERROR_NEW_PASSWORD_INVALID")
						+ "\n");

				MyLog.printLog("validation",
						new Object[] { "Password : " + newPass.length() });

			}

			if (error.length() > 0) {

				Toast.makeText(this,
						error.deleteCharAt(error.length() - 1).toString(),
						Toast.LENGTH_LONG).show();
				newPass = previousPass;

				return false;
			}

		} else if (screenMode == SCREEN_MODE_FORGOT_PASS) {
			// Reset on each call so a stale address is never reused; the text field is checked
			// before the dropdown, so a visible text field wins.
			loginName = null;
			if (firstET.getVisibility() == View.VISIBLE) {
				loginName = firstET.getText().toString();
			} else if (emailSpinner.getVisibility() == View.VISIBLE) {
				loginName = ((TextView) emailSpinner.getSelectedView())
						.getText().toString();
			}

			// Empty input and text failing AppUtils.checkEmailFormat produce the same error
			// message.
			if (loginName == null || loginName.length() == 0
					|| !AppUtils.checkEmailFormat(loginName)) {
				error.append(db
						.getTranslation("ERROR_EMAIL_INVALID")
						+ "\n");

				MyLog.printLog("validation",
						new Object[] { "Screen name : " + loginName.length() });

			}
			if (error.length() > 0) {

				Toast.makeText(this,
						error.deleteCharAt(error.length() - 1).toString(),
						Toast.LENGTH_LONG).show();

				return false;
			}
		}
		return true;
	}

	@Override
	public boolean dataObjectReceiver(final DataObject obj) {
		EnumWrapperGen ew = obj.getEWrapper();
		switch (ew.getType()) {
		case EnumWrapperGen.TYPE_ENUM_INFRA:
			// Only ACCOUNT_INFO among the infra data types is handled here; every other object
			// falls through to the parent receiver.
			switch ((EnumWrapperGen.DataTypes) ew.getEnum()) {
			case ACCOUNT_INFO: {
				if (screenMode == SCREEN_MODE_NICKNAME) {
					finish();
				} else if (screenMode == SCREEN_MODE_PASSWORD) {
					DataStoredManager db = AppManager.getInstance().getDB();
					AccountInfoData aid = (AccountInfoData) obj;
					// Stores newPass with the account id from the response, so saved login details
					// match the new password.
					db.saveLoginDetails(null, newPass, -1, null, aid.accountId);

					finish();

				}

				// Returns true in every mode, including recovery mode, where the screen is not
				// finished here and closes through the popup.
				return true;
			}
			}
		}
		return super.dataObjectReceiver(obj);
	}
}
