/*
 * Scene2d group drawing one playing card from an id, scaled by its CardCategory. Construction only
 * records id and type and sets the scale; the images are built when the setup check runs initCard,
 * after which setupContent adds the hidden glow and the back. The face side is the front
 * background, a face image and a corner index, which revealFace, createEventHandler and
 * CardHideRunnable attach while removing or restoring the back. Scale and deal animations are
 * libGDX actions that recentre the origin when they finish.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;

import com.telletia.infra.application.BaseApplication;

import java.util.Locale;

public class PlayingCard extends AnimatedGroup
{
	public static final Color WHITE = new Color(1.0F, 1.0F, 1.0F, 1.0F);
	public static final Color DARK_TINT = new Color(0.25F, 0.25F, 0.25F, 1.0F);
	public static final Color GREY_TINT = new Color(0.35F, 0.35F, 0.35F, 1.0F);
	private DpSkin skin;
	private Suit suit;
	private CardColor cardColor;
	private AnimatedImage back;
	private AnimatedImage front;
	/**
	 * Package-visible so CardHideRunnable and CardGlowToggleAction reach them; all stay null until
	 * initCard, and face and cornerIndex stay null for ids outside 0..51.
	 */
	AnimatedImage face;
	AnimatedImage cornerIndex;
	AnimatedImage glow;
	private int rank = -1;
	private int cardId;
	private CardCategory type;
	
	public PlayingCard(int id, CardCategory type)
	{
		this.cardId = id;
		this.type = type;
		setScale(getCardScale());
	}
	
	private void initCard(int id)
	{
		skin = GameAssetManager.resolveCurrent().getAtlas(
				startQueuedActions());
		loadImages();
		
		// ids 0..51 encode the suit (id / 13) and the rank (id % 13)
		if (id >= 0 && id <= 51)
		{
			rank = id % 13;
			// Example: id 36 gives suit index 2 (HEART), rank 10, colour RED, face region
			// red_queen_heart and corner region 10_red.
			suit = suitOf(id / 13);
			cardColor = colorOfSuit();
			createFace();
			updateCornerIndex();
			centerImages();
		}
		else if (id != -1 && id != Integer.MIN_VALUE)
		{
			// Ids -1 and Integer.MIN_VALUE pass silently as faceless cards; any other out-of-range
			// id is reported, and such cards keep only front, back and glow.
			BaseApplication.reportError(new Throwable(), new String[] { "Card could NOT been initiliazed: CardID=" + id + " Card Type: "
					+ type.name() });
		}
	}
	
	@Override
	public void act(float delta)
	{
		// The group's own act comes first: its setup runs initCard, which builds the images below.
		super.act(delta);
		// Children advance by their share of the card height. The glow gets the raw delta.
		float factor = delta / getHeight();
		
		glow.act(delta);
		// Example: delta 0.02 on a card 400 high gives factor 0.00005, so a back 200 high advances
		// 0.01; the front is stepped by the back's height as well.
		back.act(back.getHeight() * factor);
		front.act(back.getHeight() * factor);
		
		if (cornerIndex != null)
		{
			cornerIndex.act(cornerIndex.getHeight() * factor);
		}
		
		if (face != null)
		{
			face.act(face.getHeight() * factor);
			// The corner index is rebuilt every frame, and re-attached only if the previous one
			// was attached, so a detached index stays off.
			updateCornerIndex();
		}
	}
	
	protected String startQueuedActions()
	{
		return "Cards/cards.atlas";
	}
	
	private void centerImages()
	{
		float centerX = getBaseWidth() / 2;
		float centerY = getBaseHeight() / 2;
		
		centerImage(front, centerX, centerY);
		centerImage(back, centerX, centerY);
	}
	
	@Override
	public boolean isSetupNeeded()
	{
		initCard(cardId);
		return true;
	}
	
	@Override
	public void setupContent()
	{
		// The glow goes in first so later children draw over it; the back is added only while the
		// front is not attached, so one side shows.
		addChild(glow);
		if (front == null || !getChildren().contains(front, true))
		{
			addChild(back);
		}
	}
	
	@Override
	public float getContentX()
	{
		return getX();
	}
	
	@Override
	public float getContentY()
	{
		return getY();
	}
	
	@Override
	public float getHeight()
	{
		// Before initCard there is no glow, so the card_glow region supplies the same size; both
		// branches apply the Y scale.
		return glow != null ? glow.getHeight() * getScaleY() : getBaseHeight() * getScaleY();
	}
	
	public float getBaseHeight()
	{
		return (BitmapHelper.getRegion(startQueuedActions(), "card_glow")).height;
	}
	
	@Override
	public float getWidth()
	{
		return glow != null ? glow.getWidth() * getScaleX() : getBaseWidth() * getScaleX();
	}
	
	public float getBaseWidth()
	{
		return (BitmapHelper.getRegion(startQueuedActions(), "card_glow")).width;
	}
	
	public static float scaleForType(CardCategory type)
	{
		float scale;
		
		switch (type)
		{
			case SECONDARY:
				scale = 0.31F;
				break;
			case MAIN:
				scale = 1.0F;
				break;
			case COMMUNITY:
				scale = 0.645F;
				break;
			case INFO:
				scale = 0.248F;
				break;
			default:
				scale = 1;
		}
		
		return scale;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		boolean bEqual = false;
		
		if (obj != null)
		{
			if (!(obj instanceof PlayingCard))
			{
				bEqual = super.equals(obj);
			}
			else
			{
				PlayingCard other = (PlayingCard) obj;
				// Cards match on rank and suit only; a card with no suit, as from an undecoded id
				// or before setup, equals no card, itself included.
				if (rank == other.rank && suit != null && other.suit != null && suit.equals(other.suit))
				{
					bEqual = true;
				}
			}
		}
		
		return bEqual;
	}
	
	public int getCardId()
	{
		return cardId;
	}
	
	public void createEventHandler()
	{
		// flips between the back and the face side
		if (getChildren().contains(front, true))
		{
			addChild(back);
			removeChild(front);
			removeChild(cornerIndex);
			removeChild(face);
		}
		else
		{
			// Front, corner index and face are added in that order, so the face draws above the
			// others.
			removeChild(back);
			addChild(front);
			addChild(cornerIndex);
			addChild(face);
		}
	}
	
	public void removeChild(Actor node)
	{
		if (node != null)
		{
			removeActor(node);
		}
	}
	
	@Override
	public void setScale(float scale)
	{
		super.setScale(scale);
		// Recentring is queued as an action, so it applies on a later act rather than immediately.
		addAction(Actions.run(new CardCenterRunnable(this)));
	}
	
	public void animatePop(float duration, float scale)
	{
		if (scale < 0.0F)
		{
			// A negative scale means the type's default: animatePop(0.2F, -1) on a COMMUNITY card
			// tweens to 0.645.
			scale = getCardScale();
		}
		
		addAction(Actions.sequence(Actions.scaleTo(scale, scale, duration), Actions.run(new CardScaleRunnable(this))));
	}
	
	public boolean isFrontShowing()
	{
		return getChildren().contains(front, true);
	}
	
	public void animateDeal()
	{
		setOrigin(getBaseWidth() / 2, getBaseHeight() / 2);
		
		AlphaAction fade = Actions.fadeIn(0.3F, Interpolation.smooth);
		
		float scale = getCardScale();
		
		// X shrinks to 0 in 0.12 s while Y holds the type scale, index and face are attached at
		// zero width, then X regrows in 0.12 s as alpha rises to 1 over 0.3 s.
		addAction(Actions.sequence(Actions.scaleTo(0.0F, scale, 0.12F), Actions.run(new CardHideRunnable(this)),
				Actions.parallel(fade, Actions.scaleTo(scale, scale, 0.12F, Interpolation.smooth))));
	}
	
	public void showBothSides()
	{
		removeChild(front);
		removeChild(back);
	}
	
	public void revealFace()
	{
		removeChild(back);
		if (getChildren().contains(cornerIndex, true))
		{
			// Inserted beneath the attached index so the index stays drawn over the front.
			addActorBefore(cornerIndex, front);
		}
		else
		{
			addChild(front);
			addChild(cornerIndex);
		}
		addChild(face);
	}
	
	private Suit suitOf(int baseIndex)
	{
		Suit suit = null;
		
		switch (baseIndex)
		{
			case 0:
				suit = Suit.CLUB;
				break;
			case 1:
				suit = Suit.DIAMOND;
				break;
			case 2:
				suit = Suit.HEART;
				break;
			case 3:
				suit = Suit.SPADE;
				break;
			default:
		}
		
		return suit;
	}
	
	private void loadImages()
	{
		front = new AnimatedImage(skin, "card_bg_front");
		back = new AnimatedImage(skin, "card_bg_back");
		loadGlow();
	}
	
	private void loadGlow()
	{
		// CardGlowImage keeps its own RGB and takes only alpha from colour changes; the glow stays
		// hidden until a queued setGlow(true) runs.
		glow = new CardGlowImage(this, skin, "card_glow");
		glow.setVisible(false);
	}
	
	private void centerImage(AnimatedImage image, float centerX, float centerY)
	{
		image.setX(centerX - image.getWidth() / 2);
		image.setY(centerY - image.getHeight() / 2);
	}
	
	private void updateCornerIndex()
	{
		boolean replaced = false;
		
		if (cornerIndex != null)
		{
			replaced = cornerIndex.remove();
		}
		
		// Needs a decoded id for rank, colour and face; the new index is pinned to the face's
		// top-left corner.
		String regionName = rank + "_"
				+ cardColor.name().toLowerCase(Locale.ENGLISH);
		
		cornerIndex = new AnimatedImage(skin, regionName);
		
		cornerIndex.setPosition(face.getX(), face.getY() + face.getHeight() - cornerIndex.getHeight());
		// only a replaced index is put back on the card here
		if (replaced)
		{
			addChild(cornerIndex);
		}
	}
	
	private void createFace()
	{
		String regionName = cardColor.name().toLowerCase(Locale.ENGLISH) + "_" + rankName() + "_"
				+ suit.name().toLowerCase(Locale.ENGLISH);
		
		face = new AnimatedImage(skin, regionName);
		face.setPosition((glow.getWidth() - face.getWidth()) / 2, (glow.getHeight() - face.getHeight()) / 2);
	}
	
	private String rankName()
	{
		String rankStr = null;
		
		// Only ranks 9, 10 and 11 have their own word; ranks 0..8 and 12 all share shape.
		switch (rank)
		{
			case 9:
				rankStr = "prince";
				break;
			case 10:
				rankStr = "queen";
				break;
			case 11:
				rankStr = "king";
				break;
			default:
				rankStr = "shape";
				break;
		}
		
		return rankStr;
	}
	
	private CardColor colorOfSuit()
	{
		CardColor color = null;
		
		if (suit == null)
		{
			color = null;
		}
		else
		{
			switch (suit)
			{
				case CLUB:
				case SPADE:
					color = CardColor.BLACK;
					break;
				case DIAMOND:
				case HEART:
					color = CardColor.RED;
					break;
				default:
					color = CardColor.BLACK;
			}
		}
		
		return color;
	}
	
	public float getCardScale()
	{
		float scale;
		
		switch (type)
		{
			case MAIN:
				scale = 1;
				break;
			case SECONDARY:
				scale = 0.31F;
				break;
			case COMMUNITY:
				scale = 0.645F;
				break;
			case INFO:
				scale = 0.248F;
				break;
			default:
				scale = 1.0F;
		}
		
		return scale;
	}
	
	public boolean isGlowShown()
	{
		return glow.isVisible();
	}
	
	public void setGlow(boolean bShow)
	{
		// Queued rather than applied, so isGlowShown returns the old state until the action runs.
		queueAction(new CardGlowToggleAction(this, bShow));
	}
	
	public void tintWhite()
	{
		layoutChildrenFromBounds(WHITE);
	}
	
	public void tintDark()
	{
		layoutChildrenFromBounds(DARK_TINT);
	}
	
	public void positionCornerIndex()
	{
		if (cornerIndex != null)
		{
			// Inset from the front's left edge by a tenth of the index width, and top-aligned to
			// the glow.
			cornerIndex.setPosition(front.getX() + cornerIndex.getWidth() * 0.10F, glow.getHeight() - cornerIndex.getHeight());
		}
	}
}
