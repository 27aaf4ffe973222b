/*
 * Registers one all-in atlas animation drawn in front of the widget's content and centres the
 * widget in its parent. isSetupNeeded registers the animation and attaches an
 * AllInAnimationListener, which hides and removes the widget when the animation ends. The content
 * methods measure the same atlas region, scaled by the scale field, to place it.
 */
package alnovio;

public class AllInAnimationWidget extends AnimatedGroup
{
    /**
     * Multiplies the region size in the centring maths and is handed to the animation; the shown
     * code never changes it from 1.
     */
    private float scale = 1.0f;

    @Override
    public boolean isSetupNeeded()
    {
        startQueuedActions();
        this.addGlobalListener(new AllInAnimationListener(this));
        return true;
    }

    private void startQueuedActions()
    {
        AnimationState allInAnim = new AnimationState(this);
        allInAnim.duration = 0.04f;
        allInAnim.path = "Player/AllInAnimation/all_in_anim.atlas";
        allInAnim.layer = DrawLayer.IN_FRONT;
        allInAnim.scale = scale;

        this.registerAnimation(allInAnim);
    }

    @Override
    public void setupContent()
    {
        // pass
    }

    @Override
    public float getContentX()
    {
        // Centres the scaled region in the parent; for example, a parent getWidth() of 400 and a region
        // width of 300 at scale 1 give 50.
        float parentWidth = getParent().getWidth();
        float animationWidth = BitmapHelper.getRegion("Player/AllInAnimation/all_in_anim.atlas").width * scale;
        float value = (parentWidth - animationWidth) / 2.0f;

        float rightBound = parentWidth * 0.0095f;
        return value;
    }

    @Override
    public float getContentY()
    {
        float parentHeight = getParent().getHeight();
        float animationHeight = BitmapHelper.getRegion("Player/AllInAnimation/all_in_anim.atlas").height * scale;
        // Vertical version of the centring above; for example, a parent getHeight() of 600 and a
        // region height of 200 at scale 1 give 200.
        float value = (parentHeight - animationHeight) / 2.0f;

        float topBound = parentHeight * 0.08f;
        return value;
    }

    @Override
    public float getHeight()
    {
        // Unscaled region height, unlike the scaled height used in getContentY.
        return BitmapHelper.getRegion("Player/AllInAnimation/all_in_anim.atlas").height;
    }
}
