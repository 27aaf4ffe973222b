/*
 * Collects a new password twice, checks it and sends it through the app's API, then stores it
 * locally once an ACCOUNT_INFO object arrives. The button calls sendMessages, which sends only
 * when validateFields accepts the input. validateFields writes the accepted value to the newPass
 * field, and dataObjectReceiver later reads that same field to save it with the account id from
 * the received object before closing. The save reads newPass rather than a value from the object,
 * so the field must still hold the sent password when ACCOUNT_INFO comes in.
 */
package com.telletia.holdem.screens;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.EnumWrapperGen.DataTypes;
import com.telletia.infra.protocol.dataobjects.AccountInfoData;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.utils.MyLog;

public class ChangePasswordActivity extends ApplicationActivity{
	String newPass,verifyNewCode;
	String textTranslate;
	EditText newCodeET,verifyCodeET;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_layout);
		DataStoredManager db = AppManager.getInstance().getDB();

		textTranslate = db.getTranslation("CHANGE_PASSWORD_TITLE");
		((TextView)findViewById(R.id.Title)).setText(textTranslate);
		
		textTranslate = db.getTranslation("PASSWORD_NAME");
		((TextView)findViewById(R.id.NewCodeText)).setText(textTranslate);
		
		newCodeET = (EditText)findViewById(R.id.NewCodeEditText);
		newCodeET.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		textTranslate = db.getTranslation("RE_PASSWORD_NAME");
		((TextView)findViewById(R.id.VerifyCodeText)).setText(textTranslate);
		
		verifyCodeET = (EditText)findViewById(R.id.VerifyCodeEditText);
		verifyCodeET.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		textTranslate = db.getTranslation("BUTTON_SEND");
		Button send = (Button)findViewById(R.id.btnChangePinCode);
		send.setText(textTranslate);
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessages();
			}
		});
	}

	private void sendMessages(){
		try {
			if(validateFields()){
				AppManager.getInstance().getApi().changePassword(newPass);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean dataObjectReceiver(final DataObject obj){
		EnumWrapperGen ew = obj.getEWrapper();		
		switch (ew.getType()) {
		case EnumWrapperGen.TYPE_ENUM_INFRA:
			DataTypes genType = (DataTypes)ew.getEnum();
			switch (genType) {
			case ACCOUNT_INFO: {
					DataStoredManager db = AppManager.getInstance().getDB();
					// The cast assumes the ACCOUNT_INFO object is an AccountInfoData; any other
					// class throws ClassCastException here.
					AccountInfoData aid = (AccountInfoData)obj;
					//send new password to save
					db.saveLoginDetails(null, newPass, -1, null, aid.accountId);
					finish();
				}
				return true;
			}
		}
		return super.dataObjectReceiver(obj);
	}
	
	private boolean validateFields(){
		StringBuffer error = new StringBuffer();
		MyLog.printLog("validation","starting validtion");
		DataStoredManager db = AppManager.getInstance().getDB();
		
		// The old value is kept so a rejected entry can be rolled back at the end. This leaves
		// newPass at the last accepted password for the ACCOUNT_INFO handler to save.
		String previousPass = newPass;
		newPass = newCodeET.getText().toString();
		// Example: "abc" has length 3 and fails here with the invalid-password message, without
		// the second field being checked. "abcde" passes the length test and must then also pass
		// AppUtils.isProper and match the verify field.
		if(newPass.length()>=5 && AppUtils.isProper(newPass)){
			if(newPass.length()>0){
				String rePass = verifyCodeET.getText().toString();
				if(!rePass.equals(newPass)){ 
					error.append(db.getTranslation("ERROR_PASSWORD_MISMATCH")+"\n");
					MyLog.printLog("validation","passwords do not match");
				}
			}
		}else{ 
			error.append(db.getTranslation("ERROR_NEW_PASSWORD_INVALID")+"\n");
			MyLog.printLog("validation","Password : "+newPass.length());
		}
		
		if(error.length()>0){
			// Each message ends in a newline, so the last character is dropped to avoid a blank
			// trailing line in the toast.
			Toast.makeText(ChangePasswordActivity.this, error.deleteCharAt(error.length()-1).toString(), Toast.LENGTH_LONG).show();
			newPass = previousPass;
			return false;
		}
		return true;
	}
}
