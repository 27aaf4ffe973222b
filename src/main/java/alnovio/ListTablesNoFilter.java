/*
 * Table list request that matches its parent except that isConnected returns false.
 */
package alnovio;

public class ListTablesNoFilter extends ListTablesRequest
{
	public ListTablesNoFilter(int start, int num, int category) {
		super(start, num, category);
	}

	@Override
	public boolean isConnected() {
		return false;
	}
}
