package alnovio;

/**
 * Enum, holds set of pre-defined Game-Achievements
 */
public enum GameAchievement
{
	/**
	 * Constant names form cache keys in GooglePlayReporter, so renaming one resets its earned
	 * state.
	 */
	first_hand_texas_holdem		,
	first_hand_fast_fold		,
	played_shootout				,
	played_sitNgo				,
	winner_shootout_tourney		,
	winner_sitNgo				,
	over_10_million_win			;
}
