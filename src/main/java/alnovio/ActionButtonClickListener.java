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
		if (!button.background.isDisabled())
		{
			// When the checkbox's l() is true, the click only toggles it and hides
			// the other buttons; performAction is not called.
			if (button.checkbox != null && button.checkbox.isVisible())
			{
				button.checkbox.onToggleSelected();
				((ActionButtonBar) button.getParent()).hideOthers(button);
			}
			else
			{
				// BET, RAISE and CHAT skip the bar's deferred actions.
				if (button.getAction() != BottomBarAction.BET && button.getAction() != BottomBarAction.RAISE && button.getAction() != BottomBarAction.CHAT)
				{
					((ActionButtonBar) button.getParent()).runDeferredActions();
				}
				button.performAction();
				// Update turn state only for real actions
				button.updateTurnState();
			}
		}
	}
}
