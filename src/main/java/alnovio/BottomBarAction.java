package alnovio;

public enum BottomBarAction
{
	/**
	 * Values 0 to 7 index ActionButtonBarLayout's eight-slot array; NONE is -1 and has no slot.
	 */
	NONE(-1), CALL(0), FOLD(1), BET(2), RAISE(3), CHECK(4), CHAT(5), CONFIRM(6), CHECK_FOLD(7);

	private int value;

	BottomBarAction(int val)
	{
		value = val;
	}

	public int getValue()
	{
		return value;
	}
}
