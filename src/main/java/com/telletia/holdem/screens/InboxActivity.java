/*
 * Shows the player's inbox in one activity that switches between two modes: a list of
 * conversations, and a single conversation with its messages and a reply box. Server responses
 * arrive in dataObjectReceiver, which wraps each handled object in a Message for MyHandler; the
 * handler then fills ConversationsAdapter or MessagesAdapter, refreshes images or removes rows.
 * screenMode decides which adapter is set, what clearData empties and what reloadList requests,
 * and lastConversation holds the open conversation between these calls. Avatars are cached by URL
 * inside ConversationsAdapter, fetched through UrlBitmapFactory, and show a shared silhouette
 * bitmap until a download arrives.
 */
package com.telletia.holdem.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.protocol.EnumWrapper;
import com.telletia.holdem.protocol.dataobjects.BuddyUpdateData;
import com.telletia.holdem.protocol.dataobjects.GameSettingsData;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.logic.Action;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.ConversationData;
import com.telletia.infra.protocol.dataobjects.ConversationMessageData;
import com.telletia.infra.protocol.dataobjects.ConversationsObjectList;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.protocol.dataobjects.DataObjectList;
import com.telletia.infra.protocol.dataobjects.DeleteConversationData;
import com.telletia.infra.protocol.dataobjects.InitData;
import com.telletia.infra.ui.manager.BmpResourceManager;
import com.telletia.infra.utils.UrlBitmapFactory;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * List activity whose single ListView is reused for both modes by swapping adapters in
 * setScreenMode; the top bar, buddy button and reply row are shown or hidden to match.
 */
public class InboxActivity extends ApplicationListActivity
{
	/**
	 * Values for the mode intent extra and for screenMode; any mode other than 1 falls to the
	 * default branches, which treat it like the list.
	 */
	public static final int SCREEN_MODE_CONVERSATIONS_LIST	= 0;
	public static final int SCREEN_MODE_CONVERSATION		= 1;
	
    //inner Messages types
	protected static final int MSG_SET_CONVERSATION_LIST = 0;
	protected static final int MSG_SET_MESSAGES_LIST = 1;
	protected static final int MSG_RELOAD_LIST = 2;
    protected static final int MSG_CONVERSATION_UPDATE = 3;
    protected static final int MSG_DELETE_CONVERSATION = 4;
    protected static final int MSG_DOWNLOAD_BITMAP = 5;
    protected static final int MSG_UPDATE_PLAYER_IMAGE = 6;
    protected static final int MSG_BUDDY_UPDATE = 7;

	/**
	 * Intent extra keys; a caller must supply all three buddy extras for the activity to open
	 * straight onto that buddy's conversation.
	 */
	public static final String mode = "mode";
	public static final String buddyNameTag = "buddyName";
	public static final String buddyIdTag = "buddyId";
	public static final String buddyUrlTag = "buddyUrl";
	private static final float textPaddingPercentage = 0.007f; 	//percentage of screen width used as text padding
    /**
     * Static, so the value that initAttrs writes for a medium or small screen stays in place for
     * later instances in the same process.
     */
    private static float editTextBoxPercentage = 0.888f;
    private static float replyBtnPercentage = 0.111f;
    
	public static final int MAX_ITEM_LIST_COUNT = 25;
	public static final int MAX_TABS_COUNT = 3;
	
	/**
	 * Current mode, one of the SCREEN_MODE constants; read by clearData, reloadList, onBackKey and
	 * the handler to pick their branch.
	 */
	private int screenMode;
	private float screenWidth;		//the device sreen width
	private float screenHeight;	//the device sreen height
	
    DataStoredManager db = null;
    AppManager appManager = AppManager.getInstance();
    
	private ConversationsAdapter conversationAdapter;
	private MessagesAdapter messagesAdapter;
	private LinearLayout emptyListLayout;
	private TextView emptyListMsg;
	private TextView emptyListBtn;
	Button buddyBtn;
	private ListView list;
	private LinearLayout replyLayout;
	private EditText replyET;
	private Button sendReply;
	/**
	 * Shown only in conversation mode, next to the title; its size is set in setSizeOfLayout.
	 */
	private ImageView playerTitleImage;		//playerImage in singleConversation.
	/**
	 * The conversation being shown in conversation mode; setScreenMode sets it to null when
	 * returning to the list, and sendReplyMessage and reloadList do nothing for it while it is
	 * null.
	 */
	private ConversationData lastConversation;
	/**
	 * Created at the end of onCreate with no Looper argument, so it runs messages on the thread
	 * that called onCreate.
	 */
	private Handler mHandler;
	/**
	 * Placeholder avatar; the same instance is stored in the avatar cache for every URL without a
	 * bitmap yet, so the cache clean-up skips it and dispose recycles it once.
	 */
	private Bitmap defaultPlayerImage;
	/**
	 * Back button size in pixels, computed in renderBackBtn and reused by renderBuddyBtn so that
	 * both buttons share one height.
	 */
	private int backBtnWidth;
	private int backBtnHeight;
	private TextView title;
	private InboxActivity mActivity;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mActivity = this;
        this.setContentView(R.layout.inbox_list_layout);
        list = (ListView) findViewById(android.R.id.list);        
        // The database must be fetched before the reply box is configured below, since the length
        // limit, hint and messaging check all read it.
        db = AppManager.getInstance().getDB();
        
        this.emptyListLayout = (LinearLayout) this.findViewById (android.R.id.empty);
		this.emptyListMsg = (TextView) this.emptyListLayout.findViewById (R.id.EmptyListMsg);
		this.emptyListBtn = (TextView) this.emptyListLayout.findViewById (R.id.EmptyListBtn);
		
		this.defaultPlayerImage = BitmapFactory.decodeResource (this.getResources(), R.drawable.silhouette_small);         
		
		//Single Conversation 
		this.playerTitleImage = (ImageView)findViewById(R.id.PlayerImage);        
		this.title = (TextView)findViewById(R.id.Title);        	
	        
        //Top Layout
        this.buddyBtn = (Button)findViewById(R.id.BuddyBtn);       
        
        //Reply message. 
        GameSettingsData settings = db.getGameSettingsData();
        // Maximum reply length from the game settings, or 140 characters when no settings are
        // stored.
        int iMMaxMessageLength = settings != null ? settings.iMMaxMessageLength : 140;			
		this.replyLayout = (LinearLayout) this.findViewById (R.id.NewMessagelayout);		
		this.replyET = (EditText)findViewById (R.id.EditText);
		replyET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(iMMaxMessageLength)});
		replyET.setHint(db.getTranslation("CHAT_CLICK_HERE"));
		this.replyET.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// When composing is switched off, TYPE_NULL keeps the soft keyboard from opening; the
		// touch listener below shows the explanation instead.
		if (!IsInboxMessagingActive())
			this.replyET.setInputType(InputType.TYPE_NULL);
		else
			this.replyET.setInputType(InputType.TYPE_CLASS_TEXT);
		this.replyET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            // Sends on the IME Done action or a hardware Enter key; returning false lets the
	            // default handling continue after the send.
	            if (actionId == EditorInfo.IME_ACTION_DONE ||
	                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
	            	sendReplyMessage();
	            }
	            return false;
	        }
	    });
		
		this.replyET.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch (View v, MotionEvent event)
			{
				boolean consumed = false;
				
				// Only the press is checked, so one tap shows one dialog; when messaging is active
				// the event is not consumed and the field takes focus as usual.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					if (!IsInboxMessagingActive())
					{
						AlertDialog.Builder builder = new AlertDialog.Builder (replyET.getContext ());			
						builder.setMessage (db.getTranslation ("INBOX_ALERT")).setCancelable (true).setPositiveButton (db.getTranslation ("BUTTON_OK"), 
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int id) 
								{	
									dialog.cancel ();
								}
							});
						
						AlertDialog alert = builder.create();
						alert.show (); 
						consumed = true;
					}
				}
				
				return consumed;
			}
		});
			
		this.sendReply = (Button)findViewById (R.id.ReplyBtn);
		this.sendReply.setOnClickListener (new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{										
				sendReplyMessage ();
			}
		});
        
        // initAttrs has to run before setSizeOfLayout because it can change the width percentages
        // that setSizeOfLayout applies to the reply box and button.
        this.initAttrs();
        // This also sets screenWidth and screenHeight, which the MessagesAdapter constructor below
        // reads for its row widths, so the adapters must be created after this call.
        this.setSizeOfLayout();
        
        int conMode 	= getIntent().getIntExtra(mode, SCREEN_MODE_CONVERSATIONS_LIST);
        String buddyId 	= getIntent().getStringExtra(buddyIdTag);
        String buddyName= getIntent().getStringExtra(buddyNameTag);
        String buddyUrl = getIntent().getStringExtra(buddyUrlTag);
        
        // A conversation is opened directly only when all three extras are present; otherwise
        // lastConversation stays null and conversation mode shows the default image and an empty
        // list.
        if (buddyId != null && buddyName != null && buddyUrl != null)
        	this.lastConversation = new ConversationData (buddyId, buddyUrl, buddyName);
                        
        this.conversationAdapter = new ConversationsAdapter(this);
        this.messagesAdapter = new MessagesAdapter(this);
        
        // Sets the adapter for the starting mode; the first data request is made later by onResume
        // through reloadList.
        this.setScreenMode (conMode);
        this.mHandler = new MyHandler();  	
    }
    
    /**
     * Sends the typed text to the open conversation's buddy; the new message reaches the list only
     * when a NEW_CONVERSATION_MESSAGE comes back through dataObjectReceiver.
     */
    private void sendReplyMessage ()
    {
		String message = this.replyET.getEditableText().toString();
		// Blank or whitespace-only text, or no open conversation, sends nothing, but the field is
		// still cleared and the keyboard hidden below.
		if (message != null && message.trim().length() > 0 && this.lastConversation != null)
		{
			AppManager.getInstance().getApi().newConversationMessage (this.lastConversation.buddyId, message);
            appManager.statsEvent(this, "sendReplyMessage", "BuddyId=" + this.lastConversation.buddyId, "msgLength=" + message.length());
		}
		
		this.replyET.setText (null);
		this.hideKeyboard (this.replyET);
    }
    
	private void hideKeyboard (EditText et)
	{
		 // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
		 InputMethodManager imm = (InputMethodManager)getSystemService("input_method");
		 imm.hideSoftInputFromWindow (et.getWindowToken (), 0);
	}
    
    /**
     * Switches the visible parts and the list adapter for the given mode; it does not load data,
     * so callers follow it with reloadList.
     */
    private void setScreenMode (int screenMode)
    {
    	this.screenMode = screenMode;
    	
    	switch (screenMode) 
    	{
			case SCREEN_MODE_CONVERSATIONS_LIST:
			{
				buddyBtn.setVisibility(View.VISIBLE);
				this.replyLayout.setVisibility (View.GONE);				
				this.playerTitleImage.setVisibility (View.GONE);								
				// Leaving the conversation forgets it, so reply sending and message reloads stop
				// until openConversation sets a new one.
				this.lastConversation = null;				
				this.setListAdapter (conversationAdapter);
			} break;
	
			case SCREEN_MODE_CONVERSATION:
				this.replyLayout.setVisibility (View.VISIBLE);
				buddyBtn.setVisibility(View.GONE);

				Bitmap playerImage;
				
				if (this.lastConversation == null)
				{
					playerImage = defaultPlayerImage;
				}
				else
				{
					// Returns the cached avatar, or the default image while the download is still
					// pending; when the download finishes, MSG_DOWNLOAD_BITMAP sets the real image
					// if this conversation is still open.
					playerImage = getImageFromUrlBitmapFactory(lastConversation.imageUrl);
				}
				
				playerTitleImage.setImageBitmap (playerImage);
				playerTitleImage.setVisibility (View.VISIBLE);
				
		    	this.setListAdapter (messagesAdapter);				
				break;
		}
    }
    
    protected void onResume()
    {
    	super.onResume();
    	
		// Requests fresh data each time the screen comes back to the front, matching the current
		// mode.
		this.reloadList();
    }
    
    @Override
    public void dispose ()
    {
    	// Tears down adapter data and bitmaps; the default image is recycled on its own after the
    	// cache loop, which skips it.
    	super.dispose();
    	  	
		conversationAdapter.conversationsVector.clear ();
		clearBitmapData (null);    	
    	defaultPlayerImage.recycle ();    	
    	clearData();
    }
    
    protected void setBackScreenButton ()
    {		
        Button backBtn = (Button) this.findViewById (R.id.BackBtnTop);
        if (backBtn != null)
        {
        	backBtn.setOnClickListener(new View.OnClickListener() {				
    			@Override
    			public void onClick(View v) {
    				onBackKey();
    			}
    		});
        }
    }
    
	/**
	 * The back key is always consumed and routed to onBackKey, so it steps from a conversation
	 * back to the list before it closes the activity.
	 */
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent msg)
	{
		boolean consumed = false;
		
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				onBackKey ();
				consumed = true;
				break;
			
			default:
				consumed = super.onKeyDown (keyCode, msg);
				break;
		}
		
		return consumed;
	}
	
	/**
	 * In conversation mode goes back to the conversation list and requests it again; in any other
	 * mode closes the activity.
	 */
	private void onBackKey(){
		appManager.statsEvent(null, "Back", "Screen=" + this.mActivity.getClass().getSimpleName());
		switch (this.screenMode)
		{
			case SCREEN_MODE_CONVERSATION:
				this.setScreenMode (SCREEN_MODE_CONVERSATIONS_LIST);
				this.reloadList ();
				break;
			
			default:
				this.finish();
				break;
		}
	}
    
	/**
	 * Empties the current adapter first so old rows disappear while the new request is pending,
	 * then asks the API for data that comes back through dataObjectReceiver.
	 */
	private void reloadList()
	{
		this.clearData ();
		
		switch (this.screenMode)
		{
			case SCREEN_MODE_CONVERSATIONS_LIST:
				AppManager.getInstance().getApi().getList("Conversations", -1, -1, -1, true, true);
				break;
	
			case SCREEN_MODE_CONVERSATION:
				// Without an open conversation nothing is requested and the message list stays
				// empty.
				if (this.lastConversation != null)
					AppManager.getInstance().getApi().getConversationMessages(lastConversation.buddyId);
				break;
		}
	}
    
    /**
     * Called with each incoming data object; handled types are passed to mHandler as Messages
     * carrying the object, so adapters and views are updated on the handler's thread. Returns true
     * for handled types and defers every other object to the superclass.
     */
    @Override
    public boolean dataObjectReceiver (DataObject obj)
    {
		EnumWrapperGen wrapper = obj.getEWrapper();
		Message msg = new Message();				
    	
		// Type 0 is read as an EnumWrapperGen.DataTypes value and type 1 as an
		// EnumWrapper.DataTypes value; any other type goes straight to the superclass.
		if (wrapper.getType () == 0)
		{
			EnumWrapperGen.DataTypes genType = (EnumWrapperGen.DataTypes)wrapper.getEnum();
			
			switch (genType)
			{
				case INIT:
				{
					int loginCode = ((InitData) obj).loginCode;

					// A login code other than 1 triggers a reload of the current mode; INIT is
					// reported as handled either way.
					if (loginCode != 1)
					{
                        this.mHandler.sendEmptyMessage(MSG_RELOAD_LIST);
					}
					return true;
				}
					
				case LIST_CONVERSATIONS:

					msg.what = MSG_SET_CONVERSATION_LIST;
					msg.obj = obj;
					this.mHandler.sendMessage(msg);

					return true;

				case LIST_CONVERSATION_MESSAGES:

					msg.what = MSG_SET_MESSAGES_LIST;
					msg.obj = obj;
					this.mHandler.sendMessage(msg);

					return true;
					
				case NEW_CONVERSATION_MESSAGE:

					msg.what = MSG_CONVERSATION_UPDATE;
					msg.obj = obj;
					this.mHandler.sendMessage(msg);

					return true;
					
				case DELETE_CONVERSATION:

					msg.what = MSG_DELETE_CONVERSATION;
					msg.obj = obj;
					this.mHandler.sendMessage(msg);

					return true;
			}
		}
		else if (wrapper.getType () == 1)
		{
			EnumWrapper.DataTypes gameType = (EnumWrapper.DataTypes)obj.getEWrapper().getEnum();
			 
			switch(gameType)
			{
				case BUDDY_UPDATE:
					msg.what = MSG_BUDDY_UPDATE;
					msg.obj = obj;
					this.mHandler.sendMessage(msg);
					return true;
			}
		}
				
    	return super.dataObjectReceiver (obj);
    }
    
    /**
     * Fills the conversations adapter from a server list, or shows the empty-list text with a link
     * when the list is null or empty.
     */
    private void setConversationList(ConversationData[] array)
    {
        if(array == null || array.length == 0)
        {      
		    // Clearing here resets the title and notifies the adapter so the ListView falls back
		    // to its empty view.
		    this.clearData ();

	        DataStoredManager db = AppManager.getInstance().getDB();
            String text = db.getTranslation("EMPTY_CONV_LIST");
            text = AppUtils.parseNewLine(text);
    		this.emptyListMsg.setText (text);

    		String clickText = db.getTranslation("CLICK_EMPTY_CONV_LIST");
    		// The leading newline puts the link text on a line of its own below the message; the
    		// underline span covers the whole string.
    		clickText = AppUtils.parseNewLine("\n" + clickText);
    		SpannableString click = new SpannableString(clickText);
    		click.setSpan(new UnderlineSpan(), 0, click.length(), 0);
    		this.emptyListBtn.setText (click);
        	this.emptyListBtn.setOnClickListener(new View.OnClickListener()
    		{
    			@Override
    			public void onClick(View v)
    			{
    				Intent i = new Intent(mActivity, PlayerInfoListActivity.class);
    				// Opens the buddy list with Category 1, the same target as the buddy button in
    				// renderBuddyBtn.
    				i.putExtra("Category", 1);
    				AppManager.getInstance().setActivity (mActivity, i, mActivity ,null, true);
    			}
    		});
        }
        else
        {    	
		    // Rows are appended, not replaced; reloadList has already cleared the vector through
		    // clearData before the request.
		    for (int i = 0; i < array.length; i++)
		    	this.conversationAdapter.conversationsVector.add (array[i]);
		    
		    this.conversationAdapter.notifyDataSetChanged();
        }
        
        if (this.screenMode == SCREEN_MODE_CONVERSATIONS_LIST)
        	this.list.setDividerHeight(1);
    }
    
    /**
     * Fills the message adapter for the open conversation and inserts a date separator before each
     * message that starts a new day; the reply button text changes with whether any messages
     * exist.
     */
    private void setMessagesList(ConversationMessageData[] array)
    {
    	
        DataStoredManager db = AppManager.getInstance().getDB();
		    	      
    	if(array == null || array.length == 0)
    	{    	   		    	    		
	        this.clearData ();
	        sendReply.setText(db.getTranslation("BUTTON_SEND"));
		}
	    else
	    {	   
	        Calendar last = Calendar.getInstance();
	        Calendar nowTime = Calendar.getInstance();
	        
	        // Starting at 0 (the epoch) makes the first message get a separator, because its year
	        // is later than 1970.
	        long lastTime = 0;
	    	
	    	for (int i = 0; i < array.length; i++)
	    	{
	    		last.setTimeInMillis (lastTime);
	    		nowTime.setTimeInMillis (array[i].messageTime);
	    		
	    		// A separator is added when the year, month or day of month is greater than the
	    		// previous message's. Example: previous 31 Mar, this one 1 Apr: month 3 > 2, so a
	    		// separator comes first; two messages on 5 Apr give no separator between them.
	    		if (nowTime.get (Calendar.YEAR) > last.get (Calendar.YEAR) ||
	    			nowTime.get (Calendar.MONTH) > last.get (Calendar.MONTH) ||
	    			nowTime.get (Calendar.DAY_OF_MONTH) > last.get (Calendar.DAY_OF_MONTH))
				{
	    			// Separator entries are built from a Date; MessagesAdapter.getView draws any
	    			// entry whose date field is non-null as a separator row instead of a bubble.
	    			ConversationMessageData separator = new ConversationMessageData(nowTime.getTime());
		    		this.messagesAdapter.messagesVector.add (separator);
				}
	    		
	    		this.messagesAdapter.messagesVector.add (array[i]);
	    		lastTime = array[i].messageTime;
	    	}
	    	
		    this.messagesAdapter.notifyDataSetChanged();	
		    sendReply.setText(db.getTranslation("REPLY"));
	    }
	    
	    // The title is set here because clearData blanks it in conversation mode before each
	    // reload.
	    if (this.lastConversation != null)
	    	title.setText (lastConversation.screenName);
	    
	    if (this.screenMode == SCREEN_MODE_CONVERSATION)
	    {
	    	// Scrolls to the last row so the newest message is visible; dividers are hidden
	    	// because bubbles and separators carry their own spacing.
	    	this.list.setSelection (this.messagesAdapter.getCount() - 1);
	    	this.list.setDividerHeight(0);
	    }
    }
    
    /**
     * Handles a new message pushed by the server. In list mode the whole list is requested again
     * so previews and order come from the server; in conversation mode the message is appended
     * only when it belongs to the open buddy and is ignored otherwise.
     */
    private void setConversationUpdate(ConversationMessageData cmd)
    {
    	switch(this.screenMode)
    	{
			case SCREEN_MODE_CONVERSATIONS_LIST:				
				this.reloadList ();				
				break;
			
			case SCREEN_MODE_CONVERSATION:
			{					
				if (lastConversation != null && cmd.buddyId.equals(lastConversation.buddyId))
				{
					// The day check is skipped for an empty list, so the first message added this
					// way gets no separator.
					if (!this.messagesAdapter.messagesVector.isEmpty())
					{
				        Calendar last = Calendar.getInstance(); 
				        Calendar nowTime = Calendar.getInstance();
				        
			    		last.setTimeInMillis (messagesAdapter.messagesVector.lastElement().messageTime);
			    		nowTime.setTimeInMillis (cmd.messageTime);			    		
		    			if (nowTime.get (Calendar.YEAR) > last.get (Calendar.YEAR) ||
    			    		nowTime.get (Calendar.MONTH) > last.get (Calendar.MONTH) ||
    			    		nowTime.get (Calendar.DAY_OF_MONTH) > last.get (Calendar.DAY_OF_MONTH))
    					{
		    				ConversationMessageData separator = new ConversationMessageData(nowTime.getTime());
			    			this.messagesAdapter.messagesVector.add (separator);
    					}
					}					
	    			this.messagesAdapter.messagesVector.add (cmd);
	    			this.messagesAdapter.notifyDataSetChanged();
	    			this.list.setSelection (this.messagesAdapter.getCount() - 1);
	    			DataStoredManager db = AppManager.getInstance().getDB();
				    // The message is being read as it arrives, so the unread conversation count
				    // drops by one and the server is told the conversation's status through
				    // markConversationStatus.
				    db.setNewConversationsCount(db.getNewConversationsCount() - 1);
                    AppManager.getInstance().getApi().markConversationStatus(lastConversation.buddyId, true);
				   
				    sendReply.setText(db.getTranslation("REPLY"));
				}	    		
		
			}break;
    	}    	
    }    
    
    /**
     * Removes the first conversation whose buddyId matches and lowers the unread count if it was
     * new; later duplicates and unknown IDs are left as they are. Reached from DELETE_CONVERSATION
     * and BUDDY_UPDATE messages.
     */
    public void deleteConversation(String buddyId)
    {
    	for (int i = 0; i < this.conversationAdapter.conversationsVector.size (); ++i)
		{
			ConversationData conversation = this.conversationAdapter.conversationsVector.elementAt (i);
			if (buddyId.equals (conversation.buddyId))
			{				
				this.conversationAdapter.conversationsVector.removeElementAt (i);
				this.conversationAdapter.notifyDataSetChanged ();
				if (conversation.isNew)
				{
					DataStoredManager db = AppManager.getInstance().getDB();
					db.setNewConversationsCount(db.getNewConversationsCount() - 1);
				}
				break;
			}
		}
    }
    
    /**
     * Empties whichever adapter belongs to the current mode and resets the title: the translated
     * MESSAGES label for the list, blank for a conversation until setMessagesList sets the buddy
     * name.
     */
    public void clearData()
    {
	    switch(this.screenMode)
	    {
			case SCREEN_MODE_CONVERSATIONS_LIST:
				title.setText(AppManager.getInstance().getDB().getTranslation("MESSAGES"));
				this.conversationAdapter.conversationsVector.clear();
				this.conversationAdapter.notifyDataSetChanged();
				break;
			
			case SCREEN_MODE_CONVERSATION:
				title.setText("");
				this.messagesAdapter.messagesVector.clear();
				this.messagesAdapter.notifyDataSetChanged();	    		
				break;
	    }    	
    }

	/**
	 * With null, recycles every cached avatar except the shared default image; other arguments
	 * have no effect.
	 */
	private void clearBitmapData (Vector<ConversationData> removeData)
	{
		if (removeData == null)
		{
			for (Enumeration <Bitmap> en = this.conversationAdapter.avatarHttpRequest.elements(); en.hasMoreElements();)
			{
				Bitmap bitmap = en.nextElement();
				if (bitmap != this.defaultPlayerImage)
					bitmap.recycle ();
			}
		}
	}
	
	/**
	 * Looks up an avatar in the adapter's cache, or starts fetching it through UrlBitmapFactory
	 * with the adapter as listener, so that onGettingBitmap later replaces the cache entry.
	 */
	private Bitmap getImageFromUrlBitmapFactory (String url)
    {
    	Bitmap bitmap = conversationAdapter.avatarHttpRequest.get(url);
    	if (bitmap == null)
    	{
    		// Relative URLs use the SAVE_DB download mode, others NONE.
    		UrlBitmapFactory.BitmapFactoryBundle abmf = new UrlBitmapFactory.BitmapFactoryBundle (url, this.conversationAdapter, UrlBitmapFactory.isRelativeUrl (url) ? 
    																				UrlBitmapFactory.BitmapFactoryBundle.DownloadMode.SAVE_DB : 
    																				UrlBitmapFactory.BitmapFactoryBundle.DownloadMode.NONE);
    		// The URL travels in the bundle under the key that
    		// ConversationsAdapter.onGettingBitmap reads as EXTRA_PLAYER_IMAGE, which is how the
    		// downloaded bitmap finds its cache entry.
    		abmf.addExtra ("PlayerImage", url);
    		bitmap = UrlBitmapFactory.getInstance().createBitmap (abmf);
    		
	    	// If createBitmap has nothing yet, the default image is cached under this URL, so
	    	// later rows read the placeholder until onGettingBitmap replaces it.
	    	if (bitmap == null)
	    		bitmap = this.defaultPlayerImage;
	    	
	    	conversationAdapter.avatarHttpRequest.put(url, bitmap);
    	}
    	
    	return (bitmap);
    }
	
    /**
     * Opens a conversation from the list or the long-press menu: lowers the unread count for a new
     * conversation, makes it current, switches mode and requests its messages.
     */
    private void openConversation (ConversationData conversation)
    {
    	appManager.statsEvent(this, "openConversation", "buddyId=" + conversation.buddyId);
    	
		if (conversation.isNew)
		{
			DataStoredManager db = AppManager.getInstance().getDB();
			int currentConversationsNumber = db.getNewConversationsCount();
			// The count never goes below zero here; with a stored count of 0 it stays 0.
			if (currentConversationsNumber > 0)
			{
				currentConversationsNumber--;
			}
			db.setNewConversationsCount (currentConversationsNumber);
		}
		
    	// Must be set before setScreenMode, which reads lastConversation to pick the title image.
    	this.lastConversation = conversation;
    	setScreenMode(InboxActivity.SCREEN_MODE_CONVERSATION);
    	reloadList();
    }    
    
    private void executeListPopUp (String listPopUpTitle, String[] listPopUpelements, DialogInterface.OnClickListener onClickListener)
	{			
		AlertDialog.Builder listPopUp = new AlertDialog.Builder (this);
		listPopUp.setTitle (listPopUpTitle);
		listPopUp.setItems (listPopUpelements, onClickListener);
		listPopUp.create().show ();
	}
    
    /**
     * Sizes views from the screen size reported by BmpResourceManager. Example with an 800x480
     * screen: empty-list text 32 px, side padding 40 px, player image 72 px with a 14 px margin,
     * and a reply box of 710 px with an 88 px button at the default percentages.
     */
    private void setSizeOfLayout()
	{
		this.screenWidth = BmpResourceManager.getInstance().getScreenWidth();
        this.screenHeight = BmpResourceManager.getInstance().getScreenHeight();
        
        this.emptyListMsg.setTextSize (TypedValue.COMPLEX_UNIT_PX, (int) (this.screenWidth * 0.04));
        this.emptyListBtn.setTextSize (TypedValue.COMPLEX_UNIT_PX, (int) (this.screenWidth * 0.04));
        this.emptyListLayout.setPadding(((int) (this.screenWidth * 0.05)), 0, ((int) (this.screenWidth * 0.05)), 0);
        
        // renderBackBtn must run before renderBuddyBtn, which copies backBtnHeight.
        renderBackBtn();
        renderBuddyBtn();
        renderTop();
        
  //playerImage
        int playerImageSise = (int)(this.screenHeight*0.15);
        // Sets a 60 px floor; a 300 px high screen gives 45 px and is raised to 60.
        if (playerImageSise < 60)
        	playerImageSise = 60;
        int playerImageMargin = (int)(this.screenHeight * 0.03);
        RelativeLayout.LayoutParams playerImageLayoutParams = new RelativeLayout.LayoutParams(playerImageSise, playerImageSise);
        playerImageLayoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.BuddyRowBg);        
        playerImageLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.BuddyRowBg);
        playerImageLayoutParams.setMargins(playerImageMargin, playerImageMargin, playerImageMargin, playerImageMargin);
        this.playerTitleImage.setLayoutParams(playerImageLayoutParams);
        
        LinearLayout.LayoutParams replyEditParams = new LinearLayout.LayoutParams((int)(editTextBoxPercentage*screenWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
		this.replyET.setLayoutParams(replyEditParams);
		
		LinearLayout.LayoutParams sendReplyParams = new LinearLayout.LayoutParams ((int)(replyBtnPercentage * screenWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
        this.sendReply.setLayoutParams(sendReplyParams);		
	}
    
    /**
     * Places the buddy button left of the back button at the same height and width from the
     * tour_right_btn aspect ratio. Example: height 64 gives text size 23 px and an icon 32 px high
     * (23 × 1.4).
     */
    private void renderBuddyBtn() {
        int buddyBtnHeight = this.backBtnHeight;
        int buddyBtnWidth = AppUtils.getSizeWithAspectRatio(getResources(), true, R.drawable.tour_right_btn, backBtnHeight);
        int buddyBtnTextSize = (int) (buddyBtnHeight * 0.37);
        int buddyBtnTextDrawableHeight = (int) (buddyBtnTextSize * 1.4);
        
        RelativeLayout.LayoutParams BuddyBtnLayoutParams = new RelativeLayout.LayoutParams(buddyBtnWidth, buddyBtnHeight);
        BuddyBtnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        BuddyBtnLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.BackBtnTop);
        BuddyBtnLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.BackBtnTop);
        BuddyBtnLayoutParams.rightMargin = (int) (this.screenWidth*0.04);
        buddyBtn.setLayoutParams(BuddyBtnLayoutParams);
        buddyBtn.setPadding ((int)(buddyBtnWidth * 0.05), 0, (int)(buddyBtnWidth * 0.05), 0);
        buddyBtn.setText(AppManager.getInstance().getDB().getTranslation("SEND_MESSAGE"));
        
        int textDrawableWidth = AppUtils.getSizeWithAspectRatio(getResources(), true, R.drawable.friends_icon, buddyBtnTextDrawableHeight);
        Drawable rightBtn = AppUtils.scaleImage(getResources(), R.drawable.friends_icon, textDrawableWidth, buddyBtnTextDrawableHeight);
        buddyBtn.setCompoundDrawablesWithIntrinsicBounds(rightBtn, null, null, null);
        
        buddyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, buddyBtnTextSize);
        
        // Same destination as the empty-list link: the buddy list with Category 1.
        buddyBtn.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v) {
              appManager.statsEvent(mActivity, buddyBtn.getText().toString());
              Intent i = new Intent(mActivity, PlayerInfoListActivity.class);
              i.putExtra("Category", 1);
              AppManager.getInstance().setActivity(mActivity, i, mActivity, null, true);
          }
      });		
  	}
	
	/**
	 * Back button width is 8% of the screen width with a 30 px floor; height follows the btn_back
	 * aspect ratio through AppUtils.getSizeWithAspectRatio. Example: 800 px wide gives width 64
	 * and margins of 12 (64 × 0.2).
	 */
	private void renderBackBtn(){
		this.backBtnWidth = (int) (this.screenWidth*0.08);
		if (this.backBtnWidth < 30) this.backBtnWidth = 30;
	    int BackbtnMargin = (int)(this.backBtnWidth *0.2);
	    this.backBtnHeight = AppUtils.getSizeWithAspectRatio(this.getResources(), false, R.drawable.btn_back, this.backBtnWidth);
	    Button BtnTOP = (Button) findViewById(R.id.BackBtnTop);	  
	    
	    RelativeLayout.LayoutParams btnTopLayoutParams = new RelativeLayout.LayoutParams(this.backBtnWidth, this.backBtnHeight);	    
		btnTopLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnTopLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		btnTopLayoutParams.rightMargin = BackbtnMargin;
		btnTopLayoutParams.topMargin = BackbtnMargin;
		BtnTOP.setLayoutParams(btnTopLayoutParams);
	}
	
	/**
	 * The title area takes 20% of the screen height, for example 96 px on a 480 px high screen.
	 */
	private void renderTop(){
		RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ((int)(this.screenHeight*0.20)));
		View titleTopBar = findViewById(R.id.InboxTitleLyout);
		titleTopBar.setLayoutParams(params);		
	}
    
    /**
     * Called for each newly inflated conversation row after its sizes are set; the body is empty,
     * so it changes nothing.
     */
    private void setSizeOfListConversationItems(ConversationsAdapter.ConversationViewHolder holder, View view){
    	
    	
    } 
		    
    /**
     * Medium and small screens give the reply button a larger share of the width (80/20 instead of
     * 88.8/11.1); large keeps the current values.
     */
    private void initAttrs()
    {
      BmpResourceManager.ScreenResolution scrRes = BmpResourceManager.getInstance().getScreenRes();
    
      switch(scrRes)
		{
        case LARGE:
          break;
        
        case MEDIUM:
            editTextBoxPercentage=0.800f;
            replyBtnPercentage=0.200f;
            break;
      
		  case SMALL:
            editTextBoxPercentage=0.800f;
            replyBtnPercentage=0.200f;
            break;
		}
    }    
    
    /**
     * Composing is allowed only when game settings exist and composeMessagesActive is set; with no
     * database or no settings it returns false.
     */
    private boolean IsInboxMessagingActive()
	{
		boolean inboxActive = false;
		if (db != null)
		{
			GameSettingsData gsData = db.getGameSettingsData();
			inboxActive = gsData != null && gsData.composeMessagesActive; 				
		}
		return inboxActive;
	}     
    
    /**
     * Runs the UI side of each update posted by dataObjectReceiver or the bitmap callback,
     * dispatching on the MSG_ constants.
     */
    private class MyHandler extends Handler
	{
		@Override
		public void handleMessage (Message msg)
		{
			switch (msg.what)
			{
				case (MSG_SET_CONVERSATION_LIST):
					ConversationsObjectList dol = (ConversationsObjectList)msg.obj;
					// The unread count from the server is stored before the rows are filled, so
					// the stored count matches the list just received.
					AppManager.getInstance().getDB().setNewConversationsCount(dol.newConversation);
					InboxActivity.this.setConversationList((ConversationData[])dol.getList());
				break;
									
				case (MSG_SET_MESSAGES_LIST):
					InboxActivity.this.setMessagesList ((ConversationMessageData[])((DataObjectList)msg.obj).getList());				
				break;
			
				case (MSG_RELOAD_LIST):
					InboxActivity.this.reloadList();
				break;
				
				case (MSG_CONVERSATION_UPDATE):								
					InboxActivity.this.setConversationUpdate((ConversationMessageData)msg.obj);
				break;
				
				case (MSG_DELETE_CONVERSATION):
					InboxActivity.this.deleteConversation(((DeleteConversationData)msg.obj).buddyId);
				break;
				
				case (MSG_DOWNLOAD_BITMAP):
				{
					String url = (String)msg.obj;
					// In list mode the adapter is notified so each visible row reads the updated
					// cache; in conversation mode only the title image is updated, and only when
					// the URL is the open conversation's.
					if (InboxActivity.this.screenMode == InboxActivity.SCREEN_MODE_CONVERSATIONS_LIST)
					{
						InboxActivity.this.conversationAdapter.notifyDataSetChanged ();
					}
					else if (InboxActivity.this.lastConversation != null && InboxActivity.this.lastConversation.imageUrl.equals (url))
					{
						InboxActivity.this.playerTitleImage.setImageBitmap (InboxActivity.this.conversationAdapter.avatarHttpRequest.get(url));
					}
				}
				break;
				
				case (MSG_UPDATE_PLAYER_IMAGE):
				{
					InboxActivity.this.playerTitleImage.setImageBitmap ((Bitmap)msg.obj);					
				}
				break;
				
				case (MSG_BUDDY_UPDATE):
				{
					BuddyUpdateData bud = (BuddyUpdateData)msg.obj;
					// A buddy update removes that buddy's conversation row through the same path
					// as a deleted conversation.
					InboxActivity.this.deleteConversation(bud.buddyId);
				}
				break;
			}
		}
	}
	
	/**
	 * Adapter for the conversation list; it also owns the avatar cache keyed by image URL and acts
	 * as the UrlBitmapFactory listener that fills it.
	 */
	public class ConversationsAdapter extends BaseAdapter implements UrlBitmapFactory.UrlBitmapFactoryListener
    {
		private static final String EXTRA_PLAYER_IMAGE = "PlayerImage";
		
        private Context context;
        private LayoutInflater mInflater;
        public Vector<ConversationData> conversationsVector;
        /**
         * Maps image URL to bitmap; values are either downloaded bitmaps or the activity's shared
         * default image.
         */
        private Hashtable<String, Bitmap> avatarHttpRequest;
        private Button nextPage;
        private Button prevPage;
        
        public ConversationsAdapter (Context context)
        {
            this.context = context;
            this.mInflater = LayoutInflater.from(this.context);
            this.conversationsVector = new Vector<ConversationData>();
            this.avatarHttpRequest = new Hashtable<String, Bitmap>();
            
            DataStoredManager db = AppManager.getInstance().getDB();
            
            this.nextPage = new Button(this.context);
            this.nextPage.setBackgroundResource(R.drawable.input_button_draw);
            this.nextPage.setTextColor(Color.WHITE);            
            this.nextPage.setText(db.getTranslation("NEXT_PAGE"));
                        
            this.prevPage = new Button(this.context);
            this.prevPage.setBackgroundResource(R.drawable.input_button_draw);
            this.prevPage.setTextColor(Color.WHITE);
            this.prevPage.setText(db.getTranslation("PREV_PAGE"));
        }

		public int getCount()
        {
            return (this.conversationsVector.size());
        }

		/**
		 * getItem and getItemId both return the position itself; rows and click handlers read
		 * conversationsVector directly.
		 */
		public Object getItem(int position)
        {
            return position;
        }

		public long getItemId(int position)
        {
            return position;
        }

		public View getView(int position, View convertView, ViewGroup parent)
        {
			// Positions past the end get an empty placeholder view.
			if (position >= this.conversationsVector.size())
			{
				return new View(this.context);
			}
			
			final ConversationData conversation = this.conversationsVector.get (position);		
            ConversationViewHolder holder;
                        
            // A recycled view without a tag is inflated again instead of being cast, so only views
            // built here as conversation rows are reused.
            if (convertView == null || convertView.getTag() == null)
            {
            	convertView = this.mInflater.inflate (R.layout.conversation_row, null);
            	
            	// Sizes come from screen height with floors: on a 480 px high screen, text is 19
            	// px, names 24 px and the avatar 72 px; very small screens fall back to 12, 16 and
            	// 50.
            	int textSize = (int) (InboxActivity.this.screenHeight*0.04); 
            	if (textSize < 12) textSize = 12;
            	int nameTextSize =(int) (InboxActivity.this.screenHeight*0.05); 
            	if (nameTextSize < 16) nameTextSize = 16;
            	
            	holder = new ConversationViewHolder();
            	holder.row = (RelativeLayout)convertView.findViewById(R.id.PlayerTitleInfo);
            	holder.playerName = (TextView)convertView.findViewById (R.id.PlayerName);
            	holder.playerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
            	holder.playerImage = (ImageView)convertView.findViewById (R.id.PlayerImage);
            	holder.playerAchievement = (ImageView)convertView.findViewById (R.id.PlayerAchievement);
            	holder.date = (TextView)convertView.findViewById (R.id.Date);
            	holder.date.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            	holder.messageText = (TextView)convertView.findViewById (R.id.MessageText);
            	holder.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            	
            	int conversationImageSize = (int) (InboxActivity.this.screenHeight*0.15);
            	if (conversationImageSize < 50) conversationImageSize = 50;
            	RelativeLayout.LayoutParams conversationImageParam = new RelativeLayout.LayoutParams(conversationImageSize, conversationImageSize);
            	conversationImageParam.rightMargin = (int)(InboxActivity.this.screenWidth*0.01);
            	holder.playerImage.setLayoutParams (conversationImageParam);
            	
            	InboxActivity.this.setSizeOfListConversationItems(holder, convertView);
                convertView.setTag (holder);
            }
            else
            	holder = (ConversationViewHolder) convertView.getTag();

            holder.playerName.setText (conversation.screenName);

            Bitmap image = getImageFromUrlBitmapFactory (conversation.imageUrl);
            holder.playerImage.setImageBitmap (image);
            
                Calendar messageTime = Calendar.getInstance();
                messageTime.setTimeInMillis (conversation.lastMessageTime);
                
                Calendar now = Calendar.getInstance();			                
                
                DateFormat dateFormat;
                // Messages from today show only the time; older ones show only the date, in the
                // device's locale formats.
                if (messageTime.get (Calendar.DAY_OF_MONTH) == now.get (Calendar.DAY_OF_MONTH) && 
                	messageTime.get (Calendar.MONTH) == now.get (Calendar.MONTH) && 
					messageTime.get (Calendar.YEAR) == now.get (Calendar.YEAR))
                {
                	dateFormat = android.text.format.DateFormat.getTimeFormat (InboxActivity.this.mActivity);
                }
                else
                {
                	dateFormat = android.text.format.DateFormat.getDateFormat (InboxActivity.this.mActivity);
                }
                
                holder.date.setText (dateFormat.format (messageTime.getTime ()));	                
            
            holder.messageText.setText (conversation.messageText);
            
            // Both branches set the background and typeface because recycled rows keep the styling
            // of their previous conversation.
            if (conversation.isNew)
            {
                holder.row.setBackgroundColor(Color.rgb(252, 244, 212));
                
                holder.playerName.setTypeface(Typeface.DEFAULT_BOLD);
            }
            else
            {
                holder.row.setBackgroundColor(Color.rgb(255, 255, 255));
                
                holder.playerName.setTypeface(Typeface.DEFAULT);
            }
            
            // Listeners are attached on every bind so that a recycled row opens and offers the
            // menu for its current conversation rather than the old one.
            convertView.setOnClickListener (new View.OnClickListener()
            {
                public void onClick(View v)
                {
                	openConversation (conversation);                   
                }
            });
            
            convertView.setOnLongClickListener(new ConversationLongClickListener(conversation));		            
            		            
            return convertView;
        }
		
        class ConversationViewHolder
        {        	
        	RelativeLayout row;
        	TextView playerName;
        	ImageView playerImage;
            ImageView playerAchievement;
            TextView date;
            TextView messageText;            				
        }
		
		public void onBitmapFactoryError (String error, UrlBitmapFactory.BitmapFactoryBundle message)
		{
		}
		
		/**
		 * Replaces the cache entry for the URL carried in the bundle and posts MSG_DOWNLOAD_BITMAP
		 * so the views refresh through mHandler; bundles without that extra are ignored.
		 */
		public void onGettingBitmap (Bitmap bitmap, UrlBitmapFactory.BitmapFactoryBundle message)
		{
			String url = (String)message.getExtra (EXTRA_PLAYER_IMAGE);
			if (url != null)
			{
				this.avatarHttpRequest.put (url, bitmap);
				Message msg = new Message();
				msg.what = MSG_DOWNLOAD_BITMAP;
				msg.obj = url;
				InboxActivity.this.mHandler.sendMessage(msg);
			}			
		}
    }    
	
	/**
	 * Adapter for one conversation's messages; date separator entries and real messages share
	 * messagesVector and are told apart in getView.
	 */
	public class MessagesAdapter extends BaseAdapter
    {
        private Context context;        
        private LayoutInflater mInflater;
        public Vector<ConversationMessageData> messagesVector;
        private Button nextPage;
        private Button prevPage;	        
        /**
         * Bubble width limits of 90% and 40% of the screen width, e.g. 720 and 320 px on an 800 px
         * screen; computed once here, so screenWidth must be set before construction.
         */
        private int rowWidthMax;
        private int rowWidthMin;
        
        public MessagesAdapter (Context context)
        {
            this.context = context;
            this.mInflater = LayoutInflater.from(this.context);
            this.messagesVector = new Vector<ConversationMessageData>();
            
            DataStoredManager db = AppManager.getInstance().getDB();
            
            this.nextPage = new Button(this.context);
            this.nextPage.setBackgroundResource(R.drawable.input_button_draw);
            this.nextPage.setTextColor(Color.WHITE);
            this.nextPage.setText(db.getTranslation("NEXT_PAGE"));
            
            this.prevPage = new Button(this.context);
            this.prevPage.setBackgroundResource(R.drawable.input_button_draw);
            this.prevPage.setTextColor(Color.WHITE);
            this.prevPage.setText(db.getTranslation("PREV_PAGE"));

            this.rowWidthMax = (int)(InboxActivity.this.screenWidth * 0.9);
            this.rowWidthMin = (int)(InboxActivity.this.screenWidth * 0.4);
        }

		public int getCount()
        {
            return (this.messagesVector.size());
        }

		public Object getItem(int position)
        {
            return position;
        }

		public long getItemId (int position)
        {
            return position;
        }

		public View getView (int position, View convertView, ViewGroup parent)
        {
			if (position >= this.messagesVector.size ())
				return new View (this.context);

			final ConversationMessageData message = this.messagesVector.get (position);
            DataStoredManager db = AppManager.getInstance().getDB();
                        
			// Separators are built fresh as untagged views, so when one later comes back as
			// convertView the tag check below forces a new inflation.
			if (message.date != null)
				return getDateSeperator (message.date);

            MessageViewHolder holder;			
			
            if (convertView == null || convertView.getTag() == null)
            {
                convertView = this.mInflater.inflate (R.layout.inbox_message_row, null);

            	int textSize = (int) (InboxActivity.this.screenHeight*0.04); 
            	// Text padding is 0.7% of the screen width, about 5 px on an 800 px screen.
            	int paddingSize = (int) (InboxActivity.this.screenWidth*InboxActivity.textPaddingPercentage);
            	
            	if (textSize < 12) textSize = 12;
            	
            	holder = new MessageViewHolder();
            	holder.messageLayout = (LinearLayout)convertView.findViewById(R.id.MessageLayout);
            	holder.messageText = (TextView)convertView.findViewById (R.id.Message);
            	holder.messageText.setMaxWidth (this.rowWidthMax);
            	holder.messageText.setMinWidth (this.rowWidthMin);
            	holder.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            	holder.messageText.setPadding(paddingSize, paddingSize,0,0);            	
            	holder.hour = (TextView)convertView.findViewById (R.id.Hour);
            	holder.hour.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);            	
            	holder.tailLeft = (ImageView)convertView.findViewById (R.id.TailLeft);
            	holder.tailRight = (ImageView)convertView.findViewById (R.id.TailRight);            	
            	
                convertView.setTag (holder);
            }
            else
                holder = (MessageViewHolder) convertView.getTag();
            
            // The sender decides the side: own messages use the yellow bubble with the right tail
            // and right gravity, others the green bubble with the left tail and left gravity.
            boolean isMe = db.isMyAccount (message.senderId);
             
            // New layout params on every bind, so a recycled row never keeps the gravity of its
            // previous message.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            
            holder.messageText.setText (message.messageText);
            		            
            if (isMe)
            {
                holder.messageLayout.setBackgroundResource (R.drawable.yellow_bubble);
                
                holder.tailLeft.setVisibility (View.GONE);
                holder.tailRight.setVisibility (View.VISIBLE);
                
                lp.gravity = Gravity.RIGHT;            
            }
            else
            {
                holder.messageLayout.setBackgroundResource (R.drawable.green_bubble);
                
                holder.tailLeft.setVisibility (View.VISIBLE);
                holder.tailRight.setVisibility (View.GONE);
                
                lp.gravity = Gravity.LEFT;
            }
            
            holder.messageLayout.setLayoutParams (lp);            	            
            holder.hour.setText (message.hourStr);
            
            return (convertView);
        }
		
		/**
		 * Builds a centred row with the upper-cased date between two 1 px black lines. Each line
		 * gets half of what is left of 70% of the screen width after the text: 800 px wide with
		 * 200 px of text gives (560 − 200) / 2 = 180 px per line.
		 */
		private View getDateSeperator (String date)
		{
			TextView tv = new TextView (InboxActivity.this.mActivity);
			String s = " " + date.toUpperCase() + " ";
			tv.setText (s);
			tv.setTextColor (Color.BLACK);
			tv.setGravity (Gravity.CENTER_HORIZONTAL);
			tv.setLayoutParams (new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    
	    	int textSize = (int) (InboxActivity.this.screenHeight*0.04); 
	    	if (textSize < 12) textSize = 12;
	    	tv.setTextSize (TypedValue.COMPLEX_UNIT_PX, textSize);
			
			float textWidth = tv.getPaint ().measureText (s);
			int lineWidth = (int) ((InboxActivity.this.screenWidth * 0.7 - textWidth) / 2);
			
			View lineView1 = new View (InboxActivity.this.mActivity);
			lineView1.setLayoutParams (new LinearLayout.LayoutParams (lineWidth, 1));
			lineView1.setBackgroundColor (Color.BLACK);
			
			View lineView2 = new View (InboxActivity.this.mActivity);
			lineView2.setLayoutParams (new LinearLayout.LayoutParams (lineWidth, 1));
			lineView2.setBackgroundColor (Color.BLACK);
			
			LinearLayout layout = new LinearLayout (InboxActivity.this.mActivity);
			layout.setLayoutParams (new AbsListView.LayoutParams (AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
			layout.setGravity (Gravity.CENTER);
			layout.addView (lineView1);
			layout.addView (tv);
			layout.addView (lineView2);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams (AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams (params);
			return layout;
		}
		
		class MessageViewHolder
        {        	
        	LinearLayout messageLayout;        	            
        	ImageView tailLeft;            
            ImageView tailRight;
        	TextView messageText;
            TextView hour;                        				
        }
    }

	/**
	 * Long-press menu for one conversation row; the same object shows the menu and handles the
	 * chosen item.
	 */
	private class ConversationLongClickListener implements View.OnLongClickListener ,DialogInterface.OnClickListener
	{
		ConversationData conversation;
		
		public ConversationLongClickListener(ConversationData conversation) 
		{
			this.conversation = conversation;
		}

		@Override
		public boolean onLongClick(View v) 
		{					
			appManager.statsEvent(this, "OpenBuddyMenu");
			DataStoredManager db = AppManager.getInstance().getDB();
			// Item order matters: the indices 0 to 3 handled in onClick follow this array (send
			// message, cancel, remove conversation, delete friend).
			InboxActivity.this.executeListPopUp(db.getTranslation("MORE"),
					new String[] {db.getTranslation("SEND_MESSAGE"),db.getTranslation("CANCEL"),db.getTranslation("REMOVE_COVERSATION"),db.getTranslation("DELETE_FRIEND") }, this);
			
			return true;			
		}

		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			DataStoredManager db = AppManager.getInstance().getDB();
			// Index 1 (cancel) falls to the default branch and only logs a stats event.
			switch (which)
			{
			case 0:
				InboxActivity.this.openConversation(conversation);
				break;

			// After confirmation, asks the server to delete the conversation; no row is removed
			// here, since rows leave the list in deleteConversation when a DELETE_CONVERSATION
			// message arrives.
			case 2:
			{
				InboxActivity.this.showPopUp(null, db.getTranslation("DELETE_INBOX_MESSAGE"), null, null, db.getTranslation("REMOVE_COVERSATION"), new Action(false) { public boolean runAction() {
		
					AppManager.getInstance().getApi().deleteClientMessage(conversation.buddyId);
					return false;				
	      		}}, db.getTranslation("CANCEL"), null, true, null);
			}
			break;

			case 3:
			{
				// The confirmation text is the translated prompt followed directly by the buddy's
				// screen name.
				String message = db.getTranslation("DELETE_BUDDY_MESSAGE") + conversation.screenName;
				InboxActivity.this.showPopUp(null, null, message, null, db.getTranslation("DELETE_FRIEND"), new Action(false) { public boolean runAction() {							
						// The server request goes out with action code 2; the row is removed later
						// through the BUDDY_UPDATE message, which MyHandler routes to
						// deleteConversation.
						AppManager.getInstance().getApi().buddyAction(conversation.buddyId, 2, true);
		
						return false;				
		      		}}, db.getTranslation("CANCEL"), null, true, "DELETE_FRIEND");
			}
			break;
			
			default:
				appManager.statsEvent(mActivity, "BuddyMenuCancel");				
				break;
			}
		}
	}    
}
