/*
 * Builds the table's actors and switches them between a betting view and a result view. Betting
 * areas, pot, banners, fader and the two panels live on the table stage, while chip rows are
 * created lazily on the cards stage and their labels go on the table stage. Much of the
 * positioning is handed to PendingAction objects through queueAction instead of being set
 * directly. The activeBets list, together with the balance held by the BottomBar from
 * StageManager, drives canAfford and deductBet. resetTable, resetBetting and showPlayResult each
 * set visibility and touchability for one phase of a round.
 */
package alnovio;

import java.util.ArrayList;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class TableScene extends ModelHolder {
	/**
	 * Loaded once on the first initialize and reused by the banner builders afterwards.
	 */
	private DpSkin atlas;
	private AnimatedImage banner;
	
	ChipBoard potArea;
	BetPair leftArea;
	BettingTable anteArea;
	TripsBetTable playArea;
	
	AnimatedImage placeBetBanner;
	TableWarningPanel fader;
	DealerPanel helpButton;
	
	PlayerPanel closeButton;
	CardRow leftChips;
	CardRow centerChips;
	CardRow rightChips;

	CardRow playChips;
	private WrappedLabel playText;
	CardRow anteChips;
	private WrappedLabel anteText;
	/**
	 * Field initializers run before the constructor body, so both stages already exist when
	 * initialize adds actors to them.
	 */
	private ScreenStage cardsStage = StageManager.INSTANCE.getStage(StageId.ULTIMATE_CARDS_STAGE);
	private ScreenStage tableStage = StageManager.INSTANCE.getStage(StageId.ULTIMATE_TABLE_STAGE);
	
	/**
	 * Bets that canAfford and deductBet apply an amount to; filled by addBet, emptied by
	 * clearOtherBets and initView.
	 */
	private ArrayList<BetStack> activeBets = new ArrayList<BetStack>();

	/**
	 * Construction builds every actor and leaves all of them hidden.
	 */
	public TableScene() {
		this.initialize();
	}

	/**
	 * Builders run in a fixed order: buildPlaceBetBanner queues its handler on playArea, so
	 * buildPlayArea must come first.
	 */
	public void initialize() {

		if (this.atlas == null) {
			this.atlas = GameAssetManager
					.resolveCurrent().getAtlas("SHFL/Ultimate/Table/table.atlas");
		}

		this.buildBanner();
		this.buildPot();
		this.buildLeftArea();
		this.buildAnteArea();
		this.buildPlayArea();
		this.buildFader();
		this.buildPlaceBetBanner();
		this.buildHelpButton();
		this.buildCloseButton();

		// Starts with everything hidden until a reset or layout call shows the betting view.
		this.hideAll();
	}

	/**
	 * Starts at 17% of width; PlayAreaFadeIn later moves it to 18.8%.
	 */
	protected void buildPlayArea() {
		this.playArea = new TripsBetTable();
		this.playArea.setX(ScreenConfig.width * .17f);
		this.playArea.setY(ScreenConfig.toWorldY(.62f));
		this.tableStage.addActor(this.playArea);
	}

	protected void buildAnteArea() {
		this.anteArea = new BettingTable();

		this.anteArea.setX(ScreenConfig.width * .175f);
		this.anteArea.setY(ScreenConfig.toWorldY(.43f));
		
		// AnteClickHandler stops the ante area's animations when it runs.
		this.anteArea.queueAction(new AnteClickHandler(this));
		
		this.tableStage.addActor(this.anteArea);
	}

	protected void buildLeftArea() {
		this.leftArea = new BetPair(BetSide.LEFT, new PlayCircle(0));
		this.leftArea.setX(ScreenConfig.width * 0.33f);
		this.leftArea.setY(ScreenConfig.toWorldY(0.25f));

		// Not touchable from the start; resetBetting keeps it disabled and showPlayResult disables
		// it again.
		this.leftArea.setTouchable(Touchable.disabled);

		this.tableStage.addActor(this.leftArea);
	}

	public void setLeftBetAmount(long amount) {
		// The amount goes to the object that startQueuedActions returns.
		this.leftArea.startQueuedActions().addAmount(amount);
	}

	protected void buildPot() {
		this.potArea = new ChipBoard();
		this.potArea.setX(ScreenConfig.width * .63f);
		this.potArea.setY(ScreenConfig.toWorldY(.355f));
		this.tableStage.addActor(this.potArea);
	}

	protected void buildBanner() {
		this.banner = new AnimatedImage(this.atlas,
				"table_banner");
		// Centers the banner horizontally: a 1280-wide screen and a 400-wide banner give x 440.
		this.banner.setX((ScreenConfig.width - this.banner.getWidth()) / 2);

		this.banner.setY(ScreenConfig.toWorldY(0.70f));
		this.tableStage.addActor(this.banner);
	}

	/**
	 * The first call builds the row through showAnteBet; later calls keep the row, swap its chip
	 * ids and refresh the label.
	 */
	public void setAnteBet(String action, int[] chips) {
		if (this.anteChips != null) {
			this.anteChips.setCardIds(chips);

			this.showAnteText(action);
		} else {
			this.showAnteBet(action, chips);
		}
	}

	public void showAnteBet(String action, int[] chips) {
		// Replaces anteChips; its placement and the label come later from the queued
		// AnteBetCallback.
		this.anteChips = new CardRow(chips);

		this.anteChips.queueAction(new AnteBetCallback(this, action));

		this.cardsStage.addActor(this.anteChips);
	}

	/**
	 * anteChips must already be set. Both callers set it first: setAnteBet when the row exists,
	 * and AnteBetCallback after showAnteBet creates it. The label is built once and reused
	 * afterwards.
	 */
	void showAnteText(String action) {
		if (this.anteText == null) {
			LabelStyle font = new LabelStyle(
					GameAssetManager.resolveCurrent()
							.getRegion("Imperial-Bold.ttf", 32), Color.WHITE);
			this.anteText = new WrappedLabel(action, font);
			this.tableStage.addActor(this.anteText);
		} else {
			this.anteText.setText(action);
			this.anteText.setVisible(true);
		}

		// x = row x × 1.3 + (row width − text width) / 2; a row at 192 that is 200 wide with
		// 80-wide text gives 309.6.
		this.anteText
				.setX((this.anteChips.getX() * 1.3f)
						+ ((this.anteChips.getWidth() - this.anteText
								.getGlyphLayout().width) / 2f));
		// Turns the row's y into a fraction of baseHeight, maps it through toWorldY and adds 2.8
		// row heights.
		this.anteText.setY(ScreenConfig.toWorldY(this.anteChips.getY()
				/ ScreenConfig.baseHeight)
				+ (this.anteChips.getHeight() * 2.8f));
	}

	/**
	 * Same create-or-update pattern as setAnteBet, for the play chip row.
	 */
	public void setPlayBet(String action, int[] chips) {
		if (this.playChips != null) {
			this.playChips.setCardIds(chips);

			this.showPlayText(action);
		} else {
			this.showPlayBet(action, chips);
		}
	}

	private void showPlayBet(String action, int[] chips) {
		this.playChips = new CardRow(chips);

		float ratio = ScreenConfig.baseHeight / ScreenConfig.height;
		this.playChips.queueAction(new PlayBetCallback(this, action));
		

		this.cardsStage.addActor(this.playChips);
	}

	/**
	 * playChips must already be set. x centers the label over the row, while y is 1.1 × anteArea's
	 * y and is not taken from the row.
	 */
	void showPlayText(String action) {
		if (this.playText == null) {
			LabelStyle font = new LabelStyle(
					GameAssetManager.resolveCurrent()
							.getRegion("Imperial-Bold.ttf", 32), Color.WHITE);
			this.playText = new WrappedLabel(action, font);
			this.tableStage.addActor(this.playText);
		} else {
			this.playText.setText(action);
			this.playText.setVisible(true);
		}

		this.playText.setX(this.playChips.getX()
				+ ((this.playChips.getWidth() - this.playText
						.getGlyphLayout().width) / 2f));
		this.playText.setY(this.anteArea.getY() * 1.1f);
	}

	/**
	 * Creates the row and queues its placement only once; later calls change only the chip ids.
	 * setCenterChips and setLeftChips follow the same pattern.
	 */
	public void setRightChips(int[] chips) {
		if (this.rightChips != null) {
			this.rightChips.setCardIds(chips);
		} else {
			this.rightChips = new CardRow(chips);
			this.rightChips.queueAction(new RightChipsCallback(this));
			this.cardsStage.addActor(this.rightChips);
		}
	}

	public void setCenterChips(int[] chips) {
		if (this.centerChips != null) {
			this.centerChips.setCardIds(chips);
		} else {
			this.centerChips = new CardRow(chips);
			this.centerChips.queueAction(new CenterChipsCallback(this));
			this.cardsStage.addActor(this.centerChips);
		}
	}

	public void setLeftChips(int[] chips) {
		if (this.leftChips != null) {
			this.leftChips.setCardIds(chips);
		} else {
			this.leftChips = new CardRow(chips);
			this.leftChips.queueAction(new LeftChipsCallback(this));
			this.cardsStage.addActor(this.leftChips);
		}
	}

	private void buildCloseButton() {
		this.closeButton = new PlayerPanel();
		// CloseButtonCallback later right-aligns and scales the panel.
		this.closeButton.queueAction(new CloseButtonCallback(this));
		this.tableStage.addActor(this.closeButton);
	}

	public void setPlayerSettings(UltimateDataSection data) {
		this.closeButton.setPlayer(data);
	}

	public void buildHelpButton() {
		this.helpButton = new DealerPanel();
		this.helpButton.queueAction(new HelpButtonCallback(this));
		// Stays hidden until resetTable shows it.
		this.helpButton.setVisible(false);

		this.tableStage.addActor(this.helpButton);
	}

	public void buildFader() {
		this.fader = new TableWarningPanel();
		this.fader.queueAction(new FaderCallback(this));
		this.tableStage.addActor(this.fader);

		// Alpha 0 keeps the fader invisible until showMessage fades it in.
		this.fader.setColor(1f, 1f, 1f, 0f);
	}

	protected void buildPlaceBetBanner() {
		this.placeBetBanner = new AnimatedImage(this.atlas,
				"table_banner_place_bet");
		this.playArea.queueAction(new PlaceBetBannerHandler(this));

		this.tableStage.addActor(this.placeBetBanner);
	}

	/**
	 * Runs only when canAfford passes. Each active bet is passed its current total plus amount,
	 * and the balance drops by amount for every bet whose addAmount returns true. With two
	 * accepting bets and amount 10, the balance falls by 20.
	 */
	public void deductBet(long amount) {
		if (canAfford(amount)) {
			for (BetStack bet : activeBets) {
				if (bet.addAmount(bet.getTotal() + amount)) {
					BottomBar bottomBar = (BottomBar) StageManager.INSTANCE.getScreen().getScene();
					bottomBar.setBalance(bottomBar.getBalance() - amount);

				}
			}
		}
	}

	/**
	 * Needs balance ≥ amount × the number of active bets: three bets at 10 need 30. With no active
	 * bets this always passes. On failure it shows "Not enough balance" through the fader.
	 */
	public boolean canAfford(long amount) {
		BottomBar bottomBar = (BottomBar) StageManager.INSTANCE.getScreen().getScene();
		long balance = bottomBar.getBalance();
		long available = 0;

		// every active bet is raised by the same amount
		for (BetStack bet : activeBets) {
			available += amount;
		}

		if (available > balance) {
			this.showMessage("Not enough balance");
			return false;
		}

		return true;
	}

	/**
	 * All three chip rows must already exist. On a push, left and right are dimmed to the player's
	 * winning cards and center to the dealer's. On a win, center starts its queued actions and
	 * left and right are dimmed to the player's cards. Otherwise left starts its queued actions
	 * and center and right are dimmed to the dealer's cards.
	 */
	public void applyResult(UltimateEndGameResult result) {

		if (result.isPush) {
			this.leftChips.dimCardsNotIn(result.playerWinningCards.cards);
			this.centerChips.dimCardsNotIn(result.dealerWinningCards.cards);
			this.rightChips.dimCardsNotIn(result.playerWinningCards.cards);
		} else if (result.isWinner) {
			this.centerChips.startQueuedActions();
			this.leftChips.dimCardsNotIn(result.playerWinningCards.cards);
			this.rightChips.dimCardsNotIn(result.playerWinningCards.cards);
		} else {
			this.leftChips.startQueuedActions();
			this.centerChips.dimCardsNotIn(result.dealerWinningCards.cards);
			this.rightChips.dimCardsNotIn(result.dealerWinningCards.cards);
		}
	}

	/**
	 * Shows the ante, left, play and pot areas and turns on chip display for each pair.
	 */
	public void showBettingLayout() {
		this.anteArea.setVisible(true);
		
		this.anteArea.getLeftPair().startQueuedActions().setChipsVisible(true);
		this.anteArea.getRightPair().startQueuedActions().setChipsVisible(true);
		this.leftArea.setVisible(true);
		this.leftArea.startQueuedActions().setChipsVisible(true);

		this.playArea.setVisible(true);
		this.playArea.startQueuedActions().setChipsVisible(true);
		this.potArea.setVisible(true);
	}

	@Override
	protected void bindStateMachine(EventRegistry registry) {

	}

	@Override
	protected void handleMessage(MessageType msgType, GameMessage message) {

	}

	public void addBet(BetStack bet) {
		this.activeBets.add(bet);
	}

	public void removeBet(BetStack bet) {
		this.activeBets.remove(bet);
	}

	/**
	 * Deactivates every bet that is not equal to bet, then empties the list, so bet is no longer
	 * tracked either.
	 */
	public void clearOtherBets(BetStack bet) {
		for (BetStack other : this.activeBets) {
			if (!other.equals(bet)) {
				other.deactivate();
			}
		}

		this.activeBets.clear();
	}

	/**
	 * Null checks are needed because chip rows and labels are created lazily, and this also runs
	 * from initialize. clearActions stops any queued animation on the pot and chip rows before
	 * they are hidden.
	 */
	public void hideAll() {
		if (this.helpButton != null) {
			this.helpButton.setVisible(false);
		}
		if (this.closeButton != null) {
			this.closeButton.setVisible(false);
		}
		if (this.anteArea != null) {
			this.anteArea.setVisible(false);
		}
		if (this.playArea != null) {
			this.playArea.setVisible(false);
		}
		if (this.leftArea != null) {
			this.leftArea.setVisible(false);
		}
		if (this.banner != null) {
			this.banner.setVisible(false);
		}
		if (this.potArea != null) {
			this.potArea.clearActions();
			this.potArea.setVisible(false);
		}
		if (this.fader != null) {
			this.fader.setVisible(false);
		}

		if (this.placeBetBanner != null) {
			this.placeBetBanner.setVisible(false);
		}
		if (this.centerChips != null) {
			this.centerChips.clearActions();
			this.centerChips.setVisible(false);
		}
		if (this.leftChips != null) {
			this.leftChips.clearActions();
			this.leftChips.setVisible(false);
		}
		if (this.anteChips != null) {
			this.anteChips.clearActions();
			this.anteChips.setVisible(false);
		}
		if (this.playChips != null) {
			this.playChips.clearActions();
			this.playChips.setVisible(false);
		}
		if (this.rightChips != null) {
			this.rightChips.clearActions();
			this.rightChips.setVisible(false);
		}
		if (this.playText != null) {
			this.playText.setVisible(false);
		}
		if (this.anteText != null) {
			this.anteText.setVisible(false);
		}
	}

	/**
	 * button may be null, as it is from resetAll; it is passed on to both areas' onAction. The
	 * betting layout is shown first, then every chip row and label is hidden.
	 */
	public void resetTable(AnteButton button) {
		this.showBettingLayout();
		
		this.leftArea.resetBets(null);
		this.anteArea.onAction(button);
		this.playArea.onAction(button);
		this.closeButton.startQueuedActions();
		
		this.helpButton.hideWin();
		
		if (this.helpButton != null) {
			this.helpButton.setVisible(true);
		}
		if (this.centerChips != null) {
			this.centerChips.clearActions();
			this.centerChips.setVisible(false);
		}
		if (this.leftChips != null) {
			this.leftChips.clearActions();
			this.leftChips.setVisible(false);
		}
		if (this.anteChips != null) {
			this.anteChips.clearActions();
			this.anteChips.setVisible(false);
		}
		if (this.playChips != null) {
			this.playChips.clearActions();
			this.playChips.setVisible(false);
		}
		if (this.rightChips != null) {
			this.rightChips.clearActions();
			this.rightChips.setVisible(false);
		}
		if (this.playText != null) {
			this.playText.setVisible(false);
		}
		if (this.anteText != null) {
			this.anteText.setVisible(false);
		}
	}

	/**
	 * Switches to the result view: banner and closeButton are shown, pot and place-bet banner are
	 * hidden, and all three betting areas stop taking touch input.
	 */
	public void showPlayResult() {
		this.banner.setVisible(true);
		this.helpButton.setBannerVisible(true);
		this.closeButton.setVisible(true);
		this.potArea.setVisible(false);
		this.placeBetBanner.setVisible(false);

		this.fadeOutMessage();

		this.anteArea.setTouchable(Touchable.disabled);
		this.playArea.setTouchable(Touchable.disabled);
		this.leftArea.setTouchable(Touchable.disabled);

	}

	/**
	 * scaleBy is relative, so each call shrinks the areas by 0.3 (and the panel and banner by 0.2)
	 * over 0.3 seconds, and repeated calls keep shrinking. The banner's target x is 1.3 × its
	 * current x, e.g. 440 → 572; animateIn's scaleTo(1, 1) restores full size.
	 */
	public void applyLayout() {
		this.leftArea.addAction(Actions.parallel(
				Actions.scaleBy(-0.3f, -0.3f, 0.3f),
				Actions.moveTo(ScreenConfig.width * 0.280f,
						ScreenConfig.toWorldY(0.18f), 0.3f)));

		this.anteArea.addAction(Actions.parallel(
				Actions.scaleBy(-0.3f, -0.3f, 0.3f),
				Actions.moveTo(ScreenConfig.width * 0.200f,
						ScreenConfig.toWorldY(0.273f), 0.3f)));

		this.playArea.addAction(Actions.parallel(
				Actions.scaleBy(-0.3f, -0.3f, 0.3f),
				Actions.moveTo(ScreenConfig.width * 0.220f,
						ScreenConfig.toWorldY(0.374f), 0.3f)));

		this.helpButton.addAction(Actions.parallel(
				Actions.scaleBy(-0.2f, -0.2f, 0.3f),
				Actions.moveTo(this.helpButton.getWidth() * 0.03f,
						ScreenConfig.toWorldY(0.58f), 0.3f)));

		this.banner.addAction(Actions.parallel(
				Actions.scaleBy(-0.2f, -0.2f, 0.3f),
				Actions.moveTo(this.banner.getX() * 1.3f,
						ScreenConfig.toWorldY(0.70f), 0.3f)));
	}

	/**
	 * progress is the duration of every move and scale here. Left, ante, play and help animate
	 * through queued PendingAction objects, while the banner and pot animate at once. The pot's
	 * target y is toWorldY(.23), lower than the .355 buildPot uses.
	 */
	public void animateIn(float progress) {
		this.leftArea.queueAction(new LeftAreaFadeIn(this, progress));

		this.anteArea.queueAction(new AnteAreaFadeIn(this, progress));

		this.playArea.queueAction(new PlayAreaFadeIn(this, progress));

		this.helpButton.queueAction(new HelpButtonFadeIn(this, progress));

		this.banner.addAction(Actions.parallel(
				Actions.scaleTo(1f, 1f, progress),
				Actions.moveTo((ScreenConfig.width - this.banner.getWidth()) / 2f,
						ScreenConfig.toWorldY(.7f), progress)));

		this.potArea.addAction(Actions.parallel(
				Actions.scaleTo(1f, 1f, progress),
				Actions.moveTo(ScreenConfig.width * .63f,
						ScreenConfig.toWorldY(.23f), progress)));
	}

	/**
	 * Returns to the betting view: the ante and play areas become touchable while the left area
	 * stays disabled. The bottom bar gets Clear and Bet buttons and a bet amount of "0".
	 */
	public void resetBetting() {

		this.banner.setVisible(false);

		this.fadeOutMessage();

		this.helpButton.setBannerVisible(false);
		this.closeButton.setVisible(false);
		this.potArea.setVisible(true);
		this.placeBetBanner.setVisible(true);

		if (this.rightChips != null) {
			this.rightChips.setVisible(false);
		}

		this.leftArea.setTouchable(Touchable.disabled);
		this.anteArea.setTouchable(Touchable.enabled);
		this.playArea.setTouchable(Touchable.enabled);

		this.anteArea.getLeftPair().stopAllAnimations();
		this.playArea.scheduleReset();

		UltimateGameButtons buttons = new UltimateGameButtons(
				UltimateAction.Clear.name(), UltimateAction.Bet.name());
		BottomBar bottomBar = ((UltimateGameScene) StageManager.INSTANCE.getScreen())
				.getGameContent();
		bottomBar.setTable(buttons);
		bottomBar.setBetAmount("0");
	}

	/**
	 * Queues one binder each on the ante, play and pot areas, all sharing the same config.
	 */
	public void bindActions(UltimateBettingConfig action) {
		this.anteArea.queueAction(new AnteListenerBinder(this, action));
		this.playArea.queueAction(new PlayListenerBinder(this, action));
		this.potArea.queueAction(new PotListenerBinder(this, action));
	}

	/**
	 * Clearing first drops any fade still running, so the new fade-in over 0.5 seconds starts
	 * cleanly; fadeOutMessage hides the fader again by setting alpha to 0.
	 */
	public void showMessage(String message) {
		this.fader.clear();
		this.fader.showMessage(message);
		this.fader.addAction(Actions.fadeIn(
				0.5f));
	}

	@Override
	protected void initView() {
		this.activeBets.clear();
	}

	@Override
	public void refresh() {

	}

	@Override
	protected void onModelSet(PokerTableData model) {

	}

	public void fadeOutMessage() {
		this.fader.setColor(1f, 1f, 1f, 0f);
	}

	public BettingTable getAnteArea() {
		return this.anteArea;
	}

	public TripsBet getPlayButton() {
		// Returns what playArea.startQueuedActions gives back.
		return this.playArea.startQueuedActions();
	}

	public TripsBetTable getPlayArea() {
		return this.playArea;
	}

	public long getAnteBetAmount() {
		return this.anteArea.getLeftPair().startQueuedActions().getTotal();
	}

	public long getPlayBetAmount() {
		return this.playArea.startQueuedActions().getTotal();
	}

	public BetPair getLeftArea() {
		return this.leftArea;
	}

	/**
	 * Adds the left area, both ante pairs and the play area: 10 + 10 + 5 + 20 = 45.
	 */
	public long getTotalBet() {

		return this.leftArea.startQueuedActions().getTotal()
				+ this.anteArea.getLeftPair().startQueuedActions().getTotal()
				+ this.anteArea.getRightPair().startQueuedActions().getTotal()
				+ this.playArea.startQueuedActions().getTotal();
	}

	/**
	 * resetTable runs first so the layout is visible; resetBetting then sets touchability and the
	 * bottom bar.
	 */
	public void resetAll() {
		this.resetTable(null);
		this.resetBetting();
	}

	public void openHelp() {
		this.helpButton.startQueuedActions();
	}

	public void clickClose() {
		this.closeButton.playAll();
	}
}
