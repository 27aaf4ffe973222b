/*
 * Asks for a login email and requests a password recovery for it through the app's API. The email
 * comes either from a drop-down or, once its last entry is picked, from a free-text field that
 * replaces it. validateFields reads whichever of the two is visible into loginName. sendMessages
 * sends the request only when that value is non-empty, then shows a translated success pop-up
 * whose OK action closes the screen; the back button closes it directly.
 */
package com.telletia.holdem.screens;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.logic.Action;
import com.telletia.infra.utils.MyLog;

public class ForgotPasswordActivity extends ApplicationActivity{
	private EditText emailET;
	private Spinner emailSpinner;
	private ArrayAdapter<String> emailAdapter;
	private String loginName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password_layout);
		DataStoredManager db = AppManager.getInstance().getDB();

		String textTranslate = db.getTranslation("FORGOT_PASSWORD");
		((TextView)findViewById(R.id.ForgotText)).setText(textTranslate);
		
		textTranslate = db.getTranslation("EMAIL");
		((TextView)findViewById(R.id.EmailText)).setText(textTranslate);
		
		
		emailET = (EditText)findViewById(R.id.EmailEditText);
		emailET.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		emailSpinner =(Spinner)findViewById(R.id.EmailDropDown);
		emailAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		emailSpinner.setAdapter(emailAdapter);
		emailAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		emailSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// The selected view is cast to TextView, which matches the simple_spinner_item
				// layout the adapter uses.
				TextView tv = (TextView)selectedItemView;
				MyLog.printLog(this,"position = "+position+"  selectedItemView="+tv.getText());
				// the last entry switches to free text input
				if(position == emailSpinner.getCount()-1){
					MyLog.printLog(this,"position = "+position+"  OTHER");
					emailSpinner.setVisibility(View.GONE);
					emailET.setVisibility(View.VISIBLE);
					emailET.requestFocus();
				}
			}
			public void onNothingSelected(AdapterView<?> parentView) {}
		});

		textTranslate = db.getTranslation("BUTTON_SEND");
		Button recover = (Button)findViewById(R.id.btnRecover);
		recover.setText(textTranslate);
		recover.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessages();
			}
		});

		textTranslate = db.getTranslation("BUTTON_BACK");
		Button back = (Button)findViewById(R.id.btnBack);
		back.setText(textTranslate);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void sendMessages(){
		if(validateFields()){
			AppManager.getInstance().getApi().passwordRecovery(loginName);
			DataStoredManager db = AppManager.getInstance().getDB();
			// The pop-up is shown right after the request is sent, not in reply to anything
			// received; only its OK action, calling finish, closes the screen.
			showPopUp(null, null, db.getTranslation("FORGOT_PASSWORD_SUCCESS"), null, db.getTranslation("BUTTON_OK"), new Action(false) {
				@Override
				protected boolean runAction() {
					finish();
					return false;
				}
			}, null, null);
		}
	}
	private boolean validateFields(){
		StringBuffer error = new StringBuffer();
		MyLog.printLog(this,"validateFields() starting validtion");
		DataStoredManager db = AppManager.getInstance().getDB();

		// loginName is reset first so a value from an earlier attempt is not reused when neither
		// input is visible.
		loginName = null;
		if(emailET.getVisibility()==View.VISIBLE){
			loginName = emailET.getText().toString();
		}else
			if(emailSpinner.getVisibility()==View.VISIBLE){
			// getSelectedView can be null when no item is shown as selected; that maps to a null
			// loginName, which is then reported as empty.
			loginName = emailSpinner.getSelectedView() == null ? null : ((TextView)emailSpinner.getSelectedView()).getText().toString();
		}

		// The text is not trimmed or checked for an email shape, so any non-empty string, spaces
		// included, passes.
		if(loginName == null || loginName.length()==0){
			error.append(db.getTranslation("ERROR_EMAIL_EMPTY")+"\n");
			MyLog.printLog("validation","Screen name : "+(loginName == null ? 0 : loginName.length()));
		}
		if(error.length()>0){
			// The trailing newline of the message is removed before it is shown.
			Toast.makeText(ForgotPasswordActivity.this, error.deleteCharAt(error.length()-1).toString(), Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

}
