/*
 * Shows one seat of a card table as a UI container that draws the seat frame, the player picture,
 * the name and balance labels, the rank stars, two hole cards, a pot and a winnings label, and
 * reacts to taps. setPlayerData installs the seat's PlayerData, and whether it is null decides
 * what executeDraw paints, so isExist() gates almost every member. A turn runs through
 * setActionTimer, which starts playerTimer; each SCHEDULE tick comes back through onReceivingEvent
 * and onGettingUiEvent to onPlayerTimerPing, and the countdown ends in playerActionTimedOut. The
 * static playedGameMode is shared by every seat and drives the game view's waiting banner. mUiName
 * and mUiBalance are created only inside initPosition, so the constructor must finish before any
 * data or draw call.
 */
package com.telletia.holdem.components;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.protocol.dataobjects.ChatMessageData;
import com.telletia.holdem.protocol.dataobjects.GoodsDeliveryData;
import com.telletia.holdem.protocol.dataobjects.PlayerActionData;
import com.telletia.holdem.protocol.dataobjects.PlayerAtSeatData;
import com.telletia.holdem.protocol.dataobjects.PlayerData;
import com.telletia.holdem.screens.GameActivity;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.events.EventListener;
import com.telletia.infra.events.IEventListener;
import com.telletia.infra.events.uievents.TouchEvent;
import com.telletia.infra.events.uievents.UiEvent;
import com.telletia.infra.events.uievents.UiEvent.MicroEvents;
import com.telletia.infra.protocol.ProtocolException;
import com.telletia.infra.ui.animations.MoveAnimation;
import com.telletia.infra.ui.components.UIContainer;
import com.telletia.infra.ui.components.UIImage;
import com.telletia.infra.ui.components.UILabel;
import com.telletia.infra.ui.components.UIStripPlayer;
import com.telletia.infra.ui.components.canvas.Timer;
import com.telletia.infra.ui.geom.Rectangle;
import com.telletia.infra.ui.manager.BmpResourceManager;
import com.telletia.infra.utils.AppGenUtils;
import com.telletia.infra.utils.MyLog;
import com.telletia.infra.utils.UrlBitmapFactory;
import com.telletia.infra.utils.UrlBitmapFactory.BitmapFactoryBundle;
import com.telletia.infra.utils.UrlBitmapFactory.BitmapFactoryBundle.DownloadMode;
import com.telletia.infra.utils.UrlBitmapFactory.UrlBitmapFactoryListener;

/**
 * Receives picture and achievement bitmaps from UrlBitmapFactory through onGettingBitmap, and
 * timer ticks through onReceivingEvent.
 */
public class Player extends UIContainer implements UrlBitmapFactoryListener, IEventListener {

    public static final int CARD_H_POS_RATIO = 3;
    /**
     * Pixel shift for the second hole card: it is always added to that card's y, and to its x as
     * well when the cards are face down.
     */
    public static final int CARD_POS_OFFSET = 4;
    /**
     * Alpha used by checkPlayerUpdateStatus for a seated player who is not in the current hand.
     */
    public static final float PLAYER_ALPHA = 0.352f;
    public static final int NAME_H_OFFSET = 10;
    /**
     * Gap on each side of the picture inside its box; twice this value is taken off the picture's
     * width and height in initPosition.
     */
    public static final int PLAYER_IMAGE_PADING = 1;
    /**
     * Values of the static playedGameMode, which checkPlayerUpdateStatus uses so the waiting
     * banner is set only once per wait.
     */
    public static final int PLAYED_MODE_NONE = 0;
    public static final int PLAYED_MODE_WAITING = 1;
    private static final String silhouette_small = "silhouette_small";
    private static final String ranks_strip = "ranks_strip";
    private static final String player_frame_base = "player_frame_base";
    private static final String pot_center_bg = "pot_center_bg";
    private static final String pot_left_bg = "pot_left_bg";
    /**
     * Seat states are passed unchanged to seatFramesImage.setCurrentFrame, so TURN and WINNNER
     * pick frames 1 and 2 of the frame strip.
     */
    private static final int SEAT_STATE_NORMAL = -1;
    private static final int SEAT_STATE_SITTING = 0;
    private static final int SEAT_STATE_TURN = 1;
    private static final int SEAT_STATE_WINNNER = 2;
    private static final String pot_right_bg = "pot_right_bg";
    /**
     * Rows in the seat frame strip, and also in the timer bitmap, whose height executeDraw divides
     * by this count.
     */
    private static final int SEAT_ANIM_FRAME_COUNT = 3;
    /**
     * Keys added to a bitmap request; the value stored under them is the player id, so that
     * onGettingBitmap can tell which image arrived and for whom.
     */
    private static final String EXTRA_PLAYER_IMAGE = "PlayerImage";
    private static final String EXTRA_ACHIEVEMENT_IMAGE = "Achievement";
    /**
     * Static, so it is shared by every seat; each constructor resets it to NONE.
     */
    private static int playedGameMode = PLAYED_MODE_NONE;
    /**
     * used for dimension the min space that required for a number to show for
     * player bet amount.
     */
    private static final int MIN_WIDTH = 50;
    /**
     * Left and right padding of the winnings label.
     */
    private static final int PADDING_TEXT_WIDTH = 14;
    private static final String ENVELOPE_TIMER = "envelopeTimer";
    private static final String PLAYER_TIMER = "playerTimer";
    /**
     * Duration handed to goodsMoveAnimation.setAnimationTime.
     */
    private static final int GOODS_DELIVERY_TIME = 1000;
    /**
     * Period handed to envelopeTimer; when it fires, onEnvelopeTimerPing puts the goods image back
     * after an envelope.
     */
    private static final long MESSAGE_TIMEOUT = 7000;

    private static final String player_frames = "player_frames";
    private static final String timer_empty = "timer_empty";
    private static final String player_timers = "player_timers";
    private static final String join_img = "join_img";
    /**
     * Two card views: index 0 is the first card and index 1 is the card drawn beside or behind it.
     */
    Card[] uiCards;
    public Pot mUiPot;
    private GameActivity gameActivity;
    private int seatId;
    private UIImage mUiImage;
    private UIImage mUiAchievement;
    private UIImage imgTimerEmpty;
    /**
     * Timer bar bitmap with SEAT_ANIM_FRAME_COUNT rows; executeDraw crops it on the left to the
     * share of time left.
     */
    private Bitmap imgTimerFull;
    private UIImage mUiGoods;
    private UIImage seatBoxImage;
    private UIImage joinImage;
    private UILabel mUiName;
    private UILabel mUiBalance;
    private UILabel mUiWinningBet;
    private MoveAnimation goodsMoveAnimation;
    private Timer playerTimer;
    Timer envelopeTimer;
    /**
     * Set only for the local player when the envelope's move ends, and cleared by the next
     * envelope timer tick.
     */
    private boolean showCornerScreenEnvelope = false;
    /**
     * Horizontal strip of nine star frames; the column for the filled stars comes from degree.
     */
    private Bitmap mRankStars;
    private UIStripPlayer seatFramesImage;
    /**
     * Width of one star frame, the strip width divided by nine.
     */
    private int rankFrameWidth;
    /**
     * Y offset inside the seat of the bottom of the five-star column, which the stars stack upward
     * from.
     */
    private float rankBottom;
    private float rankX;
    private float cardHeight;
    private float cardWidth;
    private Bitmap mGoodsBitmap;
    /**
     * Horizontal gap between two face-up cards, two thirds of a card width rounded.
     */
    private int card2XOffSet;
    private int seatState;
    private boolean isWinner = false;
    private GameView myGameView;
    private Bitmap defaultPlayerImage;
    private PlayerData playerData;
    /**
     * Share of the turn still left, from 0 to 1; any value above 0 makes executeDraw draw the
     * timer bar in place of the name.
     */
    private float timeLeftPercent;
    /**
     * Full turn length in seconds, as divided in onPlayerTimerPing; -1 when no turn is running.
     */
    private int mFullTime;
    /**
     * Column of the star strip used for filled stars, set by setRank.
     */
    private int degree;
    private int starNumber;
    /**
     * Wall-clock deadline of the turn in milliseconds, compared with System.currentTimeMillis().
     */
    private long endTime;
    /**
     * X offsets, relative to the seat, of the first card when face up or face down, computed in
     * initPosition.
     */
    private int cardXposOpenCard;
    private int cardXposFlipedCard;
    private int playerX;
    private int cardYpos;
    private int playerY;
    private int playerImageHeight;
    private int playerImageWidth;
    /**
     * State that resetTimer and resetWinning return to; setPlayerData switches it to SITTING when
     * the local player takes this seat with chips, and init puts it back to NORMAL.
     */
    private int myNormalSeatState = SEAT_STATE_NORMAL;
    /**
     * Keeps the half-time sound to one play per turn; setActionTimer clears it.
     */
    private boolean didHalfStep;

    /**
     * The order of steps matters: the frame base sets the container size that later children are
     * placed against, and initPosition needs the card size and the rank strip, so it runs after
     * both have been loaded.
     */
    public Player(GameActivity gameActivity, GameView gameView, Resources res, int seatId) {
        super(gameView);

        this.gameActivity = gameActivity;
        playedGameMode = PLAYED_MODE_NONE;
        myGameView = gameView;
        this.seatId = seatId;
        defaultPlayerImage = BmpResourceManager.getInstance().getResBitmap(silhouette_small, true);
        seatBoxImage = new UIImage(gameView, player_frame_base, true);
        setSize(seatBoxImage.rect.width, seatBoxImage.rect.height);
        addChild(seatBoxImage);
        seatFramesImage = new UIStripPlayer(gameView, player_frames, true, SEAT_ANIM_FRAME_COUNT, false, false);
        // Moves the strip by rect.y less its extra height, so the bottoms line up: a strip 10 px
        // taller than the box starts 10 px above it when rect.y is 0.
        seatFramesImage.moveBy(0, rect.y - (seatFramesImage.rect.height - rect.height));
        addChild(seatFramesImage);

        joinImage = new UIImage(gameView, join_img, true);
        joinImage.setSize(rect.width, rect.height);
        joinImage.setAnchor(3);
        addChild(joinImage);

        // If loading fails the stack trace is printed and construction goes on, leaving
        // imgTimerFull null.
        try {
            imgTimerFull = BmpResourceManager.getInstance().getResBitmap(player_timers, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mUiImage = new UIImage(gameView);
        mUiImage.setAnchor(3);
        mUiImage.setScaleType(UIImage.SCALE_FIT);
        addChild(mUiImage);

        try {
            mRankStars = BmpResourceManager.getInstance().getResBitmap(ranks_strip, true);
            // For example, a 180 px wide strip gives 20 px frames.
            rankFrameWidth = mRankStars.getWidth() / 9;
        } catch (Exception e) {
            MyLog.printException(this, e);
        }

        // One paint shared by the winnings, name and balance labels; initPosition later sets its
        // text size by screen resolution.
        Paint textPaint = new Paint();
        textPaint.setColor(0xffffffff);
        textPaint.setStyle(Style.FILL);
        textPaint.setAntiAlias(true);

        mUiAchievement = new UIImage(gameView);
        mUiAchievement.setAnchor(3);
        mUiAchievement.setScaleType(UIImage.SCALE_FIT);
        addChild(mUiAchievement);

        Bitmap buttonImagLeft = null;
        Bitmap buttonImagCenter= null;
        Bitmap buttonImagRight = null;
        try {
            buttonImagLeft = BmpResourceManager.getInstance().getResBitmap(pot_left_bg, true);
            buttonImagCenter = BmpResourceManager.getInstance().getResBitmap(pot_center_bg, true);
            buttonImagRight = BmpResourceManager.getInstance().getResBitmap(pot_right_bg, true);
        } catch (Exception e) {
            MyLog.printException(this, e, "problem at load buttonImage");
        }

        // Starts 50 wide and as tall as the centre background piece; the left, centre and right
        // pieces make its background.
        mUiWinningBet = new UILabel(gameView, null, textPaint, 50, buttonImagCenter.getHeight(), 3);
        mUiWinningBet.setBgImages(buttonImagLeft, buttonImagCenter, buttonImagRight);
        // Centres the winnings label on the seat.
        mUiWinningBet.moveBy((rect.width - mUiWinningBet.rect.width)/ 2, (rect.height - mUiWinningBet.rect.height) / 2);
        // The label grows with its text but never gets narrower than MIN_WIDTH.
        mUiWinningBet.setAutoExpanding(true);
        mUiWinningBet.setMinDim(MIN_WIDTH, 0);
        mUiWinningBet.setPadding(PADDING_TEXT_WIDTH, PADDING_TEXT_WIDTH, 0, 0);
        addChild(mUiWinningBet);

        uiCards = new Card[2];
        for (int i = 0; i < uiCards.length; i++) {
            // The last argument is true only for the second card.
            uiCards[i] = new Card(gameView,
                    res,
                    0,
                    i > 0);
            addChild(uiCards[i]);
        }
        cardWidth = uiCards[0].rect.width;
        cardHeight = uiCards[0].rect.height;
        // For example, a 30 px card gives round(20.0) = 20; initPosition repeats this calculation.
        card2XOffSet = Math.round((cardWidth * 2.0f) / 3);

        mUiPot = new Pot(gameView, res, false);
        addChild(mUiPot);

        imgTimerEmpty = new UIImage(gameView,timer_empty, true);
        // Centres the empty timer bar at the top edge of the seat.
        imgTimerEmpty.moveBy((rect.width - imgTimerEmpty.rect.width) / 2,0);
        addChild(imgTimerEmpty);

        mUiGoods = new UIImage(gameView);
        addChild(mUiGoods);
        goodsMoveAnimation = new MoveAnimation(gameView, mUiGoods);
        goodsMoveAnimation.setAnimationTime(GOODS_DELIVERY_TIME);

        // initPosition creates the name and balance labels and works out playerX and playerY; only
        // after that is the container moved to its seat.
        initPosition(seatId, textPaint);
        moveToPoint(playerX, playerY);

        // The identity strings let onGettingUiEvent tell the two timers' SCHEDULE ticks apart.
        playerTimer = new Timer(gameView);
        playerTimer.addEventListener(MicroEvents.SCHEDULE, this);
        playerTimer.setTimer(100, 0);
        playerTimer.setIdentity(PLAYER_TIMER);

        envelopeTimer = new Timer(gameView, MESSAGE_TIMEOUT, 1);
        envelopeTimer.addEventListener(MicroEvents.SCHEDULE, this);
        envelopeTimer.setIdentity(ENVELOPE_TIMER);
    }

    /**
     * Empties the seat: drops the picture, goods and achievement, clears winnings and puts the
     * seat back to its normal frame and an idle timer.
     */
    public void init() {
        if (mUiImage.getImage() != null) {
            mUiImage.onDispose();
        }
        playerData = null;
        setCards(null);
        mUiGoods.onDispose();
        mUiAchievement.onDispose();
        mGoodsBitmap = null;
        resetWinning();
        myNormalSeatState = SEAT_STATE_NORMAL;
        setSeatState(myNormalSeatState);
        resetTimer();
    }

    /**
     * Setting timeLeftPercent to 0 makes executeDraw show the name again; the seat returns to
     * myNormalSeatState rather than NORMAL, so a newly seated local player keeps the sitting
     * frame.
     */
    public void resetTimer() {
        timeLeftPercent = 0;
        mFullTime = -1;
        endTime = 0;
        playerTimer.stop();
        setSeatState(myNormalSeatState);
    }

    /**
     * Draw order is also stacking order: frame and picture first, then labels and stars, then
     * cards, goods, pot and the winnings label on top.
     */
    @Override
    protected void executeDraw(Canvas canvas, Rectangle clipRect) {
        // An empty seat shows the join image only when the local user has no seat, no sit request
        // is pending, table data exists and screenType is 1 or 4; onTouch checks the same
        // condition.
        Rectangle clip = setComponentClip(canvas, clipRect);
        if (isExist()) {
            seatBoxImage.onDraw(canvas, clip);
            seatFramesImage.onDraw(canvas, null);
        } else if (myGameView.getMyPlayerOnTable() == null && !myGameView.gameSitRequested &&
                        myGameView.getTableData() != null && (myGameView.getTableData().screenType == 1 || myGameView.getTableData().screenType == 4)) {
            joinImage.onDraw(canvas, clip);
        }
        if (isExist()) {
            mUiImage.onDraw(canvas, clip);
            mUiAchievement.onDraw(canvas, null);
            mUiBalance.onDraw(canvas, clip);
            // All five star slots are drawn; slots below starNumber use column degree and the rest
            // use column 0. Rank 7 gives degree 2 and starNumber 2, so the two lowest stars come
            // from column 2.
            for (int i = 0; i < 5; i++) {
                int degreeTmp = 0;
                if (i < starNumber) {
                    degreeTmp = degree;
                }
                AppUtils.drawRegion(canvas,
                                mRankStars,
                                (degreeTmp * rankFrameWidth),
                                0,
                                rankFrameWidth,
                                mRankStars.getHeight(),
                                rect.x + rankX,
                                rect.y + (rankBottom - (i + 1) * mRankStars.getHeight()),
                                null);
            }
            // The timer replaces the name while it runs.
            if (timeLeftPercent > 0) {
                imgTimerEmpty.onDraw(canvas, clip);
                int dy = imgTimerFull.getHeight() / SEAT_ANIM_FRAME_COUNT;
                // The bar is cut to the share of time left: with a 100 px bitmap and 0.4 left, 40
                // px are drawn.
                int lx = (int) (timeLeftPercent * imgTimerFull.getWidth());
                Rectangle _tmpRct = imgTimerEmpty.rect;
                // The row follows the time left: above 0.5 uses row 0, above 0.25 row 1, otherwise
                // row 2; 0.4 picks row 1.
                int _state = timeLeftPercent > 0.5f ? 0 : (timeLeftPercent > 0.25f ? 1 : 2);
                AppUtils.drawRegion(canvas,
                            imgTimerFull,
                            0,
                            _state * dy,
                            lx,
                            dy,
                            _tmpRct.x,
                            _tmpRct.y,
                            paint);
            } else {
                mUiName.onDraw(canvas, clip);
            }
            for (int i = 0; i < uiCards.length; i++) {
                uiCards[i].onDraw(canvas, null);
            }
            mUiGoods.onDraw(canvas, null);
            mUiPot.onDraw(canvas, null);
            mUiWinningBet.onDraw(canvas, clip);

        }
    }

    /**
     * Called right away by setActionTimer and then on every playerTimer tick.
     */
    private void onPlayerTimerPing() {
        long now = System.currentTimeMillis();
        long timeLeft = endTime - now;
        // Milliseconds left over the full turn in milliseconds, capped at 1 for a deadline later
        // than one full turn: 8000 ms left of a 20 s turn gives 0.4.
        timeLeftPercent = Math.min((float) timeLeft / (1000f * mFullTime), 1.0f);
        // The halfway sound depends on the game's current player being the local account, not on
        // this seat, and plays once per turn.
        if (!didHalfStep && timeLeftPercent < 0.5f && myGameView.gameData != null && AppManager.getInstance().getDB().isMyAccount(myGameView.gameData.currentPlayer.playerId)) {
            myGameView.soundManager.play(R.raw.your_turn2);
            didHalfStep = true;
        }
        // Once time runs out, playerActionTimedOut stops the timer through resetTimer, so the
        // timeout is reported once.
        if (timeLeftPercent <= 0) {
            playerActionTimedOut();
        }
    }

    /**
     * Acts only on ACTION_DOWN inside the seat, and returns true only when a sit request was sent.
     */
    @Override
    public boolean onTouch(TouchEvent e) {
        boolean ret = false;
        AppManager appManager = AppManager.getInstance();
        if (rect.contains(e.x, e.y)) {
            if (e.action == TouchEvent.ACTION_DOWN) {
                // An occupied seat logs a stats event and opens that player's info panel.
                if (isExist()) {
                    appManager.statsEvent(gameView, "PlayerInfo", "ME=" + getPlayerId().equals(appManager.getDB().getAccountId()));
                    myGameView.playerInfo.startPlayerInfo(getPlayerId());
                } else if (myGameView.getMyPlayerOnTable() == null && !myGameView.gameSitRequested &&
                            myGameView.getTableData() != null && (myGameView.getTableData().screenType == 1 || myGameView.getTableData().screenType == 4)) {
                    appManager.statsEvent(gameView, "Join", "SeatId=" + seatId);
                    AppManager.getInstance().getApi().sitTable(seatId);
                    // The flag stops further sit requests and hides the join image on every seat
                    // until it is cleared.
                    myGameView.gameSitRequested = true;
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * A different player id, a null pd or a seat that was empty runs init() first; the same player
     * keeps the picture and achievement already loaded.
     */
    public void setPlayerData(PlayerData pd) {
        boolean newPlayer = false;
        PlayerData oldPd = playerData;
        String oldPlayerId = getPlayerId();

        if (oldPlayerId == null || pd == null || !pd.playerAtSeat.playerId.equals(oldPlayerId)) {
            init();
            newPlayer = true;
        }

        playerData = pd;

        if (playerData != null) {
            if (mUiImage.getImage() == null) {
                // If the bitmap is not ready the default silhouette is used; false is passed for
                // it and true for a loaded bitmap. A later onGettingBitmap can replace it.
                Bitmap image = getImageFromUrlBitmapFactory(pd.imageUrl, EXTRA_PLAYER_IMAGE);
                setPlayerImage(image, image != defaultPlayerImage);
            }

            String achievementUrl = null;
            // A login-source badge takes priority over the last achievement.
            if (playerData.clientLoginSource != null) achievementUrl = playerData.clientLoginSource.url;
            else if (playerData.lastAchievement != null) achievementUrl = playerData.lastAchievement.url;

            if (achievementUrl != null && mUiAchievement.getImage() == null) {
                Bitmap image = getImageFromUrlBitmapFactory(achievementUrl, EXTRA_ACHIEVEMENT_IMAGE);
                setAchievement(image);
            }

            // breakText counts how many characters fit the label width, so a long name is cut off
            // with no ellipsis.
            int breakIndex = mUiName.getPaint().breakText(playerData.name, true, mUiName.rect.width, null);
            mUiName.setText(playerData.name.substring(0, breakIndex));
            setRank(playerData.rank);

            // A zero or negative balance leaves the balance label empty.
            mUiBalance.setText(playerData.balance > 0 ? AppGenUtils.getNumberDividerFormat(playerData.balance) : null);

            setCards(playerData.cards);

            // A goods URL in the data starts a goods delivery aimed at this seat alone; a
            // ProtocolException is only logged.
            if (playerData.goodsUrl != null) {
                PlayerAtSeatData thisPlayer = new PlayerAtSeatData(getPlayerId(), seatId);
                GoodsDeliveryData gdd = new GoodsDeliveryData(null, new PlayerAtSeatData[] { thisPlayer }, playerData.goodsUrl);
                try {
                    myGameView.activateGoodsDelivery(gdd);
                } catch (ProtocolException e) {
                    MyLog.printException(this, e, "couldn't send to this player a gift");
                }

            }
            // A local player who had a zero balance counts as newly seated, so a rebuy also shows
            // the sitting frame.
            if (oldPd != null && oldPd.balance == 0 && AppManager.getInstance().getDB().isMyAccount(oldPd.playerAtSeat.playerId)) {
                newPlayer = true;
            }
            if (newPlayer && playerData.balance > 0 && AppManager.getInstance().getDB().isMyAccount(getPlayerId())) {

                myNormalSeatState = SEAT_STATE_SITTING;
                setSeatState(myNormalSeatState);
            }
        }

        // Updates dimming and the shared waiting banner, then clears any winnings shown, on every
        // data update.
        checkPlayerUpdateStatus();
        resetWinning();
    }

    public PlayerData getPlayerData() {
        return playerData;
    }

    /**
     * The update must name the player sitting here, otherwise a ProtocolException is thrown. Codes
     * with no case play no sound.
     */
    public void setPlayerAction(PlayerAtSeatData pasd, int action, long betAmount) throws ProtocolException {
        if (isExist()) {
            if (!getPlayerId().equals(pasd.playerId)) {
                throw new ProtocolException("PlayerActionData", "the update didn't matched to the current player");
            }
            // action codes: 1 fold, 2 check, 4 call, 8 bet, 16 raise, 32 all in
            switch (action) {
            case 1:
                myGameView.soundManager.play(R.raw.fold);
                // On a fold only other players' cards are taken away; the local player keeps
                // seeing their own.
                if (!AppManager.getInstance().getDB().isMyAccount(getPlayerId()))
                    setCards(null);
                break;
            case 4:
                myGameView.soundManager.play(R.raw.call);
                break;
            case 2:
                myGameView.soundManager.play(R.raw.check);
                break;
            case 8:
            case 16:
                myGameView.soundManager.play(R.raw.raise);
                break;
            case 32:
                myGameView.soundManager.play(R.raw.all_in);
                break;

            }

            String actionStr = PlayerActionData.getActionString(action);
            // The name label shows the action until setPlayerAction(null) brings the name back.
            mUiName.setText(actionStr);
            // Only the chat text carries the amount: a bet becomes "action 1,000", and a call or
            // raise becomes "action to 1,000".
            switch (action) {
            case 8:
                actionStr = actionStr.concat(" " + AppGenUtils.getNumberDividerFormat(betAmount));
                break;
            case 4:
            case 16:
                actionStr = actionStr.concat(" to " + AppGenUtils.getNumberDividerFormat(betAmount));
                break;
            }
            if (GameView.PRESENT_PLAYER_ACTION)
                myGameView.setChatMessage(new ChatMessageData(playerData.name, actionStr, -1, true));
        }
    }

    /**
     * A null action puts the name back; otherwise the action is applied and the balance and
     * in-hand flag are taken from the update.
     */
    public void setPlayerAction(PlayerActionData pad) throws ProtocolException {
        if (isExist()) {
            if (pad != null) {
                setPlayerAction(pad.playerAtSeat, pad.action, pad.sumBets);
                playerData.balance = pad.balance;
                playerData.inGame = pad.inGame;
                mUiBalance.setText(playerData.balance > 0 ? AppGenUtils.getNumberDividerFormat(playerData.balance) : null);
            } else {
                mUiName.setText(playerData.name);
            }
            checkPlayerUpdateStatus();
        }
    }

    /**
     * Every seat calls this, and it works on the static playedGameMode, so any seat can set or
     * clear the shared waiting banner.
     */
    private void checkPlayerUpdateStatus() {
        setAlpha(playerData == null || playerData.inGame ? 1 : PLAYER_ALPHA);
        Player myPlayer = myGameView.getMyPlayerOnTable();
        DataStoredManager db = AppManager.getInstance().getDB();
        // The banner is cleared when this seat is empty and the table has at most one player or
        // the local user has no seat.
        if (!isExist() && (myGameView.getNumOfPlayersOnTable() <= 1 || myPlayer == null)) {
            playedGameMode = PLAYED_MODE_NONE;
            myGameView.waitingTitle.setText(null);
        }

        if (myPlayer != null) {
            PlayerData mypd = myPlayer.playerData;
            if (!mypd.inGame) {
                // The banner is set once when the local player is seated with chips but out of the
                // hand; its text depends on whether a game is running.
                if (playedGameMode == PLAYED_MODE_NONE && mypd.balance > 0) {
                    MyLog.printLog(this, "WAIT!!!!!");
                    playedGameMode = PLAYED_MODE_WAITING;
                    if (myGameView.getTableData().isGame) {
                        myGameView.waitingTitle.setText(db.getTranslation("WAIT_FOR_NEXT_HAND"));
                    } else {
                        myGameView.waitingTitle.setText(db.getTranslation("WAIT_FOR_PLAYERS"));
                    }
                }
            } else if (playedGameMode == PLAYED_MODE_WAITING) {
                MyLog.printLog(this, "TURN_OFF WAITING!!!!");
                playedGameMode = PLAYED_MODE_NONE;
                myGameView.waitingTitle.setText(null);
            }
        }
    }

    /**
     * Stores the cards in playerData and places each card view; nothing happens while the seat is
     * empty. Positions are relative to rect, so the container must already be at its seat.
     */
    public void setCards(int[] cards) {
        if (playerData != null) {
            playerData.cards = cards;
            for (int i = 0; i < uiCards.length; i++) {
                // Integer.MIN_VALUE marks a slot without a card, -1 a face-down card
                int cardId = Integer.MIN_VALUE;
                // A slot past the end of the array, or a null array, counts as no card.
                if (cards != null && i < cards.length) {
                    cardId = cards[i];
                }
                if (cardId != Integer.MIN_VALUE) {
                    // A view is moved only when its card id changes, so repeated updates do not
                    // jump the cards.
                    if (uiCards[i].getCardId() != cardId) {
                        if (i == 0) {
                            float cardX = cardId != -1 ? cardXposOpenCard : cardXposFlipedCard;
                            uiCards[0].moveToPoint(rect.x + cardX, rect.y + cardYpos);

                        } else {
                            // Face-up cards are spread by card2XOffSet; face-down cards overlap,
                            // shifted by CARD_POS_OFFSET. With the open x at 10 and a 20 px gap,
                            // the second card goes to 30.
                            float cardX = cardId != -1 ? cardXposOpenCard + card2XOffSet : cardXposFlipedCard + CARD_POS_OFFSET;
                            uiCards[1].moveToPoint(rect.x + cardX, rect.y + cardYpos + CARD_POS_OFFSET);
                        }
                    }
                }
                uiCards[i].setCardId(cardId);
            }
        }

    }

    /**
     * Same target positions as setCards, but the card is animated in with dealCard; cardNum must
     * be 0 or 1.
     */
    public void dealCardToPlayer(int cardId, int cardNum) {
        if (playerData != null) {
            Card card = uiCards[cardNum];
            card.setCardId(cardId);
            if (cardNum == 0) {
                float cardX = cardId != -1 ? cardXposOpenCard : cardXposFlipedCard;
                card.dealCard(rect.x + cardX, rect.y + cardYpos);
            } else {
                float cardX = cardId != -1 ? cardXposOpenCard + card2XOffSet : cardXposFlipedCard + CARD_POS_OFFSET;
                card.dealCard(rect.x + cardX, rect.y + cardYpos + CARD_POS_OFFSET);
            }

        }
    }

    private void setPlayerImage(Bitmap image, boolean recycleIfNeeded) {
        mUiImage.setImage(image, recycleIfNeeded,recycleIfNeeded);
    }

    /**
     * The badge hangs over the top edge by half its height, at the right corner for seats 0 and 1
     * and at the left corner for the others.
     */
    private void setAchievement(Bitmap image) {
        mUiAchievement.setImage(image, true, true);
        if (image != null) {
            float yPos = rect.y - mUiAchievement.rect.height / 2;
            if (seatId < 2) {
                mUiAchievement.moveToPoint(rect.getRight() - mUiAchievement.rect.width, yPos);
            } else {
                mUiAchievement.moveToPoint(rect.x, yPos);
            }
        }
    }

    public Bitmap getPlayerImage() {
        return mUiImage.getImage();
    }

    /**
     * Every five ranks moves to the next star column: rank 5 gives degree 1 with 5 stars, rank 6
     * gives degree 2 with 1 star. A rank of 0 or less keeps the old stars. playerData must be set.
     */
    public void setRank(int rank) {
        playerData.rank = rank;
        if (rank > 0) {
            // every five ranks move to the next star strip frame
            degree = (playerData.rank - 1) / 5 + 1;
            starNumber = ((playerData.rank - 1) % 5) + 1;
        }
    }

    public String getPlayerId() {
        return playerData != null ? playerData.playerAtSeat.playerId : null;
    }

    public boolean isExist() {
        return (playerData != null);
    }

    public boolean isInGame() {
        return playerData != null && playerData.inGame;
    }

    /**
     * actionTime is in seconds and endTime is an absolute time in milliseconds. Pinging at once
     * shows the bar without waiting for the first tick; a deadline already past times out straight
     * away.
     */
    public void setActionTimer(int actionTime, long endTime) {
        this.endTime = endTime;
        long now = System.currentTimeMillis();
        mFullTime = actionTime;
        setSeatState(SEAT_STATE_TURN);
        if (now < endTime) {
            didHalfStep = false;
            playerTimer.start();
            onPlayerTimerPing();
        } else {
            playerActionTimedOut();
        }
    }

    /**
     * Resets the timer before notifying the game view, so the report carries the seat's player id.
     */
    private void playerActionTimedOut() {
        resetTimer();
        myGameView.playerActionTimedOut(getPlayerId());
    }

    /**
     * The winner frame is set once, but the sound plays on every call.
     */
    public void setWinner() {
        if (playerData != null) {
            if (!isWinner) {
                setSeatState(SEAT_STATE_WINNNER);
                isWinner = true;
            }
            myGameView.soundManager.play(R.raw.all_in);
        }

    }

    /**
     * Sends the pot to the centre of this seat; when the move finishes, the amount is added to the
     * winnings label and the balance.
     */
    public void addWinningPot(Pot pot) {
        if (playerData != null) {
            float startX = pot.rect.x;
            float startY = pot.rect.y;
            float destX = rect.x + (rect.width - mUiPot.rect.width) / 2;
            float destY = rect.y + (rect.height - mUiPot.rect.height) / 2;
            pot.movePot(startX, startY, destX, destY);
            pot.addEventListener(MicroEvents.FINISHED, new IEventListener() {
                @Override
                public void onReceivingEvent(EventListener e) {
                    long newWinninig = pot.getPotAmount();
                    if (mUiWinningBet.getText() != null) {
                        // The running total is read back from the label text with commas removed:
                        // "1,200" plus a 300 pot gives 1500.
                        newWinninig += Long.parseLong(mUiWinningBet.getText().replace(",", ""));
                    }
                    mUiWinningBet.setText(newWinninig > 0 ? AppGenUtils.getNumberDividerFormat(newWinninig) : null);
                    playerData.balance += pot.getPotAmount();
                    mUiBalance.setText(playerData.balance > 0 ? AppGenUtils.getNumberDividerFormat(playerData.balance) : null);
                    // Emptying the pot and removing this listener keep a later FINISHED event from
                    // counting the same amount again.
                    pot.setAmount(0);
                    pot.removeEventListener(MicroEvents.FINISHED, this);
                }
            });
        }
    }

    public void resetWinning() {
        mUiWinningBet.setText(null);
        setSeatState(myNormalSeatState);
        isWinner = false;
        mUiPot.setAmount(0);
    }

    public String getTimerAsString() {
        // Seconds left are mFullTime minus ticks times getScheduleMillisecounds over 1000, floored
        // at 0; with a 30 s turn and a product of 12500, that gives 18, shown as "00:18".
        int numOfSecounds = (mFullTime - (int) (playerTimer.getScheduleTicks() * playerTimer.getScheduleMillisecounds() / 1000));
        if (numOfSecounds < 0)
            numOfSecounds = 0;
        return new StringBuilder().append(formatNumber(numOfSecounds / 60, 2, true)).
                append(":").
                append(formatNumber(numOfSecounds % 60, 2, true)).
                toString();
    }

    /**
     * Reused by formatNumber so no new buffer is made on each call.
     */
    StringBuffer formatBuffer;

    /**
     * Pads to len characters: with leading zeros on, 5 becomes "05", otherwise it becomes "50".
     * Longer numbers are left as they are.
     */
    private String formatNumber(int num, int len, boolean leadingZeros) {
        if (formatBuffer == null) {
            formatBuffer = new StringBuffer();
        } else {
            formatBuffer.setLength(0);
        }
        formatBuffer.append(String.valueOf(num));
        if (leadingZeros)
            while (formatBuffer.length() < len)
                formatBuffer.insert(0, '0');
        else
            while (formatBuffer.length() < len)
                formatBuffer.append('0');
        return formatBuffer.toString();
    }

    /**
     * Box the size of the bitmap at the bottom-right corner of the picture for seats 0 and 1, and
     * at the bottom-left corner for the others.
     */
    public Rectangle getThingPositionRect(Bitmap b) {
        Rectangle iRect = mUiImage.rect;
        return (seatId < 2 ? new Rectangle(iRect.getRight() - b.getWidth(), iRect.getBottom() - b.getHeight(),
                            b.getWidth(), b.getHeight()) : new Rectangle(iRect.x, iRect.getBottom() - b.getHeight(),
                            b.getWidth(), b.getHeight()));
    }

    /**
     * The URL and bitmap are kept so that the envelope timer can show the goods again and
     * onDispose can recycle them; playerData must be set.
     */
    public void sendGoodsToThisPlayer(String goodsUrl, float startX, float startY, Bitmap image) {
        playerData.goodsUrl = goodsUrl;
        mGoodsBitmap = image;

        sendThingToThisPlayer(startX, startY, getThingPositionRect(image), image);
    }

    /**
     * An envelope flies to the same corner as goods and starts envelopeTimer, whose tick later
     * puts the goods back or clears the image.
     */
    public void sendEnvelopToThisPlayer(float startX, float startY, Bitmap image) {
        Rectangle destenation = getThingPositionRect(image);
        envelopeTimer.start();
        // Only for the local player: once the envelope's move ends, the next envelope-timer tick
        // shows the pending envelope.
        if (getPlayerId().equals(AppManager.getInstance().getDB().getAccountId()))
            goodsMoveAnimation.addEventListener(MicroEvents.FINISHED, new IEventListener() {
                @Override
                public void onReceivingEvent(EventListener e) {
                    showCornerScreenEnvelope = true;
                    goodsMoveAnimation.removeEventListener(MicroEvents.FINISHED, this);
                }
            });
        sendThingToThisPlayer(startX, startY, destenation, image);
    }

    /**
     * When start and destination are the same, the image is placed with no animation;
     * onEnvelopeTimerPing uses this to put goods back in place.
     */
    private void sendThingToThisPlayer(float startX, float startY, Rectangle destenation, Bitmap image) {
        mUiGoods.setImage(image, true, true);
        mUiGoods.setSize(image.getWidth(), image.getHeight());
        goodsMoveAnimation.setStartingPosition(startX, startY);
        if (startX == destenation.x && startY == destenation.y) {
            mUiGoods.moveToPoint(startX, startY);
        } else {
            goodsMoveAnimation.setDestination(destenation.x, destenation.y);
            goodsMoveAnimation.play();
        }
    }

    /**
     * The state value doubles as the frame index of the seat strip.
     */
    private void setSeatState(int s) {
        switch (s) {
        case SEAT_STATE_NORMAL:
            break;
        }
        seatState = s;
        seatFramesImage.setCurrentFrame(seatState);
    }

    @Override
    public void onDispose() {
        playerData = null;
        if (mGoodsBitmap != null) {
            // The goods bitmap handed in by sendGoodsToThisPlayer is recycled here.
            mGoodsBitmap.recycle();
            mGoodsBitmap = null;
        }
        mUiImage.onDispose();
        mUiGoods.onDispose();
    }

    @Override
    public void onBitmapFactoryError(String url, BitmapFactoryBundle message) {
    }

    @Override
    public void onGettingBitmap(Bitmap image, BitmapFactoryBundle message) {
        MyLog.printLog(this, "httpDataReceiver  DataId:" + message);
        if (message.getExtra(EXTRA_ACHIEVEMENT_IMAGE) != null && message.getExtra(EXTRA_ACHIEVEMENT_IMAGE).equals(getPlayerId())) {
            setAchievement(image);
        } else if (message.getExtra(EXTRA_PLAYER_IMAGE) != null && message.getExtra(EXTRA_PLAYER_IMAGE).equals(getPlayerId())) {
            setPlayerImage(image, true);
        }
    }

    private Bitmap getImageFromUrlBitmapFactory(String url, String extra) {
        // Relative URLs are requested with SAVE_DB mode and all others with NONE.
        boolean saveDb = UrlBitmapFactory.isRelativeUrl(url);
        BitmapFactoryBundle message = new BitmapFactoryBundle(url, this, saveDb ? DownloadMode.SAVE_DB : DownloadMode.NONE);
        message.addExtra(extra, getPlayerId());
        Bitmap image = UrlBitmapFactory.getInstance().createBitmap(message);
        // With no bitmap available right away, a picture request falls back to the silhouette and
        // an achievement request returns null; onGettingBitmap may fill it in later.
        if (image == null && extra.equals(EXTRA_PLAYER_IMAGE)) {
            image = defaultPlayerImage;
        }
        return image;
    }

    /**
     * Chooses the seat's top-left corner from the screen resolution and seatId as fractions of the
     * background: seats 0 and 1 on the right, 2 at bottom centre, 3 and 4 mirrored on the left. It
     * also sets text size, box inset and picture size, and lays out the cards, stars and labels.
     * An unlisted seatId keeps (0, 0).
     */
    private void initPosition(int seatId, Paint textPaint) {
        int x = 0, y = 0;
        int PLAYER_BOX_IMG_OFFSET = 0;
        int PLAYER_BALANCE_OFFSET = 0;

        BmpResourceManager.ScreenResolution scrRes = BmpResourceManager.getInstance().getScreenRes();
        float screenWidth = gameView.getBackgroundWidth();
        float screenHeight = gameView.getBackgroundHeight();
        switch (scrRes) {
        case SMALL:
            switch (seatId) {
            case 0:
                x = (int) (screenWidth - rect.width - 0.1f * screenWidth);
                y = (int) (0.185 * screenHeight);
                break;
            case 1:
                x = (int) (screenWidth - rect.width - 0.1f * screenWidth);
                y = (int) (0.58 * screenHeight);
                break;
            case 2:
                x = (int) (screenWidth - rect.width) / 2;
                y = (int) (screenHeight - rect.height - 0.0625 * screenHeight);
                break;
            case 3:
                x = (int)(0 + 0.1f * screenWidth);
                y = (int) (0.58 * screenHeight);
                break;
            case 4:
                x = (int)(0 + 0.1f * screenWidth);
                y = (int) (0.185 * screenHeight);
                break;

            }
            textPaint.setTextSize(10);
            PLAYER_BOX_IMG_OFFSET = 3;
            // Only the SMALL layout leaves a gap between the picture and the balance.
            PLAYER_BALANCE_OFFSET = 2;
            playerImageWidth = 37;
            playerImageHeight = 30;

            break;
        case MEDIUM:
            switch (seatId) {
            case 0:
                x = (int) (screenWidth - rect.width);
                y = (int) (0.143 * screenHeight);
                break;
            case 1:
                x = (int) (screenWidth - rect.width);
                y = (int) (0.525 * screenHeight);
                break;
            case 2:
                x = (int) (screenWidth - rect.width) / 2;
                y = (int) (screenHeight - rect.height - 0.02 * screenHeight);
                break;
            case 3:
                x = 0;
                y = (int) (0.525 * screenHeight);
                break;
            case 4:
                x = 0;
                y = (int) (0.143 * screenHeight);
                break;

            }
            textPaint.setTextSize(12);
            PLAYER_BOX_IMG_OFFSET = 5;
            playerImageWidth = 51;
            playerImageHeight = 43;
            break;
        case LARGE:

            switch (seatId) {
            case 0:
                x = (int) (screenWidth - rect.width - 0.045 * screenWidth);
                y = (int) (0.16 * screenHeight);
                break;
            case 1:
                x = (int) (screenWidth - rect.width - 0.045 * screenWidth);
                y = (int) (0.54 * screenHeight);
                break;
            case 2:
                x = (int) (screenWidth - rect.width) / 2;
                y = (int) (screenHeight - rect.height - 0.0416 * screenHeight);
                break;
            case 3:
                x = (int) (0.045 * screenWidth);
                y = (int) (0.54 * screenHeight);
                break;
            case 4:
                x = (int) (0.045 * screenWidth);
                y = (int) (0.16 * screenHeight);
                break;

            }
            textPaint.setTextSize(16);
            PLAYER_BOX_IMG_OFFSET = 7;
            playerImageWidth = 78;
            playerImageHeight = 65;
            break;
        case X_LARGE:
            switch (seatId) {
            case 0:
                x = (int) (screenWidth - rect.width - 0.078 * screenWidth);
                y = (int) (0.164 * screenHeight);
                break;
            case 1:
                x = (int) (screenWidth - rect.width - 0.078 * screenWidth);
                y = (int) (0.53 * screenHeight);
                break;
            case 2:
                x = (int) (screenWidth - rect.width) / 2;
                y = (int) (screenHeight - rect.height - 0.13 * screenHeight);
                break;
            case 3:
                x = (int) (0.078 * screenWidth);
                y = (int) (0.53 * screenHeight);
                break;
            case 4:
                x = (int) (0.078 * screenWidth);
                y = (int) (0.164 * screenHeight);
                break;

            }
            textPaint.setTextSize(16);
            PLAYER_BOX_IMG_OFFSET = 7;
            playerImageWidth = 78;
            playerImageHeight = 65;
            break;

        case XX_LARGE:

            switch (seatId) {
            case 0:
                x = (int) (screenWidth - rect.width - 0.08 * screenWidth);
                y = (int) (0.218 * screenHeight);
                break;
            case 1:
                x = (int) (screenWidth - rect.width - 0.08 * screenWidth);
                y = (int) (0.55 * screenHeight);
                break;
            case 2:
                x = (int) (screenWidth - rect.width) / 2;
                y = (int) (screenHeight - rect.height - 0.138 * screenHeight);
                break;
            case 3:
                x = (int) (0.08 * screenWidth);
                y = (int) (0.55 * screenHeight);
                break;
            case 4:
                x = (int) (0.08 * screenWidth);
                y = (int) (0.218 * screenHeight);
                break;

            }
            textPaint.setTextSize(16);
            PLAYER_BOX_IMG_OFFSET = 14;
            playerImageWidth = 96;
            playerImageHeight = 80;
            break;
        }
        mUiImage.setSize(playerImageWidth - 2 * PLAYER_IMAGE_PADING, playerImageHeight - 2 * PLAYER_IMAGE_PADING);
        // Centres the picture in the seat inset by the box offset: a 120 px seat with a 78 px
        // picture and an offset of 7 gives (120 - 78 - 14) / 2 + 7 = 21.
        float playerImageMatV = ((rect.width - playerImageWidth - 2 * PLAYER_BOX_IMG_OFFSET) / 2) + PLAYER_BOX_IMG_OFFSET;
        float playerImageMatH = ((rect.height - playerImageHeight - 2 * PLAYER_BOX_IMG_OFFSET) / 2) + PLAYER_BOX_IMG_OFFSET;

        mUiImage.moveBy(PLAYER_IMAGE_PADING + playerImageMatV, PLAYER_IMAGE_PADING + playerImageMatH);
        Rectangle playerFrameRect = mUiImage.rect;
        int cardsOffsetFromBar = 4;

        card2XOffSet = Math.round((cardWidth * 2.0f) / 3);
        // For a 30 px card with a 20 px gap this is 30 + 10 = 40.
        float totalCardsWidth = cardWidth + (cardWidth - card2XOffSet);

        // Cards are centred vertically on the picture.
        cardYpos = Math.round(playerFrameRect.y + ((playerFrameRect.height - cardHeight) / 2));
        // seats 0 and 1 show their cards left of the picture, the others right of it
        float cardsXBorder;
        // The card border lies one card width plus 4 px outside the picture, on the left for seats
        // 0 and 1 and on the right for the others.
        if (seatId < 2) {
            cardsXBorder = playerFrameRect.x - cardWidth - cardsOffsetFromBar;
        } else {
            cardsXBorder = playerFrameRect.getRight() + cardWidth + cardsOffsetFromBar;
        }
        // For seats 2 to 4, with a picture right edge at 100 and 30 px cards, the border is 134,
        // open cards start at 134 - 40 = 94, and face-down cards start at 134 - 34 = 100.
        cardXposOpenCard = Math.round(seatId < 2 ? cardsXBorder : cardsXBorder - totalCardsWidth);
        cardXposFlipedCard = Math.round(seatId < 2 ? cardsXBorder : cardsXBorder - cardWidth - cardsOffsetFromBar);

        // A quarter of half the horizontal space left beside the picture separates the stars from
        // it, on the side away from the cards.
        float rankXOffset = (rect.width - playerFrameRect.width - 2 * PLAYER_BOX_IMG_OFFSET) / 2 / 4;

        if (seatId < 2) {
            rankX = playerFrameRect.getRight() + rankXOffset;
        } else {
            rankX = (playerFrameRect.x - rankFrameWidth - rankXOffset) ;
        }
        // Centres the five-star column vertically: it runs from (H - 5h) / 2 to (H + 5h) / 2.
        rankBottom = (rect.height + mRankStars.getHeight() * 5) / 2;
        float nameWidth = rect.width - 2 * PLAYER_BOX_IMG_OFFSET;
        // The name sits in the band above the picture and the balance in the band below; each band
        // is half the height left after the picture and both insets.
        float nameHeight = (rect.height - playerFrameRect.height - 2 * PLAYER_BOX_IMG_OFFSET) / 2;

        mUiName = new UILabel(gameView, null, textPaint, nameWidth, nameHeight, 3);
        addChild(mUiName);
        mUiName.moveBy(PLAYER_BOX_IMG_OFFSET, PLAYER_BOX_IMG_OFFSET);
        mUiBalance = new UILabel(gameView, null, textPaint, nameWidth, nameHeight, 3);
        addChild(mUiBalance);
        mUiBalance.moveBy(PLAYER_BOX_IMG_OFFSET, PLAYER_BOX_IMG_OFFSET + PLAYER_BALANCE_OFFSET + nameHeight + playerFrameRect.height);
        // The achievement badge is a square as high as the name band.
        mUiAchievement.setSize(nameHeight, nameHeight);

        // Stored for the constructor, which moves the container to this point.
        playerX = x;
        playerY = y;

    }
    /**
     * Only events whose macro type is 4 are cast to UiEvent and handled.
     */
    @Override
    public void onReceivingEvent(EventListener event) {
        switch (event.getMacroType()) {
        case 4:
            onGettingUiEvent((UiEvent) event);
            break;
        }
    }
    /**
     * Sends SCHEDULE ticks to the player timer or envelope timer handler by the identity of the
     * firing timer.
     */
    private void onGettingUiEvent(UiEvent event) {
        String id = event.getCurrentTarget().getIdentity();
        switch (event.getMicroType()) {
        case SCHEDULE:
            if (id.equals(PLAYER_TIMER)) onPlayerTimerPing();
            else if (id.equals(ENVELOPE_TIMER)) onEnvelopeTimerPing();
            break;
        }
    }
    /**
     * With no goods stored, the goods image is cleared; otherwise the goods are put back at their
     * corner with no animation. The pending envelope is then shown once if the local player's
     * envelope has arrived.
     */
    private void onEnvelopeTimerPing() {
        if(mGoodsBitmap == null) {
            mUiGoods.setImage(mGoodsBitmap, true,true);
        } else {
            Rectangle rect = getThingPositionRect(mGoodsBitmap);
            sendThingToThisPlayer(rect.x, rect.y, getThingPositionRect(mGoodsBitmap), mGoodsBitmap);
        }
        if (showCornerScreenEnvelope) {
            showCornerScreenEnvelope = false;
            gameActivity.setPendingEnvelopeVisible();
        }
    }
}
