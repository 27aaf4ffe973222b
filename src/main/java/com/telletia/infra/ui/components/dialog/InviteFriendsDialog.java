/*
 * An activity shown as a dialog that lists the device's email contacts, each selected by default,
 * for inviting friends. initAfterGameStart sizes the window to 95% of the screen and sets up the
 * title, search field, select-all box and invite button. onResume starts a ContactsLoader whose
 * callbacks fill a fresh ContactListAdapter and stop the shared "EmailInviteProgress" indicator.
 * Static accessors give the separate click, select-all and search listener classes access to the
 * private fields. A FRIENDS_INVITATION message sends the addresses last stored through
 * setSelectedEmails to the popup controller.
 */
package com.telletia.infra.ui.components.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

import alnovio.ButtonDrawable;
import alnovio.ButtonState;
import alnovio.ContactListAdapter;
import alnovio.ContactsListener;
import alnovio.ContactsLoader;
import alnovio.EmailData;
import alnovio.EventCategory;
import alnovio.FriendsInvitationAction;
import alnovio.GameMessage;
import alnovio.GamePopupController;
import alnovio.InfraEventType;
import alnovio.InviteSelectAllListener;
import alnovio.EmailInviteClickListener;
import alnovio.LayoutIds2;
import alnovio.ProgressManager;
import alnovio.ScaledBitmapLoader;
import alnovio.SearchTextWatcher;

import java.util.ArrayList;

public class InviteFriendsDialog extends BaseActivity implements ContactsListener {

	private CheckBox selectAllBox;

	private TextView selectAllLabel;

	private ContactListAdapter contactAdapter;

	private ListView contactList;

	private ContactsLoader loadTask;

	private ArrayList<String> selectedEmails;

	private EditText searchField;

	private TextView emptyView;

	private View shareView;

	/**
	 * Each listener is built with this dialog and can reach its fields through the static
	 * accessors below.
	 */
	private final View.OnClickListener clickListener = new EmailInviteClickListener(this);
	private final CompoundButton.OnCheckedChangeListener checkChangeListener = new InviteSelectAllListener(this);
	private final TextWatcher textWatcher = new SearchTextWatcher(this);

	@Override
	protected void initAfterGameStart() {
		// Window features must be requested before any content view is set, so this runs before
		// the superclass setup.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.initAfterGameStart();

		final ScaledBitmapLoader screen = BaseApplication.getInstance().getScreen();
		final int height = screen.getHeight();
		// Example: on a 1280×720 screen the window is 1216×684.
		final int windowWidth = Math.round(screen.getWidth() * 0.95f);
		final int windowHeight = Math.round(height * 0.95f);

		// Title
		final TextView title = (TextView) findViewById(EventCategory.inviteTitle);
		shareView = findViewById(EventCategory.shareView);
		title.setText(BaseApplication.getInstance().getUserSession().translate("SHARE_APP_TEXT")
				.replace("{BONUS}", BaseApplication.getInstance().getUserSession().getGameSettings().inviteFriendsBonus));
		title.setMaxWidth((int) (windowWidth * 0.6));
		// Five percent of the window height, in pixels: 34 px for a 684 px window.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (windowHeight * 0.05f));
		title.setMaxLines(2);

		// No Contacts
		emptyView = (TextView) findViewById(EventCategory.noContactsView);
		emptyView.setText(BaseApplication.getInstance().getUserSession().translate("NO_CONTACTS"));
		emptyView.setVisibility(View.GONE);

		// List of contacts
		contactList = (ListView) findViewById(android.R.id.list);
		contactList.setItemsCanFocus(true);

		// Select all label
		selectAllLabel = (TextView) findViewById(EventCategory.selectAllLabel);
		selectAllLabel.setText(BaseApplication.getInstance().getUserSession().translate("SELECT_ALL"));
		selectAllLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, windowHeight * 0.034f);

		// Select all checkbox
		selectAllBox = (CheckBox) findViewById(EventCategory.selectAllCheckBox);
		// Starts checked to match contacts arriving already selected, and disabled until
		// onContactsLoaded finds at least one. The listener is attached afterwards, so this
		// initial check does not fire it.
		selectAllBox.setChecked(true);
		selectAllBox.setEnabled(false);
		selectAllBox.setOnCheckedChangeListener(checkChangeListener);

		// Button
		final int rowHeight = (int) (windowHeight * 0.115f);
		final int buttonWidth = (int) (windowWidth * 0.14f);
		final int buttonHeight = (int) (windowHeight * 0.12f);

		final int textSize = (int) (buttonHeight * 0.30);
		final int margin = (int) (windowWidth * 0.008f);

		final RelativeLayout buttonLayout = (RelativeLayout) findViewById(EventCategory.inviteActionWrapper);

		buttonLayout.setPadding(margin, margin, margin, margin);

		final RelativeLayout.LayoutParams lpButton = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpButton.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		buttonLayout.setLayoutParams(lpButton);

		buttonLayout.setGravity(Gravity.CENTER);

		searchField = (EditText) findViewById(EventCategory.searchField);

		final RelativeLayout.LayoutParams lpText = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, rowHeight);
		lpText.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lpText.addRule(RelativeLayout.CENTER_VERTICAL);
		// The field stretches from the left edge to the send button, which is pinned to the right.
		lpText.addRule(RelativeLayout.LEFT_OF, EventCategory.sendButton);
		lpText.rightMargin = margin;

		searchField.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		searchField.setLayoutParams(lpText);
		searchField.addTextChangedListener(textWatcher);
		searchField.setHint(BaseApplication.getInstance().getUserSession()
				.translate("SEARCH_OR_ENTER_EMAIL"));

		final Button send = (Button) findViewById(EventCategory.sendButton);
		final RelativeLayout.LayoutParams lpButton1 = new RelativeLayout.LayoutParams(buttonWidth,
				rowHeight);
		lpButton1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpButton1.addRule(RelativeLayout.CENTER_VERTICAL);
		send.setLayoutParams(lpButton1);
		send.setText(BaseApplication.getInstance().getUserSession().translate("INVITE"));
		send.setTextColor(Color.WHITE);
		send.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		send.setOnClickListener(clickListener);

		final Drawable buttonBackround = new ButtonDrawable(ButtonState.PRESSED, 24, 23, true);

		send.setBackgroundDrawable(buttonBackround);

		// Set the layout parameters of the dialog
		getWindow().setLayout(windowWidth, windowHeight);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads once this screen hears the progress messages, so its progress shows and hides here;
		// the load callbacks touch the list, empty view and select-all box set up above.
		if (this.loadTask == null) {
			// loadTask stays set after the first load, so later resumes keep the list already
			// built.
			reloadContacts();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops a loader that is still running, along with its progress indicator, before the
		// views are destroyed.
		if (this.loadTask != null && !this.loadTask.isCancelled()) {
			this.loadTask.cancel(true);
			ProgressManager.stopProgressByKey("EmailInviteProgress");
		}
		super.onDestroy();
	}

	public static ContactListAdapter getContactAdapter(final InviteFriendsDialog iFriendsDialog) {

		return iFriendsDialog.contactAdapter;
	}

	public static View getShareView(final InviteFriendsDialog iFriendsDialog) {

		return iFriendsDialog.shareView;
	}

	public static EditText getSearchField(final InviteFriendsDialog iFriendsDialog) {

		return iFriendsDialog.searchField;
	}

	public static ArrayList getSelectedEmails(final InviteFriendsDialog iFriendsDialog) {

		return iFriendsDialog.selectedEmails;
	}

	/**
	 * Returns the list it has just stored.
	 */
	public static ArrayList setSelectedEmails(final InviteFriendsDialog iFriendsDialog,
			final ArrayList selEmails) {

		iFriendsDialog.selectedEmails = selEmails;

		return iFriendsDialog.selectedEmails;
	}

	/**
	 * @return the list of checked emails
	 */
	public ArrayList<String> getInvitedEmails() {
		// Depends on contactAdapter, which only exists after reloadContacts has run.
		return this.contactAdapter.getCheckedNames();
	}

	@Override
	public void onContactLoaded(final EmailData emailData) {
		// Every loaded contact starts selected, matching the checked select-all box.
		emailData.selected = true;
		this.contactAdapter.addItem(emailData);
	}

	/**
	 * Called after contact loading has ended.
	 */
	@Override
	public void onContactsLoaded() {
		ProgressManager.stopProgressByKey("EmailInviteProgress");
		// With no items loaded, the list stays unsorted and the select-all box stays disabled.
		if (this.contactAdapter.getCount() > 0) {
			this.contactAdapter.sortItems();
			this.selectAllBox.setEnabled(true);
		}
	}

	/**
	 * Called if there were no contacts on the device.
	 */
	@Override
	public void onNoContacts() {
		ProgressManager.stopProgressByKey("EmailInviteProgress");
		this.contactList.setVisibility(View.GONE);
		this.emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * Cleans and re-renders the list view by starting the load task
	 */
	private void reloadContacts() {
		// The same key is stopped by onContactsLoaded, onNoContacts and onDestroy.
		ProgressManager.replaceProgress("EmailInviteProgress", null);
		// A new adapter each time drops every earlier item.
		this.contactAdapter = new ContactListAdapter(this, this, LayoutIds2.contactListItem, null);
		this.contactList.setAdapter(this.contactAdapter);

		// The callbacks write to whatever contactAdapter currently is, so a previous loader left
		// running would add items to the new adapter.
		if (this.loadTask != null && !this.loadTask.isCancelled()) {

			this.loadTask.cancel(true);
		}
		this.loadTask = new ContactsLoader(this, this);
		this.loadTask.execute();
	}

	/**
	 * The invitation that the send button asked for goes to the mail app, addressed to the
	 * contacts it was asked for.
	 */
	@Override
	public void onGameMessage(GameMessage message) {
		// Other messages are ignored, and so is an invitation that arrives before any addresses
		// are stored. The cast requires eventDispatcher to be a GamePopupController.
		if (message.getDatatype() == InfraEventType.FRIENDS_INVITATION && selectedEmails != null) {
			((GamePopupController) eventDispatcher).sendInviteByMail((FriendsInvitationAction) message, selectedEmails.toArray(new String[0]));
		}
	}

	@Override
	protected void initLayout() {
		setContentView(LayoutIds2.inviteFriendsDialog);

	}
}
