/*
 * Pairs a game id with an exists flag; ItemsRequest sends one such pair per entry.
 */
package alnovio;

public class ItemEntry {
    public final String gameId;
    public final boolean exists;

    public ItemEntry(String gameId, boolean exists) {
        this.gameId = gameId;
        this.exists = exists;
    }
}
