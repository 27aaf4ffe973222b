package alnovio;

final class HideLabelAction extends mu {
    final XpFloatingLabel label;

    HideLabelAction(XpFloatingLabel xpFloatingLabel) {
        this.label = xpFloatingLabel;
    }

    /**
     * Hides the label and always returns true.
     */
    @Override
    public boolean a(float delta) {
        this.label.setVisible(false);
        return true;
    }
}
