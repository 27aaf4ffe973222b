/*
 * Handles a click on a tournament row or its cost button by leaving the table and navigating to a
 * tour table.
 */
package alnovio;

import android.view.View;

class TourEntryClickListener implements View.OnClickListener {
	final TourTableAdapter adapter;
	/**
	 * Copied from the row's TourTableInfo when the listener is built, so later changes to that
	 * object are not seen.
	 */
	private final String entryFee;
	private final int tableCategory;

	public TourEntryClickListener(
			TourTableAdapter adapter, TourTableInfo tableInfo) {
		this.adapter = adapter;
		this.entryFee = tableInfo.entryFee;
		this.tableCategory = tableInfo.tableCategory;
	}

	@Override
	public void onClick(View view) {
		Logger._debug(TourTableAdapter.TAG, "ItemClickListener:onClick()", "entryFee=", entryFee, "tableCategory=", tableCategory);
		
		GameMode gameMode = GameMode.TOUR;
		
		FindASeatRequest request = 
				FindASeatRequest.create(tableCategory, GameStyle.TEXAS_HOLDEM, gameMode, GamePace.NORMAL);
		// The tour type comes from the adapter's tableType at click time. The host must be a
		// BaseMenuFragment, or the cast throws.
		TableParams gameConfig = TableParamsBuilder.createWithTourType(TurnDuration.NORMAL, GameStyle.TEXAS_HOLDEM, gameMode, GamePace.NORMAL, TourType.fromValue(adapter.tableType));
		((BaseMenuFragment)adapter.host).getMenuActivity().getEventDispatcher().leaveTableAndNavigate(request, gameConfig);
	}
}
