/*
 * Keeps the Appjolt SDK's user segment in step with the account data that arrives with account and
 * login events, and decides whether, and through which component, an interstitial is shown. Event
 * registration is tied to the host lifecycle: onStart and onResume register for ACCOUNT_INFO and
 * LOGIN_INFO through disposeDelegate, and onPause releases the delegate, so segment updates are
 * only handled between a resume and the next pause. The interstitial side uses the config's
 * numeric api value. isInterstitialAllowed gates values 2 and 3 on separate switches.
 * showInterstitial dispatches on the same values but does not itself consult
 * isInterstitialAllowed.
 */
package alnovio;

import android.text.TextUtils;

import com.appjolt.sdk.Appjolt;
import com.telletia.infra.application.BaseApplication;

/**
 * Keeps the AppJolt user segment up to date and decides on interstitials.
 */
public class AppJoltInterstitialManager extends AbstractController
{
      private static final String TAG = AppJoltInterstitialManager.class.getSimpleName();
      
      /**
       * Looks up the manager cached under EventCategory.APP_JOLT in the host's settings and casts
       * it, so a different type registered under that category fails here with a
       * ClassCastException.
       */
      public static AppJoltInterstitialManager from(ActivityHost host)
      {
            return (AppJoltInterstitialManager) host.getSettings().getCachedManager(EventCategory.APP_JOLT);
      }
      
      /**
       * Registers this controller for the two infra events whose payloads carry account data with
       * a segment; onEvent handles exactly these two cases.
       */
      @Override
      protected void disposeDelegate(EventRegistry registry)
      {
            //@formatter:off
            registry.register(
                              InfraEventType.ACCOUNT_INFO,
                              InfraEventType.LOGIN_INFO);
            //@formatter:on
      }
      
      public void onStart(ActivityHost host)
      {
            // Registration happens on start and again on resume because onPause releases the
            // delegate, and without re-registering no account events would reach onEvent after the
            // host comes back.
            disposeDelegate(getDelegate());
      }
      
      public void onCreate(ActivityHost host)
      {
      }
      
      public void onResume(ActivityHost host)
      {
            Logger.debug(TAG, "onResume from ", host);
            disposeDelegate(getDelegate());
      }
      
      public void onPause(ActivityHost host)
      {
            Logger.debug(TAG, "onPause from ", host);
            // Releasing here means account or login info that arrives while the host is paused is
            // not applied to the segment.
            getDelegate().release();
      }
      
      public void onStop(ActivityHost host)
      {
      }
      
      public void onDestroy(ActivityHost host)
      {
      }
      
      public boolean onBackPressed(ActivityHost host)
      {
            return false;
      }
      
      @Override
      public String getDisplayName()
      {
            return this.getClass().getSimpleName();
      }
      
      @Override
      public boolean isActive()
      {
            return false;
      }
      
      @Override
      protected RetentionPolicy createConfig()
      {
            return RetentionPolicy.KEEP_ALL;
      }
      
      /**
       * A null or empty segment leaves the existing Appjolt segment untouched. A non-empty one
       * replaces whatever was set, because the segment is cleared before the new one is added. For
       * example, an account with segment "B" after one with "A" leaves only "B".
       */
      private void updateAppJoltSegment(AccountProfile account)
      {
            Logger.debug(TAG, "account info received. AppJolt enabled:" + true, "user segment:" + account.appJoltUserSegment);
            if( !TextUtils.isEmpty(account.appJoltUserSegment) )
            {
                  Logger.debug(TAG, "AppJolt segment changed to [" + account.appJoltUserSegment + "]");
                  // Catches Throwable so an SDK failure, including errors rather than only
                  // exceptions, is logged and reported instead of escaping into event dispatch.
                  try
                  {
                        Appjolt.clearUserSegment(BaseApplication.getInstance().getApplicationContext());
                        Appjolt.addUserSegment(BaseApplication.getInstance().getApplicationContext(), account.appJoltUserSegment);
                  }
                  catch( Throwable ex )
                  {
                        Logger.warn(TAG, "AppJolt exception on updateUserSegment. throwable:" + ex);
                        BaseApplication.reportError(ex, "AppJolt exception on updateUserSegment");
                  }
            }
      }
      
      @Override
      protected void onEvent(MessageType type, GameMessage msg, Object data)
      {
            // Only infra events are handled; any other category, and any infra type other than the
            // two below, falls through and does nothing.
            if( type.getCategory() == EventCategory.INFRA )
                  switch( (InfraEventType) type )
                  {
                        case ACCOUNT_INFO:
                              updateAppJoltSegment((AccountProfile) msg);
                              break;
                        
                        case LOGIN_INFO:
                              // The login payload wraps the account profile, so the same segment
                              // update runs from either event.
                              updateAppJoltSegment( ((LoginInfo)msg).account);
                              break;
                  }
      }
      
      /**
       * Returns false for any api value other than 2 or 3. Value 3 is allowed only while
       * ForegroundState.INSTANCE reports enabled, and value 2 only when FeatureFlags reports it is
       * enabled in the build. Each blocked case is logged.
       */
      public boolean isInterstitialAllowed(NativeXAdConfig config)
      {
            boolean allow = false;
            switch( config.api )
            {
                  case 3:
                        if( !ForegroundState.INSTANCE.isEnabled() )
                              Logger.debug(TAG, ">>> Interstitial of type SPONSOR_PAY is eliminated...");
                        else
                              allow = true;
                        break;
                  case 2:
                        if( !FeatureFlags.isEnabledInBuild() )
                              Logger.debug(TAG, ">>> Interstitial of type NATIVEX is eliminated...");
                        else
                              allow = true;
                        break;
            }
            return allow;
      }
      
      /**
       * Routes the interstitial to the component that matches the api value, passing the host's
       * activity. Value 2 also passes the config's theme. Unknown values are reported with a fresh
       * Throwable so the report carries a stack trace.
       */
      public static void showInterstitial(ActivityHost host, NativeXAdConfig data)
      {
            switch( data.api )
            {
                  case 2:
                        FeatureFlags.INSTANCE.onActivity(host.getHostActivity(), data.theme);
                        break;
                  
                  case 3:
                        ForegroundState.INSTANCE.onActivity(host.getHostActivity(), false);
                        break;
                  default:
                        BaseApplication.reportError(new Throwable(), "Unknown interstitial API sent from server. [InterstitialData=" + data + "]");
                        break;
            }
      }
      
}
