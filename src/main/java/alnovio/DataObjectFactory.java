/*
 * Abstract factory that turns protocol data into the program's data objects: most creators build
 * an object from a ProtocolMessage read under a key prefix, and some build it from an Android
 * Parcel or from plain values. Subclasses must supply the table-data and game-settings creators
 * and may override any non-final creator to return their own subtypes. createAction is final and
 * chooses between the post-action creator and the default-action creator by the Action field. A
 * subclass therefore changes which action objects it builds by overriding those two creators, not
 * the dispatch.
 */
package alnovio;

import android.os.Parcel;

import com.telletia.infra.protocol.dataobjects.BundleAssetData;
import com.telletia.infra.protocol.dataobjects.PaymentMethodData;
import com.telletia.infra.protocol.dataobjects.PaymentMethodsDataList;
import com.telletia.infra.protocol.dataobjects.PaymentOptionData;

public abstract class DataObjectFactory {

    /**
     * Each message-based creator reads its object from aData under the key prefix aRoot. Any
     * ProtocolParseException from the constructor propagates unchanged.
     */
    public LoginInfo createLoginInfo(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new LoginInfo(aData, aRoot);
    }

    public AccountProfile createAccountInfo2(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new AccountProfile(aData, aRoot);
    }

    /**
     * Abstract, so each concrete factory decides which TableData subtype is read from aData at
     * aRoot; this class offers no default.
     */
    public abstract TableData createTableData(ProtocolMessage aData, String aRoot) throws ProtocolParseException;

    /**
     * Likewise abstract; the caller gets whatever BaseGameSettings subtype the subclass builds
     * from the same data and prefix.
     */
    public abstract BaseGameSettings createGameSettings(ProtocolMessage aData, String aRoot) throws ProtocolParseException;

    public LastAchievement createLastAchievement(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new LastAchievement(aData, aRoot);
    }

    public MarketingAccountInfo createMarketingAccountInfo(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new MarketingAccountInfo(aData, aRoot);
    }

    public LanguageItem createLanguageItem(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new LanguageItem(aData, aRoot);
    }

    public ServerSavedData createServerSavedData(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new ServerSavedData(aData, aRoot);
    }

    public DownloadGame createDownloadGame(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new DownloadGame(aData, aRoot);
    }

    public NativeXAdConfig createNativeXAdConfig(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new NativeXAdConfig(aData, aRoot);
    }

    /**
     * Final so the Action-based choice always runs; subclasses customise the result through
     * createFacebookPostAction and createDefaultAction instead of replacing this method.
     */
    public final ActionBuilder createAction(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        // Reads the key aRoot + "Action" (root "Btn." reads "Btn.Action") and compares ignoring
        // case, so "facebookpost" and "FACEBOOKPOST" both take the post branch while any other
        // value, such as "Share", takes the default branch.
        if (aData.getString(aRoot + "Action", true).equalsIgnoreCase("FacebookPost")) {
            return createFacebookPostAction(aData, aRoot);
        } else {
            return createDefaultAction(aData, aRoot);
        }
    }

    /**
     * Overriding this changes the builder used for the post branch of createAction; it gets the
     * same aData and aRoot that were checked.
     */
    public FacebookPostActionBuilder createFacebookPostAction(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new FacebookPostActionBuilder(aData, aRoot);
    }

    /**
     * Protected fallback for every Action value other than the post one; it receives the same
     * prefix that createAction already read the Action key from.
     */
    protected ActionBuilder createDefaultAction(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new ActionBuilder(aData, aRoot);
    }

    /**
     * These overloads build an action from code values rather than message data, so they skip the
     * Action dispatch above and declare no ProtocolParseException.
     */
    public ActionBuilder createAction(ChainedTask aAction) {
        return new ActionBuilder(aAction);
    }

    public ActionBuilder createAction(Enum<?> aAction, int aSender) {
        return new ActionBuilder(aAction, aSender);
    }

    public ActionBuilder createAction(String aAction) {
        return new ActionBuilder(aAction);
    }

    public ButtonInfo createButtonInfo(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new ButtonInfo(aData, aRoot);
    }

    /**
     * Buttons, like actions, can come from message data or be built in code from a label,
     * optionally with an on-press action given as a ChainedTask or as an Enum plus a sender value.
     */
    public ButtonInfo createButtonInfo(String aText) {
        return new ButtonInfo(aText);
    }

    public ButtonInfo createButtonInfo(ChainedTask aOnPressAction, String aText) {
        return new ButtonInfo(aOnPressAction, aText);
    }

    public ButtonInfo createButtonInfo(Enum<?> aOnPressAction, int aSender, String aText) {
        return new ButtonInfo(aOnPressAction, aSender, aText);
    }

    /**
     * The no-argument creator is also what createServerPopupInfo(ServerErrorData) calls, so
     * overriding it changes both paths.
     */
    public ServerPopupInfo createServerPopupInfo() {
        return new ServerPopupInfo();
    }

    public ServerPopupInfo createServerPopupInfo(ProtocolMessage aData, String aItem) throws ProtocolParseException {
        return new ServerPopupInfo(aData, aItem);
    }

    public ServerPopupInfo createServerPopupInfo(ServerErrorData aData) {
        // Goes through the overridable creator rather than the constructor, so a subclass's popup
        // type is kept.
        ServerPopupInfo info = createServerPopupInfo();
        // Only the error code is carried over: a ServerErrorData whose errorCode is X yields a
        // popup whose extraData is X.
        info.extraData = aData.errorCode;
        return info;
    }

    public DownloadGameList createDownloadGameList(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new DownloadGameList(aData, aRoot);
    }

    public DynamicLinkList createDynamicLinkList(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new DynamicLinkList(aData, aRoot);
    }

    public DynamicLink createDynamicLink(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new DynamicLink(aData, aRoot);
    }

    public DownloadUrlList createDownloadUrlList(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new DownloadUrlList(aData, aRoot);
    }

    public DeferredDownloadUrlList createDeferredDownloadUrlList(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new DeferredDownloadUrlList(aData, aRoot);
    }

    public DailyBonusesList createDailyBonusesList(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new DailyBonusesList(aData, aRoot);
    }

    public ServerNameData createServerNameData(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new ServerNameData(aData, aRoot);
    }

    public PromotionItemData createPromotionItemData(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new PromotionItemData(aData, aRoot);
    }

    public PromotionList createPromotionList(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new PromotionList(aData, aRoot);
    }

    public PlayerInfoItem createPlayerInfoItem(ProtocolMessage aData, String aRoot, MessageType aDatatype) throws ProtocolParseException {
        // Unlike most message creators, the caller also passes a MessageType, which goes straight
        // to the item's constructor along with the data and prefix.
        return new PlayerInfoItem(aData, aRoot, aDatatype);
    }

    public BundleAssetData createBundleAssetData(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new BundleAssetData(aData, aRoot);
    }

    /**
     * BundleAssetData, PaymentOptionData, PaymentMethodsDataList and PaymentMethodData each have a
     * Parcel overload beside the message one, so the object can be rebuilt from a Parcel without
     * any protocol data and without a checked parse exception.
     */
    public BundleAssetData createBundleAssetData(Parcel aData) {
        return new BundleAssetData(aData);
    }

    public PaymentOptionData createPaymentOptionData(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        // The constructor's third argument is always null from this creator; a subclass that wants
        // to pass something there has to override it.
        return new PaymentOptionData(aData, aRoot, null);
    }

    public PaymentOptionData createPaymentOptionData(Parcel aData) {
        return new PaymentOptionData(aData);
    }

    public GoodsItem createGoodsItem(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new GoodsItem(aData, aRoot);
    }

    public AccountBalanceUpdate createAccountBalanceUpdate(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new AccountBalanceUpdate(aData, aRoot);
    }

    public TypedMessage createTypedMessage(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        // As with payment options, the third constructor argument is fixed at null here.
        return new TypedMessage(aData, aRoot, null);
    }

    public ServerErrorData createServerErrorData(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new ServerErrorData(aData, aRoot);
    }

    public BuddyUpdate createBuddyUpdate(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new BuddyUpdate(aData, aRoot);
    }

    public GameUpdateMessage createGameUpdateMessage(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new GameUpdateMessage(aData, aRoot);
    }

    public LeaveTableData createLeaveTableData(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new LeaveTableData(aData, aRoot);
    }

    public ServerNotifyData createServerNotifyData(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new ServerNotifyData(aData, aRoot);
    }

    public ErrorResult createErrorResult(int aCode, String aDesc) {
        return new ErrorResult(aCode, aDesc);
    }

    public ErrorResult createErrorResult(int aCode, String aDesc, Object aData) {
        return new ErrorResult(aCode, aDesc, aData);
    }

    public ErrorResult createErrorResult(int aCode) {
        // The one-argument form passes a null description, so createErrorResult(5) builds the same
        // as createErrorResult(5, null), and readers of its description get null.
        return new ErrorResult(aCode, null);
    }

    /**
     * List creators sit beside their element creators; CountedList, for instance, reads each entry
     * through createOpenGraphRequest on ClientHub.getInstance().getMessages() rather than through
     * the factory that built the list.
     */
    public LanguageList createLanguageList(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new LanguageList(aData, aRoot);
    }

    public CountryList createCountryList(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new CountryList(aData, aRoot);
    }

    public Country createCountry(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new Country(aData, aRoot);
    }

    public OnlinePlayersSearchList createOnlinePlayersSearchList(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new OnlinePlayersSearchList(aData, aRoot);
    }

    public BuddyListGroup createBuddyListGroup(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new BuddyListGroup(aData, aRoot);
    }

    public BuddyList createBuddyList(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new BuddyList(aData, aRoot);
    }

    public PaymentMethodsDataList createPaymentMethodsDataList(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new PaymentMethodsDataList(aData, aRoot);
    }

    public PaymentMethodsDataList createPaymentMethodsDataList(Parcel aData) {
        return new PaymentMethodsDataList(aData);
    }

    public PaymentMethodData createPaymentMethodData(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new PaymentMethodData(aData, aRoot);
    }

    public PaymentMethodData createPaymentMethodData(Parcel aData) {
        return new PaymentMethodData(aData);
    }

    public AvatarList createAvatarList(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new AvatarList(aData, aRoot);
    }

    public AvatarInfo createAvatarInfo(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new AvatarInfo(aData, aRoot);
    }

    public ProcessOptionList createProcessOptionList(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new ProcessOptionList(aData, aRoot);
    }

    public ProcessOption createProcessOption(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new ProcessOption(aData, aRoot);
    }

    public ConversationList createConversationList(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new ConversationList(aData, aRoot);
    }

    public Conversation createConversation(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new Conversation(aData, aRoot);
    }

    public ConversationMessageList createConversationMessageList(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new ConversationMessageList(aData, aRoot);
    }

    public ConversationMessage createConversationMessage(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new ConversationMessage(aData, aRoot);
    }

    public LanguageTranslation createLanguageTranslation(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new LanguageTranslation(aData, aRoot);
    }

    public DeleteConversationAction createDeleteConversationAction(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new DeleteConversationAction(aData, aRoot);
    }

    public DeleteSystemMessageAction createDeleteSystemMessageAction(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new DeleteSystemMessageAction(aData, aRoot);
    }

    public FriendsInvitationAction createFriendsInvitationAction(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new FriendsInvitationAction(aData, aRoot);
    }

    public PromotionNotification createPromotionNotification(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new PromotionNotification(aData, aRoot);
    }

    public CreatePromotionAction createCreatePromotionAction(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new CreatePromotionAction(aData, aRoot);
    }

    public PromotionClaim createPromotionClaim(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new PromotionClaim(aData, aRoot);
    }

    public BaseChatMessage createChatMessage(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        // Chat messages also get null as the third constructor argument; override to supply one.
        return new BaseChatMessage(aData, aRoot, null);
    }

    public SetExpressCheckout createSetExpressCheckout(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new SetExpressCheckout(aData, aRoot);
    }

    public GoogleVerifiedTransaction createGoogleVerifiedTransaction(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new GoogleVerifiedTransaction(aData, aRoot);
    }

    public AmazonVerifiedTransaction createAmazonVerifiedTransaction(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new AmazonVerifiedTransaction(aData, aRoot);
    }

    public GcmRegisterAction createGcmRegisterAction(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new GcmRegisterAction(aData, aRoot);
    }

    public PasswordRecovery createPasswordRecovery(ProtocolMessage aData, String aRoot) throws ProtocolParseException {
        return new PasswordRecovery(aData, aRoot);
    }

    /**
     * Creates an email sent game message; the given data is not read
     *
     * @param aData  the data containing the message parameters
     * @param aRoot  the root of the data object
     * @return the new instance of the message
     */
    public GameMessage createEmailSentRequest(ProtocolMessage aData, String aRoot)
    {
        // aData and aRoot are ignored, so this succeeds even when both are null; the request keeps
        // a reference to this factory instead.
        return new EmailSentRequest(this);
    }

    public PurchaseDismissed createPurchaseDismissed()
    {
        // Takes no message data, so it cannot fail with a parse exception.
        return new PurchaseDismissed();
    }

    public TimedBonusList createTimedBonusList(ProtocolMessage aData, String aRoot) throws ProtocolParseException
    {
        return new TimedBonusList(aData, aRoot);
    }

    public TimedBonusStep createTimedBonusStep(ProtocolMessage aData, String aRoot) throws ProtocolParseException
    {
        return new TimedBonusStep(aData, aRoot);
    }

    public InternalData createInternalData(MessageType aDatatype)
    {
        // Takes only a MessageType, so like the other value-based creators it declares no
        // ProtocolParseException.
        return new InternalData(aDatatype);
    }

    public ScreenDestination createScreenDestination(ProtocolMessage aData, String aRoot) throws ProtocolParseException
    {
        return new ScreenDestination(aData, aRoot);
    }

    public OpenGraphRequest createOpenGraphRequest(ProtocolMessage aData, String aRoot) throws ProtocolParseException
    {
        return new OpenGraphRequest(aData, aRoot);
    }

    public CountedList createCountedList(ProtocolMessage aData, String aRoot) throws ProtocolParseException
    {
        // Reads the count under aRoot + ".~Count" and then one OpenGraphRequest per entry, e.g.
        // root "P" with count 2 reads "P0." and "P1.".
        return new CountedList(aData, aRoot);
    }

    public LoyaltyStatus createLoyaltyStatus(ProtocolMessage aData, String aRoot) throws ProtocolParseException
    {
        return new LoyaltyStatus(aData, aRoot);
    }

    public LoyaltyUpdate createLoyaltyUpdate(ProtocolMessage aData, String aRoot) throws ProtocolParseException
    {
        return new LoyaltyUpdate(aData, aRoot);
    }

    public LoyaltyTier createLoyaltyTier( ProtocolMessage aData, String aRoot, boolean aIsFinal ) throws ProtocolParseException
    {
        // aIsFinal comes from the caller rather than from aData and is passed straight to the
        // tier's constructor.
        return new LoyaltyTier( aData, aRoot, aIsFinal );
    }

    public ServerList createServerList(ProtocolMessage aData, String aRoot) throws ProtocolParseException
    {
        return new ServerList(aData, aRoot);
    }

    public ServerEntry createServerEntry(ProtocolMessage aData, String aRoot) throws ProtocolParseException
    {
        return new ServerEntry(aData, aRoot);
    }
}
