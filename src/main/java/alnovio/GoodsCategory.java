/*
 * Extends StoreGoodsList with a category id copied from listCode and a key built from the
 * configured goods download base plus that id.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class GoodsCategory extends StoreGoodsList
{
  public int goodsCategoryId;
  private String categoryKey;

  public GoodsCategory(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    super(inContent, inPrefix);

    // listCode is set by the superclass constructor, which runs first.
    this.goodsCategoryId = this.listCode;
    this.categoryKey = buildCategoryKey(this.goodsCategoryId);
  }

  public static String buildCategoryKey(int inCategoryId)
  {
    // With base B and id 12, the key is B followed by "12". The key is computed once, at
    // construction.
    return (TelletiaPokerApplication.applyScreenSize().initPopups().gameSettings().baseGoodsDownloadUrl + String.valueOf(inCategoryId));
  }

  public String getCategoryKey()
  {
    return this.categoryKey;
  }

  @Override
  public void appendTo(StringBuffer inTarget)
  {
    super.appendTo(inTarget);

    inTarget.append("goodsCategoryId = "+ this.goodsCategoryId);
    inTarget.append("\n");

    inTarget.append("----\n");
  }
}
