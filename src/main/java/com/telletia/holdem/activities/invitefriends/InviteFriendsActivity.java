/*
 * Shows a screen for picking friends to invite, with a search box, a select-all row and an invite
 * button. initAfterGameStart sets things up in a fixed order: it builds the InviteFriendsViews
 * holder, gets the string loader and its settings, looks up the widgets and sets the background,
 * wires the controls, then starts loading friends. If views.selectedFriends is already set,
 * loading only stops a progress indicator; otherwise it asks the Facebook helper for invitable
 * friends, with a FriendsLoadListener as the callback. Grid binding runs only through
 * triggerBindGrid, and the static accessors let outside listener classes read the private state.
 */
package com.telletia.holdem.activities.invitefriends;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telletia.holdem.activities.base.DPBaseActivity;
import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import alnovio.AccountInfo;
import alnovio.AccountProfile;
import alnovio.AnalyticsReporter;
import alnovio.BaseDataStore;
import alnovio.BitmapResourceLoader;
import alnovio.BackClickListener;
import alnovio.FriendFilterWatcher;
import alnovio.FriendsListAdapter;
import alnovio.FriendsLoadListener;
import alnovio.GameAssetLoader;
import alnovio.GameSettings;
import alnovio.HideKeyboardClickListener;
import alnovio.InviteFriendsViews;
import alnovio.InviteSendClickListener;
import alnovio.ViewUtils;
import alnovio.ProgressManager;
import alnovio.SelectAllClickListener;
import alnovio.ThirdPartyController;

public class InviteFriendsActivity extends DPBaseActivity {
	public InviteFriendsViews views;
	private GameSettings inviteState;
	private GameAssetLoader strings;
	/**
	 * -1 means nothing is selected; onBackPressed skips stopProgress for that value.
	 */
	private int selectedIndex = -1;

	
	// ===========================================================
    // - static members
    // ===========================================================	

	public static int getSelectedIndex(InviteFriendsActivity _this) { return _this.selectedIndex; }
	public static GameAssetLoader getStrings(InviteFriendsActivity _this) { return _this.strings; }
	
	/**
	 * Gives code outside the class a way to run the private grid binding in isFirstFragment.
	 */
	public static void triggerBindGrid(InviteFriendsActivity _this) { _this.isFirstFragment(); }
	
	// ===========================================================
	// - overridden & overriding
	// ===========================================================

	@Override
	protected void initLayout() {
		// Picks the standard or the large-screen layout resource, depending on the screen size.
		setContentView(ViewUtils.pickForScreenSize(R.layout.invite_friends, R.layout.invite_friends_wqxga));
	}
	
	@Override
	protected void initAfterGameStart() {
		super.initAfterGameStart();
		// The holder must exist before clearFragmentStack fills its fields, because every later
		// step reads widgets from it.
		this.views = new InviteFriendsViews(this);
		TelletiaPokerApplication app = TelletiaPokerApplication.applyScreenSize();
		strings = app.initPopups();
		// inviteState supplies the selection limit and check-all flags that setupActions and
		// isFirstFragment read, so it must be set before both.
		inviteState = strings.gameSettings();
		// The widget lookup must come first, because the background, the control and the action
		// steps all use the fields it fills, and they would throw NullPointerException on unset
		// widgets.
		clearFragmentStack();
		getVisibleScreenId();
		setupControls();
		setupActions();
		// Runs last, so the grid and buttons are already wired when the friends arrive.
		shouldAddToBackStack();
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsReporter.reportScreen("Invite Friends Facebook");
	}

	private void shouldAddToBackStack() {
		// A friends list already present means no new Facebook request is made.
		if (views.selectedFriends != null) {
			ProgressManager.stopProgress(selectedIndex);
		} else {
			ThirdPartyController.getFacebookHelper(this).getInvitableFriends(new FriendsLoadListener(this));
		}

	}
	
	private void isFirstFragment() {

		// create the adapter on first use
		if(views.adapter == null) {
			// The adapter is built once and reused on later binds; it gets the row layout, the
			// friends list, the limited-selection flag and the limit size.
			views.adapter = new FriendsListAdapter(this, R.layout.invite_friends_row, views.selectedFriends, inviteState.inviteFriendsLimitedSelectionOn, inviteState.inviteFriendsLimitSize);
		}
		
		views.friendsGrid.setAdapter(views.adapter );

		// check all
		if (inviteState.inviteFriendsCheckAll) {
			// Simulates a tap, so the SelectAllClickListener set in setupActions does the work;
			// setupActions must therefore have run before the grid is bound.
			views.bottomLayout.performClick();
		}
	
	}
	
	protected void setupActions() {
		views.bottomLayout.setOnClickListener(new SelectAllClickListener(this));
		// The checkbox label key depends on whether selection is limited.
		String limitKey = inviteState.inviteFriendsLimitedSelectionOn ? "INVITE_FRIENDS_CHECKBOX_LIMITED" : "INVITE_FRIENDS_CHECKBOX_UNLIMITED";
		String selectedText = strings.translate(limitKey);
		views.selectedCountText.setText(selectedText);
		views.inviteButton.setOnClickListener(new InviteSendClickListener(this));
		views.inviteButton.setText(strings.translate("INVITE_FRIENDS_INVITE_BUTTON"));
		// The select-all row and the invite button start hidden.
		views.bottomLayout.setVisibility(View.INVISIBLE);
		views.inviteButton.setVisibility(View.INVISIBLE);
		
	}
	
	private void getVisibleScreenId() {
        BitmapDrawable bitmapDrawable = loadBackgroundBitmap();
        views.friendsLayout.setBackgroundDrawable(bitmapDrawable);
        // Passes the background bitmap under the key "assets_screen_bg" to the event dispatcher.
        getEventDispatcher().getCachedBitmap("assets_screen_bg", bitmapDrawable.getBitmap());
    }
	
	/**
	 * Subclasses override this to use a different drawable id; the false argument is passed
	 * through unchanged.
	 */
	protected BitmapDrawable loadBackgroundBitmap() {
	    return TelletiaPokerApplication.applyScreenSize().getScreen().loadDrawable(42, false);
	}
	
	protected void setupControls() {
		
		// These texts come from the user session's translate, not from the strings loader used in
		// setupActions.
		BaseDataStore userSession = BaseApplication.getInstance().getUserSession();
		views.countText.setText(userSession.translate("INVITE_FRIENDS_TITLE"));
		views.searchInput.setHint(userSession.translate("INVITE_FRIENDS_SEARCH_HINT"));
		views.selectAllButton.setOnClickListener(new HideKeyboardClickListener(this));
		views.searchInput.addTextChangedListener(new FriendFilterWatcher(this));
		// The search box and its button also start hidden.
		views.searchInput.setVisibility(View.INVISIBLE);
		views.selectAllButton.setVisibility(View.INVISIBLE);
		views.doneButton.setOnClickListener(new BackClickListener(this));

	}

	private void clearFragmentStack() {
		views.friendsLayout = (LinearLayout)findViewById(R.id.inviteFriendsMainLayout);
		views.countText = (TextView)findViewById(R.id.inviteFriendsTitle);
		views.searchInput = (EditText)findViewById(R.id.inviteFriendsSearchBox);
		views.selectAllButton = (Button)findViewById(R.id.inviteFriendsSearchButton);
		views.doneButton = (Button)findViewById(R.id.inviteFriendsBackButton);
		views.friendsGrid = (GridView)findViewById(R.id.inviteFriendsGrid);
		views.hintText = (TextView)findViewById(R.id.inviteFriendsEmptyText);
		views.bottomLayout = (LinearLayout)findViewById(R.id.inviteFriendsCheckAllButton);
		views.selectAllCheckBox = (CheckBox)findViewById(R.id.inviteFriendsCheckAllCheckBox);
		views.selectedCountText = (TextView)findViewById(R.id.inviteFriendsCheckBoxText);
		views.inviteButton =  (Button)findViewById(R.id.inviteFriendsActionButton);	
		views.emptyImage = (ImageView) findViewById(R.id.inviteFriendsBottomCoinsImage);
		views.logoImage = (ImageView) findViewById(R.id.inviteFriendsTopBarIcon);
		// Icons are set only after the lookups, because setIcons writes to logoImage and
		// emptyImage.
		setIcons();
	}
	
	@Override
	protected boolean shouldDisposeOnExit() {
		// Returning false tells the base class not to dispose of this screen on exit.
		return false;
	}
	// ===========================================================
	// - public methods
	// ===========================================================
	
	public void uncheckAll() {
	    this.views.selectAllCheckBox.setChecked(false);
	}
	
	public String getSearchText() {
	    return this.views.searchInput.getText().toString();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The progress indicator is stopped only when an index other than the -1 sentinel is
		// stored.
		if (selectedIndex != -1){
			ProgressManager.stopProgress(selectedIndex);
		}
	}

	@Override
	public void onAccountSwitched(AccountInfo info, AccountProfile state) {
		// Back handling runs before the base class processes the account switch.
		onBackPressed();
		super.onAccountSwitched(info, state);
	}
	
	public void setIcons() {
		Drawable inviteDrawableLogo = BitmapResourceLoader.getDrawableForCurrentTheme(this,R.drawable.invite_icon);
		Drawable inviteDrawableEmpty = BitmapResourceLoader.getDrawableForCurrentTheme(this,R.drawable.invite_coins);
		// A null themed drawable leaves the layout's default image in place.
		if (inviteDrawableLogo != null) this.views.logoImage.setImageDrawable(inviteDrawableLogo);
		if (inviteDrawableEmpty != null) this.views.emptyImage.setImageDrawable(inviteDrawableEmpty);
	}
}
