/*
 * Four pot kinds, the main pot and three sub-pots, each carrying an index from 0 to 3 that
 * fromIndex maps back to its constant.
 */
package alnovio;

public enum PotType {
    MAIN_POT(0),
    SUB_POT1(1),
    SUB_POT2(2),
    SUB_POT3(3);

    int index;

    PotType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Any index outside 0 to 3 returns null; for example, fromIndex(2) gives SUB_POT2 and
     * fromIndex(4) gives null.
     */
    public static PotType fromIndex(int index) {
        PotType potType;
        switch (index) {
            case 0:
                potType = MAIN_POT;
                break;
            case 1:
                potType = SUB_POT1;
                break;
            case 2:
                potType = SUB_POT2;
                break;
            case 3:
                potType = SUB_POT3;
                break;
            default:
                potType = null;
                break;
        }
        return potType;
    }
}
