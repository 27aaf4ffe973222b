/*
 * Click handler attached to the bottom bar's info button. Its release callback has an empty body.
 */
package alnovio;

class InfoButtonListener extends ClickHandler {
	final BottomBar owner;

	InfoButtonListener(BottomBar owner) {
		this.owner = owner;
	}

	@Override
	public void onRelease() {
	}
}
