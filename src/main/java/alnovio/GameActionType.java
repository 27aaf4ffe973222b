/*
 * Names the in-game action messages, pairing each constant with the label used in the protocol.
 * getId returns the same value for every constant, so it identifies this enum as a whole and
 * getLabel is what tells constants apart. GameModuleRegistry maps these constants to their
 * handlers.
 */
package alnovio;

import com.telletia.liveholdempro.R;

public enum GameActionType implements MessageType
{
    BET_OPTIONS("BetOptions"),
    PRE_BET_OPTIONS("PreBetOptions"),
    PLAYER_ACTION("PlayerAction"),
    BUYIN("BuyIn"),
    PLAYER_SIT("PlayerSit"),
    GAME_TURN("GameStatus"),
    STAND_UP("StandUp"),

    UPDATE_POTS("UpdatePots"),
    UPDATE_COMMUNITY_CARDS("UpdateCommunityCards"),
    PLAYERS_CARDS_SHOWDOWN("PlayersCards"),
    END_GAME("EndGame"),
    TOUR_POPUP("TourPopup"),
    PLAYER_HAND_DESC("PlayerHandDesc"),
    GAME_POPUP("GamePopup"),
    CLEAR_TABLE("ClearTable"),
    END_ROUND("EndRound"),

    ULTIMATE_START_ROUND("StartGame"),
    ULTIMATE_PLAYER("Player"),
    UPDATE_DEALER_CARDS("UpdateDealerCards"),
    UPDATE_PLAYER_CARDS("UpdatePlayerCards"),
    BET_UPDATE("BetUpdate"),
    ULTIMATE_GAME_BUTTONS("GameButtons"),
    /**
     * Shares the label "EndGame" with END_GAME, so a label alone can't tell these two apart.
     * ULTIMATE_START_ROUND likewise shares "StartGame" with GameTypeId.START_ROUND.
     */
    ULTIMATE_END_GAME("EndGame"),
    ULTIMATE_GAME_DATA("UltimateGameData");

    private String label;

    GameActionType(String label)
    {
        this.label = label;
    }

    @Override
    public int getId()
    {
        return R.id.enum_game_actions_type;
    }

    @Override
    public String getLabel()
    {
        return label;
    }
}
