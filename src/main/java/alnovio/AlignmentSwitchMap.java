/*
 * Maps Alignment ordinals to case numbers, LEFT to 1 and RIGHT to 2; a constant missing at run
 * time leaves its slot 0.
 */
package alnovio;

class AlignmentSwitchMap
{
  static final int[] $SwitchMap$alnovio$Alignment = new int[Alignment.values().length];

  static {
    try {
      $SwitchMap$alnovio$Alignment[Alignment.LEFT.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$alnovio$Alignment[Alignment.RIGHT.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
  }
}
