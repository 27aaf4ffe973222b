package alnovio;

/**
 * Class associated with community card animations it currently holds the Card
 * and the card flipper.
 */
public class CommunityDialog extends AnimatedGroup
{
    private int cardId;

    PlayingCard card;
    /**
     * Created with the field so that getWidth() and getHeight() can use it before setup runs.
     */
    private CardBackFlipAnimation flipAnimation = new CardBackFlipAnimation();
    CompletionCallback callback;

    public CommunityDialog(int cardId)
    {
        this.cardId = cardId;
    }

    @Override
    public boolean isSetupNeeded()
    {
        card = new PlayingCard(cardId, CardCategory.COMMUNITY);
        flipAnimation.addGlobalListener(new CommunityDialogListener(this));

        // Centres the card inside the flip animation's getWidth() by getHeight() box.
        card.setX((flipAnimation.getWidth() - card.getWidth()) / 2.0f);
        card.setY((flipAnimation.getHeight() - card.getHeight()) / 2.0f);

        return true;
    }

    @Override
    public void setupContent()
    {
        addChild(flipAnimation);
        addChild(card);
    }

    @Override
    public float getContentX()
    {
        return this.getX();
    }

    @Override
    public float getContentY()
    {
        return this.getY();
    }

    @Override
    public void dispose()
    {
        // Releases the card and the flip's animations before super.dispose; the null checks cover
        // a dialog that was never set up.
        if (card != null)
            card.remove();
        if (flipAnimation != null)
            flipAnimation.clearAnimations();
        super.dispose();
    }

    /* Animation completion callback */
    public void setCallback(CompletionCallback callback)
    {
        this.callback = callback;
        // Setting the callback also starts the flip. The callback runs from the listener's onEnd,
        // after the card face is shown.
        flipAnimation.playAll();
    }

    @Override
    public void queueAction(PendingAction action)
    {
        // Wraps each action so that, when it runs, it goes into the card's queue instead of this
        // group's.
        super.queueAction(new CommunityDialogCallback(this, action));
    }

    /* Swap the flip animation for the card once it has played */
    public void startQueuedActions()
    {
        // Needs the card from isSetupNeeded; the listener calls this when the flip ends.
        clearAnimations();
        this.removeActor(flipAnimation);

        card.revealFace();
    }

    @Override
    public float getWidth()
    {
        return flipAnimation.getWidth();
    }

    @Override
    public float getHeight()
    {
        return flipAnimation.getHeight();
    }

    public int getCardId()
    {
        return cardId;
    }

    public PlayingCard getCard()
    {
        return card;
    }
}
