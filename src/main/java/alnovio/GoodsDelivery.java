/*
 * Reads a delivery of goods from one seated sender to a list of seated recipients, and writes
 * every field back out through appendTo. The recipient array is sized from a count key first, and
 * then each entry is read at its indexed sub-prefix.
 */
package alnovio;

public class GoodsDelivery extends GameMessage 
{
  
  
  // Fields:
  public SeatedPlayer from;
  public String goodsUrl;
  public SeatedPlayer[] toPlayers;
  public int goodsCategoryId;

  public GoodsDelivery(ProtocolMessage msg, String prefix) throws ProtocolParseException {
    String firstPrefix = prefix + "From.";
    from = new SeatedPlayer(msg, firstPrefix, null);
    goodsUrl = msg.getString(prefix + "GoodsUrl", true);

    String toPlayersPrefix = prefix + "ToPlayers";
    int count = msg.getInt(toPlayersPrefix+".~Count",true);
    toPlayers = new SeatedPlayer[count];
    for(int i = 0; i < toPlayers.length; i++){
      // With prefix "P.", the second recipient is read from "P.ToPlayers1.SeatId" and
      // "P.ToPlayers1.PlayerId". A count of 0 leaves an empty array rather than null.
      toPlayers[i] = new SeatedPlayer(msg, toPlayersPrefix+i+".", null);
    }

    // The category falls back to -1 when its key is absent.
    goodsCategoryId = msg.getInt(prefix + "GoodsCategoryId", false, -1);
    
  }


  @Override
  public void appendTo(StringBuffer sb)
  {
  	super.appendTo(sb);
    sb.append("from = " + from);
    sb.append("\n");
    if (from != null) {
      from.appendTo(sb);
    }

    sb.append("goodsUrl = " + goodsUrl);
    sb.append("\n");

    appendMessageArray(sb, "toPlayers", toPlayers);

    sb.append("goodsCategoryId = " + goodsCategoryId);
    sb.append("\n");

    sb.append("----\n");
  }

  @Override
  protected MessageType createDatatype()
	{
  	return GameTypeId.GOODS_DELIVERY;
	}
 
}
