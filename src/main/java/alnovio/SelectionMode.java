package alnovio;

/**
 * Selection states that the friends adapter and row clicks switch between.
 */
enum SelectionMode {
	MENUAL, SELECT_ALL, SELECT_ALL_FILTERED
}
