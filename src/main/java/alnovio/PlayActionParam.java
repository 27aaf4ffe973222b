/*
 * Wraps a play action name as a protocol parameter named Action.
 */
package alnovio;

public class PlayActionParam extends Param{
	
	public PlayActionParam(String action) {
		value = action;
	}
	
	@Override
	public String getName() {
		return "Action";
	}
}
