/*
 * Shows a fullscreen translucent chat dialog that lists a shared vector of messages and lets the
 * user type and send one. initViews sets the layout, and loadData then binds the views; bindViews
 * looks views up by id, so it must run after the layout is set. The close and send buttons call
 * back into dismiss and sendChatMessage. Trimmed, non-empty unsent text is saved in an application
 * global under "lastChatMessage" on dismiss and put back into the input field the next time views
 * are bound.
 */
package alnovio;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.liveholdempro.R;

import java.util.Vector;

public class ChatDialog extends BaseImmersiveDialog {

	private Button closeButton;

	private Button sendButton;

	private EditText inputField;
	
	private ListView messagesList;
	
	private ChatMessageAdapter messageAdapter;
	
	private Vector<ChatMessage> messages;
	
	public ChatDialog(Activity context, Vector<ChatMessage> vector)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// The vector is held by reference and handed to the adapter, so the list shows the
		// caller's vector directly.
		this.messages = vector;
	}

	@Override
	protected void loadData() 
	{
		bindViews();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.chat_layout);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void bindViews()
	{
		closeButton = (Button) findViewById(R.id.chatDialogCloseButton);
		closeButton.setOnClickListener(new ChatCloseListener(this));
		
		sendButton = (Button) findViewById(R.id.chatDialogSendButton);
		sendButton.setOnClickListener(new ChatSendListener(this));
		
		inputField = (EditText) findViewById(R.id.chatDialogTextField);
		
		// Reads the draft that dismiss stored under the same key.
		String lastMessage = (String) TelletiaPokerApplication.applyScreenSize().removeGlobal("lastChatMessage");
		
		if (lastMessage != null)
			inputField.setText(lastMessage);
		
		messagesList = (ListView) findViewById(R.id.chatDialogMessagesList); 
				
		messageAdapter = new ChatMessageAdapter(getContext(), messages);
		
		messagesList.setAdapter(messageAdapter);
	}

	@Override
	public void dismiss() 
	{
		// Text that is empty after trimming is not stored, so any earlier stored value is left as
		// it was.
		String chatMessage = inputField.getText().toString().trim();
		if (chatMessage != null && !chatMessage.equals("")) 
		{
			TelletiaPokerApplication.applyScreenSize().putGlobal("lastChatMessage", chatMessage);
		}
		
		super.dismiss();
	}

	@Override
	public GameMessage createContentView()
	{
		return null;
	}

	final void sendChatMessage()
	{
		// hide keyboard
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard before the send and the dismiss that follow.
		imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
		
		//send chat message
		String chatMessage = inputField.getText().toString().trim();
		if (chatMessage != null && !chatMessage.equals("")) 
		{
			TelletiaPokerApplication.applyScreenSize().stopServices().sendChatMessage(chatMessage, false);
		}
    	// Clearing the field before dismiss means dismiss sees empty text and saves no draft, so a
    	// sent message does not reappear next time.
    	inputField.setText("");
    	
    	dismiss();
	}
}
