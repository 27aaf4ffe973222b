/*
 * Lists the five supported aspect ratios as width-to-height floats, rising from 4:3 to 16:9 in
 * declaration order. Each one also gives a folder segment for ratio-specific assets and a display
 * name.
 */
package alnovio;

public enum AspectRatio {
    RATIO_4_3(1.3333334F),
    RATIO_15_10(1.5F),
    RATIO_16_10(1.6F),
    RATIO_15_9(1.666666666F),
    RATIO_16_9(1.77777778F);

    private float ratio;

    AspectRatio(float ratio) {
        this.ratio = ratio;
    }

    public float getRatio() {
        return ratio;
    }

    /**
     * The trailing slash lets callers put the result straight into a path, as in
     * BG/16_9/table.jpg. The default branch covers RATIO_16_9 and any other value.
     */
    public String getFolderName() {
        switch (this) {
            case RATIO_4_3:
                return "4_3/";
            case RATIO_15_10:
                return "15_10/";
            case RATIO_16_10:
                return "16_10/";
            case RATIO_15_9:
                return "15_9/";
            case RATIO_16_9:
            default:
                return "16_9/";
        }
    }

    /**
     * Removes the slash and turns underscores into slashes, so "16_9/" becomes "16/9".
     */
    public String getName() {
        return getFolderName().replace("/", "").replace("_", "/");
    }
}
