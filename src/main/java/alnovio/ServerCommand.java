/*
 * Server command names; requests send a constant's toString as their type.
 */
package alnovio;

public enum ServerCommand
{
	FindASeat,
	JoinRush,
	GetGameTypePermission,
	GetPlayerInfo,
	SendGoods,
	WatchTour,
	GetLotteryDraw,
	ReJoinTour,

	Bet,
	Play,
}
