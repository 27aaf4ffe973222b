/*
 * Extends LastAchievement with an optional category id, which defaults to -1 when the message
 * lacks it.
 */
package alnovio;

public class CategorizedItem extends LastAchievement
{
  public int categoryId;

  public CategorizedItem(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    super(inContent, inPrefix);

    this.categoryId = inContent.getInt((inPrefix +"CategoryId"), false, -1);
  }

  /**
   * Only an id of exactly 7 matches, so the -1 default never does.
   */
  public boolean isCategorySeven()
  {
    return (this.categoryId == 7);
  }

  @Override
  public void appendTo(StringBuffer inTarget)
  {
    super.appendTo(inTarget);

    inTarget.append("categoryId = "+ this.categoryId);
    inTarget.append("\n");

    inTarget.append("----\n");
  }
}
