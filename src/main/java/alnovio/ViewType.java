/*
 * Plain enum of action names; the constants carry no data and no behavior.
 */
package alnovio;

public enum ViewType
{
	BuyGamePermission, EnterVideoPoker, Leaderboard, EnterPlatinumZone, ShowToast, Finish, StatsEvent,
	FBConnect, FBPostPermission, FBLike, FBOpenGraphPost, VerifyEmail, LeaveGameTable, Notify, ToolTip,
	GuestLogin, Claim, GPConnect, GPShowLeaderboard, GPShowAchievements, StandUpPlayer, LinkToMarket,
	PostUrl, RejoinTour
}
