/*
 * Runs the account registration screen. It fills the labels from the stored translation table and
 * collects an email address, a screen name, a password with its confirmation, and a gender. The
 * form is checked locally, then a register request is sent through the app API. Replies come
 * through dataObjectReceiver: a registration error shows a popup and passes the invalid field
 * codes to a Handler that focuses the first bad field, while an account info reply saves the login
 * details and opens image selection. The back button, the optional top back button and the
 * hardware back key all go through movePreviousScreen.
 */
package com.telletia.holdem.screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.protocol.dataobjects.GameSettingsData;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.AccountInfoData;
import com.telletia.infra.protocol.dataobjects.ButtonGenData;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.protocol.dataobjects.ServerErrorGenData;
import com.telletia.infra.utils.MyLog;

public class RegistrationActivity extends ApplicationActivity
{
	String textTranslate;
	EditText emailET, screenNameET, passwordET, repasswordET;
	RadioGroup genderRadio;
	Spinner emailSpinner;
	ArrayAdapter<String> emailAdapter;
	/**
	 * Only validateFields writes these fields. The register call sends them, and the ACCOUNT_INFO
	 * reply reuses email and pass, so they hold the values from the last validation that passed.
	 */
	String email, scName, pass, gender;
	
	/**
	 * This message code and bundle key pair the error branch of dataObjectReceiver with mHandler.
	 */
	protected static final int MSG_INVALID_FIELDS = 0;
	public static final String HASH_KEY_INVALID_FIELDS = "InvalidFields";
	
	Handler mHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_layout);
		
		DataStoredManager db = AppManager.getInstance().getDB();
		
		// screen title
		textTranslate = db.getTranslation("REGISTRATION_TITLE");
		((TextView)findViewById(R.id.TitleText)).setText(textTranslate);
		
		// Email
		textTranslate = db.getTranslation("EMAIL");
		((TextView)findViewById(R.id.EmailText)).setText(textTranslate);
		emailET = (EditText)findViewById(R.id.EmailEditText);
		emailET.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		emailSpinner = (Spinner) findViewById(R.id.EmailDropDown);
		// The adapter starts with no entries and uses the platform's simple spinner layouts for
		// the closed view and the dropdown.
		emailAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		emailSpinner.setAdapter(emailAdapter);
		emailAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		emailSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) 
            {
				// The selected view is cast to TextView because simple_spinner_item is a single
				// text view.
				TextView tv = (TextView) selectedItemView;
				MyLog.printLog(this, "position = " + position + "  selectedItemView=" + tv.getText());
				
				// the last entry switches to free text email input
                if (position == (emailSpinner.getCount() - 1))
                {
                	MyLog.printLog(this, "position = " + position + "  OTHER");
					emailSpinner.setVisibility(View.GONE);
					emailET.setVisibility(View.VISIBLE);
					emailET.requestFocus();
                }
            }
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {}
		});
		
		// Gender
		genderRadio = (RadioGroup)findViewById(R.id.GenderRadio);
		textTranslate = db.getTranslation("GENDER");
		((TextView)findViewById(R.id.GenderText)).setText(textTranslate);
		textTranslate = db.getTranslation("GENDER_MALE");
		((TextView)findViewById(R.id.Male)).setText(textTranslate);
		textTranslate = db.getTranslation("GENDER_FEMALE");
		((TextView)findViewById(R.id.Female)).setText(textTranslate);
		
		// Screen Name
		textTranslate = db.getTranslation("SCREEN_NAME");
		((TextView)findViewById(R.id.ScreenNameText)).setText(textTranslate);
				
		screenNameET =(EditText)findViewById(R.id.ScreenNameEditText);
		screenNameET.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		// Password
		textTranslate = db.getTranslation("PASSWORD_NAME");
		((TextView)findViewById(R.id.PasswordText)).setText(textTranslate);
		
		passwordET = (EditText)findViewById(R.id.PasswordEditText);
		passwordET.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		// RePassword
		textTranslate = db.getTranslation("RE_PASSWORD_NAME");
		((TextView)findViewById(R.id.RepasswordText)).setText(textTranslate);
					
		repasswordET = (EditText)findViewById(R.id.RepasswordEditText);
		repasswordET.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		// Register button
		textTranslate = db.getTranslation("BUTTON_REGISTER");
		((Button)findViewById(R.id.btnRegister)).setText(textTranslate);
		Button b = (Button)findViewById(R.id.btnRegister);
		b.setText(textTranslate);
		b.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The request is sent only when every check passes; validateFields also fills
				// scName, pass, email and gender, which are passed here.
				if(validateFields())
				{
					MyLog.printLog(this, "Sending registration message");
					AppManager.getInstance().getApi().register(scName, pass, email, gender);
				}					
			}
		});
		
		// Back button
		textTranslate = db.getTranslation("BUTTON_BACK");
		((Button)findViewById(R.id.btnBack)).setText(textTranslate);
		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setText(textTranslate);
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				movePreviousScreen();
			}
		});
		
		// A Handler built with no arguments in onCreate is bound to the looper of the thread that
		// ran onCreate, so the focus changes below run on that thread.
		mHandler = new Handler() 
		{
			@Override
			public void handleMessage(Message msg) 
			{			
				Bundle data = msg.getData();
				
				switch(msg.what)
				{
				case MSG_INVALID_FIELDS:
					if(data != null)
					{
						// focus the first invalid field
						switch(data.getIntArray(HASH_KEY_INVALID_FIELDS)[0])
						{
						case 1:
							screenNameET.requestFocus();
							break; 
						case 2:
							passwordET.requestFocus();
							break; 
						case 3:
							emailET.requestFocus();
							break; 
						case 4:
							genderRadio.requestFocus();
							break; 
						default:
							break;
							
						}
					}
					break;
					
				default:
					break;
				}				
			}
			
		};
	}
	
	@Override
	protected void setBackScreenButton()
	{
		// The layout may have no BackBtnTop view, so the listener is attached only when it is
		// found.
		Button backBtn = (Button) findViewById(R.id.BackBtnTop);
		if(backBtn != null)
		{
			backBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					movePreviousScreen();
				}
			});
		}
	}
	
	private void movePreviousScreen()
	{
		GameSettingsData gsd = AppManager.getInstance().getDB().getGameSettingsData();
		// When facebookActive is set, the back target is the registration options screen;
		// otherwise it is the login/register screen. Both get app_mode 0.
		if(gsd.facebookActive)
		{
			Intent i = new Intent(this, RegistrationOptionsActivity.class);
			i.putExtra("app_mode", 0);
			AppManager.getInstance().setActivity(this, i, this, null, true);
		}
		else
		{
			Intent i = new Intent(this, LoginRegisterActivity.class);
			i.putExtra("app_mode", 0);
			AppManager.getInstance().setActivity(this, i, this, null, true);
		}
	}
	
	@Override
	public boolean dataObjectReceiver(DataObject obj)
	{
		DataStoredManager db = AppManager.getInstance().getDB();
		
		// Get the wrapped data and type
		EnumWrapperGen ew = obj.getEWrapper();
		
		//
		// check which type of object we got and respond
		//
		if(ew.getType() == EnumWrapperGen.TYPE_ENUM_INFRA)
		{
			// This cast is valid only because the type was checked as TYPE_ENUM_INFRA just above.
			EnumWrapperGen.DataTypes genType = (EnumWrapperGen.DataTypes) ew.getEnum();
			switch (genType)
			{				
			// Server Error
			case SERVER_ERROR:
				ServerErrorGenData sed = (ServerErrorGenData) obj;
				
				// Only registration errors are handled here. Other server error codes break out to
				// the super handler.
				if(sed.code == ServerErrorGenData.ErrorCodes.Registration)
				{
					// get buttons
					ButtonGenData bt1 = null;
					ButtonGenData bt2 = null;
					if(sed.buttons != null)
					{
						// Only the first two server buttons are kept, and any extra ones are
						// ignored. With no first button, the popup shows the translated OK label
						// with no action; with no second button, only one button is shown.
						for(int i = 0; i < sed.buttons.length; i++)
						{
							switch(i)
							{
							case 0:
								bt1 = sed.buttons[i];
								break;
							case 1:
								bt2 = sed.buttons[i];
								break;
							default:
								break;
							}
						}
					}
					
					// show popup
					showPopUp(null, null, sed.message, sed.url, bt1==null?db.getTranslation("BUTTON_OK"):bt1.text, bt1!=null?bt1.getAction(this, AppManager.getInstance()):null,
							bt2==null?null:bt2.text, bt2!=null?bt2.getAction(this, AppManager.getInstance()):null);
					
					// build an invalid fields message and send it to the handler
					if(sed.invalidFields.length > 0)
					{
						// Focusing is posted as a message instead of being done directly, so it
						// runs on the Handler's thread after the popup call.
						Message msg = new Message();
						msg.what = MSG_INVALID_FIELDS;
						Bundle data = new Bundle();
						data.putIntArray(HASH_KEY_INVALID_FIELDS, sed.invalidFields);
						msg.setData(data);
						mHandler.sendMessage(msg);
					}
					// Returning true marks the object as consumed, so the super handler does not
					// process it too.
					return true;
				}
				break;
			
			// Registration success
			case ACCOUNT_INFO:
				// The stored login pairs the accountId from the reply with the email and password
				// from the last passing validation.
				AccountInfoData aid = (AccountInfoData) obj;
				
				// save login details to DB
				db.saveLoginDetails(email, pass, 0, null, aid.accountId);
								
				// change screen to image selection
				Intent i = new Intent(this, ImageSelectionActivity.class);
	          	i.putExtra("app_mode", 0);
	          	i.putExtra("SCREEN_MODE", 0);
	          	// The last argument true is passed the same way as in movePreviousScreen, for all
	          	// screen changes made from this activity.
	          	AppManager.getInstance().setActivity(this, i, this, null, true);
				
				return true;
				
			default:
				break;
				
			}
		}
		
		// Non-infra types, unhandled infra types and non-registration errors all reach the base
		// activity.
		return super.dataObjectReceiver(obj);
	}
	
	private boolean validateFields()
	{
		boolean retVal = true;
		// Every check runs, even after one fails. Each failing check adds its translated message
		// plus a newline, so one toast lists every problem. For example, a bad email plus no
		// gender gives two lines, with the trailing newline removed before showing.
		StringBuffer error = new StringBuffer();
		MyLog.printLog("validation", "starting validtion");
		DataStoredManager db = AppManager.getInstance().getDB();
		
		// validate email field
		email = null;
		// Whichever email control is visible is the source. If neither is visible, email stays
		// null and fails the check below.
		if(emailET.getVisibility() == View.VISIBLE)
		{
			email = emailET.getText().toString();
		}
		else if(emailSpinner.getVisibility() == View.VISIBLE)
		{
			email = ((TextView)emailSpinner.getSelectedView()).getText().toString();
		}
		
		// The null and empty tests come first, so checkEmailFormat never receives null or an empty
		// string.
		if((email == null) || (email.length() == 0) || !AppUtils.checkEmailFormat(email))
		{
			error.append(db.getTranslation("ERROR_EMAIL_INCORRECT") + "\n");
			retVal = false;
			MyLog.printLog("validation", "email : " + email);
		}
		
		// validate screen name field
		scName = screenNameET.getText().toString();
		if(scName.length() == 0)
		{
			error.append((db.getTranslation("ERROR_SCREENNAME_EMPTY")) + "\n");
			retVal = false;			
			MyLog.printLog("validation", "Screen name : " + scName);
		}
		
		// validate password field
		pass = passwordET.getText().toString();
		// Passwords need at least 5 characters. The confirmation is compared only when the length
		// passes, so a 3-character password shows only the length error, even if the two entries
		// differ.
		if(pass.length() < 5)
		{
			error.append((db.getTranslation("ERROR_PASSWORD_INVALID")) + "\n");
			retVal = false;
			MyLog.printLog("validation", "Password : " + pass.length());
		}
		else
		{
			String rePass = repasswordET.getText().toString();
			if(!rePass.equals(pass))
			{
				error.append((db.getTranslation("ERROR_PASSWORD_MISMATCH")) + "\n");
				retVal = false;			
				MyLog.printLog("validation", "match: passwords differ");
			}
		}
		
		// getCheckedRadioButtonId returns -1 when no button in the group is checked.
		int gen = genderRadio.getCheckedRadioButtonId();
		if(gen == -1)
		{
			error.append((db.getTranslation("ERROR_GENDER_SELECTION")) + "\n");
			retVal = false;			
			MyLog.printLog("validation", "gender not set ");
		}
		else
		{
			// check which radio button was clicked and copy to global var
			int genMale = ((RadioButton)findViewById(R.id.Male)).getId();
			// Any checked button other than the Male one is recorded as "F".
			if(gen == genMale)
			{
				gender = "M";
			}
			else
			{
				gender = "F";
			}
			MyLog.printLog("validation", gender);
		}
		
		//
		// show messages
		//
		if(retVal == false)
		{
			// show error message and remove the last \n
			Toast.makeText(this, error.deleteCharAt(error.length()-1).toString(), Toast.LENGTH_LONG).show();
		}

		return retVal;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean retVal;
	     
	    // The back key always navigates through movePreviousScreen and returns false instead of
	    // falling through to the default back handling.
	    if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
	    {
	    	movePreviousScreen();
	    	
	    	retVal = false;
	    }
	    else
	    {
	    	// Every key other than back keeps the base activity's behaviour.
	    	retVal = super.onKeyDown(keyCode, event);
	    }
	     
	    return retVal;
	}
}
