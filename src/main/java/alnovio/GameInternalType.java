package alnovio;

import com.telletia.liveholdempro.R;

/**
 * Internal operation markup allows to create data-item, carry some required
 * functionality but isn't a part of networking protocol messages
 */
public enum GameInternalType implements MessageType
{
    LIST_UPDATE_PLAYERS_CARDS,
    LIST_DEAL_PLAYERS_CARDS,
    PLAYER,
    EMPTY_TABLE_DATA,
    RAISER,
    FLOATING_BAR,
    TOOLTIP_DIALOG,
    BUDDIES_INDICATOR,
    CONVERSION,
    APP_ICON,
    CLEAR_TABLE_COMPONENTS;

    /**
     * All constants share one id.
     */
    @Override
    public int getId()
    {
        return R.id.enum_game_internal_type;
    }

    /**
     * Always null, so callers cannot tell these types apart by label.
     */
    @Override
    public String getLabel()
    {
        return null;
    }
}
