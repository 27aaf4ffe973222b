/*
 * Registers the built-in handler for each infrastructure message type on a hub; ClientHub's init
 * calls it before the subclass's own registrations, so those can replace these. Most types use a
 * ResultListAdapter around a factory building one item, while composite messages get handlers that
 * append several items or dispatch further by name. Keys are the type names, so two entries with
 * the same name would leave only the later one.
 */
package alnovio;

public class MessageRegistry {

   public static void registerAll(ClientHub hub) {
      // Connection-level messages; pong and set-compression become constant messages without
      // reading any data.
      hub.registerHandler(InfraEventType.CONNECTION_ESTABLISHED, new ResultListAdapter(new ConnectionEstablishedFactory()));
      hub.registerHandler(InfraEventType.PONG, new ResultListAdapter(new PongFactory()));
      hub.registerHandler(InfraEventType.SET_COMPRESSION, new ResultListAdapter(new SetCompressionFactory()));

      // Composite handlers follow: LOGIN_INFO, TABLE_DATA, GAME_UPDATE and GAME_ACTIONS append
      // several items. TABLE_DATA and GAME_UPDATE look up GAME_ACTIONS through the hub while
      // parsing, so it need not be registered before them.
      hub.registerHandler(InfraEventType.GAME_SETTINGS, new ResultListAdapter(new GameSettingsFactory()));
      hub.registerHandler(InfraEventType.LOGIN_INFO, new LoginInfoAction());
      hub.registerHandler(InfraEventType.SERVER_ERROR, new ResultListAdapter(new ServerErrorFactory()));
      hub.registerHandler(InfraEventType.BUDDY_UPDATE, new ResultListAdapter(new BuddyUpdateFactory()));
      hub.registerHandler(InfraEventType.TABLE_DATA, new TableDataHandler());
      hub.registerHandler(InfraEventType.GAME_UPDATE, new GameUpdateAction());
      // GAME_ACTIONS must stay an AbstractResultFactory, since GameUpdateAction casts the
      // looked-up handler to that type.
      hub.registerHandler(InfraEventType.GAME_ACTIONS, new GameActionsAction());
      hub.registerHandler(InfraEventType.SERVER_POPUP, new ResultListAdapter(new ServerPopupFactory()));
      hub.registerHandler(InfraEventType.ACCOUNT_INFO, new ResultListAdapter(new AccountInfoFactory()));
      // LIST forwards to whatever handler is registered under a message's ~Name, so any name here
      // can be reached through it.
      hub.registerHandler(InfraEventType.LIST, new ListHandler());

      // List types, each mapped to a factory building a single list item; LIST_PLAYER_INFO is
      // served by a factory that builds a buddy list group.
      hub.registerHandler(InfraEventType.LIST_LANGUAGES, new ResultListAdapter(new ListLanguagesFactory()));
      hub.registerHandler(InfraEventType.LIST_COUNTRIES, new ResultListAdapter(new CountriesListFactory()));
      hub.registerHandler(InfraEventType.LIST_AVATARS, new ResultListAdapter(new AvatarsListFactory()));
      hub.registerHandler(InfraEventType.LIST_PROCESS_OPTIONS, new ResultListAdapter(new ProcessOptionsListFactory()));
      hub.registerHandler(InfraEventType.LIST_SEARCH_ONLINE_PLAYERS, new ResultListAdapter(new SearchOnlinePlayersFactory()));
      hub.registerHandler(InfraEventType.LIST_PLAYER_INFO, new ResultListAdapter(new PlayerInfoFactory()));
      hub.registerHandler(InfraEventType.LIST_PROMOTIONS, new ResultListAdapter(new PromotionsListFactory()));
      hub.registerHandler(InfraEventType.LIST_PAYMENT_METHODS, new ResultListAdapter(new PaymentMethodsFactory()));
      hub.registerHandler(InfraEventType.LIST_CONVERSATIONS, new ResultListAdapter(new ConversationsFactory()));
      hub.registerHandler(InfraEventType.LIST_CONVERSATION_MESSAGES, new ResultListAdapter(new ConversationMessagesFactory()));
      hub.registerHandler(InfraEventType.LIST_SERVERS, new ResultListAdapter(new ServersListFactory()));

      // Single-item events: table leave, notifications, balance updates, translations,
      // conversations, promotions, chat and checkout.
      hub.registerHandler(InfraEventType.LEAVE_TABLE, new ResultListAdapter(new LeaveTableFactory()));
      hub.registerHandler(InfraEventType.SERVER_NOTIFY, new ResultListAdapter(new ServerNotifyFactory()));
      hub.registerHandler(InfraEventType.ACCOUNT_BALANCE_UPDATE, new ResultListAdapter(new AccountBalanceUpdateFactory()));
      hub.registerHandler(InfraEventType.LANGUAGE_TRANSLATION, new ResultListAdapter(new LanguageTranslationFactory()));
      hub.registerHandler(InfraEventType.DELETE_CONVERSATION, new ResultListAdapter(new DeleteConversationFactory()));
      hub.registerHandler(InfraEventType.DELETE_SYSTEM_MESSAGE, new ResultListAdapter(new DeleteSystemMessageFactory()));
      hub.registerHandler(InfraEventType.NEW_CONVERSATION_MESSAGE, new ResultListAdapter(new NewConversationMessageFactory()));
      hub.registerHandler(InfraEventType.FRIENDS_INVITATION, new ResultListAdapter(new FriendsInvitationFactory()));
      hub.registerHandler(InfraEventType.PROMOTION_NOTIFICATION, new ResultListAdapter(new PromotionNotificationFactory()));
      hub.registerHandler(InfraEventType.CREATE_PROMOTION, new ResultListAdapter(new CreatePromotionFactory()));
      hub.registerHandler(InfraEventType.CLAIM_PROMOTION, new ResultListAdapter(new ClaimPromotionFactory()));
      hub.registerHandler(InfraEventType.CHAT_MESSAGE, new ResultListAdapter(new ChatMessageFactory()));
      hub.registerHandler(InfraEventType.SET_EXPRESS_CHECKOUT, new ResultListAdapter(new SetExpressCheckoutFactory()));
      // Store-verified purchases use VerifiedTransactionHandler, which follows the transaction
      // with a balance update or a purchase-dismissed item.
      hub.registerHandler(InfraEventType.GOOGLE_VERIFIED_TRANSACTION, new VerifiedTransactionHandler(new GoogleVerifiedTransactionFactory()));
      hub.registerHandler(InfraEventType.AMAZON_VERIFIED_TRANSACTION, new VerifiedTransactionHandler(new AmazonVerifiedTransactionFactory()));
      // Push registration, password recovery, email confirmation and dynamic links each map to one
      // factory.
      hub.registerHandler(InfraEventType.GCM_REGISTER, new ResultListAdapter(new GcmRegisterFactory()));
      hub.registerHandler(InfraEventType.PASSWORD_RECOVERY, new ResultListAdapter(new PasswordRecoveryFactory()));
      hub.registerHandler(InfraEventType.EMAIL_SENT, new ResultListAdapter(new EmailSentFactory()));
      hub.registerHandler(InfraEventType.LIST_DYNAMIC_LINKS, new ResultListAdapter(new ListDynamicLinksFactory()));
      // POPULATION_CHANGED reads no data and yields a constant message.
      hub.registerHandler(InfraEventType.POPULATION_CHANGED, new ResultListAdapter(new PopulationChangedFactory()));
      // CHANGE_LANGUAGE appends three items: settings, links and the language.
      hub.registerHandler(InfraEventType.CHANGE_LANGUAGE, new ChangeLanguageAction());
      hub.registerHandler(InfraEventType.LIST_DOWNLOAD_GAMES, new ResultListAdapter(new ListDownloadGamesFactory()));
      // Loyalty status can also arrive as a standalone message, besides being embedded in login
      // info.
      hub.registerHandler(InfraEventType.LOYALTY_STATUS, new ResultListAdapter(new LoyaltyStatusFactory()));
   }

}
