/*
 * Play choices whose constant names travel as text in play requests.
 */
package alnovio;

public enum UltimateAction {
	Clear,
	Bet,
	Check,
	Fold,
	PlayBet1X,
	PlayBet2X,
	PlayBet3X,
	PlayBet4X;
}
