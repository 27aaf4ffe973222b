/*
 * An action queued on the popup's close button. It restyles the button as "BUY" at scale 0.8 and,
 * when that text spans more than one line, moves the label by scaling its position.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

class BuyButtonListener implements PendingAction {


    final GoldChipSalePopup popup;
    final LabelStyle label;


    BuyButtonListener(GoldChipSalePopup popup, LabelStyle label) {
        this.popup = popup;
        this.label = label;
    }


    @Override
    public void run() {
        popup.closeButton.setLabelStyle(label);
        popup.closeButton.setText("BUY");
        popup.closeButton.setScale(.8F);
        WrappedLabel textLabel = popup.closeButton.getLabel();
        boolean twoLines = textLabel.countLines(popup.closeButton.getText()) > 1;
        // When "BUY" wraps past one line, the label is shifted, so x 20
        // becomes 28 and y 40 becomes 14.
        if (twoLines) {
            textLabel.setX(textLabel.getX() * 1.4F);
            textLabel.setY(textLabel.getY() * .35F);
        }
    }
}
