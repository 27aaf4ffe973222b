/*
 * Applies a radio selection to a RadioButtonGroup when its queued action runs.
 */
package alnovio;

/**
 * Handy internal class to select a radio button
 */
class RadioSelectAction implements PendingAction
{
    final RadioButtonGroup group;
    final int index;

    RadioSelectAction(RadioButtonGroup widget, int
            buttonIndex)
    {
        group = widget;
        index = buttonIndex;
    }
    @Override
    public void run()
    {
        // Does nothing if the group's buttons are not built yet or there are none.
        if (group.buttons == null ||
                group.buttons.size() == 0)
        {
            return;
        }
        // The button whose startQueuedActions() equals index is selected and all others are
        // cleared; if none matches, all are cleared.
        for (AnimatedRadioButton button :
                group.buttons)
        {
            if (button.startQueuedActions() == index)
            {
                button.setSelected(true);
            }
            else
            {
                button.setSelected(false);
            }
        }
    }
}
