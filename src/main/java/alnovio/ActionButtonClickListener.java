package alnovio;

class ActionButtonClickListener extends ClickHandler
{
	final ActionButton button;

	ActionButtonClickListener(ActionButton actionButton)
	{
		button = actionButton;
	}

	@Override
	public void onRelease()
	{
		// Clicks do nothing while the background's O() is true.
		if (!button.background.O())
		{
			// When the checkbox's l() is true, the click only starts its queued actions and hides
			// the other buttons; performAction is not called.
			if (button.checkbox != null && button.checkbox.l())
			{
				button.checkbox.startQueuedActions();
				((BottomBar3) button.i()).hideOthers(button);
			}
			else
			{
				// BET, RAISE and CHAT skip the bar's deferred actions.
				if (button.getAction() != BottomBarAction.BET && button.getAction() != BottomBarAction.RAISE && button.getAction() != BottomBarAction.CHAT)
				{
					((BottomBar3) button.i()).runDeferredActions();
				}
				button.performAction();
				// Update turn state only for real actions
				button.updateTurnState();
			}
		}
	}
}
