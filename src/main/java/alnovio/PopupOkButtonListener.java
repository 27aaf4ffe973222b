/*
 * When released, runs the popup's first button action against the channel menu and then resumes
 * the stage scheduler. Without a first button it does nothing.
 */
package alnovio;

class PopupOkButtonListener extends ClickHandler {
	final BasePopup popup;

	PopupOkButtonListener(final BasePopup outer) {
		popup = outer;
	}

	@Override
	public void onRelease() {
		ButtonInfo buttonInfo = popup.gameData.getFirstButton();
		
		if (buttonInfo != null) {
			ChainedTask actionListener = buttonInfo.createAction(GdxActivityHelper.getChannelMenu());			
			actionListener.runWithChildren();
			
			StageManager.INSTANCE.getScheduler().resume();
		}
	}
}
