package alnovio;

class ShowDialogRunnable2 implements Runnable
{
	final BaseGame game;
	final ServerPopupInfo dialog;
	ShowDialogRunnable2(BaseGame game, ServerPopupInfo dialog)
	{
		this.game = game;
		this.dialog = dialog;
	}
	@Override
	public void run()
	{
		game.getHostScreen().showPopupDialog(dialog);
	}
}
