package alnovio;

class DpButtonStyle extends oj
{
  /**
   * Stores up, down and checked into the inherited k, l and p. checked may be null.
   */
  public DpButtonStyle(qa up, qa down, qa checked)
  {
    this.k = up;
    this.l = down;
    this.p = checked;
  }
}
