/*
 * Forwards a release on an ante-style button to that button's performAction.
 */
package alnovio;

class ButtonClickListener extends ClickHandler {
	final AnteButton owner;

	ButtonClickListener(AnteButton owner) {
		this.owner = owner;
	}

	@Override
	public void onRelease() {
		owner.performAction();
	}
}
