/*
 * Pairs a winning seat with the card ids of its shown hand; the ids may be null.
 */
package alnovio;

class PotEntry {
    final ShowdownHighlighter owner;
    public PlayerSeat pot;
    public int[] indices;

    public PotEntry(ShowdownHighlighter owner, PlayerSeat pot, int[] indices) {
        this.owner = owner;
        this.pot = pot;
        this.indices = indices;
    }
}
