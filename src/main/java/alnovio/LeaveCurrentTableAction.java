/*
 * A chained task whose only work is to ask its table screen to send a leave-table request.
 */
package alnovio;

class LeaveCurrentTableAction extends ChainedTask
{
	final TableGameBase screen;
	
	LeaveCurrentTableAction(TableGameBase screen)
	{
		this.screen = screen;
	}
	
	@Override
	protected boolean doWork()
	{
		screen.sendLeaveTableRequest();
		// Returns false, as JoinRushTableAction does after it sends its request.
		return false;
	}
}
