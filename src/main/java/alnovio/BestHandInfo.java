/*
 * Shows a player's best hand as a localized title followed by a fan of cards, or by the hand name
 * as text when there are no card ids. isSetupNeeded builds and positions the labels and cards, and
 * setupContent then adds them. Size and position are fixed fractions of the shared background
 * image, with x chosen by the constructor's first argument.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

public class BestHandInfo extends AnimatedGroup
{
    private CardFan handCards;
    private Label bestHandTitle;
    private Label fallbackText;

    /**
     * Holds the constructor's playerSide value; getContentX switches on it.
     */
    private int handType;
    private String handName;
    private int[] cardIds;
    private AnimatedImage background;

    public BestHandInfo(int playerSide,
                        int[] cardIds,
                        String bestHandName,
                        AnimatedImage background)
    {
        this.handType = playerSide;
        this.handName = bestHandName;
        this.cardIds = cardIds;
        this.background = background;
    }

    private void startQueuedActions()
    {
        // Both labels share this style, and the font texture is switched to linear filtering for
        // smoother scaling.
        LabelStyle style = createTextStyle(Color.WHITE.toString());
        style.font.getRegion().getTexture().setFilter
                (Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // A null or empty id array selects the text branch, so exactly one of handCards and
        // fallbackText is set.
        if (cardIds != null && cardIds.length > 0)
            handCards = new CardFan(cardIds);
        else
            fallbackText = new WrappedLabel(handName, style);

        float height;
        // In the card branch, 22% of the fan's height is the reference used to align the title.
        if (handCards != null)
            height = handCards.getHeight() * 0.22f;
        else
            height = fallbackText.getHeight();

        bestHandTitle = new WrappedLabel(
                WrappedLabel.localize("PLAYER_INFO_BEST_HAND"), style);

        // With cards of getHeight() 100 the height is 22, and a title getHeight() of 18 gives 4. With text getHeight() 20
        // and title 18 the result is -2.
        float yPos = (handCards != null) ?
                (height - bestHandTitle.getHeight()) :
                (bestHandTitle.getHeight() - height);

        bestHandTitle.setY(yPos);

        if (handCards != null)
        {
            // The title's x is never set, so its width is its right edge and the cards start
            // there, at the group's bottom.
            handCards.setPosition(
                    bestHandTitle.getWidth(),
                    0.0f);
        }

        if (fallbackText != null)
        {
            // The text starts 10% past the title's right edge and is centred vertically on half
            // the title's top, using its measured glyph height.
            float fallbackXPos = bestHandTitle.getRight() * 1.1f;
            float fallbackYPos = (bestHandTitle.getTop() / 2.0f -
                    fallbackText.getGlyphLayout().height / 2.0f);
            fallbackText.setPosition(fallbackXPos, fallbackYPos);
        }
    }

    private LabelStyle createTextStyle(String color)
    {
        NamedTexture texture = GameAssetManager.resolveCurrent()
                .getRegion("Roboto-Regular.ttf", 18);
        return new LabelStyle(texture, Color.valueOf(color));
    }

    @Override
    public boolean isSetupNeeded()
    {
        startQueuedActions();
        return true;
    }

    @Override
    public void setupContent()
    {
        addChild(handCards);
        addChild(bestHandTitle);
        addChild(fallbackText);
    }

    @Override
    public float getWidth()
    {
        // Width and height are fixed fractions of the background; for example, a background 1000
        // wide gives a width of 134.
        return background.getWidth() * 0.134f;
    }

    @Override
    public float getHeight()
    {
        return background.getHeight() * 0.28f;
    }

    @Override
    public float getContentX()
    {
        float x;
        // Sides 0 and 1 share a position, and so do 3 and 4; any other value gives x = 0. For
        // example, side 2 with background getWidth() 1000 gives 70.
        switch (handType)
        {
            default:
                x = 0.0f;
                break;
            case 0:
            case 1:
                x = background.getWidth() * 0.42f;
                break;
            case 2:
                x = background.getWidth() * 0.07f;
                break;
            case 3:
            case 4:
                x = background.getWidth() * 0.68f;
                break;
        }
        return x;
    }

    @Override
    public float getContentY()
    {
        return background.getHeight() * 0.295f;
    }
}
