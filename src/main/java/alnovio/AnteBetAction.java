/*
 * Wraps an ante bet amount as a protocol parameter named AnteBet.
 */
package alnovio;

public class AnteBetAction extends Param {

	public AnteBetAction(long bet) {
		value = bet;
	}
	
	@Override
	public String getName() {
		return "AnteBet";
	}
}
