package alnovio;

/**
 * An extra piece drawn on a lobby tile.
 */
public class LobbyItemPart
{
}
