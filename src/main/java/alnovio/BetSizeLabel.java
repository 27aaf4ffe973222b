/*
 * Bet size choices whose toString returns upper-case display text, such as "ALL IN" for All_In.
 */
package alnovio;

public enum BetSizeLabel {
    All_In("ALL IN"),
    Pot("POT"),
    BigBlind("BIG BLIND"),
    Min_Bet("MIN BET");

    private final String label;

    BetSizeLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
