/*
 * Names of table actions; the action classes send these through toString as their type.
 */
package alnovio;

public enum TableActionType
{	
	BuyIn,
	Bet,
	Call,
	Check,
	Fold,
	Sit,
	StandUp,
	DisableAutoBuyIn;
}
