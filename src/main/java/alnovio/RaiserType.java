/*
 * Raiser kinds whose upper-case labels, such as "OLD RAISER", appear in bet-action analytics
 * categories.
 */
package alnovio;

public enum RaiserType {
    Old_Raiser("OLD RAISER"),
    Raiser("RAISER");

    private final String label;

    RaiserType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
