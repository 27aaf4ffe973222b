/*
 * Dialog fragment that shows a player's profile along with the action buttons that fit their
 * relation to the user. Callers set the player id, avatar and relation before the view is built.
 * onViewCreated sizes every view from 75% of the screen and styles the buttons for that relation.
 * onResume registers for messages and asks the server for the player's stats, and handle() routes
 * the PLAYER_INFO reply into showPlayerInfo, which fills the text and hides the progress view. The
 * package's click listeners reach back through the package-private playerId, playerInfo and
 * pendingDialog fields; onPause unregisters and closes the dialog.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import java.util.ArrayList;

public class PlayerInfoDialog extends BaseDialogFragment implements StateHandler {
	/**
	 * Set by setPlayer; onCreateView refuses to build the view while it is null, and the listeners
	 * send it with their key-number requests.
	 */
	String playerId;
	/**
	 * Compose dialog opened by MessageClickListener, if any; the next message tap and onPause
	 * dismiss it.
	 */
	BaseDialog pendingDialog;
	/**
	 * Stats from the latest PLAYER_INFO reply; null until that arrives. The delete and gift
	 * listeners read its name and id.
	 */
	PlayerStatsData playerInfo;
	/**
	 * Decides which buttons setupButtons shows; Friend until setPlayer replaces it.
	 */
	private RelationType relation = RelationType.Friend;
	/**
	 * Every button background created by styleButton, kept so onDestroyView can recycle them.
	 */
	private ArrayList<ButtonDrawable> drawables = new ArrayList<ButtonDrawable>();

	public PlayerInfoDialog() {
		super();
		// Set in the constructor so the style is in place before the fragment builds its dialog.
		setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
	}

	// ////////////////////////
	// Methods
	public void setPlayer(String id, Bitmap avatar, RelationType relation) {
		// Must run before the fragment's view is created, since onCreateView rejects a null id;
		// setAvatar also updates the image if the view already exists.
		this.playerId = id;
		this.relation = relation;
		this.setAvatar(avatar);
	}

	public void setPlayerInfo(Bitmap avatar, PlayerInfo info) {
		// Derives the relation from the player record instead of taking it from the caller.
		this.setPlayer(info.id, avatar, relationOf(info));
	}

	private RelationType relationOf(PlayerInfo info) {
		RelationType relation;
		// The user's own id maps to Me whatever the status, so no action buttons are styled. For
		// other players, status 2 gives Pending, 3 gives AddFriend and any other value gives
		// Friend.
		if (TelletiaPokerApplication.applyScreenSize().initPopups().getUserId().equals(info.id)) {
			relation = RelationType.Me;
		} else {
			switch (info.status) {
			case 2:
				relation = RelationType.Pending;
				break;
			case 3:
				relation = RelationType.AddFriend;
				break;
			default:
				relation = RelationType.Friend;
				break;
			}
		}
		return relation;
	}

	// ////////////////////////
	// BaseDialogFragment impl.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Enforces the call order: setPlayer or setPlayerInfo has to come first, otherwise there
		// is no id to request stats for.
		if (playerId == null) {
			throw new IllegalArgumentException("You must call setDialog(..) before using me!");
		}

		View dialogView = inflater.inflate(R.layout.player_info_dialog_layout, container, false);
		return dialogView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ScaledBitmapLoader scaledBitmapLoader = TelletiaPokerApplication.applyScreenSize().getScreen();
		// Example: a loader width and height of 1280 x 800 give a 960 x 600 dialog and 24 px
		// padding; every later size derives from these three fields.
		dialogWidth = (int) (scaledBitmapLoader.getWidth() * 0.75);
		dialogHeight = (int) (scaledBitmapLoader.getHeight() * 0.75);
		padding = (int) (dialogHeight * 0.04);

		// The sizes above must be set before these setup calls read them; progressLayout is looked
		// up here, before onResume calls requestPlayerInfo, which uses it.
		setupDialogLayout(view);
		setupAvatar(view);
		setupName(view);
		setupStats(view);
		setupCloseButton(view);
		setupAchievements(view);
		setupButtons(view);
		progressLayout = view.findViewById(R.id.ProgressLayout);
	}

	private void setupButtons(View dialogView) {
		// Pending puts accept and reject in the first and second slots, AddFriend puts only
		// add-buddy in the first, and Friend fills all three with delete, message and gift; Me
		// styles none.
		switch (relation) {
		case Pending:
			setupAcceptButton();
			setupRejectButton();
			break;
		case AddFriend:
			setupAddBuddyButton();
			break;
		case Friend:
			setupDeleteButton(dialogView);
			setupMessageButton(dialogView);
			setupGiftButton(dialogView);
			break;
		default:
			break;
		}

	}

	private void setupAchievements(View dialogView) {
		LinearLayout achievementLayout = (LinearLayout) dialogView.findViewById(R.id.AcheivemntLayout);
		MarginLayoutParams layoutParams = (MarginLayoutParams) achievementLayout.getLayoutParams();
		// Example: a 600 px dialog gives a 180 px achievement row with 24 px margins on every
		// side.
		layoutParams.height = (int) (this.dialogHeight * 0.3);
		layoutParams.setMargins(padding, padding, padding, padding);

		ScaledBitmapLoader scaledBitmapLoader = TelletiaPokerApplication.applyScreenSize().getScreen();
		// The bitmap is loaded once and shared by every child, each of which is cast to ImageView.
		Bitmap starImage = scaledBitmapLoader.loadBitmap(105, false);
		for (int i = 0; i < achievementLayout.getChildCount(); i++) {
			ImageView imageView = (ImageView) achievementLayout.getChildAt(i);
			imageView.setImageBitmap(starImage);
		}
	}

	private void setupDialogLayout(View dialogView) {
		View layout = dialogView.findViewById(R.id.DialogLayout);
		LayoutParams layoutParams = layout.getLayoutParams();
		// Fixes the outer frame to the 75% of the screen computed in onViewCreated.
		layoutParams.height = this.dialogHeight;
		layoutParams.width = this.dialogWidth;

	}

	private void setupAvatar(View dialogView) {
		avatarView = (ImageView) dialogView.findViewById(R.id.PlayerImage);
		MarginLayoutParams layoutParams = (MarginLayoutParams) avatarView.getLayoutParams();
		// Square avatar at 42% of dialog height, e.g. 252 x 252 px for a 600 px dialog; if
		// setAvatar runs later, it updates avatarView directly.
		layoutParams.height = (int) (this.dialogHeight * 0.42);
		layoutParams.width = layoutParams.height;
		layoutParams.setMargins(padding, padding, padding, padding);
		avatarView.setImageBitmap(this.avatar);
	}

	private void setupName(View dialogView) {
		nameView = (TextView) dialogView.findViewById(R.id.PlayerName);
		// Given in raw pixels so it scales with the dialog, e.g. 7% of 600 px gives 42 px.
		int textSize = (int) (this.dialogHeight * 0.07);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	private void setupStats(View dialogView) {
		// Labels are translated now, and the value views stay empty until showPlayerInfo fills
		// them; 5% of a 600 px dialog gives 30 px text.
		int textSize = (int) (this.dialogHeight * 0.05);
		GameAssetLoader gal = TelletiaPokerApplication.applyScreenSize().initPopups();

		rankLabel = (TextView) dialogView.findViewById(R.id.PlayerRankLabel);
		rankLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		rankLabel.setText(gal.translate("RANK"));

		winningView = (TextView) dialogView.findViewById(R.id.PlayerWinning);
		winningView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		winningLabel = (TextView) dialogView.findViewById(R.id.PlayerWinningLabel);
		winningLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		winningLabel.setText(gal.translate("WINNING"));

		bestHandView = (TextView) dialogView.findViewById(R.id.PlayerBestHand);
		bestHandView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		bestHandLabel = (TextView) dialogView.findViewById(R.id.PlayerBestHandLabel);
		bestHandLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		bestHandLabel.setText(gal.translate("BEST_HAND"));

		balanceView = (TextView) dialogView.findViewById(R.id.PlayerBalance);
		balanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		balanceLabel = (TextView) dialogView.findViewById(R.id.PlayerBalanceLabel);
		balanceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		balanceLabel.setText(gal.translate("BALANCE"));

		// Its text size is set later in setRank, per screen class, not here.
		rankValueView = (TextView) dialogView.findViewById(R.id.playerRankValue);

	}

	private void setupCloseButton(View dialogView) {
		ImageView button = (ImageView) dialogView.findViewById(R.id.CloseBtn);
		ButtonDrawable buttonDrawable = new ButtonDrawable(ButtonState.PRESSED, 107,
				106, false);
		LayoutParams layoutParams = button.getLayoutParams();
		// Width is 8.5% of dialog width, e.g. 81 px for a 960 px dialog, and the height follows
		// from the drawable's scaled size at that width.
		layoutParams.width = (int) (this.dialogWidth * 0.085F);
		layoutParams.height = (int) buttonDrawable.getScaledWidth(false, layoutParams.width);
		button.setImageDrawable(buttonDrawable);
		button.setOnClickListener(new PlayerInfoCloseClickListener(this));
		MarginLayoutParams marginLayout = (MarginLayoutParams) button.getLayoutParams();
		marginLayout.setMargins(0, 0, padding, 0);
	}

	private void setupDeleteButton(View dialogView) {
		// The first slot is shared: delete for Friend, accept for Pending, add-buddy for
		// AddFriend.
		RelativeLayout layout = (RelativeLayout) dialogView.findViewById(R.id.firstButton);
		TextView text = (TextView) layout.findViewById(R.id.EnhancedText);
		ImageView imageView = (ImageView) layout.findViewById(R.id.EnhancedImageView);

		DeleteFriendClickListener onClickListener = new DeleteFriendClickListener(this);

		ButtonConfig config = new ButtonConfig(this);
		config.imageId = 126;
		config.pressedImageId = 125;
		config.clickListener = onClickListener;
		config.labelKey = "BUTTON_DELETE_FRIEND";
		styleButton(layout, text, imageView, config);
	}

	private void setupMessageButton(View dialogView) {
		RelativeLayout layout = (RelativeLayout) dialogView.findViewById(R.id.secondButton);
		TextView text = (TextView) layout.findViewById(R.id.EnhancedText);
		ImageView imageView = (ImageView) layout.findViewById(R.id.EnhancedImageView);

		MessageClickListener onClickListener = new MessageClickListener(this);

		ButtonConfig config = new ButtonConfig(this);
		config.imageId = 109;
		config.pressedImageId = 108;
		config.iconId = 232;
		config.clickListener = onClickListener;
		config.labelKey = "BUTTON_MESSAGE";
		styleButton(layout, text, imageView, config);

	}

	private void setupGiftButton(View dialogView) {
		RelativeLayout layout = (RelativeLayout) dialogView.findViewById(R.id.thirdButton);
		TextView text = (TextView) layout.findViewById(R.id.EnhancedText);
		ImageView imageView = (ImageView) layout.findViewById(R.id.EnhancedImageView);

		// The listener gets this slot's layout so a tap can hide the gift button itself.
		GiftClickListener onClickListener = new GiftClickListener(this, layout);

		ButtonConfig config = new ButtonConfig(this);
		config.imageId = 111;
		config.pressedImageId = 110;
		config.iconId = 112;
		config.clickListener = onClickListener;
		config.labelKey = "BUTTON_GIFT";
		styleButton(layout, text, imageView, config);
	}

	private void setupRejectButton() {
		// Reuses the second slot, which the Friend case gives to messaging.
		RelativeLayout layout = (RelativeLayout) getView().findViewById(R.id.secondButton);
		TextView text = (TextView) layout.findViewById(R.id.EnhancedText);
		ImageView imageView = (ImageView) layout.findViewById(R.id.EnhancedImageView);

		RejectClickListener onClickListener = new RejectClickListener(this);

		ButtonConfig config = new ButtonConfig(this);
		config.imageId = 171;
		config.pressedImageId = 170;
		config.clickListener = onClickListener;
		config.labelKey = "BUTTON_REJECT";
		styleButton(layout, text, imageView, config);
	}

	private void setupAcceptButton() {
		RelativeLayout layout = (RelativeLayout) getView().findViewById(R.id.firstButton);
		TextView text = (TextView) layout.findViewById(R.id.EnhancedText);
		ImageView imageView = (ImageView) layout.findViewById(R.id.EnhancedImageView);

		AcceptClickListener onClickListener = new AcceptClickListener(this);

		ButtonConfig config = new ButtonConfig(this);
		config.imageId = 129;
		config.pressedImageId = 128;
		config.clickListener = onClickListener;
		config.labelKey = "BUTTON_ACCEPT";
		styleButton(layout, text, imageView, config);
	}

	private void setupAddBuddyButton() {
		RelativeLayout layout = (RelativeLayout) getView().findViewById(R.id.firstButton);
		TextView text = (TextView) layout.findViewById(R.id.EnhancedText);
		ImageView imageView = (ImageView) layout.findViewById(R.id.EnhancedImageView);

		AddBuddyClickListener onClickListener = new AddBuddyClickListener(this);

		ButtonConfig config = new ButtonConfig(this);
		config.imageId = 220;
		config.pressedImageId = 219;
		config.clickListener = onClickListener;
		config.labelKey = "ADD_BUDDY";
		styleButton(layout, text, imageView, config);
	}

	private void styleButton(RelativeLayout layout, TextView text, ImageView imageView, ButtonConfig config) {
		// Recorded in drawables so onDestroyView can recycle it when the view goes away.
		ButtonDrawable buttonDrawable = new ButtonDrawable(ButtonState.PRESSED, config.imageId, config.pressedImageId,
				false);
		drawables.add(buttonDrawable);
		layout.setBackgroundDrawable(buttonDrawable);

		LayoutParams layoutParams = layout.getLayoutParams();
		// Example: a 600 px dialog gives a 78 px tall button, an icon box 60% of that (46 px) and
		// label text 80% of the icon height (36 px); the width is the drawable's width at that
		// height plus 15%.
		layoutParams.height = (int) (this.dialogHeight * 0.13);
		layoutParams.width = (int) (buttonDrawable.getScaledWidth(true, layoutParams.height) * 1.15F);

		RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		imageParams.height = (int) (layoutParams.height * 0.6);

		// Without an icon, the box width is still computed from image 232, the message button's
		// icon, and the view is then made invisible, so it keeps that space in the layout.
		if (config.iconId != -1) {
			imageParams.width = BitmapUtils.scaleFromCachedImage(true, config.iconId, imageParams.height);
		} else {
			imageParams.width = BitmapUtils.scaleFromCachedImage(true, 232, imageParams.height);
		}
		imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		imageParams.leftMargin = padding;
		imageParams.topMargin = padding;

		imageView.setScaleType(ScaleType.CENTER_INSIDE);
		if (config.iconId != -1) {
			imageView.setImageBitmap(TelletiaPokerApplication.applyScreenSize().getScreen().loadBitmap(config.iconId, false));
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.INVISIBLE);
		}

		// The label covers the whole slot, on top of the icon area.
		text.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (imageParams.height * 0.8));

		if (config.labelKey != null) {
			text.setText(BaseApplication.getInstance().getUserSession().translate(config.labelKey));
		}
		text.setTextColor(Color.WHITE);

		if (config.clickListener != null) {
			layout.setOnClickListener(config.clickListener);
		}

		// Only styled slots are made visible here; slots the relation does not use are left as the
		// layout inflated them.
		layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Recycles after super has torn down the views, then clears the list so a rebuilt view
		// does not recycle the same drawables twice.
		for (int i = 0; i < drawables.size(); i++) {
			drawables.get(i).recycle();
		}
		drawables.clear();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Registration lasts only while resumed, since onPause removes the listener; the stats are
		// requested again on each resume.
		AnalyticsReporter.reportScreen("Player Profile");

		((ActivityHost) getActivity()).addListener(this);

		requestPlayerInfo();
	}

	private void requestPlayerInfo() {
		// The progress view stays visible until showPlayerInfo hides it.
		this.progressLayout.setVisibility(View.VISIBLE);
		TelletiaPokerApplication.applyScreenSize().getDataStore().send(new PlayerInfoRequest(playerId, true));
	}

	@Override
	public void onPause() {
		super.onPause();

		((ActivityHost) getActivity()).removeListener(this);
		// On pause, any compose dialog and then this dialog are closed, so the profile is not left
		// open after its listener is removed.
		if (pendingDialog != null) {
			pendingDialog.dismiss();
		}

		this.dismiss();
	}

	// //////////////////////
	// StateHandler methods
	@Override
	public void handle(SystemMessageType subsystemId, GameMessage gameMessage, MessageContext context) {
		// SM_CONNECTED with a session id other than 1 requests the stats again; raw server
		// messages are unwrapped and passed on; other types are ignored.
		switch (subsystemId) {
		case SM_CONNECTED:
			ConnectedData connectedData = (ConnectedData) gameMessage;
			if (connectedData.getSessionId() != 1) {
				requestPlayerInfo();
			}
			break;
		case SM_RAW_SERVER_MESSAGE:
			MessageEnvelope envelope = (MessageEnvelope) gameMessage;
			handleServerMessage(envelope.getMessage());
			break;
		}
	}

	private void handleServerMessage(GameMessage gameMessage) {
		MessageType messageType = gameMessage.getDatatype();
		// Casts to GameTypeId only when the type belongs to the game type enum; within it only
		// PLAYER_INFO is handled, and other replies are dropped.
		if (messageType.getTypeId() == R.id.enum_game_type) {
			switch ((GameTypeId) messageType) {
			case PLAYER_INFO:
				PlayerStatsData playerInfo = (PlayerStatsData) gameMessage;
				showPlayerInfo(playerInfo);
				break;
			}
		}
	}

	private void showPlayerInfo(PlayerStatsData playerInfo) {
		// Stored for the delete and gift listeners; winning and best hand are shown as given, and
		// the balance goes through NumberUtils.formatWithCommas.
		this.playerInfo = playerInfo;
		nameView.setText(playerInfo.name);
		winningView.setText(playerInfo.playerWinningPrecentage);
		bestHandView.setText(playerInfo.playerBestHand);
		balanceView.setText(NumberUtils.formatWithCommas(playerInfo.balance));
		setRank(playerInfo.rankValue2);
		this.progressLayout.setVisibility(View.INVISIBLE);

	}

	private void setRank(int rankNumber) {
		// Unlike the other text, this size uses setTextSize's default unit, scaled pixels. Example
		// for a 600 px dialog: 24 by default, 9 on WQXGA or WUXGA, 21 on X_LARGE.
		float factor = 0.04F;
		switch (BaseApplication.getInstance().getScreen().getScreenRes()) {
		case WQXGA:
		case WUXGA:
			factor = 0.015F;
			break;
		case X_LARGE:
			factor = 0.035F;
			break;
		}

		int textSize = (int) (factor * this.dialogHeight);
		rankValueView.setTextSize(textSize);

		// Shown in parentheses, e.g. rank 42 becomes (42).
		String rankText = "(" + rankNumber + ")";
		rankValueView.setText(rankText);
	}

	public String getPlayerId() {
		return playerId;
	}

	public void setAvatar(Bitmap avatar) {
		// Works before or after the view exists; before it, setupAvatar applies the stored bitmap
		// once the view is built.
		this.avatar = avatar;
		if (this.avatarView != null) {
			this.avatarView.setImageBitmap(this.avatar);
		}
	}

	/**
	 * Pixel sizes are set in onViewCreated; padding is 4% of dialog height and is reused as the
	 * margin around the avatar, achievements, close button and icons.
	 */
	private int padding;
	private TextView nameView;
	private TextView winningView;
	private TextView bestHandView;
	private TextView balanceView;
	private TextView rankLabel;
	private TextView winningLabel;
	private TextView bestHandLabel;
	private TextView balanceLabel;
	private TextView rankValueView;
	/**
	 * dialogHeight and dialogWidth are 75% of the screen loader's height and width.
	 */
	private int dialogHeight;
	private int dialogWidth;
	private ImageView avatarView;
	/**
	 * Shown by requestPlayerInfo and hidden once the stats arrive.
	 */
	private View progressLayout;
	private Bitmap avatar;
}
