/*
 * Lets the user enter a new screen name and sends it through the app's API. onCreate fills the
 * title, button and notice texts from the translation store and wires the button to sendMessages.
 * sendMessages sends only a non-empty name and otherwise shows a translated error toast. The
 * screen stays open until dataObjectReceiver sees an ACCOUNT_INFO object, which closes it; every
 * other object goes to the parent handler.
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
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.EnumWrapperGen.DataTypes;
import com.telletia.infra.protocol.dataobjects.DataObject;

public class ChangeNickNameActivity extends ApplicationActivity{
	String nickName;
	String textTranslate;
	EditText nicknameET;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_nickname_layout);
		DataStoredManager db = AppManager.getInstance().getDB();
		
		// textTranslate is reused as scratch for each looked-up label, and nothing in this class
		// reads it afterwards.
		textTranslate = db.getTranslation("CHANGE_NICKNAME_TITLE");
		((TextView)findViewById(R.id.Title)).setText(textTranslate);
		
		nicknameET = (EditText)findViewById(R.id.NewNickNameEditText);
		nicknameET.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		textTranslate = db.getTranslation("BUTTON_CHANGE_NICKNAME");
		Button send = (Button)findViewById(R.id.BtnChangeNickName);
		send.setText(textTranslate);
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessages();
			}
		});
		
		textTranslate = db.getTranslation("ABUSIVE_WORDS");
		((TextView)findViewById(R.id.AbusiveWordsText)).setText(textTranslate);
	}

	private void sendMessages(){
		try {
			// The text is not trimmed, so a name made only of spaces has a length above zero and
			// is sent.
			nickName = nicknameET.getText().toString();
			if(nickName.length()>0){
				AppManager.getInstance().getApi().changeScreenName(nickName);
			}else{
				Toast.makeText(this, AppManager.getInstance().getDB().getTranslation("ERROR_CHANGE_SCREEN_NAME"), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean dataObjectReceiver(final DataObject obj){
		EnumWrapperGen ew = obj.getEWrapper();		
		// Objects of another wrapper type, and infra types other than ACCOUNT_INFO, fall out of
		// both switches and reach the parent handler. Only ACCOUNT_INFO returns true here.
		switch (ew.getType()) {
		case EnumWrapperGen.TYPE_ENUM_INFRA:
			DataTypes genType = (DataTypes)ew.getEnum();
			switch (genType) {
			case ACCOUNT_INFO: {
					finish();
				}
				return true;
			}
		}
		return super.dataObjectReceiver(obj);
	}
}
