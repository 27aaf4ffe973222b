/*
 * Click handler shared by a bar's buttons: it moves the highlight to the clicked button's index,
 * then forwards the click to the bar's listener if one is set.
 */
package alnovio;

class ButtonBarSelectionHandler implements LineButtonClickListener
{
    final ButtonBarGroup owner;

    ButtonBarSelectionHandler(ButtonBarGroup parent)
    {
        owner = parent;
    }

    @Override
    public void onButtonClick(LineButton button)
    {
        owner.selectIndex(button.startQueuedActions());

        if (owner.listener != null)
        {
            owner.listener.onButtonClick(button);
        }
    }
}
