package alnovio;

/** Names the libGDX stages of the opening, preloader, table and Ultimate screens. */
public enum StageId
{
	OPENING_STAGE, PRELOADER_STAGE, TABLE_STAGE, GAME_STAGE, SCREEN_STAGE, SHOP_STAGE, LEAGUE_MAP_STAGE,
	ULTIMATE_BG_STAGE, ULTIMATE_TABLE_STAGE, ULTIMATE_CARDS_STAGE, ULTIMATE_BARS_STAGE
}
