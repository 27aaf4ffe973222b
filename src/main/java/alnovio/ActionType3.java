package alnovio;

/**
 * Actions send these names via toString, so renaming a constant changes what is sent.
 */
public enum ActionType3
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
