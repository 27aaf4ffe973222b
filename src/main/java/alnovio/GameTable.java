/*
 * Reads one table's buy-in offer and tags it as GameActionType.BUYIN. The data covers the name,
 * id, blinds, buy-in range, balance, game style, mode and pace, plus auto buy-in settings. Blinds
 * are kept as display strings formatted by NumberUtils, while buy-in amounts stay as longs.
 */
package alnovio;

public class GameTable extends GameMessage
{
  public String name;
  public int id;
  public String smallBlind;
  public String bigBlind;
  public long buyInMin;
  public long buyInMax;
  public boolean busted;
  public long balance;
  public GameStyle gameStyle;
  public GameMode gameType;
  public GamePace gamePase;
  public GameBannerSettings rushInfo;
  /**
   * Has three states: null when the message has no AutoBuyInActive key, otherwise the value read.
   */
  public Boolean autoBuyInActive;
  public long buyInInitialValue;
  public boolean autoBuyInDefaultState;

  public GameTable(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    // Starts as null so that a missing key can be told apart from false.
    this.autoBuyInActive = null;
    this.id = inContent.getInt((inPrefix +"Id"), true);
    this.name = inContent.getString((inPrefix +"Name"), true);
    this.smallBlind = NumberUtils.formatCompactCount(inContent.getLong((inPrefix +"SmallBlind"), true));
    this.bigBlind = NumberUtils.formatCompactCount(inContent.getLong((inPrefix +"BigBlind"), true));
    this.buyInMin = inContent.getLong((inPrefix +"BuyInMin"), true);
    this.buyInMax = inContent.getLong((inPrefix +"BuyInMax"), true);
    this.balance = inContent.getLong((inPrefix +"Balance"), true);
    this.busted = inContent.getBoolean((inPrefix +"Busted"), false, false);

    String styleValue = inContent.getStringOrDefault((inPrefix +"GameStyle"), false, null);
    // GameStyle and GameType stay null when absent, while GamePase falls back to NORMAL.
    if(styleValue != null) this.gameStyle = GameStyle.fromValue(styleValue);

    String typeValue = inContent.getStringOrDefault((inPrefix +"GameType"), false, null);
    if(typeValue != null) this.gameType = GameMode.fromValue(typeValue);

    String paseValue = inContent.getStringOrDefault((inPrefix +"GamePase"), false, null);
    this.gamePase = (paseValue != null) ? GamePace.fromValue(paseValue) : GamePace.NORMAL;

    // Rush banner settings are read from the same prefix only for RUSH tables. Otherwise rushInfo
    // stays null and appendTo skips it.
    if(this.gamePase == GamePace.RUSH)
    {
      this.rushInfo = new GameBannerSettings(inContent, inPrefix);
    }

    // The default is buyInMax, so BuyInMax must be read before this line. With BuyInMax 2000 and
    // no initial value key, the initial value is 2000.
    this.buyInInitialValue = inContent.getLong((inPrefix +"BuyInInitialValue"), false, this.buyInMax);
    this.autoBuyInDefaultState = inContent.getBoolean((inPrefix +"AutoBuyInDefaultState"), false, true);

    if(inContent.containsKey(inPrefix +"AutoBuyInActive"))
    {
      this.autoBuyInActive = inContent.getBoolean((inPrefix +"AutoBuyInActive"), true);
    }
  }

  @Override
  protected MessageType createDatatype()
  {
    return GameActionType.BUYIN;
  }

  @Override
  public void appendTo(StringBuffer inTarget)
  {
    super.appendTo(inTarget);

    inTarget.append("name = " + this.name);
    inTarget.append("\n");

    inTarget.append("id = " + this.id);
    inTarget.append("\n");

    inTarget.append("smallBlind = " + this.smallBlind);
    inTarget.append("\n");

    inTarget.append("bigBlind = "+ this.bigBlind);
    inTarget.append("\n");

    inTarget.append("buyInMin = "+ this.buyInMin);
    inTarget.append("\n");

    inTarget.append("buyInMax = "+ this.buyInMax);
    inTarget.append("\n");

    // The dump labels busted as needAnimationQueue and balance as playerBalance, so search logs by
    // those labels.
    inTarget.append("needAnimationQueue = "+ this.busted);
    inTarget.append("\n");

    inTarget.append("playerBalance = "+ this.balance);
    inTarget.append("\n");

    if(this.rushInfo != null) this.rushInfo.appendTo(inTarget);

    inTarget.append("\n");

    inTarget.append("autoBuyInActive = "+ this.autoBuyInActive);
    inTarget.append("\n");

    inTarget.append("autoBuyInDefaultState = "+ this.autoBuyInDefaultState);
    inTarget.append("\n");

    inTarget.append("----\n");
  }
}
