/*
 * Runs the bar's layout in a fixed order: background size first, because getContentX and
 * getContentY read it, then the group's position, then the buttons.
 */
package alnovio;

class ButtonBarLayoutAction implements PendingAction {
    final ButtonBarGroup owner;

    ButtonBarLayoutAction(ButtonBarGroup widget) {
        owner = widget;
    }

    @Override
    public void run() {
        owner.layoutBackground();
        owner.setPosition
                (owner.getContentX(),
                        owner.getContentY());
        owner.layoutButtons();

    }
}
