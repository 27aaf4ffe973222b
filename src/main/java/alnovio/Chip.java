/*
 * A chip image whose atlas region is named by its value; for example, a value of 500 looks up
 * "500".
 */
package alnovio;

public class Chip extends AnimatedImage {
    private long value;

    public Chip(DpSkin atlas, long value) {
        super(atlas, String.valueOf(value));
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
