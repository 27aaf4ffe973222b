/*
 * Forwards a released touch on its LineButton to that button's listener, if one is set.
 */
package alnovio;

class LineButtonClickAction extends ClickHandler
{
    final LineButton owner;

    LineButtonClickAction(LineButton parent)
    {
        owner = parent;
    }

    @Override
    public void onRelease()
    {
        if (owner.listener != null)
        {
            owner.listener.onButtonClick(owner);
        }
    }
}
