/*
 * Names 24 button action kinds with no values or behaviour attached, so anything that relies on
 * ordinal() depends on this order.
 */
package alnovio;

public enum PokerButtonType {
    BuyGamePermission,
    EnterVideoPoker,
    Leaderboard,
    EnterPlatinumZone,
    ShowToast,
    Finish,
    StatsEvent,
    FBConnect,
    FBPostPermission,
    FBLike,
    FBOpenGraphPost,
    VerifyEmail,
    LeaveGameTable,
    Notify,
    ToolTip,
    GuestLogin,
    Claim,
    GPConnect,
    GPShowLeaderboard,
    GPShowAchievements,
    StandUpPlayer,
    LinkToMarket,
    PostUrl,
    RejoinTour;
}
