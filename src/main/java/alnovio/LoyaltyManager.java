/*
 * Drives the loyalty feature from server events. It stores the game-settings URL, turns a
 * LOYALTY_STATUS into an icon and tutorial download, and applies LOYALTY_UPDATE messages as either
 * a points change or a tier change that needs a new icon. The current tier, points and bitmaps
 * live in stateHolder, and callers always get copies. The download callbacks fill stateHolder and
 * set the icon flag of guiState. guiState's transitions tell the GUI when it can render, and
 * queryString, rebuilt from the URL, profile token, tier and points, is what the active and update
 * events carry. pendingSync ensures a detected out-of-sync update triggers only one status request
 * until a status is processed.
 */
package alnovio;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Loyalty is active only after a LOYALTY_STATUS arrives once the game-settings URL is known.
 * Connection setup, startManager and game settings without a URL turn it off again.
 */
public class LoyaltyManager extends AbstractController
{
      private boolean             loyaltyActive;
      private String              gameSettingsUrl;
      /**
       * Indices into guiState's flags. guiState is created with three flags in this order: the
       * user name starts ready, and the icon and state start pending.
       */
      int                         indexUserName = 0;
      int                         indexIcon     = 1;
      int                         indexState    = 2;
      LoyaltyStateHolder          stateHolder   = new LoyaltyStateHolder(this);
      private DownloadHelper      requestQueue  = new DownloadHelper();
      LoyaltyGuiState             guiState      = new LoyaltyGuiState(this, 3, true, false, false);
      String                      queryString;
      /**
       * Set when an out-of-sync update triggers a status request, and cleared when a status is
       * processed or the manager restarts. It is volatile so a write on one thread is seen by
       * others.
       */
      private volatile boolean    pendingSync;
      
      @Override
      public String getDisplayName()
      {
            return "LoyaltyManager";
      }
      
      @Override
      public boolean isActive()
      {
            return true;
      }
      
      @Override
      public boolean shouldRetain()
      {
            return true;
      }
      
      @Override
      public void startManager()
      {
            // Starts inactive with no sync outstanding; loyalty becomes active again only through
            // a LOYALTY_STATUS received while a game-settings URL is known.
            super.startManager();
            pendingSync = false;
            loyaltyActive = false;
      }
      
      @Override
      protected void disposeDelegate(EventRegistry registry)
      {
            //@formatter:off
            registry.register(
                              InfraEventType.LOYALTY_STATUS,
                              InfraEventType.LOYALTY_UPDATE,
                              InfraEventType.GAME_SETTINGS,
                              InfraEventType.LOGIN_INFO,
                              ConnectionEvent.SIGN_OUT,
                              InfraEventType.CONNECTION_ESTABLISHED,
                              SystemMessageType.SM_USER_ACCOUNT_MANAGER_SUCCESS);
            //@formatter:on
      }
      
      /**
       * Works on a copy of the stored state, refreshes queryString from it, and posts the update
       * with the state's icon and percent. With no state yet stored it only logs, so nothing
       * reaches the GUI.
       */
      void sendLoyaltyUpdate(LoyaltyUpdate data)
      {
            Logger.debug("LoyaltyManager", "sendLoyaltyUpdate");
            LoyaltyState state = stateHolder.getState();
            if (state != null)
            {
                  buildLoyaltyQuery(state);
                  getDelegate().post(new LoyaltyUpdateEvent(data, state.getIcon(), state.getPercent(), queryString));
            }
            else
                  Logger.warn("LoyaltyManager", "loyalty state is not yet set - cannot send loyalty update");
      }
      
      /**
       * Clearing the state flag first forces a transition. If the GUI was all-set, listeners get
       * an inactive event and then an active event that carries the freshly built query string.
       * The flag is set back only if a state exists to build the query from.
       */
      private void refreshGuiState()
      {
            // set loading to false so listener can refresh...
            guiState.setFlag(indexState, false);
            guiState.setFlag(indexState, buildLoyaltyQuery(stateHolder.getState()));
      }
      
      /**
       * Builds the query on top of gameSettingsUrl. For a tier id 2 with 150 points it yields url
       * + "&screen-name=<name>&tier-id=2&points=150". URLEncoder turns spaces into '+', which are
       * then rewritten to %20, so "my name" becomes "my%20name". A null profile token leaves the
       * screen-name value empty. With no state it returns false and leaves the previous
       * queryString unchanged.
       */
      protected boolean buildLoyaltyQuery(LoyaltyState state)
      {
            boolean result = true;
            StringBuffer sb = new StringBuffer(gameSettingsUrl);
            if (state != null)
            {
                  sb.append("&screen-name=");
                  String name = BaseApplication.getInstance().getUserSession().getProfileToken();
                  if (name != null)
                        try
                        {
                              sb.append(URLEncoder.encode(name, "UTF-8").replaceAll("[+]", "%20"));
                        }
                        catch (UnsupportedEncodingException e)
                        {
                              Logger.warn("LoyaltyManager", "screen name cannot be encoded. name:" + BaseApplication.getInstance().getUserSession().getProfileToken());
                        }
                  
                  sb.append("&tier-id=");
                  sb.append(state.getTier().id);
                  sb.append("&points=");
                  sb.append(state.getPoints());
                  queryString = sb.toString();
            }
            else
                  result = false;
            
            return result;
      }
      
      /**
       * Marks the initial tutorial is already shown to the user.
       * The user will not again see tutorial.
       */
      public void markTutorialShown()
      {
            Logger.debug("LoyaltyManager", "isTutorialAlreadyShown - marking as true.");
            // commit writes synchronously, so a following isTutorialShown call reads true.
            SharedPreferences.Editor sp = BaseApplication.getInstance().getSharedPreferences("LoyaltyPrefs", Context.MODE_PRIVATE).edit();
            sp.putBoolean("TutorialShown", true);
            sp.commit();
      }
      
      /**
       * default = false 
       * 
       * @return true if the initial tutorial is already shown
       */
      public boolean isTutorialShown()
      {
            // Reads the flag written by markTutorialShown from the same preferences file and key;
            // false until it has been marked.
            boolean result = BaseApplication.getInstance().getSharedPreferences("LoyaltyPrefs", Context.MODE_PRIVATE).getBoolean("TutorialShown", false);
            Logger.debug("LoyaltyManager", "isTutorialAlreadyShown:" + result);
            return result;
      }
      
      @Override
      protected void onEvent(MessageType type, GameMessage msgObj, Object data)
      {
            Logger.debug("LoyaltyManager", "onMessage. type:" + type);
            if (type.getCategory() == EventCategory.INFRA)
                  switch ((InfraEventType) type)
                  {
                        case CONNECTION_ESTABLISHED:
                        {
                              // A new connection invalidates everything loaded before it. The icon
                              // and state flags and the stored state are cleared, but the
                              // user-name flag is kept, and loyalty stays off until the next
                              // LOYALTY_STATUS.
                              guiState.resetFlags(false);
                              stateHolder.clearState();
                              loyaltyActive = false;
                              break;
                        }
                        
                        // Updates are ignored unless loyalty is active and a status has already
                        // been stored.
                        case LOYALTY_UPDATE:
                        {
                              if (loyaltyActive)
                              {
                                    LoyaltyState state = stateHolder.getState();
                                    if (state != null)
                                    {
                                          LoyaltyUpdate update = (LoyaltyUpdate) msgObj;
                                          // handle possible out-of-sync from server data (missed some update - tier? points?)
                                          // obviously, if the tier changed we cannot have been out of sync - it's the normal flow !
                                          // this logic asks for a full status from server - just one of them, no matter how many update calls will return...
                                          int currentTier = state.getTier().id;
                                          // Trace of the branches: stored tier 2, update tier 3
                                          // without tierChanged, and no sync pending gives one
                                          // status request. The same update while a sync is
                                          // pending falls through to the points-only branch. Any
                                          // update with tierChanged set takes the icon download
                                          // branch, even when the tier id is the same.
                                          if (update.tier.id != currentTier && !update.tierChanged && !pendingSync)
                                          {
                                                pendingSync = true;
                                                Logger.warn("LoyaltyManager", "out of sync with server. asking for status...");
                                                getDelegate().post(new LoyaltyStatusRequestEvent());
                                          }
                                          else if (update.tierChanged)
                                          {
                                                Logger.debug("LoyaltyManager", "tier change identified. new tier:" + update.tier.id);
                                                // meaning, the tier is now other than before and the icon needs to be downloaded... 
                                                getDelegate().beginRequest();
                                                DownloadRequest request = new DownloadRequest("loyalty update request", new LoyaltyUpdateRequest(this, update), new LoyaltyUpdateCallback(this));
                                                request.addItem("icon", update.tier.tabIcon);
                                                requestQueue.download(request);
                                          }
                                          else
                                          {
                                                // same tier as before so just update the points... no request to server needed
                                                stateHolder.updatePoints(update.lifetimeAmount);
                                                // forward data to GUI
                                                sendLoyaltyUpdate(update);
                                          }
                                    }
                                    else
                                    {
                                          // an update arrived before any loyalty status was stored
                                          Logger.warn("LoyaltyManager", "Loyalty update received without loyalty-status");
                                    }
                              }
                              else
                                    Logger.warn("LoyaltyManager", "received loyalty update while loyalty is not active");
                              break;
                        }
                        
                        // A status received before game settings supplied a URL is dropped
                        // entirely, and loyaltyActive is left unchanged.
                        case LOYALTY_STATUS:
                        {
                              // we will accept this only if gameSettingsUrl is set, which means the game-settings response already arrived...
                              if (!TextUtils.isEmpty(gameSettingsUrl))
                              {
                                    loyaltyActive = true;
                                    Logger.debug("LoyaltyManager", "I got LOYALTY_STATUS so loyalty is active !");
                                    getDelegate().beginRequest();
                                    LoyaltyStatus status = (LoyaltyStatus) msgObj;
                                    // The current pendingSync value is captured in the request so
                                    // that LoyaltyStatusCallback can tell a sync answer, which it
                                    // forwards as an update, from a first status, which sets the
                                    // icon flag.
                                    DownloadRequest request = new DownloadRequest("loyalty status request", new LoyaltyStatusRequest(this, status, pendingSync), new LoyaltyStatusCallback(this));
                                    request.addItem("icon", status.tier.tabIcon);
                                    // The tutorial image is downloaded only when the tutorial was
                                    // never shown and the status supplies a URL; the callback
                                    // copes with its absence.
                                    if (!isTutorialShown() && !TextUtils.isEmpty(status.tutorialImageUrl))
                                          request.addItem("tutorial", status.tutorialImageUrl);
                                    else
                                          Logger.debug("LoyaltyManager", "tutorial is not active (no image supplied). imageUrl:" + status.tutorialImageUrl);
                                    requestQueue.download(request);
                                    pendingSync = false; // thus enabling another status request upon sync...
                              }
                              break;
                        }
                        
                        case LOGIN_INFO:
                        {
                              // A login can change the profile token used as screen name, so the
                              // query and GUI state are rebuilt.
                              if (loyaltyActive)
                                    refreshGuiState();
                              break;
                        }
                        
                        case GAME_SETTINGS:
                        {
                              GameSettings settings = (GameSettings) msgObj;
                              // A missing URL deactivates loyalty, and clearing queryString keeps
                              // a query built on the old URL from being served.
                              gameSettingsUrl = settings.loyaltyUrl;
                              // Without a URL no query can be built, so loyalty stays off until a
                              // later status arrives with a URL known.
                              if (TextUtils.isEmpty(gameSettingsUrl))
                                    loyaltyActive = false;
                              queryString = null;
                              Logger.debug("LoyaltyManager", "url:" + gameSettingsUrl);
                              break;
                        }
                  }
            else if (type == ConnectionEvent.SIGN_OUT)
                  guiState.resetFlags(false);
            else if (type == SystemMessageType.SM_USER_ACCOUNT_MANAGER_SUCCESS)
            {
                  // Only a successful screen-name change affects the query; other account-manager
                  // results are ignored.
                  if (loyaltyActive && ((ResponseWrapper) msgObj).request.getType() == AccountType.TYPE_CHANGE_SCREEN_NAME)
                        refreshGuiState();
            }
      }
      
      /**
       * @return - the currently cached loyalty data OR NULL if this isn't set yet...
       * (Please handle null return values appropriately!)
       */
      public LoyaltyState getLoyaltyState()
      {
            // Returns a copy made by stateHolder, so changes by the caller do not reach the stored
            // state.
            return stateHolder.getState();
      }
      
      public String getQueryString()
      {
            return queryString;
      }
      
      /**
       * @return - true if GUI can be rendered...
       */
      public boolean isGuiReady()
      {
            // True only when the user name, icon and state flags are all set.
            return guiState.isAllSet();
      }
      
      public boolean isLoyaltyActive()
      {
            return loyaltyActive;
      }
      
      @Override
      protected RetentionPolicy createConfig()
      {
            return RetentionPolicy.KEEP_ALL;
      }
      
      public static LoyaltyManager getInstance()
      {
            // Fetches the registered instance under EventCategory.LOYALTY_MANAGER and casts it.
            return (LoyaltyManager) ManagerRegistry.getManager(EventCategory.LOYALTY_MANAGER);
      }
}
