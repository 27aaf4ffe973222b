/*
 * Supplies the concrete message classes used when protocol data is turned into objects, overriding
 * the DataObjectFactory hooks with constructors of this package's types. Most overrides delegate
 * to a public helper of the same kind, so a caller can reach a type through the base hook or
 * through the helper directly. Popup messages go through a switch on their Type code. Action
 * buttons can be built from a message, a ChainedTask, an enum key with a value, or a plain key.
 * The factory holds no state, so its methods can be called in any order.
 */
package alnovio;

public class ConfigObjectFactory extends DataObjectFactory
{
  /**
   * All three createAction overloads wrap their input in a PokerActionProtocol; they differ only
   * in which constructor they use.
   */
  @Override
  public ActionBuilder createAction(ChainedTask inTask)
  {
    return this.createActionButtonFrom(inTask);
  }

  @Override
  public ActionBuilder createAction(Enum<?> inKey, int inValue)
  {
    return this.createActionButtonFromEnum(inKey, inValue);
  }

  @Override
  public ActionBuilder createAction(String inKey)
  {
    return this.createActionButtonFromKey(inKey);
  }

  /**
   * Gives an empty PopupData that is not read from any message.
   */
  @Override
  public ServerPopupInfo createServerPopupInfo()
  {
    return this.createBaseObject();
  }

  /**
   * Screen destinations are answered with a TableSettings built by createCommentary.
   */
  @Override
  public ScreenDestination createScreenDestination(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    return this.createCommentary(inContent, inPrefix);
  }

  public BaseChatMessage readChatMessage(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    return this.createChatMessage(inContent, inPrefix);
  }

  /**
   * Goes through createGameState, which passes a null third argument to GameSettings.
   */
  @Override
  public BaseGameSettings createGameSettings(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    return this.createGameState(inContent, inPrefix);
  }

  /**
   * Unlike the no-argument overload, this one reads the Type code and picks a popup subclass
   * through createTypedObject.
   */
  @Override
  public ServerPopupInfo createServerPopupInfo(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    return this.createTypedObject(inContent, inPrefix);
  }

  @Override
  public ButtonInfo createButtonInfo(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    return this.createSimpleNode(inContent, inPrefix);
  }

  @Override
  public ActionBuilder createDefaultAction(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    return this.createActionButton(inContent, inPrefix);
  }

  /**
   * Each of the remaining base hooks constructs one type directly from the content and prefix.
   */
  @Override
  public AccountProfile createAccountInfo2(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    return new PlayerStatusConfig(inContent, inPrefix);
  }

  public GameSettings createGameState(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    return new GameSettings(inContent, inPrefix, null);
  }

  @Override
  public LoginInfo createLoginInfo(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    return new WidgetConfig(inContent, inPrefix);
  }

  @Override
  public TableData createTableData(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    return new PokerTableData(inContent, inPrefix, null);
  }

  public PurchaseOffer createSimpleNode(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    return new PurchaseOffer(inContent, inPrefix);
  }

  /**
   * Builds the same PurchaseOffer type from a ChainedTask rather than a message, so an offer can
   * exist without protocol data.
   */
  public PurchaseOffer createSimpleNodeFrom(ChainedTask inTask, String inPrefix)
  {
    return new PurchaseOffer(inTask, inPrefix);
  }

  @Override
  public DynamicLink createDynamicLink(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    return new DynamicLinkItem(inContent, inPrefix);
  }

  @Override
  public BuddyListGroup createBuddyListGroup(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    return new AssetInfo(inContent, inPrefix);
  }

  /**
   * The no-argument PopupData reads nothing from any message. createBaseObjectWith does the same
   * but hands a datatype to the constructor.
   */
  public PopupData createBaseObject()
  {
    return new PopupData();
  }

  public PopupData createBaseObjectWith(MessageType inDatatype)
  {
    return new PopupData(inDatatype);
  }

  /**
   * Passing null keeps whatever datatype the chosen popup class sets for itself.
   */
  public PopupData createTypedObject(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    return this.createTypedObjectWith(inContent, inPrefix, null);
  }

  /**
   * Picks the popup subclass from the required Type field. Codes not listed, and the code that is
   * listed next to PopupData, both yield a plain PopupData, so an unknown type never fails here.
   */
  public PopupData createTypedObjectWith(ProtocolMessage inContent, String inPrefix, MessageType inDatatype) throws ProtocolParseException
  {
    PopupData result;
    // Type is read with the required flag before the switch, so each case only has to construct
    // its class.
    int type = inContent.getInt(inPrefix +"Type", true);

    // Every branch calls its constructor with the same content and prefix, so supporting a new
    // code needs only a new case here.
    switch(type)
    {
      case 2000:
      case 2002:
      case 2004:
        result = new ExternalGamePopup(inContent, inPrefix);
        break;
      case 555:
        result = new ConversionPopup(inContent, inPrefix);
        break;
      case 2001:
      case 2003:
        result = new SaleDurationPopup(inContent, inPrefix);
        break;
      case 2005:
      case 1000:
      case 1001:
      case 1002:
        result = new GamePopup(inContent, inPrefix);
        break;
      case 3000:
        result = new ForceShowPopup(inContent, inPrefix);
        break;
      case 1005:
        result = new SaleDialogPopup(inContent, inPrefix);
        break;
      case 100:
      case 101:
        result = new TournamentPopup(inContent, inPrefix);
        break;
      case 2006:
        result = new StatusInfo(inContent, inPrefix);
        break;
      case 1008:
        result = new InAppBonusContainer(inContent, inPrefix);
        break;
      case 1009:
        result = new PopupData(inContent, inPrefix);
        break;
      case 1006:
        result = new LimitedTimeSalePopup(inContent, inPrefix);
        break;
      default:
        result = new PopupData(inContent, inPrefix);
        break;
    }

    // Setting the datatype after construction lets one class be reported under a different message
    // type. A null argument leaves the class's own choice in place.
    if(inDatatype != null) result.setDatatype(inDatatype);

    return result;
  }

  public PokerActionProtocol createActionButton(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    return new PokerActionProtocol(inContent, inPrefix);
  }

  public PokerActionProtocol createOptionalAction(ProtocolMessage inContent, String inPrefix, boolean inIsRequired) throws ProtocolParseException
  {
    // Action is read as optional, so a missing key does not throw on its own.
    String action = inContent.getString(inPrefix +"Action", false);

    // The condition reduces to "not required and no Action". With inIsRequired false and no Action
    // key, the method returns null. With inIsRequired true, it always builds the action, even
    // without an Action key.
    if((!inIsRequired) && ((inIsRequired) || (action == null))) {
      return null;
    } else {
      return this.createActionButton(inContent, inPrefix);
    }
  }

  public PokerActionProtocol createActionButtonFrom(ChainedTask inTask)
  {
    return new PokerActionProtocol(inTask);
  }

  public PokerActionProtocol createActionButtonFromEnum(Enum<?> inKey, int inValue)
  {
    return new PokerActionProtocol(inKey, inValue);
  }

  public PokerActionProtocol createActionButtonFromKey(String inKey)
  {
    return new PokerActionProtocol(inKey);
  }

  /**
   * Passes a null datatype, so ChatMessage keeps whatever its parent constructor sets.
   */
  public ChatMessage createChatMessage(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    return new ChatMessage(inContent, inPrefix, null);
  }

  public TableSettings createCommentary(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    return new TableSettings(inContent, inPrefix);
  }

  @Override
  public LastAchievement createLastAchievement(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    return new CategorizedItem(inContent, inPrefix);
  }

  /**
   * These public helpers do not override base hooks; callers reach them by name on this class.
   */
  public PlayerStatus createPopup(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    return new PlayerStatus(inContent, inPrefix);
  }

  public PlayerStatusGroup createPopupList(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    return new PlayerStatusGroup(inContent, inPrefix);
  }

  public AssetItemList createRadio(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    return new AssetItemList(inContent, inPrefix);
  }

  @Override
  public PlayerInfoItem createPlayerInfoItem(ProtocolMessage inContent, String inPrefix, MessageType inDatatype) throws ProtocolParseException
  {
    return new AssetEntry(inContent, inPrefix, inDatatype);
  }

  @Override
  public BuddyList createBuddyList(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    return new AssetReference(inContent, inPrefix);
  }

  public PlayerActionRecord createGameExtra(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    return new PlayerActionRecord(inContent, inPrefix);
  }
}
