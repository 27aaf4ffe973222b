package alnovio;

class LeaveTableAction2 extends ChainedTask
{
	final TableGameBase screen;
	
	LeaveTableAction2(TableGameBase screen)
	{
		this.screen = screen;
	}
	
	@Override
	protected boolean doWork()
	{
		screen.sendLeaveTableRequest();
		return false;
	}
}
