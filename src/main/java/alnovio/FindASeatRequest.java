/*
 * Builds the find-a-seat request, which reports table data as its data type. The category, amount
 * and show-buy-in entries are added only when set, a rebuy entry always follows, and any extra
 * table parameters come last in the given order. The static create overloads fill in defaults and
 * pass down to the eight-argument form, which turns turn duration, style, mode and pace into
 * parameters through TableParamsBuilder.
 */
package alnovio;

public class FindASeatRequest extends BaseProtocolMessage
{
	/**
	 * isConnected returns this flag; nothing in this class sets it, so it stays false unless a
	 * caller sets it.
	 */
	public boolean blocking;

	public FindASeatRequest(int category, Param ... params) {
		this(category, 0, false, null, params);
	}

	public FindASeatRequest(int category, long amount, boolean autoRebuy, Boolean showEmptyRushOverValue, Param ... params) {

		if (category >= 0)
			addEntry(new CategoryParam(category));

		// Zero counts as no amount, so the short constructor's 0 adds no amount entry.
		if (amount > 0)
			addEntry(new AmountParam(amount));

		if (showEmptyRushOverValue != null)
			addEntry(new ShowBuyInParam(showEmptyRushOverValue));

		addEntry(new ReBuyParam(autoRebuy));

		for (Param p : params)
			addEntry(p);
	}

	@Override
	public MessageType getDatatype() {
		return InfraEventType.TABLE_DATA;
	}

	@Override
	public String getType() {
		return ServerCommand.FindASeat.toString();
	}

	@Override
	public boolean isConnected() {
		return blocking;
	}

	public static FindASeatRequest create(int Category, long Amount, boolean AutoReBuy,
										TurnDuration turnDuration, GameStyle style, GameMode type, GamePace pace, Boolean showEmptyRushOverValue) {

		Param[] params = TableParamsBuilder.createWithTurnDuration(turnDuration, style, type, pace).getParams();

		FindASeatRequest findASeatRequest =
			new FindASeatRequest(Category, Amount, AutoReBuy, showEmptyRushOverValue, params);

		return findASeatRequest;
	}

	public static FindASeatRequest create(int Category, TurnDuration turnDuration, GameStyle style, GameMode type, GamePace pace) {

		return create(Category, 0, false, turnDuration, style, type, pace, null);
	}

	public static FindASeatRequest create(int Category, TurnDuration turnDuration, GameStyle style, GameMode type, GamePace pace,
										  Boolean showEmptyRushOverValue) {

		return create(Category, 0, false, turnDuration, style, type, pace, showEmptyRushOverValue);
	}

	public static FindASeatRequest create(TurnDuration turnDuration, GameStyle style, GameMode type, GamePace pace) {
		// A category of -1 fails the non-negative check, so no category entry is sent.
		return create(-1, turnDuration, style, type, pace);
	}

	public static FindASeatRequest create(int Category, GameStyle style, GameMode type, GamePace pace) {
		// Turn duration defaults to NORMAL.
		return create(Category, TurnDuration.NORMAL, style, type, pace);
	}

	public static FindASeatRequest create(GameStyle style, GameMode type, GamePace pace) {
		return create(TurnDuration.NORMAL, style, type, pace);
	}
}
