package alnovio;

import com.badlogic.gdx.graphics.Color;

/** @see PlayingCard#loadGlow() */
class CardGlowImage extends AnimatedImage
{
	final PlayingCard owner;
	
	CardGlowImage(PlayingCard card, DpSkin skin, String regionName)
	{
		super(skin, regionName);
		owner = card;
	}
	
	/** Keeps the glow's own colour and only takes the alpha. */
	@Override
	public void setColor(float r, float g, float b, float a)
	{
		Color bg = getColor();
		// r, g and b are dropped, so tinting the card never recolours the glow.
		super.setColor(bg.r, bg.g, bg.b, a);
	}
}
