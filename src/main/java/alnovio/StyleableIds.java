/*
 * Fixed arrays of attribute identifiers, plus a constant equal to zero. Each array's name gives
 * its length, from one entry in attrsSingle and attrsSingleAlt to seven in attrsSeptet, so any
 * index into an array must stay below that length. The arrays are public and final, but their
 * elements can still be changed.
 */
package alnovio;

public final class StyleableIds {

  public static final int emptyId=0;
  public static final int[] attrsTriple=new int[] {
    2130771973, 2130771974, 2130771975,
  };
  public static final int[] attrsSingle=new int[] {
    2130771980,
  };
  public static final int[] attrsSingleAlt=new int[] {
    2130771981,
  };
  public static final int[] attrsQuintet=new int[] {
    2130771982, 2130771983, 2130771984, 2130771985,
    2130771986,
  };
  public static final int[] attrsQuartet=new int[] {
    2130771987, 2130771988, 2130771989, 2130771990,
  };
  public static final int[] attrsSeptet=new int[] {
    2130771991, 2130771992, 2130771993, 2130771994,
    2130771995, 2130771996, 2130771997,
  };
  public static final int[] attrsQuartetAlt=new int[] {
    2130771998, 2130771999, 2130772000, 2130772001,
  };
  public static final int[] attrsPair=new int[] {
    2130772002, 2130772003,
  };
}
