/*
 * Wraps a trips bonus bet amount as a protocol parameter named TripsBonusBet.
 */
package alnovio;

public class TripsBonusBetParam extends Param {

	public TripsBonusBetParam(long bet) {
		value = bet;
	}
	
	@Override
	public String getName() {
		return "TripsBonusBet";
	}
}
