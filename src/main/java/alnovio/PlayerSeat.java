package alnovio;

import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;
import com.badlogic.gdx.math.Vector2;

/**
 * Group showing a player's seat, hole cards and info panel.
 */
public class PlayerSeat extends AnimatedGroup
{
	
	/**
	 * Static and reassigned by every new seat; all seats share the last loaded atlas.
	 */
	public static DpSkin atlas;
	PairSlotView cardsView;
	PlayerSeatView seatView;
	PlayerInfoView bettingPanel;
	
	private RequestSentPopup overlay;
	private boolean faceUp = false;
	
	Player player;
	
	/**
	 * Lets other classes call {@link #cardsChanged(int[])}.
	 *
	 * @param seat the seat
	 * @param intArray the new hole cards
	 * @return true, if the cards differ
	 */
	static boolean bingo(PlayerSeat seat, int[] intArray)
	{
		return seat.cardsChanged(intArray);
	}
	
	/**
	 * Instantiates a new player seat.
	 *
	 * @param player the player
	 */
	public PlayerSeat(Player player)
	{
		this.player = player;
		atlas = GameAssetManager.resolveCurrent().getAtlas("Player/player.atlas", StorageLocation.LOCAL);
		createSeat();
		attachPivotAction();
	}
	
	/**
	 * Attach pivot action.
	 */
	private void attachPivotAction()
	{
		// Deferred so the origin uses the seat view's size at run time.
		queueAction(new PlayerSeatPivotAction(this));
	}
	
	@Override
	public boolean isSetupNeeded()
	{
		// Rebuilds the cards view on every call and always reports setup as needed.
		showCards();
		return true;
	}
	
	@Override
	public void setupContent()
	{
		updateControls();
	}
	
	/**
	 * Checks whether the player is in the hand.
	 *
	 * @return true, if the player is in the hand
	 */
	public boolean startQueuedActions()
	{
		return player == null ? false : player.inHand;
	}
	
	/**
	 * Update controls.
	 */
	private void updateControls()
	{
		// Needs a player. In state 2 while in hand, cards are added first; otherwise they are
		// added last.
		switch (getState())
		{
		
			case 2:
				
				if (startQueuedActions())
				{
					addChild(cardsView);
					addChild(bettingPanel);
					addChild(seatView);
					break;
				}
				// not in the hand: falls through to the default order
				
			default:
				addChild(bettingPanel);
				addChild(seatView);
				addChild(cardsView);
		
		}
	}
	
	/**
	 * Creates the cards view when the player holds cards.
	 */
	private void showCards()
	{
		// A cards view is made only when the player holds at least one card. Its show action is
		// queued only while in hand.
		if (player != null && player.cards != null && player.cards.length > 0)
		{
			removeCards();
			cardsView = new PairSlotView(player, true);
			cardsView.layoutSprites();
			if (startQueuedActions())
			{
				cardsView.queueAction(new PlayerSeatShowAction(this));
			}
		}
	}
	
	@Override
	public void dispose()
	{
		// Views are detached before each one is disposed.
		disposeParts();
		if (cardsView != null)
		{
			cardsView.dispose();
		}
		if (seatView != null)
		{
			seatView.dispose();
		}
		if (bettingPanel != null)
		{
			bettingPanel.dispose();
		}
		super.dispose();
	}
	
	@Override
	public float getContentX()
	{
		return 0;
	}
	
	@Override
	public float getContentY()
	{
		return 0;
	}
	
	@Override
	public float getWidth()
	{
		return getSeatWidth();
	}
	
	@Override
	public float getHeight()
	{
		return getSeatHeight();
	}
	
	/**
	 * Creates the betting panel.
	 *
	 * @param data the data
	 */
	private void createBettingPanel(PlayerStatsData data)
	{
		// The panel starts hidden. BettingPanelListener shows it when the action widget's
		// animation ends.
		bettingPanel = new PlayerInfoView(player, data);
		resetTint();
		bettingPanel.setVisible(false);
		addActorAfter(seatView, bettingPanel);
		setupInfoListener();
		PlayerInfoPanel actionWidget = new PlayerInfoPanel(player);
		addActorAfter(seatView, actionWidget);
		actionWidget.addListener(new BettingPanelListener(this, actionWidget));
		bettingPanel.queueAction(new AnimationEndAction(this, actionWidget));
	}
	
	/**
	 * Refresh info.
	 */
	public void refreshInfo()
	{
		// Acts only while the panel reports active. Reapplies the stored faceUp, then hides the
		// cards.
		if (bettingPanel != null && bettingPanel.isExpanded())
		{
			bettingPanel.refreshValues();
			setFaceUp(faceUp);
			hideCards();
		}
	}
	
	/**
	 * Setup info listener.
	 */
	protected void setupInfoListener()
	{
		bettingPanel.queueAction(new PlayerTurnEndAction(this));
	}
	
	/**
	 * Restores full tint and resets this player's table seat.
	 */
	private void resetTint()
	{
		tint(1.0F, 1.0F, 1.0F, 1F);
		// Assumes the popup manager is the PokerTable.
		PokerTable table = (PokerTable) StageManager.INSTANCE.getPopupManager();
		PotLayer seat = table.findSeatByName(getPlayerName());
		if (seat != null)
		{
			seat.startQueuedActions();
		}
	}
	
	/**
	 * Update player.
	 *
	 * @param updatedPlayer the player
	 */
	public void updatePlayer(Player updatedPlayer)
	{
		// Updates go to the seat view unless the panel exists, has a handler and is active.
		if (bettingPanel == null || bettingPanel.getXpBar() == null || !bettingPanel.isExpanded())
		{
			seatView.updateData(updatedPlayer);
		}
		else
		{
			bettingPanel.getXpBar().updateData(updatedPlayer, false);
		}
	}
	
	/**
	 * Sets the message.
	 *
	 * @param message the message
	 */
	public void setMessage(String message)
	{
		seatView.setStatus(message);
	}
	
	/**
	 * Sets the player and update.
	 *
	 * @param player the player
	 */
	public void setPlayerAndUpdate(Player player)
	{
		// A null player is ignored entirely, with no status update.
		if (player != null)
		{
			// When a current player exists, its registration flag carries over before the swap.
			if (this.player != null)
			{
				player.setRegistered(this.player.isRegistered());
			}
			player.register();
			setFaceUp(player.inHand);
			this.player = player;
			if (seatView != null)
			{
				seatView.queueAction(new PlayerSeatUpdateAction(this, player));
			}
			if (bettingPanel != null)
			{
				bettingPanel.queueAction(new BoardRefreshAction(this));
			}
			((PokerTable) StageManager.INSTANCE.getPopupManager()).updateStatus(this);
		}
	}
	
	/**
	 * Gets the player.
	 *
	 * @return the player
	 */
	public Player getPlayer()
	{
		return player;
	}
	
	/**
	 * Checks if is ready.
	 *
	 * @return true, if is ready
	 */
	public boolean isSeatReady()
	{
		return hasPlayer() && StageManager.INSTANCE.getSeatManager().getActiveSeat() != null;
	}
	
	/**
	 * Checks whether a player is set.
	 *
	 * @return true, if a player is set
	 */
	public boolean hasPlayer()
	{
		return player != null;
	}
	
	/**
	 * Gets the player name.
	 *
	 * @return the player name
	 */
	public String getPlayerName()
	{
		return player != null ? player.playerAtSeat.playerId : null;
	}
	
	/**
	 * Gets the betting panel.
	 *
	 * @return the betting panel
	 */
	public PlayerInfoView getBettingPanel()
	{
		return bettingPanel;
	}
	
	/**
	 * Adds the chips.
	 *
	 * @param amount the amount
	 */
	public void addChips(long amount)
	{
		// Changes the balance in place, then runs the full update with the same player.
		getPlayer().balance += amount;
		setPlayerAndUpdate(player);
	}
	
	/**
	 * Schedule timeout.
	 *
	 * @param gameId the game id
	 * @param timeoutTimeStamp the timeout time stamp
	 */
	public void scheduleTimeout(int gameId, long timeoutTimeStamp)
	{
		// The timestamp is in epoch milliseconds. A time already reached triggers onIdleTimeout at
		// once.
		if (System.currentTimeMillis() < timeoutTimeStamp)
		{
			if (seatView != null)
			{
				seatView.showPot(timeoutTimeStamp, gameId);
			}
		}
		else
		{
			onIdleTimeout();
		}
	}
	
	/**
	 * Replace betting panel.
	 *
	 * @param data the data
	 */
	public void replaceBettingPanel(PlayerStatsData data)
	{
		if (bettingPanel != null)
		{
			// The old panel is released before its replacement is built.
			bettingPanel.collapse();
			bettingPanel.disposeAndClear();
		}
		createBettingPanel(data);
	}
	
	/**
	 * Sets the face up.
	 *
	 * @param faceUp the face up
	 */
	public void setFaceUp(boolean faceUp)
	{
		this.faceUp = faceUp;
		// The flag is always stored; the tint applies only without an active panel. Face down
		// gives alpha 0.55.
		if (bettingPanel == null || !bettingPanel.isExpanded())
		{
			if (faceUp)
			{
				tint(1.0F, 1.0F, 1.0F, 1.0F);
			}
			else
			{
				tint(1.0F, 1.0F, 1.0F, 0.55F);
			}
			if (overlay != null)
			{
				overlay.setColor(1.0F, 1.0F, 1.0F, 1.0F);
			}
		}
	}
	
	@Override
	public void setColor(float r, float g, float b, float a)
	{
		// Routed to tint, so only the cards and seat view are coloured.
		tint(r, g, b, a);
	}
	
	/**
	 * Tint.
	 *
	 * @param r the r
	 * @param g the g
	 * @param b the b
	 * @param a the a
	 */
	private void tint(float r, float g, float b, float a)
	{
		if (cardsView != null)
		{
			cardsView.setColor(r, g, b, a);
		}
		if (seatView != null)
		{
			seatView.setColor(r, g, b, a);
		}
	}
	
	/**
	 * Removes the cards.
	 */
	public void removeCards()
	{
		if (cardsView != null)
		{
			// Detached before cleanUp, and nulled so getCards returns null afterwards.
			removeActor(cardsView);
			cardsView.dispose();
			cardsView = null;
		}
	}
	
	/**
	 * Sets the hole cards.
	 *
	 * @param cards the cards
	 */
	public void setHoleCards(int[] cards)
	{
		queueAction(new MoveCommitAction(this, cards));
	}
	
	/**
	 * Cards changed.
	 *
	 * @param holeCards the hole cards
	 * @return true, if successful
	 */
	private boolean cardsChanged(int[] holeCards)
	{
		boolean changed = false;
		// Null or empty new cards always count as changed. Otherwise both arrays need two entries,
		// and only the first two are compared.
		if (holeCards == null || holeCards.length == 0)
		{
			changed = true;
		}
		else
		{
			int[] playerCards = player.cards;
			if (playerCards == null || playerCards.length == 0)
			{
				changed = true;
			}
			else if (playerCards[0] != holeCards[0] || playerCards[1] != holeCards[1])
			{
				changed = true;
			}
		}
		return changed;
	}
	
	/**
	 * Apply result.
	 *
	 * @param result the result
	 */
	public void applyResult(PlayerAction result)
	{
		if (result != null)
		{
			// Runs before balance and inHand are overwritten, so endHand on a fold sees the
			// previous inHand.
			onPlayerAction(result.playerAtSeat, result.action, result.betAmount);
			player.balance = result.balance;
			player.inHand = result.inGame;
			seatView.queueAction(new PlayerSeatRefreshAction(this));
		}
		((PokerTable) StageManager.INSTANCE.getPopupManager()).updateStatus(this);
	}
	
	/**
	 * Player action.
	 *
	 * @param player the player
	 * @param action the action
	 * @param betAmount the bet amount
	 */
	public void onPlayerAction(SeatedPlayer player, int action, long betAmount)
	{
		playSound(action);
		// action codes as in playSound: 1 = fold, 32 = all in
		switch (action)
		{
			case 1:
				endHand();
				break;
			case 32:
				playEmote();
				break;
			default:
				break;
		}
		((PokerTable) StageManager.INSTANCE.getPopupManager()).updateStatus(this);
	}
	
	/**
	 * Creates the seat.
	 */
	private void createSeat()
	{
		seatView = new PlayerSeatView(player);
	}
	
	/**
	 * Called when the timeout has already passed.
	 */
	private void onIdleTimeout()
	{
	}
	
	/**
	 * Play sound.
	 *
	 * @param action the action
	 */
	private void playSound(int action)
	{
		// Action codes are single bits 1..32. -1 means no sound, and other codes stay silent.
		int rawId = -1;
		switch (action)
		{
			case 1:
				rawId = R.raw.fold;
				break;
			case 2:
				rawId = R.raw.check1;
				break;
			case 4:
				rawId = R.raw.call;
				break;
			case 8:
				rawId = R.raw.bet;
				break;
			case 16:
				rawId = R.raw.raise;
				break;
			case 32:
				rawId = R.raw.all_in;
				break;
		}
		if (rawId != -1)
		{
			StageManager.INSTANCE.getLobby().playSound(rawId);
		}
	}
	
	/**
	 * Dispose parts.
	 */
	private void disposeParts()
	{
		if (cardsView != null)
		{
			removeActor(cardsView);
		}
		if (seatView != null)
		{
			removeActor(seatView);
		}
		if (bettingPanel != null)
		{
			removeActor(bettingPanel);
		}
	}
	
	/**
	 * Gets the seat widget.
	 *
	 * @return the seat widget
	 */
	public AnimatedImage getSeatWidget()
	{
		return seatView.getAvatar();
	}
	
	/**
	 * Returns the player's in-hand flag.
	 *
	 * @return the in-hand flag
	 */
	public boolean isSittingOut()
	{
		return getPlayer().inHand;
	}
	
	/**
	 * Gets the card view.
	 *
	 * @return the card view
	 */
	public PairSlotView getCardView()
	{
		return cardsView;
	}
	
	/**
	 * Gets the cards.
	 *
	 * @return the cards
	 */
	public PlayingCard[] getCards()
	{
		return cardsView != null ? cardsView.getSprites() : null;
	}
	
	/**
	 * Gets the seat view.
	 *
	 * @return the seat view
	 */
	public PlayerSeatView getSeatView()
	{
		return seatView;
	}
	
	/**
	 * Attach overlay.
	 */
	public void attachOverlay()
	{
		overlay = new RequestSentPopup();
		addChild(overlay);
	}
	
	/**
	 * Show cards slide.
	 */
	public void showCardsSlide()
	{
		setCardsVisible(true);
	}
	
	/**
	 * Hide cards.
	 */
	public void hideCards()
	{
		if (cardsView != null)
		{
			cardsView.runDeferredActions();
		}
	}
	
	/**
	 * Show bet bar.
	 */
	public void showBetBar()
	{
		seatView.startQueuedActions();
	}
	
	/**
	 * Hide bet bar.
	 */
	public void hideBetBar()
	{
		if (seatView != null)
		{
			seatView.runDeferredActions();
		}
	}
	
	/**
	 * Ends the hand for this seat.
	 */
	public void endHand()
	{
		// Without a cards view, nothing here runs, not even the bet bar hide.
		if (cardsView != null)
		{
			cardsView.playEntranceAnimation();
			hideBetBar();
			setFaceUp(false);
			if (player.inHand)
			{
				StageManager.INSTANCE.getScreen().pauseScene();
			}
		}
	}
	
	/**
	 * Animates the cards, showing them first while the betting panel is up.
	 *
	 * @param time the time
	 */
	public void animateCards(float time)
	{
		if (cardsView != null)
		{
			if (bettingPanel != null && bettingPanel.isExpanded())
			{
				showCardsSlide();
			}
			cardsView.updateEffect(time);
		}
	}
	
	/**
	 * Sets the cards visible.
	 *
	 * @param bVisible the new cards visible
	 */
	public void setCardsVisible(boolean bVisible)
	{
		if (cardsView != null)
		{
			cardsView.setHighlighted(bVisible);
		}
	}
	
	/**
	 * Queues the win sound on the seat view.
	 */
	public void onWin()
	{
		seatView.queueAction(new WinSoundAction(this));
	}
	
	/**
	 * Start emote.
	 */
	public void playEmote()
	{
		if (seatView != null)
		{
			seatView.startEmote();
		}
	}
	
	/**
	 * Reset.
	 */
	public void resetSeat()
	{
		seatView.refreshInfoPanel();
		notifyRankReached();
	}
	
	/**
	 * Records the rank event when the configured rank is reached.
	 */
	private void notifyRankReached()
	{
		int rank = BaseApplication.getInstance().getResources().getInteger(R.integer.adjust_rank_to_reoprt);
		// Fires only while in hand at exactly the configured rank, and records once.
		if (player.inHand && player.rankValue == rank)
		{
			CampaignEvent event = new CampaignEvent(R.string.adjust_rank_reached);
			if (!CampaignManager.wasEventRecorded(event))
			{
				EventRegistry.dispatch(event.getDatatype(), event);
			}
		}
	}
	
	/**
	 * Gets the seat width.
	 *
	 * @return the width
	 */
	public float getSeatWidth()
	{
		// 0 without a seat view, so sizing works before createSeat.
		return seatView == null ? 0 : seatView.getWidth();
	}
	
	/**
	 * Gets the seat height.
	 *
	 * @return the height
	 */
	public float getSeatHeight()
	{
		return seatView == null ? 0 : seatView.getHeight();
	}
	
	/**
	 * Gets the seat id.
	 *
	 * @return the seat id
	 */
	public int getSeatRank()
	{
		return player.playerAtSeat.seatId;
	}
	
	/**
	 * Gets the player's state.
	 *
	 * @return the state
	 */
	public int getState()
	{
		return player.getSeatIndex();
	}
	
	/**
	 * Computes the table position of the gift view.
	 *
	 * @return the position, or null without a gift view
	 */
	public Vector2 computeBounds()
	{
		Vector2 infoBounds = null;
		float x, y;
		x = y = 0.0F;
		if (seatView != null)
		{
			GiftView giftView = seatView.getGift();
			if (giftView != null)
			{
				PotLayer seat = ((PokerTable) StageManager.INSTANCE.getPopupManager()).findSeatByName(player.getPlayerId());
				// A missing table seat counts as origin 0,0.
				x = seat != null ? seat.getContentX() : 0.0F;
				x += giftView.getContentX();
				y = (seat != null ? seat.getContentY() : 0.0F) + giftView.getContentY();
				infoBounds = new Vector2(x, y);
			}
		}
		return infoBounds;
	}

	/**
	 * Shows the cards and runs the listener once the cards view has played its queued actions.
	 */
	public void showCards(PendingAction listener)
	{
		setCardsVisible(true);
		if (cardsView != null)
		{
			cardsView.queueAction(listener);
		}
	}
}
