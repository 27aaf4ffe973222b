/*
 * Declares getLabel, the text label an implementing type returns.
 */
package alnovio;

public abstract interface Labeled
{
  public abstract String getLabel();
}
