/*
 * Drives an inbox screen that switches between a conversation list (mode 0) and one conversation's
 * messages (mode 1), sharing one ListView whose adapter setMode swaps. Data arrives
 * asynchronously: updateReadState clears the current list and asks the data store for fresh data,
 * and onMessage fills the adapters when the replies come back. A counter kept in the user session
 * as its version is set from each list reply and lowered as unread conversations are opened,
 * removed or answered. bindClickListeners attaches whatever listener objects initClickListeners
 * stored, so those must exist before the views are set up.
 */
package alnovio;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

public class InboxFragment extends BaseMenuFragment {

    protected ConversationAdapter conversationAdapter;
    protected MessageListAdapter messageAdapter;
    /**
     * Index in messageAdapter.items that deleteCurrentMessage removes when a confirmed delete
     * arrives.
     */
    protected int selectedPosition;
    /**
     * 0 shows the conversation list and 1 a single conversation; any other value makes the mode
     * switches below do nothing.
     */
    public int mode;
    public Conversation currentConversation;
    protected TextView.OnEditorActionListener editorActionListener;
    protected View.OnClickListener replyClickListener;
    protected View.OnClickListener sendClickListener;
    protected View.OnClickListener newMessageClickListener;
    /**
     * Player confirmed in the compose dialog; the next NEW_CONVERSATION_MESSAGE opens a
     * conversation with them and clears this.
     */
    protected PlayerInfo pendingMessage = null;
    /**
     * Set by the buddy picker's click and cleared on dismiss, so only one compose dialog is open
     * at a time.
     */
    boolean isDialogShowing = false;
    /**
     * Progress id from ProgressManager.startProgress, or -1 when no progress is pending.
     */
    int pendingRequestId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initClickListeners();
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {

        // Both adapters must exist before bindViews, because setMode attaches one of them to the
        // list and loadPlayerImage reads the conversation adapter's avatar cache.
        conversationAdapter = getLabel();
        messageAdapter = createMessageAdapter();

        bindViews(view);
        bindClickListeners();

    }

    protected MessageListAdapter createMessageAdapter() {
        return new MessageListAdapter(this);
    }

    protected ConversationAdapter getLabel() {
        return new ConversationAdapter(this);
    }

    /**
     * The skin's data is its view holder; InboxPresenter supplies an InboxFullViews, which extends
     * InboxViews.
     */
    protected InboxViews getViews() {
        return (InboxViews) getSkin().getData();
    }

    /**
     * Each view is null-checked so a skin without one of these controls still binds the rest; the
     * empty-list text reuses the compose listener.
     */
    protected void bindClickListeners() {
        final InboxViews views = getViews();

        if (views.newMessageButton != null) {
            views.newMessageButton.setOnClickListener(newMessageClickListener);
        }

        if (views.replyButton != null) {
            views.replyButton.setOnClickListener(replyClickListener);
        }

        if (views.messageInput != null) {
            views.messageInput.setOnEditorActionListener(editorActionListener);
        }

        if (views.emptyListButton != null) {
            views.emptyListButton.setOnClickListener(newMessageClickListener);
        }

    }

    protected void initClickListeners() {
        final BaseActivity activity = getBaseActivity();

        editorActionListener = new InboxEditorActionListener(this);
        replyClickListener = new ReplyClickListener(this);
        sendClickListener = new SendClickListener(this);
        // The activity is captured here because the picker later needs it to create the compose
        // dialog.
        newMessageClickListener = new BuddyPickerClickListener(this, activity);

    }

    /**
     * Empties only the adapter of the current mode. The title becomes the localized MESSAGES text
     * in list mode and blank in conversation mode, until populateMessages sets the buddy's name.
     */
    public void clearCurrentList() {
        switch (mode) {
            case 0: // conversation list
                getViews().titleView.setText(BaseApplication.getInstance().getUserSession().translate("MESSAGES"));
                conversationAdapter.messages.clear();
                conversationAdapter.notifyDataSetChanged();
                break;
            case 1: // message list
                getViews().titleView.setText("");
                messageAdapter.items.clear();
                messageAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onSelected(int tag, boolean following) {
        super.onSelected(tag, following);
        // Any tag other than 1 reloads the current mode's data.
        if (tag != 1) {
            updateReadState();
        }
    }

    @Override
    public void onMessage(GameMessage message) {
        final MessageType type = message.getDatatype();

        // Only InfraEventType messages are handled; each case casts the message to the payload
        // class of its event.
        if (type.getTypeId() == R.id.enum_infra_type) {
            InfraEventType infra = (InfraEventType) type;
            switch (infra) {
                case LIST_CONVERSATIONS:
                    ConversationList list = (ConversationList) message;
                    // The reply's newConversation count becomes the session counter; at zero,
                    // notification 1000 is dismissed.
                    BaseApplication.getInstance().getUserSession().setVersion(list.newConversation);
                    if (list.newConversation == 0) {
                        cancelNotification();
                    }
                    populateConversations((Conversation[]) list.getElements());
                    break;
                case LIST_CONVERSATION_MESSAGES:
                    // Ends the progress started when a compose was confirmed, if there is one.
                    ProgressManager.stopProgress(pendingRequestId);
                    ConversationMessage[] messages = (ConversationMessage[]) ((ListData) message).getElements();
                    populateMessages(messages);
                    break;
                case NEW_CONVERSATION_MESSAGE:
                    ConversationMessage newMessage = (ConversationMessage) message;
                    appendMessage(newMessage);

                    // After a confirmed compose, the first new message opens a conversation with
                    // the chosen player, built from their id, image URL and name.
                    if (pendingMessage != null) {
                        Conversation conversation = new Conversation(pendingMessage.id, pendingMessage.imageUrl, pendingMessage.name);
                        openConversation(conversation);
                        pendingMessage = null;
                    }
                    break;
                case DELETE_CONVERSATION:
                    DeleteConversationAction da = (DeleteConversationAction) message;
                    removeConversation(da.buddyId);
                    // showEmptyState only sets the texts; the ListView shows its empty view by
                    // itself once the adapter has no items.
                    showEmptyState();
                    break;
                case DELETE_SYSTEM_MESSAGE:
                    DeleteSystemMessageAction dsm = (DeleteSystemMessageAction) message;
                    // Only a confirmed deletion removes the item at selectedPosition.
                    if (dsm.deleted) {
                        deleteCurrentMessage();
                    }
                    break;
                case BUDDY_UPDATE:
                    BuddyUpdate buddyUpdate = (BuddyUpdate) message;
                    removeConversation(buddyUpdate.buddyId);
                    break;
            }
        }
    }

    /**
     * Removes the first conversation whose buddyId matches, then stops; if that conversation was
     * unread, the session counter drops by one. buddyId must not be null, because equals is called
     * on it.
     */
    public void removeConversation(String buddyId) {
        for (int i = 0; i < conversationAdapter.messages.size(); i++) {
            final Conversation conversation = conversationAdapter.messages.elementAt(i);
            if (buddyId.equals(conversation.buddyId)) {
                conversationAdapter.messages.removeElementAt(i);
                conversationAdapter.notifyDataSetChanged();
                if (conversation.isNew) {
                    final BaseDataStore ds = BaseApplication.getInstance().getUserSession();
                    int version = ds.getVersion();
                    ds.setVersion(version - 1);
                }
                break;
            }
        }
    }

    @Override
    public void disposeFragment() {
        super.disposeFragment();
        conversationAdapter.messages.clear();
        // Passing null recycles every cached avatar.
        releaseBitmaps(null);
        clearCurrentList();
    }

    /**
     * Mode 0 hides the player image and compose bar, clears currentConversation and shows the
     * conversation adapter. Mode 1 shows the buddy's avatar, or the screenshot bitmap when no
     * conversation is set, together with the message adapter.
     */
    public void setMode(int mode) {
        this.mode = mode;
        final InboxViews views = getViews();

        switch (mode) {
            case 0: //conversation list mode
                views.playerImage.setVisibility(View.GONE);
                currentConversation = null;
                views.conversationList.setAdapter(conversationAdapter);
                views.newMessageLayout.setVisibility(View.GONE);
                views.newMessageButton.setVisibility(View.VISIBLE);
                views.titleView.setVisibility(View.INVISIBLE);
                break;
            case 1: //conversation mode
                Bitmap bitmap;
                if (currentConversation == null) {
                    bitmap = BaseApplication.getInstance().getScreenshot();
                } else {
                    bitmap = loadPlayerImage(currentConversation.imageUrl);
                }
                views.playerImage.setImageBitmap(bitmap);
                views.playerImage.setVisibility(View.VISIBLE);
                views.newMessageButton.setVisibility(View.INVISIBLE);
                // The compose bar appears only for a known conversation whose buddyId is not
                // TelletiaSystem.
                if (currentConversation != null && !currentConversation.buddyId.equals("TelletiaSystem")) {
                    views.newMessageLayout.setVisibility(View.VISIBLE);
                }

                views.titleView.setVisibility(View.VISIBLE);
                views.conversationList.setAdapter(messageAdapter);
                break;
        }
    }

    /**
     * Only a null argument does anything. Every cached avatar is then recycled except the shared
     * screenshot bitmap, which is detected by identity; loadPlayerImage caches it as a
     * placeholder, and it is used outside this cache as well.
     */
    protected void releaseBitmaps(Vector<Conversation> cons) {
        Bitmap b;

        if (cons == null) {
            Enumeration<Bitmap> e = conversationAdapter.avatarCache.elements();
            while (e.hasMoreElements()) {
                b = e.nextElement();
                if (b != BaseApplication.getInstance().getScreenshot()) {
                    BitmapUtils.recycleBitmap(b);
                }
            }
        }
    }

    /**
     * Called when the list reply reports no new conversations.
     */
    protected void cancelNotification() {
        NotificationManager nm = (NotificationManager) getBaseActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(1000);
    }

    /**
     * Removes the item at selectedPosition. If the item before it is a date header (null
     * messageText) that is now followed by another header or by the end, that header goes too.
     * Example: for [date, msg, date, msg] with position 3, msg is removed, then the date now at
     * index 2 is last, so it is removed as well, leaving [date, msg]. An out-of-range position
     * reloads the list and logs an error instead. An emptied list leaves the screen through
     * onBackPressed.
     */
    protected void deleteCurrentMessage() {
        if (messageAdapter.items.size() <= selectedPosition) {
            updateReadState();
            TelletiaPokerApplication.applyScreenSize().logError("java.lang.ArrayIndexOutOfBoundsException: Array index out of range: " + selectedPosition);
        } else {

            messageAdapter.items.remove(selectedPosition);

            if (selectedPosition > 0) // possibly remove date element as well
            {
                selectedPosition--;
                ConversationMessage m = messageAdapter.items.get(selectedPosition);
                if (m != null && m.messageText == null && (selectedPosition + 1 >= messageAdapter.items.size() || messageAdapter.items.get(selectedPosition + 1).messageText == null)) //date element
                {
                    messageAdapter.items.remove(selectedPosition);
                }
            }

            if (messageAdapter.items.isEmpty()) {
                getBaseActivity().onBackPressed();
            } else {
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows a titled list of items; listener receives the index that was picked.
     */
    protected void showChoiceDialog(String title, String[] items, DialogInterface.OnClickListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
        builder.setTitle(title);
        builder.setItems(items, listener);
        builder.create().show();
    }

    /**
     * On a cache hit the cached bitmap is returned. On a miss, an asynchronous ImageRequest with
     * the conversation adapter as receiver is started, and the screenshot bitmap is cached as a
     * placeholder so repeated calls don't start more loads. URLs for which isNotHttpUrl holds use
     * SAVE_TO_DB, others DONT_SAVE.
     */
    protected Bitmap loadPlayerImage(String url) {
        Bitmap bmp;

        bmp = conversationAdapter.avatarCache.get(url);

        if (bmp == null) {
            ImageRequest pir = new ImageRequest(url, conversationAdapter,
                    StringUtils.isNotHttpUrl(url) ? SaveMode.SAVE_TO_DB : SaveMode.DONT_SAVE, BitmapLoader.class);
            pir.setParameter("PlayerImage", url);
            BaseApplication.getInstance().getTelemetry().load(pir);
            bmp = BaseApplication.getInstance().getScreenshot();
            conversationAdapter.avatarCache.put(url, bmp);
        }

        return bmp;
    }

    protected void hideKeyboard(EditText et) {
        InputMethodManager imm = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * Fills both empty-list texts from translations. The second gets a leading newline and an
     * underline over its whole length, and clicking it opens the compose dialog through the
     * listener bound in bindClickListeners.
     */
    protected void showEmptyState() {
        InboxViews views = getViews();
        BaseDataStore ds = BaseApplication.getInstance().getUserSession();
        String message = StringUtils.unescapeNewlines(ds.translate("EMPTY_CONV_LIST"));
        views.emptyListMessage.setText(message);

        String clickText = StringUtils.unescapeNewlines("\n" + ds.translate("CLICK_EMPTY_CONV_LIST"));
        SpannableString button = new SpannableString(clickText);
        button.setSpan(new UnderlineSpan(), 0, button.length(), 0);
        views.emptyListButton.setText(button);
    }

    /**
     * False when the session has no game settings, otherwise the composeMessagesActive flag.
     */
    public boolean canReply() {
        BaseGameSettings settings = BaseApplication.getInstance().getUserSession().getGameSettings();
        return BaseApplication.getInstance().getUserSession().getGameSettings() != null? settings.composeMessagesActive: false;
    }

    /**
     * An unread conversation lowers the session counter, but never below zero (0 stays 0). Then
     * mode 1 is shown and its messages are requested.
     */
    protected void openConversation(Conversation conversation) {
        if (conversation.isNew) {
            BaseDataStore ds = BaseApplication.getInstance().getUserSession();
            int version = ds.getVersion();
            ds.setVersion((version > 0) ? version - 1 : version);
        }

        currentConversation = conversation;
        setMode(1);
        updateReadState();
    }

    /**
     * Clears the visible list, then requests the conversation list or, in mode 1, the open buddy's
     * messages; the replies are handled in onMessage. In mode 1 with no conversation the list just
     * stays empty.
     */
    protected void updateReadState() {
        clearCurrentList();

        switch (mode) {
            case 0:
                BaseApplication.getInstance().getDataStore().requestListUpdate();
                break;
            case 1:
                if (currentConversation != null) {
                    BaseApplication.getInstance().getDataStore().requestConversationMessages(currentConversation.buddyId);
                }
                break;
        }
    }

    /**
     * Sends only non-blank text, and only while a conversation is open; the input is cleared and
     * the keyboard hidden either way.
     */
    protected void sendReply() {
        Editable e = getViews().messageInput.getEditableText();
        String message = e.toString();
        if (message != null && message.trim().length() > 0) {
            if (currentConversation != null) {
                BaseApplication.getInstance().getDataStore().sendConversationMessage(currentConversation.buddyId, message);
            }
        }
        getViews().messageInput.setText(null);
        hideKeyboard(getViews().messageInput);
    }

    /**
     * A null or empty array shows the empty-state texts instead of adding rows. Divider height 1
     * is set only while list mode is active.
     */
    private void populateConversations(Conversation[] lcon) {
        clearCurrentList();
        
        if (lcon == null || lcon.length == 0) { // empty conversation list
            showEmptyState();
        } else {
            for (int i = 0; i < lcon.length; i++) {
                conversationAdapter.messages.add(lcon[i]);
            }
            conversationAdapter.notifyDataSetChanged();
        }
        if (mode == 0) {
            getViews().conversationList.setDividerHeight(1);
        }
    }

    /**
     * In list mode a new message reloads the list. In conversation mode it is added only if it
     * belongs to the open buddy, preceded by a date header when needed. The view then scrolls to
     * the end, the session counter drops by one, the store receives sendKeyFlag for this buddy,
     * and the button reads Reply.
     */
    protected void appendMessage(ConversationMessage message) {
        switch (mode) {
            case 0:
                updateReadState();
                break;
            case 1:
                if (currentConversation != null && message.buddyId.equals(currentConversation.buddyId)) {
                    // add a date element when the new message starts a later day than the last one
                    if (!messageAdapter.items.isEmpty()) {
                        Calendar prevDateCalendar = Calendar.getInstance();
                        Calendar dateCalendar = Calendar.getInstance();
                        prevDateCalendar.setTimeInMillis(messageAdapter.items.lastElement().messageTime);
                        dateCalendar.setTimeInMillis(message.messageTime);
                        // Year, month and day-of-month are each compared for being greater.
                        // Example: last item on 31 January and new message on 1 February: the day
                        // falls from 31 to 1 but the month rises, so a header is added.
                        if (dateCalendar.get(Calendar.YEAR) > prevDateCalendar.get(Calendar.YEAR)
                                || dateCalendar.get(Calendar.MONTH) > prevDateCalendar.get(Calendar.MONTH)
                                || dateCalendar.get(Calendar.DATE) > prevDateCalendar.get(Calendar.DATE)) {
                            messageAdapter.items.add(new ConversationMessage(dateCalendar.getTime()));
                        }
                    }
                    messageAdapter.items.add(message);
                    messageAdapter.notifyDataSetChanged();
                    getViews().conversationList.setSelection(messageAdapter.getCount() - 1);
                    BaseDataStore ds = BaseApplication.getInstance().getUserSession();
                    int version = ds.getVersion();
                    ds.setVersion(version - 1);
                    BaseApplication.getInstance().getDataStore().sendKeyFlag(currentConversation.buddyId, true);
                    getViews().replyButton.setText(ds.translate("BUTTON_REPLY"));
                }
                break;
        }
    }

    /**
     * Rebuilds the message list, inserting a date header before each message that starts a later
     * day. The header is a ConversationMessage built from a date, and deleteCurrentMessage treats
     * items with null messageText as such headers.
     */
    protected void populateMessages(ConversationMessage[] messages) {
        BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
        clearCurrentList();

        if (messages == null || messages.length == 0) {
            // With no messages the button reads Send instead of Reply.
            getViews().replyButton.setText(dataStore.translate("BUTTON_SEND"));
        } else {
            Calendar prevDateCalendar = Calendar.getInstance();
            Calendar dateCalendar = Calendar.getInstance();
            // Starting at 0, the epoch, ensures the first message always gets a header, since its
            // year is later than the epoch's.
            long prevDate = 0;

            messageAdapter.items.clear();
            
            for (int i = 0; i < messages.length; i++) {
                prevDateCalendar.setTimeInMillis(prevDate);
                dateCalendar.setTimeInMillis(messages[i].messageTime);
                if (dateCalendar.get(Calendar.YEAR) > prevDateCalendar.get(Calendar.YEAR)
                        || dateCalendar.get(Calendar.MONTH) > prevDateCalendar.get(Calendar.MONTH)
                        || dateCalendar.get(Calendar.DATE) > prevDateCalendar.get(Calendar.DATE)) {
                    messageAdapter.items.add(new ConversationMessage(dateCalendar.getTime()));
                }
                messageAdapter.items.add(messages[i]);
                prevDate = messages[i].messageTime;
            }

            messageAdapter.notifyDataSetChanged();
            getViews().replyButton.setText(dataStore.translate("BUTTON_REPLY"));
        }

        if (currentConversation != null) {
            getViews().titleView.setText(currentConversation.screenName);
        }

        // Only in conversation mode: scroll to the last item and drop the dividers between
        // messages.
        if (mode == 1) {
            getViews().conversationList.setSelection(messageAdapter.getCount() - 1);
            getViews().conversationList.setDividerHeight(0);
        }
    }

    @Override
    protected BaseSkin createFragmentSkin() {
        // The UI factory is cast to DefaultUiFactory to build the inbox skin whose data getViews
        // reads.
        return ((DefaultUiFactory)AppContext.instance.getUiFactory()).createInboxSkin(this);
    }

    /**
     * Takes the starting mode and an optional buddy from the fragment arguments. A conversation is
     * preset only when id, name and image URL are all present; without arguments, mode 0 is used.
     */
    protected void bindViews(View view) {

        // A local value; the mode field is set by setMode below.
        int mode = 0;

        Bundle args = getArguments();

        if (args != null) {
            mode = args.getInt("mode", 0);
            String buddyId = args.getString("buddyId");
            String screenName = args.getString("buddyName");
            String imageUrl = args.getString("buddyUrl");

            if (buddyId != null && screenName != null && imageUrl != null) {
                currentConversation = new Conversation(buddyId, imageUrl, screenName);
            }
        }

        setMode(mode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current mode's data every time the fragment resumes.
        updateReadState();
    }

    @Override
    public void onUnhandledEvent(DispatchEvent event) {
        // Stops any pending progress. In mode 1 the fragment then returns to a freshly requested
        // list and stops the event from propagating; in mode 0 the event keeps propagating.
        if (pendingRequestId != -1) {
            ProgressManager.stopProgress(pendingRequestId);
            pendingRequestId = -1;
        }
        switch (mode) {
            case 1:
                clearCurrentList();
                setMode(0);
                updateReadState();
                event.propagating = false;
                break;
        }
    }

    @Override
    protected EventsBundle getEventsBundle() {
        EventsBundle bundle = new EventsBundle();
        // Turns on both the event and the back handling flags for this fragment.
        bundle.eventsEnabled = true;
        bundle.backEnabled = true;
        return bundle;
    }
    
}
