/*
 * Lays out the game's bottom bar: a background image, info and pay-table buttons, a balance
 * caption and amount on the left, a bet or win caption and amount on the right, and a bet-mode
 * panel. Every position is a fraction of the background's size, so the background is created
 * first. Balance and table changes arrive through setBalance and setTable. These queue actions
 * that later update the shared package-visible fields. The bar mode is recomputed from the game
 * buttons that the current table offers.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

public class BottomBar extends AbstractBottomBarPanel {

	private DpSkin atlas;
	/**
	 * Package-visible so that the queued callbacks can read and update it.
	 */
	AnimatedImage background;
	private PressButton infoButton;
	private PressButton paytableButton;
	private WrappedLabel balanceLabel;
	WrappedLabel balanceAmountLabel;
	private WrappedLabel betLabel;
	private WrappedLabel betAmountLabel;
	BottomBarPanel betModeButton;
	UltimateGameButtons table;
	/**
	 * Starts from the profile value read in createBalanceLabels and is replaced later by
	 * BalanceUpdateCallback.
	 */
	long balance;

	private final int margin = 30;

	@Override
	public boolean isSetupNeeded() {
		atlas = GameAssetManager.resolveCurrent()
							   .getAtlas(
									   "SHFL/Ultimate/BottomBar/bottom_bar.atlas");
		createBackground();
		createInfoButton();
		createPaytableButton();
		createBalanceLabels();
		createBetLabels();
		createEventHandler();
		return true;
	}

	private void createEventHandler() {
		// The panel always starts in bet mode until a table is set.
		betModeButton = new BottomBarPanel(BottomBarMode.BET_MODE);
	}

	/**
	 * The table is not stored immediately. TableSelectCallback stores it and updates the mode
	 * panel when the queued action runs.
	 */
	public void setTable(UltimateGameButtons waitingForTableCall) {
		queueAction(new TableSelectCallback(this, waitingForTableCall));
	}

	/**
	 * The update is deferred the same way, so getBalance returns the old value until the queued
	 * callback has run.
	 */
	public void setBalance(long balance) {
	   queueAction(new BalanceUpdateCallback(this, balance));
	}

	private void createBalanceLabels() {
		// create balanceLabel

		NamedTexture textureRegion = GameAssetManager.resolveCurrent()
													 .getRegion(
													      "ImperialStd-Heavy-Regular.ttf",
															 30, true);
		LabelStyle style = new LabelStyle(textureRegion, Color.WHITE);
		balanceLabel = new WrappedLabel("Balance", style);
		GlyphLayout bounds = balanceLabel.getGlyphLayout();
		// Centres the caption in the left 23.8% of the bar. For a 1600-wide background the centre
		// is 190.4.
		balanceLabel.setX((background.getWidth() * 0.238f) / 2.0f - bounds.width / 2);
		balanceLabel.setY(background.getHeight() * 0.4f);

		// BALANCE AMOUNT LABEL

		textureRegion = GameAssetManager.resolveCurrent()
									   .getRegion(
									      "Roboto-Regular.ttf", 26);
		LabelStyle balanceAmountlabelStyle = new LabelStyle(textureRegion,
				Color.valueOf("ffc302"));
		// The initial balance comes from the application's profile value, not from setBalance.
		balance = TelletiaPokerApplication.applyScreenSize().initPopups().getProfileXp();
		String balanceAmount = "$" + NumberUtils.formatWithCommas(balance);
		balanceAmountLabel = new WrappedLabel(balanceAmount,
				balanceAmountlabelStyle);
		bounds = balanceAmountLabel.getGlyphLayout();
		balanceAmountLabel.setX(background.getWidth() * 0.1875f / 1.6f - bounds.width / 2);
		balanceAmountLabel.setY(background.getHeight() * 0.15f);
	}

	private void createBetLabels() {
		// create betLabel
		
		NamedTexture textureRegion = GameAssetManager.resolveCurrent()
													 .getRegion(
													      "ImperialStd-Heavy-Regular.ttf",
															 30, true);
		LabelStyle style = new LabelStyle(textureRegion, Color.WHITE);
		betLabel = new WrappedLabel("Bet Amount", style);
		GlyphLayout bounds = betLabel.getGlyphLayout();
		// The right-hand section starts at 76% of the width and is centred like the left one. For
		// 1600 the centre is 1216 + 190.4 = 1406.4.
		betLabel.setX(background.getWidth() * 0.76f
				+ ((background.getWidth() * 0.238f) / 2.0f) - bounds.width / 2);
		betLabel.setY(balanceLabel.getY());

		// BET AMOUNT LABEL

		textureRegion = GameAssetManager.resolveCurrent()
									   .getRegion(
									      "Roboto-Regular.ttf", 26);
		LabelStyle betAmountlabelStyle = new LabelStyle(textureRegion,
				Color.valueOf("ffc302"));
		betAmountLabel = new WrappedLabel("$0", betAmountlabelStyle);
		bounds = betAmountLabel.getGlyphLayout();
		// The amount centre is 76% of the width plus width × 0.1875 / 1.6, which mirrors the
		// balance amount. For 1600 this is 1216 + 187.5 = 1403.5.
		betAmountLabel.setX(background.getWidth() * 0.76f
				+ (background.getWidth() * 0.1875f / 1.6f) - bounds.width / 2);
		betAmountLabel.setY(balanceAmountLabel.getY());

	}

	/**
	 * Switches the caption back to "Bet Amount" before showing the value. The caption itself is
	 * not re-centred, so it keeps the position computed for its original text.
	 */
	public void setBetAmount(String betAmount) {
		betLabel.setText("Bet Amount");
		showBetAmount(betAmount);
	}

	public void setWinAmount(String betAmount) {
		betLabel.setText("Win Amount");
		showBetAmount(betAmount);
	}

	/**
	 * Re-centres after each text change because the width of the formatted amount varies. The
	 * caller passes the number without the "$" sign.
	 */
	private void showBetAmount(String betAmount) {
		betAmountLabel.setText("$" + betAmount);
		betAmountLabel.setX(background.getWidth() * 0.76f
				+ (background.getWidth() * 0.1875f / 1.6f)
				- betAmountLabel.getGlyphLayout().width / 2);
		betAmountLabel.setY(balanceAmountLabel.getY());
	}

	private void createPaytableButton() {
		paytableButton = new PressButton(
				atlas.getDrawableByDefault("bottombar_btn_paytable_normal"),
				atlas.getDrawableByDefault("bottombar_btn_paytable_press"));
		// Places the pay-table button 1.12 of its own widths to the right of the bar's centre.
		paytableButton.setX((background.getWidth() / 2) + (paytableButton
				.getWidth() * 1.12f));
	}

	private void createInfoButton() {
		infoButton = new PressButton(atlas.getDrawableByDefault("bottombar_btn_info_normal"),
									 atlas.getDrawableByDefault("bottombar_btn_info_press"));
		// Places the info button 2.12 of its own widths to the left of the centre, mirroring the
		// pay-table button.
		infoButton.setX((background.getWidth() / 2) - (infoButton.getWidth()
				* 2.12f));

		infoButton.addListener(new InfoButtonListener(this));
	}

	private void createBackground() {
		background = new AnimatedImage(atlas, "bottom_bar_all");
	}

	@Override
	public void setupContent() {

		addChild(background);
		addChild(infoButton);
		addChild(paytableButton);
		addChild(balanceLabel);
		addChild(balanceAmountLabel);
		addChild(betLabel);
		addChild(betAmountLabel);
		addChild(betModeButton);

	}

	// Derives the bar mode from the game buttons the table currently offers
	public BottomBarMode startQueuedActions() {
		// The checks run in order and the first match wins, so a table offering 4x, 3x, 2x and
		// Check gives pre-flop mode, not 2x mode. A missing table means end-game mode, and any
		// unmatched combination falls back to pre-flop mode.
		if(table == null) {
			return BottomBarMode.END_GAME_MODE;
		}
		else if(table.hasGameButton(UltimateAction.PlayBet4X.name())
				&& table.hasGameButton(UltimateAction.PlayBet3X.name())
				&& table.hasGameButton(UltimateAction.Check.name())) {
			return BottomBarMode.PRE_FLOP_MODE;
		}
		else if(table.hasGameButton(UltimateAction.PlayBet2X.name())
				&& table.hasGameButton(UltimateAction.Check.name())) {
			return BottomBarMode.CHECK_2X_MODE;
		}
		else if(table.hasGameButton(UltimateAction.PlayBet1X.name())
				&& table.hasGameButton(UltimateAction.Fold.name())) {
			return BottomBarMode.CHECK_1X_MODE;
		}
		else if(table.hasGameButton(UltimateAction.Clear.name())
				&& table.hasGameButton(UltimateAction.Bet.name())) {
			return BottomBarMode.BET_MODE;
		}
		else {
			return BottomBarMode.PRE_FLOP_MODE;
		}
	}

	public long getBalance() {
		return balance;
	}

	public BottomBarMode getBetMode() {
		// Returns the mode held by the panel, which can lag behind the table until a queued
		// TableSelectCallback runs.
		return betModeButton.startQueuedActions();
	}

	@Override
	public void resetPanel() {

	}

	@Override
	public float getContentX() {
		return 0;
	}

	@Override
	public float getContentY() {
		return 0;
	}

	@Override
	public float getWidth() {
		// Valid only after isSetupNeeded has created the background; before that the call throws a
		// NullPointerException.
		return background.getWidth();
	}

	@Override
	public float getHeight() {
		return background.getHeight();
	}

   @Override
   public void runDeferredActions() {
      
   }

}
