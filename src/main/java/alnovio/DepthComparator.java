/*
 * Orders UI components by index, lowest first, for CompositeSprite's children list; for example,
 * indices 2 and 5 compare as -1, and equal indices compare as 0.
 */
package alnovio;

import java.util.Comparator;

class DepthComparator
  implements Comparator
{
  final CompositeSprite owner;

  DepthComparator(CompositeSprite owner)
  {
    this.owner = owner;
  }

  @Override
  public int compare(Object first, Object second)
  {
    return compareDepth((UiComponent)first, (UiComponent)second);
  }

  public int compareDepth(UiComponent first, UiComponent second)
  {
    int result;
    if (first.index > second.index)
      result = 1;
    else if (second.index > first.index)
      result = -1;
    else
      result = 0;
    return result;
  }
}
