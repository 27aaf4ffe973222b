/*
 * Holds a table's configuration read through TypedMessage. Style, mode and pace are required,
 * while category, level, turn duration and ShowBuyIn are optional. Values are exposed only through
 * getters.
 */
package alnovio;

public class GameTableConfig extends TypedMessage
{
  private int category;
  private GameStyle gameStyle;
  private GameMode gameType;
  private GamePace gamePase;
  private GameLevel gameLevel;
  private TurnDuration turnDuration;
  private Boolean showBuyIn;

  public GameTableConfig(ProtocolMessage inContent, String inPrefix, MessageType inDatatype) throws ProtocolParseException
  {
    super(inContent, inPrefix, inDatatype);

    String showBuyInKey = (inPrefix +"ShowBuyIn");
    // Null when the key is absent, so callers can tell a value that was not sent from false.
    this.showBuyIn = inContent.containsKey(showBuyInKey) ? Boolean.valueOf(inContent.getBoolean(showBuyInKey, false)) : null;

    this.category = inContent.getInt((inPrefix +"Category"), false, -1);
    this.gameStyle = GameStyle.fromValue(inContent.getString((inPrefix +"GameStyle"), true));
    this.gameType = GameMode.fromValue(inContent.getString((inPrefix +"GameType"), true));
    this.gamePase = GamePace.fromValue(inContent.getString((inPrefix +"GamePase"), true));
    // The default is the NORMAL value turned into a string, so fromValue parses it the same way as
    // a sent value and yields NORMAL.
    this.gameLevel = GameLevel.fromValue(inContent.getStringOrDefault((inPrefix +"GameLevel"), false, String.valueOf(GameLevel.NORMAL.getValue())));
    this.turnDuration = TurnDuration.fromValue(inContent.getStringOrDefault((inPrefix +"TurnDuration"), false, String.valueOf(TurnDuration.NORMAL.getValue())));
  }

  public GameStyle getGameStyle()
  {
    return this.gameStyle;
  }

  public GameMode getGameType()
  {
    return this.gameType;
  }

  public GamePace getGamePase()
  {
    return this.gamePase;
  }

  public GameLevel getGameLevel()
  {
    return this.gameLevel;
  }

  public TurnDuration getTurnDuration()
  {
    return this.turnDuration;
  }

  public Boolean getShowBuyIn()
  {
    return this.showBuyIn;
  }

  public int getCategory()
  {
    return this.category;
  }
}
