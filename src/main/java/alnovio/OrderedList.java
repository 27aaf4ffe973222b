package alnovio;

import java.util.ArrayList;
import java.util.Comparator;

// A list of sprites kept in the order of its comparator.
class OrderedList<T> extends ArrayList<T>
{
  final Comparator comparator;

  OrderedList(Comparator comparator)
  {
    this.comparator = comparator;
  }
}
