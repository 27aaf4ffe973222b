/*
 * Group whose setup check adds the flip atlas animation on the BEHIND layer, adding it again on
 * every call and always reporting true. It adds no children, its content sits at 0,0 and its size
 * is the atlas region's.
 */
package alnovio;

public class CardBackFlipAnimation extends AnimatedGroup
{
	@Override
	public boolean isSetupNeeded()
	{
		startQueuedActions();
		return true;
	}
	
	@Override
	public void setupContent()
	{
	}
	
	@Override
	public float getContentX()
	{
		return 0.0F;
	}
	
	@Override
	public float getContentY()
	{
		return 0.0F;
	}
	
	@Override
	public float getWidth()
	{
		return BitmapHelper.getRegion("Cards/flip_animation.atlas").width;
	}
	
	@Override
	public float getHeight()
	{
		return BitmapHelper.getRegion("Cards/flip_animation.atlas").height;
	}
	
	private void startQueuedActions()
	{
		addAnimation(0.0333F, "Cards/flip_animation.atlas", DrawLayer.BEHIND);
	}
}
