/*
 * A poker table seat component that builds its sprites once: the seat background, a join prompt,
 * the avatar frame and picture, rank stars, the name and balance labels, a winner banner, a
 * winnings label, two cards, a pot chip, a turn timer bar and a gift image. It then places itself
 * by seat index. The game thread drives it through setPlayerData, setPlayerAction, setActionTimer,
 * setCards and setWinningPot, and onProcess advances the timer, the message and the sitting
 * animation. onDraw shows only the seat or join prompt for an empty seat, and dims an occupant who
 * is not in the current hand.
 */
package com.telletia.holdem.components;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.protocol.dataobjects.ChatMessageData;
import com.telletia.holdem.protocol.dataobjects.GameData;
import com.telletia.holdem.protocol.dataobjects.GoodsDeliveryData;
import com.telletia.holdem.protocol.dataobjects.PlayerActionData;
import com.telletia.holdem.protocol.dataobjects.PlayerAtSeatData;
import com.telletia.holdem.protocol.dataobjects.PlayerData;
import com.telletia.holdem.screens.GameActivity;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.logic.Action;
import com.telletia.infra.protocol.ProtocolException;
import com.telletia.infra.ui.components.UIComponent;
import com.telletia.infra.ui.components.UIContainer;
import com.telletia.infra.ui.components.UIImage;
import com.telletia.infra.ui.components.UILabel;
import com.telletia.infra.ui.components.UIMultiFrameImage;
import com.telletia.infra.ui.geom.Rectangle;
import com.telletia.infra.utils.AppGenUtils;
import com.telletia.infra.utils.MyLog;
import com.telletia.infra.utils.ResourceManager;

import java.util.ArrayList;

public class RPCPlayer extends UIContainer {
	/**
	 * Static, so every seat shares one value. Each constructor resets it to NONE, and
	 * checkPlayerUpdateStatus switches it between NONE and WAITING so the waiting title is set or
	 * cleared once for the whole table.
	 */
	private static int playedGameMode = 0;
	/**
	 * Seat states are also frame indices of seatImage, because setSeatState calls
	 * setCurrentFrame(seatState). That is why the background strip has six frames, with TURN (5)
	 * as the last.
	 */
	private static final int SEAT_STATE_NORMAL = 0;
	private static final int SEAT_STATE_SITTING = 1;
	private static final int SEAT_STATE_SITTING_ANIM = 2;
	private static final int SEAT_STATE_TURN = 5;

	/**
	 * The sitting animation cycles frames 2, 3, 4 via frame % 3 + 2. It steps its counter from 0
	 * to 9, one step per 100 ms or more, then settles on SITTING, so it lasts roughly a second.
	 */
	private static final int SEAT_ANIM_FRAME_COUNT = 3;
	private static final int SEAT_ANIM_MAX_FRAMES = 9;
	private static final int SEAT_TIME_FRAME_DELAY = 100;
	
	/**
	 * messageTime holds MESSAGE_NO_TIME when no message is pending. Otherwise it is a timestamp,
	 * and 7000 ms after it onProcess removes the message image or puts the goods back.
	 */
	private static final long MESSAGE_TIMEOUT = 7000;
	private static final long MESSAGE_NO_TIME = Long.MIN_VALUE;
	private static final int GIFT_MOVE_STEPS = 15;
	
	public static final int PLAYED_MODE_NONE = 0;
	public static final int PLAYED_MODE_WAITING = 1;
	
	public static final int PLAYER_IMAGE_PADING = 3;
	
	/**
	 * Alpha out of 255 for the dimming paint used when the occupant is not in the hand.
	 */
	public static final int PLAYER_ALPHA = 90;
	
	/**
	 * The second card's horizontal offset is cardWidth * 2 divided by this ratio via
	 * AppUtils.smoothDivide. A 30-wide card gives an offset of about 20.
	 */
	public static final int CARD_H_POS_RATIO = 3;
	public static final int CARD_POS_OFFSET = 4;
	public static final int NAME_H_OFFSET = 10;
	/**
	 * Minimum width and horizontal text padding of the auto-expanding winnings label.
	 */
	private static final int MIN_WIDTH = 50;
	private static final int PADDING_TEXT_WIDTH = 14;
	
	
	private int seatId;
	private RPCGameView.GameThread gameThread;
	
	private UIMultiFrameImage seatImage;
	private UIImage joinImage;
	private Paint mAlphaPaint;
	/**
	 * Step counter of the sitting animation, from 0 up to SEAT_ANIM_MAX_FRAMES.
	 */
	private int seatAnimFrame;
	
	private UIImage mUiFrameImage;
	private UIImage mUiImage;
	private UIImage mUiAchievement;
	private UIImage mUiWinnerTitleBg;
	private UILabel mUiName;
	private UILabel mUiWinningBet;
	private UILabel mUiBalance;
	private UIImage mUiGoods;
	private Bitmap mGoodsBitmap;
	private long messageTime = MESSAGE_NO_TIME;
	private PlayerData playerData;
	/**
	 * Chip sprite that setWinningPot flies from a table pot to the centre of this seat.
	 */
	public RPCPot mUiPot;
	
	/**
	 * mFullTime is the turn length in seconds, with -1 meaning no timer. mTimer counts whole
	 * seconds left. timerCurrentSize is the filled bar width in pixels and shrinks by
	 * timerStepSize each half second. didHalfStep marks that the mid-second shrink has happened,
	 * and timerLastMilis is when the current second began.
	 */
	private int mFullTime;
	private int mTimer;
	private long timerLastMilis;
	private UIImage imgTimerEmpty;
	private Bitmap imgTimerFull;
	private float timerCurrentSize;
	private float timerStepSize;
	private boolean didHalfStep;
	private int seatState;
	private long seatAnimTime;
	private boolean isWinner = false;
	/**
	 * Seat state saved when the turn starts, restored by resetTimer; -1 means nothing is saved.
	 */
	private int playerTurnState = -1;
	
	/**
	 * The star strip holds eight equal columns, so rankFrameWidth is one column. degree selects
	 * the column and starNumber how many stars are stacked.
	 */
	private int rankFrameWidth, degree, starNumber;
	private UIImage mRankEmpty;
	private Bitmap mRankStars;
	
	private GameActivity mActivity;
	
	private Bitmap playerImage;
	
	/**
	 * Children are laid out against the seat background's size. The whole container is moved to
	 * its table position only after setChildren.
	 */
	public RPCPlayer(GameActivity activity, RPCGameView.GameThread game, Resources res, int playerSeatId) {
		super(game);
		// Resets the mode shared by all seats each time any seat is built.
		playedGameMode = PLAYED_MODE_NONE;
		mActivity = activity;
		gameThread = game;
		seatId = playerSeatId;
		
		ArrayList<UIComponent> t_children = new ArrayList<UIComponent>();
		seatImage = new UIMultiFrameImage(canvasSettings, res, R.drawable.player_square, 6, false, false);
		// The container takes the background's size, and every later offset is measured from it.
		setSize(seatImage.rect.width, seatImage.rect.height);
		t_children.add(seatImage);
		
		joinImage = new UIImage(canvasSettings, res, R.drawable.join_img);
		joinImage.setSize(rect.width, rect.height);
		joinImage.setAnchor(3);
		t_children.add(joinImage);
		mAlphaPaint = new Paint();
		mAlphaPaint.setAlpha(PLAYER_ALPHA);
		try {
			imgTimerFull = ResourceManager.instance.getSetCachedResImage(res, R.drawable.timer_full);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mUiFrameImage = new UIImage(canvasSettings, res, R.drawable.player_pic_frame);
		mUiFrameImage.setAnchor(3);
		Rectangle playerFrameRect = mUiFrameImage.rect;
		// Centres the frame in the seat. The V and H names hold the horizontal and vertical
		// margins; a 120-wide seat with an 80-wide frame gives 20.
		int playerImageMatV = (rect.width - playerFrameRect.width) / 2;
		int playerImageMatH = (rect.height - playerFrameRect.height) / 2;
		mUiFrameImage.move(playerImageMatV, playerImageMatH);
		t_children.add(mUiFrameImage);
		
		mUiImage = new UIImage(canvasSettings);
		mUiImage.setAnchor(3);
		// The picture sits inside the frame with a 3-pixel inset on each side, so an 80x80 frame
		// holds a 74x74 picture.
		mUiImage.setSize(playerFrameRect.width - (PLAYER_IMAGE_PADING * 2), playerFrameRect.height - (PLAYER_IMAGE_PADING * 2));
		mUiImage.setScaleType(UIImage.SCALE_FIT);
		mUiImage.move(playerImageMatV + PLAYER_IMAGE_PADING, playerImageMatH + PLAYER_IMAGE_PADING);
		t_children.add(mUiImage);
		
		
		//RANKING//
		mRankEmpty = new UIImage(canvasSettings, res, R.drawable.ranking_empty);
		int rankX;
		// Seats 0 and 1 sit on the right edge of the screen and get the rank strip right of the
		// frame; the other seats get it on the left. The strip is centred vertically on the frame.
		if(playerSeatId < 2)
			rankX = playerFrameRect.getRight();
		else
			rankX = playerFrameRect.left - mRankEmpty.rect.width;
		mRankEmpty.move(rankX, playerFrameRect.top + (playerFrameRect.height - mRankEmpty.rect.height)/2);
		t_children.add(mRankEmpty);
		
		try {
			mRankStars = ResourceManager.instance.getSetCachedResImage(res, R.drawable.star_rating_strip);
			// If the strip fails to load, rankFrameWidth stays 0.
			rankFrameWidth = mRankStars.getWidth() / 8;
		} catch (Exception e1) {
			MyLog.printException(this, e1);
		}
		
		Paint textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		// Text size and vertical spacing come from integer resources.
		int PLAYER_TEXT_SIZE = res.getInteger(R.attr.PLAYER_TEXT_SIZE);
		textPaint.setTextSize(PLAYER_TEXT_SIZE);
		final int PLAYER_TEXT_Y_OFFSET = res.getInteger(R.attr.PLAYER_TEXT_Y_OFFSET);
		
		// The name spans the seat minus NAME_H_OFFSET on each side and sits above the frame; the
		// balance sits below it.
		mUiName = new UILabel(canvasSettings, null, textPaint, rect.width - (NAME_H_OFFSET * 2), Integer.MIN_VALUE, 33);
		mUiName.move(NAME_H_OFFSET, playerFrameRect.top - mUiName.rect.height - PLAYER_TEXT_Y_OFFSET);
		t_children.add(mUiName);
		
		mUiAchievement = new UIImage(canvasSettings);
		t_children.add(mUiAchievement);
		
		mUiBalance = new UILabel(canvasSettings, null, textPaint, rect.width, Integer.MIN_VALUE, 17);
		mUiBalance.move(0, playerFrameRect.getBottom() + PLAYER_TEXT_Y_OFFSET);
		t_children.add(mUiBalance);
		
		mUiWinnerTitleBg = new UIImage(canvasSettings, res, R.drawable.player_winner_bg);
		mUiWinnerTitleBg.move((rect.width - mUiWinnerTitleBg.rect.width) / 2, 0);
		mUiWinnerTitleBg.setVisible(false);
		t_children.add(mUiWinnerTitleBg);
		
		Bitmap buttonImagLeft = null, buttonImagCenter = null, buttonImagRight = null;
		try {
			buttonImagLeft = ResourceManager.instance.getSetCachedResImage(res, R.drawable.pot_left_bg);
			buttonImagCenter = ResourceManager.instance.getSetCachedResImage(res, R.drawable.pot_center_bg);
			buttonImagRight = ResourceManager.instance.getSetCachedResImage(res, R.drawable.pot_right_bg);
		} catch (Exception e) {
			MyLog.printException(this, e, "problem at load buttonImage");
		}
		
		// The label's height is taken from the centre background piece. The label is centred in
		// the seat and grows with its text, never narrower than MIN_WIDTH.
		mUiWinningBet = new UILabel(canvasSettings, null, textPaint, MIN_WIDTH, buttonImagCenter.getHeight(), 3);
		mUiWinningBet.setBgImages(buttonImagLeft, buttonImagCenter, buttonImagRight);
		mUiWinningBet.move((rect.width - mUiWinningBet.rect.width) / 2, (rect.height - mUiWinningBet.rect.height) / 2);
		mUiWinningBet.setAutoExpanding(true);
		mUiWinningBet.setMinDim(MIN_WIDTH, 0);
		mUiWinningBet.setPadding(PADDING_TEXT_WIDTH, 0);
		
		t_children.add(mUiWinningBet);
		
		
		
		rpcCards = new RPCCard[2];
		for (int i = 0; i < rpcCards.length; i++) {
			rpcCards[i] = new RPCCard(gameThread, res, 0, i > 0);
			t_children.add(rpcCards[i]);
		}
		cardWidth = rpcCards[0].rect.width;
		cardHeight = rpcCards[0].rect.height;
		// With cardWidth 30, card2XOffSet is 20, and the overlapping open pair spans 30 + 20 = 50.
		card2XOffSet = AppUtils.smoothDivide(cardWidth * 2, CARD_H_POS_RATIO); 
		
		int totalCardsWidth = (cardWidth * 2) - (cardWidth - card2XOffSet); 
		// Cards are centred vertically on the frame.
		cardYpos = playerFrameRect.top + (playerFrameRect.height - cardHeight) / 2;
		int cardsXBorder;
		// For seats 0 and 1 the border is the cards' left edge, one card width plus the gap left
		// of the frame. For the other seats it is the right edge, the same distance right of the
		// frame.
		if (playerSeatId < 2)
			cardsXBorder = playerFrameRect.left - cardWidth - CARD_POS_OFFSET;
		else
			cardsXBorder = playerFrameRect.getRight() + cardWidth + CARD_POS_OFFSET;
		
		// For seats 2 to 4 the open pair ends at the border, and the face-down pair starts one
		// card plus the gap before it. With frame right 100, cardWidth 30 and offset 4, the border
		// is 134, so open cards start at 84 and face-down cards at 100.
		cardXposOpenCard = (playerSeatId < 2) ? cardsXBorder : cardsXBorder - totalCardsWidth; 
		cardXposFlipedCard = (playerSeatId < 2) ? cardsXBorder : cardsXBorder - cardWidth - CARD_POS_OFFSET;
		
		
		mUiPot = new RPCPot(gameThread, res, false);
		t_children.add(mUiPot);
		
		imgTimerEmpty = new UIImage(canvasSettings, res, R.drawable.timer_empty);
		imgTimerEmpty.move((rect.width - imgTimerEmpty.rect.width) / 2, 0);
		t_children.add(imgTimerEmpty);
		
		mUiGoods = new UIImage(canvasSettings);
		t_children.add(mUiGoods);
		
		setChildren(t_children.toArray(new UIComponent[t_children.size()]));

		// Seats 0 and 1 stand on the right edge at two heights, seat 2 at bottom centre, and seats
		// 3 and 4 on the left edge mirroring 1 and 0. Any other id stays at 0,0.
		int SEAT_POS_Y1 = res.getInteger(R.attr.SEAT_POS_Y1);
		int SEAT_POS_Y2 = res.getInteger(R.attr.SEAT_POS_Y2);
		int SEAT_POS_Y3_OFFSET = res.getInteger(R.attr.SEAT_POS_Y3_OFFSET);
		int SEAT_POS_X_OFFSET = res.getInteger(R.attr.SEAT_POS_X_OFFSET);
		int x = 0, y = 0;
		
		switch (playerSeatId) {
		case 0:
			x = canvasSettings.getFullCanvasWidth() - SEAT_POS_X_OFFSET - rect.width;
			y = SEAT_POS_Y1;
			break;
		case 1:
			x = canvasSettings.getFullCanvasWidth() - SEAT_POS_X_OFFSET - rect.width;
			y = SEAT_POS_Y2;
			break;
		case 2:
			x = (canvasSettings.getFullCanvasWidth() - rect.width) / 2;
			y = canvasSettings.getFullCanvasHeight() - rect.height - SEAT_POS_Y3_OFFSET;
			break;
		case 3:
			x = SEAT_POS_X_OFFSET;
			y = SEAT_POS_Y2;
			break;
		case 4:
			x = SEAT_POS_X_OFFSET;
			y = SEAT_POS_Y1;
			break;
		}
		this.moveToPoint(x, y);
		
		setAnimateState(2);
	}
	
	/**
	 * Returns the seat to empty. The silhouette is shown, but playerImage is then nulled, so
	 * isPlayerImage reports false and onDispose never recycles the silhouette. The previous
	 * picture is recycled only after mUiImage stops holding it.
	 */
	public void init() {
		Bitmap b = null;
		try {
			b = ResourceManager.instance.getSetCachedResImage(mActivity.getResources(), R.drawable.silhouette_small);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Bitmap oldImage = playerImage;
		setImage(b);
		
		if(oldImage != null)
			oldImage.recycle();
		playerImage = null;
		playerData = null;
		setCards(null);
		mUiGoods.setImage(null);
		mUiAchievement.setImage(null);
		mGoodsBitmap = null;
		resetWinning();
		setSeatState(SEAT_STATE_NORMAL);
		resetTimer();
	}

	/**
	 * Clears the countdown. timerStepSize -1 stops onProcess from reporting the timeout again. A
	 * seat state saved at turn start is restored, so SITTING (1) becomes TURN (5) and then 1
	 * again.
	 */
	public void resetTimer() {
		mTimer = 0;
		mFullTime = -1;
		timerCurrentSize = -1;
		timerStepSize = -1;
		if(playerTurnState >= 0) {
			seatState = playerTurnState;
			seatImage.setCurrentFrame(seatState);
			playerTurnState = -1;
		}
	}

	/**
	 * Empty seats show the join prompt only when the local player is unseated, no sit request is
	 * pending, and the table's gameType is 1, which is the same test onTouch uses. The seat
	 * background is dimmed only in the SITTING state.
	 */
	@Override
	public void onDraw(Canvas g, final Rectangle intersectRect, final Rectangle returnRect, Paint paint) {
		Rectangle r = setComponentClip(g, intersectRect, returnRect);
		Paint tpaint = isInGame() ? paint : mAlphaPaint;
		if(isExist())
			seatImage.onDraw(g, r, returnRect, seatState == SEAT_STATE_SITTING ? tpaint : paint);
		else if(gameThread.getMyPlayerOnTable() == null && !gameThread.gameSitRequested
			&& gameThread.getTableData() != null && gameThread.getTableData().gameType == 1)
			joinImage.onDraw(g, r, returnRect, paint);
		if(!isExist())
			return;
		mUiFrameImage.onDraw(g, r, returnRect, tpaint);
		mUiImage.onDraw(g, r, returnRect, tpaint);
		mUiAchievement.onDraw(g, null, returnRect, tpaint);
		mUiBalance.onDraw(g, r, returnRect, tpaint);
		mRankEmpty.onDraw(g, r, returnRect, tpaint);
		// Each star is cut from column degree of the strip and stacked upward from the bottom of
		// the rank frame. Rank 7 gives degree 1 and two stars.
		for(int i = 0; i < starNumber; i++)
			AppUtils.drawRegion(g, mRankStars, rankFrameWidth * degree, 0, rankFrameWidth, mRankStars.getHeight(), mRankEmpty.rect.left, mRankEmpty.rect.getBottom() - (i + 1) * mRankStars.getHeight(), 20, null);
		// A running timer takes the place of the name. The bar is rounded to the nearest pixel.
		if(timerCurrentSize > 0) {
			imgTimerEmpty.onDraw(g, r, returnRect, tpaint);
			int timerSize = (int)(timerCurrentSize + 0.5f);
			// The full-bar image holds three bars stacked vertically. The code picks row 2 at a
			// quarter or less left, row 1 at half or less, else row 0. With mFullTime 20, mTimer 5
			// gives row 2, 10 gives row 1, and 11 gives row 0.
			int fullHeight = imgTimerFull.getHeight() / 3;
			Rectangle tr = imgTimerEmpty.rect;
			int color;
			if(mTimer <= mFullTime / 4)
				color = 2;
			else if(mTimer <= mFullTime / 2)
				color = 1;
			else
				color = 0;
			AppUtils.drawRegion(g, imgTimerFull, 0, color * fullHeight, timerSize, fullHeight, tr.left, tr.top, tpaint);
		} else
			mUiName.onDraw(g, r, returnRect, tpaint);
		mUiWinnerTitleBg.onDraw(g, r, returnRect, tpaint);
		for (int i = 0; i < rpcCards.length; i++)
			rpcCards[i].onDraw(g, null, returnRect, tpaint);
		
		// A gift still in flight uses the normal paint so it is not dimmed.
		if(mUiGoods.isOnRunToPoint())
			mUiGoods.onDraw(g, null, returnRect, paint);
		else
			mUiGoods.onDraw(g, null, returnRect, tpaint);
			
		mUiPot.onDraw(g, null, returnRect, tpaint);
		
		mUiWinningBet.onDraw(g, r, returnRect, tpaint);
	}
	
	/**
	 * An empty seat skips everything, including the children's processing in super.
	 */
	@Override
	public void onProcess(long now) {
		if(playerData == null)
			return;
		
		super.onProcess(now);
		
		// The bar shrinks twice per second, at +500 ms and at +1000 ms, while mTimer drops once
		// per second. For 20 seconds and a 200-pixel bar, each half-second step is 200 / 40 = 5
		// pixels.
		if(mTimer > 0) { //timer tick
			if(!didHalfStep && now >= timerLastMilis + 500) {
				timerCurrentSize -= timerStepSize;
				didHalfStep = true;
			}
			if(now >= timerLastMilis + 1000) {
				timerCurrentSize -= timerStepSize;
				didHalfStep = false;
				timerLastMilis = now;
				mTimer--;
				final GameData game = gameThread.gameData;
				// At exactly 10 seconds left, sound 8 plays if the game's current player is the
				// local account.
				if(mTimer == 10 && game != null && AppManager.getInstance().getDB().isMyAccount(game.currentPlayer.playerId))
					gameThread.soundManager.play(8, true);
			}
		} else {
			// Reports a timeout when a started timer has run out. It also reports one when the bet
			// panel is in mode 0 and this seat belongs to the local account.
			if(timerStepSize >= 0 || gameThread.rpcBetCommands.getPanelMode() == 0 && getPlayerId().equals(AppManager.getInstance().getDB().getAccountId()))
				playerActionTimedOut();
		}
		// With no goods bitmap the message image is cleared. Otherwise the goods return to their
		// resting corner; start and destination match, so they do not move. A messageTime of 0
		// expires on the next tick.
		if(messageTime != MESSAGE_NO_TIME && (messageTime + MESSAGE_TIMEOUT < now)) {
			if(mGoodsBitmap == null)
				mUiGoods.setImage(mGoodsBitmap);
			else {
				Rectangle rect = getThingPositionRect(mGoodsBitmap);
				sendThingToThisPlayer(rect.left, rect.top, getThingPositionRect(mGoodsBitmap), mGoodsBitmap);
			}
			messageTime = MESSAGE_NO_TIME;
		}
		// Advances one frame per 100 ms until the counter reaches 9, then switches to SITTING.
		if(seatState == SEAT_STATE_SITTING_ANIM && seatAnimTime + SEAT_TIME_FRAME_DELAY < now) {
			if(seatAnimFrame >= SEAT_ANIM_MAX_FRAMES)
				setSeatState(SEAT_STATE_SITTING);
			else {
				seatAnimFrame++;
				seatAnimTime = now;
				seatImage.setCurrentFrame(seatAnimFrame % SEAT_ANIM_FRAME_COUNT + SEAT_STATE_SITTING_ANIM);
			}
		}
	}
	
	/**
	 * Acts only on ACTION_DOWN inside the seat. An occupied seat opens the player info panel
	 * without marking the touch handled. An empty seat under the join condition sends a sit
	 * request and sets gameSitRequested, which hides the join prompt and blocks a second request.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int px = (int) event.getX();
		int py = (int) event.getY();
		boolean handled = false;
		if(rect.contains(px, py)) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(isExist())
					gameThread.rpcPlayerInfo.startPlayerInfo(getPlayerId());
				else if(gameThread.getMyPlayerOnTable() == null && !gameThread.gameSitRequested
					&& gameThread.getTableData() != null && gameThread.getTableData().gameType == 1) {
					AppManager.getInstance().getApi().sitTable(seatId);
					gameThread.gameSitRequested = true;
					handled = true;
				}
				break;
			}
		}
		return handled;
	}

	//cards
	RPCCard[] rpcCards;
	private int cardWidth;
	private int cardHeight;
	private int card2XOffSet;
	private int cardYpos;
	private int cardXposOpenCard;
	private int cardXposFlipedCard;

	/**
	 * A new id, null data or a previously empty seat triggers init first. The same player keeps
	 * their picture and seat state. Afterwards the waiting title is re-evaluated and any winnings
	 * display is cleared.
	 */
	public void setPlayerData(PlayerData pd) {
		boolean newPlayer = false;
		PlayerData oldPd = playerData;
		String oldPlayerId = getPlayerId();
		if(oldPlayerId == null || pd == null || !pd.playerAtSeat.playerId.equals(oldPlayerId)) {
			init();
			newPlayer = true;
		}
		playerData = pd;
		if(playerData != null) {
			// The picture is requested only when none is held. The achievement badge comes from
			// the local image store, or is loaded through the game thread if it is missing.
			if(!isPlayerImage())
				gameThread.loadPlayerImage(pd.playerAtSeat, pd.imageUrl);
			
			if(playerData.lastAchievement != null) {
				Bitmap b = ResourceManager.instance.getSetImageDB(mActivity, AppManager.getInstance().getDB(), null, playerData.lastAchievement.url, false);
				if(b != null)
					setAchievement(b);
				else 
					gameThread.loadPlayerAchievement(pd.playerAtSeat, playerData.lastAchievement.url);
					
			}
			
			// breakText returns how many characters fit the label width; if 12 fit, only the first
			// 12 of a longer name are shown.
			int i = mUiName.getTextPaint().breakText(playerData.name, true, mUiName.rect.width, null);
			mUiName.setText(playerData.name.substring(0, i));
			
			setRank(playerData.rank);
			
			mUiBalance.setText(playerData.balance > 0 ? AppGenUtils.getNumberDividerFormat(playerData.balance) : null);
			setCards(playerData.cards);
			
			// A gift already attached to the player is replayed as a delivery aimed at this seat
			// only.
			if(playerData.goodsUrl != null) {
				PlayerAtSeatData thisPlayer = new PlayerAtSeatData(getPlayerId(), seatId);
				GoodsDeliveryData gdd = new GoodsDeliveryData(null, new PlayerAtSeatData[] {thisPlayer}, playerData.goodsUrl);
				try {
					gameThread.activateGoodsDelivery(gdd);
				} catch (ProtocolException e) {
					MyLog.printException(this, e, "couldn't send to this player a gift");
				}
			}
			
			// The local player returning from a zero balance counts as newly seated, so the
			// sitting animation plays again when their balance is positive.
			if(oldPd != null && oldPd.balance == 0 && AppManager.getInstance().getDB().isMyAccount(oldPd.playerAtSeat.playerId))
				newPlayer = true;
			if(newPlayer && playerData.balance > 0 && AppManager.getInstance().getDB().isMyAccount(getPlayerId()))
				setSeatState(SEAT_STATE_SITTING_ANIM);
		}
		checkPlayerUpdateStatus();
		resetWinning();
	}
	
	public PlayerData getPlayerData() {
		return playerData;
	}
	
	/**
	 * Rejects updates for a different player id. Each action code plays its own sound, and action
	 * 1 hides another player's cards. The name label shows the bare action text, while the chat
	 * line adds the amount: " to " plus the amount for 4 and 16, and just the amount for 8.
	 */
	public void setPlayerAction(final PlayerAtSeatData pasd, int action, long betAmount) throws ProtocolException {
		if(!isExist())
			return;
		if(!getPlayerId().equals(pasd.playerId))
			throw new ProtocolException("PlayerActionData", "the update didn't matched to the current player");
		switch (action) {
		case 1:
			gameThread.soundManager.play(6, true);
			if(!AppManager.getInstance().getDB().isMyAccount(getPlayerId()))
				setCards(null);
			break;
		case 2:
			gameThread.soundManager.play(1, true);
			break;
		case 4:
			gameThread.soundManager.play(3, true);
			break;
		case 8:
		case 16:
			gameThread.soundManager.play(2, true);
			break;
		case 32:
			gameThread.soundManager.play(0, true);
			break;
		}
		
		String actionStr = PlayerActionData.getActionString(action);
		mUiName.setText(actionStr);
		switch (action) {
		case 4:
		case 16:
			actionStr += " to " + AppGenUtils.getNumberDividerFormat(betAmount);
			break;
		case 8:
			actionStr += " " + AppGenUtils.getNumberDividerFormat(betAmount);
			break;
		}
		
		if(RPCGameView.PRESENT_PLAYER_ACTION)
			gameThread.setChatMessage(new ChatMessageData(playerData.name, actionStr, -1), true);
	}

	/**
	 * A null update puts the player's name back over the last action text. Otherwise balance and
	 * inGame are taken from the update.
	 */
	public void setPlayerAction(final PlayerActionData pad) throws ProtocolException {
		if(!isExist())
			return;
		if(pad != null) {
			setPlayerAction(pad.playerAtSeat, pad.action, pad.sumBets);
			playerData.balance = pad.balance;
			playerData.inGame = pad.inGame;
			mUiBalance.setText(playerData.balance > 0 ? AppGenUtils.getNumberDividerFormat(playerData.balance) : null);
		} else
			mUiName.setText(playerData.name);
		
		checkPlayerUpdateStatus();
	}
	
	/**
	 * Two separate checks. An empty seat clears the title when at most one player sits or the
	 * local player is absent. A seated local player outside the hand with a positive balance
	 * switches NONE to WAITING; joining the hand switches WAITING back to NONE.
	 */
	private void checkPlayerUpdateStatus() {
		final RPCPlayer myPlayer = gameThread.getMyPlayerOnTable();
		final DataStoredManager db = AppManager.getInstance().getDB();
		if(!isExist() && (gameThread.getNumOfPlayersOnTable() <= 1 || myPlayer == null)) {
			playedGameMode = PLAYED_MODE_NONE;
			gameThread.waitingTitle.setText(null);
		} if(myPlayer != null) {
			final PlayerData mypd = myPlayer.playerData;
			if (!mypd.inGame) {
				if(playedGameMode == PLAYED_MODE_NONE && mypd.balance > 0) {
					MyLog.printLog(this, "WAIT!!!!!");
					playedGameMode = PLAYED_MODE_WAITING;
					// The title text depends on whether a game is in progress on the table.
					if (gameThread.getTableData().isGame)
						gameThread.waitingTitle.setText(db.getTranslation("WAIT_FOR_NEXT_HAND"));
					else
						gameThread.waitingTitle.setText(db.getTranslation("WAIT_FOR_PLAYERS"));
				}
			} else if(playedGameMode == PLAYED_MODE_WAITING) {
				MyLog.printLog(this, "TURN_OFF WAITING!!!!");
				playedGameMode = PLAYED_MODE_NONE;
				gameThread.waitingTitle.setText(null);
			}
		}
	}
	
	/**
	 * The array is stored in playerData as given. Integer.MIN_VALUE marks a missing slot and -1 a
	 * face-down card. A card moves instantly, and only when its id changes to a present value. A
	 * face-down second card sits CARD_POS_OFFSET right of and below the first.
	 */
	public void setCards(int[] cards) {
		if(playerData == null)
			return;
		int cd;
		playerData.cards = cards;
		for (int i = 0; i < rpcCards.length; i++) {
			if (cards == null || i >= cards.length)
				cd = Integer.MIN_VALUE;
			else 
				cd = cards[i];
			if (cd != Integer.MIN_VALUE) {
				if (rpcCards[i].getCardId() != cd) {
					if (i == 0) {
						int cardX;
						if (cd != -1)
							cardX = cardXposOpenCard;
						else
							cardX = cardXposFlipedCard;
						rpcCards[0].moveToPoint(rect.left + cardX, rect.top + cardYpos);
					} else {
						int i1;
						if (cd != -1)
							i1 = cardXposOpenCard + card2XOffSet;
						else
							i1 = cardXposFlipedCard + CARD_POS_OFFSET;
						
						rpcCards[1].moveToPoint(rect.left + i1, rect.top + cardYpos + CARD_POS_OFFSET);
					}
				}
			}
			rpcCards[i].setCardId(cd);
		}
	}

	/**
	 * Deal animation: the card jumps just above the top edge at screen centre, then glides in 7
	 * steps to the slot setCards uses. cardNum must be 0 or 1, and playerData.cards is not
	 * updated.
	 */
	public void setCard(int cd, int cardNum) {
		if(playerData == null)
			return;
		RPCCard card;
		card = rpcCards[cardNum];
		card.moveToPoint((canvasSettings.getFullCanvasWidth() - cardWidth) / 2, -cardHeight);
		card.setCardId(cd);
		if (cardNum == 0) {
			int cardX;
			if (cd != -1)
				cardX = cardXposOpenCard;
			else
				cardX = cardXposFlipedCard;
			card.moveToPoint(rect.left + cardX, rect.top + cardYpos, 7);
		} else {
			int i1;
			if (cd != -1)
				i1 = cardXposOpenCard + card2XOffSet;
			else
				i1 = cardXposFlipedCard + CARD_POS_OFFSET;
			card.moveToPoint(rect.left + i1, rect.top + cardYpos + CARD_POS_OFFSET, 7);
		}
	}
	
	public void setImage(Bitmap image) {
		mUiImage.setImage(image);
		playerImage = image;
	}
	
	/**
	 * The badge straddles the seat's top edge, half above it. It is right-aligned for seats 0 and
	 * 1 and left-aligned for the others.
	 */
	public void setAchievement(Bitmap image) {
		mUiAchievement.setImage(image);
		final int yPos = rect.top - image.getHeight() / 2;
		if(seatId < 2)
			mUiAchievement.moveToPoint(rect.getRight() - image.getWidth(), yPos);
		else
			mUiAchievement.moveToPoint(rect.left, yPos);
	}
	
	public Bitmap getPlayerImage() {
		return playerImage;
	}
	
	/**
	 * Five stars per column: rank 12 gives degree 2 and two stars. A rank of 0 or less keeps the
	 * previous star values.
	 */
	public void setRank(int rank) {
		playerData.rank = rank;
		if (rank > 0) {
			degree = ((playerData.rank - 1)/5);
			starNumber = ((playerData.rank - 1) % 5) + 1;
		}
	}
	
	public String getPlayerId() { return  playerData != null ? playerData.playerAtSeat.playerId : null; }
	
	public boolean isPlayerImage() { return playerImage != null; }
	
	/**
	 * Occupancy means only that playerData is set; init, onDispose and setPlayerData(null) clear
	 * it.
	 */
	public boolean isExist() { return  playerData != null; }
	
	public boolean isInGame() { return playerData != null && playerData.inGame; } 

	/**
	 * Seconds left come from truncating division, capped at actionTime. For actionTime 20 and an
	 * end 15.8 s ahead, mTimer is 15, the step is width / 40, and the bar starts at 15/20 of its
	 * width. If either value is 0 or less, the timeout is reported immediately.
	 */
	public void setActionTimer(int actionTime, long endTime) {
		final long now = System.currentTimeMillis ();  
		mFullTime = actionTime;
		mTimer = (int)( ( endTime - now ) / 1000 );
		if(mTimer > mFullTime)
			mTimer = mFullTime;
		setSeatState(SEAT_STATE_TURN);
		if(mFullTime > 0 && mTimer > 0) {
			timerLastMilis = now;
			int fullWidth = imgTimerFull.getWidth();
			timerStepSize = (float)fullWidth / (mFullTime * 2);
			timerCurrentSize = mTimer * timerStepSize * 2;
			didHalfStep = false;
		} else
			playerActionTimedOut();
	}
	
	/**
	 * The timer is reset before the game thread hears of the timeout.
	 */
	private void playerActionTimedOut() {
		resetTimer();
		gameThread.playerActionTimedOut(getPlayerId());
	}
	
	/**
	 * The chip starts at the pot centre, shifted left by half its width, and flies in 10 steps to
	 * the seat centre. On arrival the pot is added to the winnings label, after stripping commas,
	 * and to the balance. Then the chip is zeroed and the handler removed. A label reading 1,500
	 * plus a 500 pot gives 2000.
	 */
	public void setWinningPot(long amount, int potId) {
		if(playerData == null)
			return;
		if(!isWinner) {
			mUiWinnerTitleBg.setVisible(true);
			isWinner = true;
		}
		
		int startX = RPCGameView.POTS_CENTER_POS[potId][0] - mUiPot.rect.width / 2;
		int startY = RPCGameView.POTS_CENTER_POS[potId][1];
		int destX = rect.left + (rect.width - mUiPot.rect.width) / 2;
		int destY = rect.top + (rect.height - mUiPot.rect.height) / 2;
		
		mUiPot.setAmount(amount);
		mUiPot.moveToPoint(startX, startY);
		mUiPot.moveToPoint(destX, destY, 10);
		
		mUiPot.setEventAction(Action.ActionEvent.ON_MOVE_FINISHED, new Action(false) {
			@Override
			protected boolean runAction() {
				long newWinninig = mUiPot.getPotAmount();
				if(mUiWinningBet.getText() != null)
					newWinninig += Long.parseLong(mUiWinningBet.getText().replace(",", ""));
				
				mUiWinningBet.setText(newWinninig > 0 ? AppGenUtils.getNumberDividerFormat(newWinninig) : null);
				
				playerData.balance += mUiPot.getPotAmount();
				mUiBalance.setText(playerData.balance > 0 ? AppGenUtils.getNumberDividerFormat(playerData.balance) : null);
				
				mUiPot.setAmount(0);
				
				mUiPot.removeEventAction(Action.ActionEvent.ON_MOVE_FINISHED);
				return false;
			}
		}
		);
		gameThread.soundManager.play(0, true);
	}
	
	/**
	 * Hides the banner, clears the winnings label and zeroes the chip.
	 */
	public void resetWinning() {
		mUiWinningBet.setText(null);
		mUiWinnerTitleBg.setVisible(false);
		isWinner = false;
		mUiPot.setAmount(0);
	}

	public int getTimer() { return  mTimer; }
	
	/**
	 * Formats mTimer as minutes and seconds: 75 gives "01:15", and minutes above 99 keep all their
	 * digits.
	 */
	public String getTimerAsString() {
		return new StringBuilder().append ( formatNumber( mTimer / 60, 2, true ) ).append( ":").append ( formatNumber( mTimer % 60, 2, true ) ).toString();
	}
	
	StringBuffer formatBuffer;
	/**
	 * Reuses one buffer across calls. Pads with zeros in front when leadingZeros is set, otherwise
	 * behind, so (7, 2, false) gives "70". Numbers already long enough are unchanged.
	 */
	private String formatNumber ( int num, int len, boolean leadingZeros )
	{
		if( formatBuffer == null ) formatBuffer = new StringBuffer ( );
		else formatBuffer.setLength( 0 );
		
		formatBuffer.append ( String.valueOf ( num ) );
		
		if ( leadingZeros )
			while( formatBuffer.length( ) < len ) formatBuffer.insert ( 0, '0' );
		else
			while( formatBuffer.length( ) < len ) formatBuffer.append ( '0' );
		
		return formatBuffer.toString( );
	}
	
	//thing meaning gift or any other gameobject
	public Rectangle getThingPositionRect(Bitmap b) {
		Rectangle iRect = mUiFrameImage.rect;
		Rectangle destenation;
		if (seatId < 2)
			destenation = new Rectangle(iRect.getRight() - b.getWidth(), iRect.getBottom() - b.getHeight(), b.getWidth(), b.getHeight());
		else
			destenation = new Rectangle(iRect.left, iRect.getBottom() - b.getHeight(), b.getWidth(), b.getHeight());
		
		return destenation;
	}
	
	/**
	 * Keeps the goods URL and bitmap so onProcess can restore the gift after a message expires.
	 */
	public void sendGoodsToThisPlayer(String goodsUrl, int startX, int startY, Bitmap image ) {
		playerData.goodsUrl = goodsUrl;
		mGoodsBitmap = image;
		sendThingToThisPlayer(startX, startY, getThingPositionRect(image), image);
	}

	
	/**
	 * For other players the message rests on the frame corner, and its 7-second timeout starts
	 * now. For the local account it flies to a default Rectangle's position; when the move
	 * finishes, messageTime 0 lets the next tick restore the goods.
	 */
	public void sendMessageToThisPlayer(int startX, int startY, Bitmap image) {
		Rectangle destenation;
		DataStoredManager db = AppManager.getInstance().getDB();
		if(getPlayerId().equals(db.getAccountId())) {
			destenation = new Rectangle();
			mUiGoods.setEventAction(Action.ActionEvent.ON_MOVE_FINISHED, new Action(false) {
				@Override
				protected boolean runAction() {
					messageTime = 0;
					mUiGoods.removeEventAction(Action.ActionEvent.ON_MOVE_FINISHED);
					return false;
				}
			});
		} else {
			messageTime = System.currentTimeMillis();
			destenation = getThingPositionRect(image);
		}
		sendThingToThisPlayer(startX, startY, destenation, image);
	}		
	
	/**
	 * The sprite is sized to the bitmap and placed at the start. It animates only when start and
	 * destination differ.
	 */
	private void sendThingToThisPlayer(int startX, int startY, Rectangle destenation, Bitmap image) {
		mUiGoods.setImage(image);
		mUiGoods.setSize(image.getWidth(), image.getHeight());
		mUiGoods.moveToPoint(startX, startY);
		if(startX != destenation.left || startY != destenation.top)
			mUiGoods.moveToPoint(destenation.left, destenation.top, GIFT_MOVE_STEPS);
	}
	
	/**
	 * SITTING_ANIM restarts the frame counter and clock. TURN saves the prior state only if none
	 * is saved, so a repeated TURN never stores 5 as the state to restore.
	 */
	private void setSeatState(int state) {
		switch (state) {
		case SEAT_STATE_SITTING_ANIM:
			seatAnimFrame = 0;
			seatAnimTime = System.currentTimeMillis();
			break;
		case SEAT_STATE_TURN:
			if(playerTurnState < 0)
				playerTurnState = seatState;
			break;
		}
		seatState = state;
		seatImage.setCurrentFrame(seatState);
	}
	
	@Override
	public void onDispose() {
		playerData = null;
		if(playerImage != null) {
			playerImage.recycle();
			playerImage = null;
		}
		if(mGoodsBitmap != null) {
			mGoodsBitmap.recycle();
			mGoodsBitmap = null;
		}
		mUiImage.onDispose();
		mUiGoods.onDispose();
	}
}
