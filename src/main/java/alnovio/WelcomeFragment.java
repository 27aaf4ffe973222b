/*
 * Runs the welcome screen, from which the user logs in with Facebook, Google, guest or
 * email/password. setupView binds the buttons to click listeners and fills the registration bonus
 * texts. The fragment then waits for two flags: languageReady, set by language events or when no
 * language load is needed, and menuOpened, set after a successful account request or by the guest
 * button. tryFinishLoad opens the main menu once both flags are set and a session exists, possibly
 * after a profile image event. Language and profile listeners are added on setup and resume and
 * removed on pause, stop and dispose.
 */
package alnovio;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;

public class WelcomeFragment extends BaseMenuFragment implements EventHandler
{

    protected ImageView loginBackground;
    protected View facebookButton;
    protected View googleButton;
    protected TextView guestButton;
    protected TextView telletiaButton;
    protected TextView loginWinText;
    protected TextView googleLoginWinText;
    protected View trustSealView;
    /**
     * languageReady is package-visible so GuestLoginClickListener can set it directly.
     */
    boolean languageReady = false;
    /**
     * Set once a profile image wait has begun. It tells resume and cleanup whether the
     * PROFILE_IMAGE_READY listener is involved.
     */
    private boolean profileImageRequested = false;
    /**
     * Set after the account request succeeds, or by the guest button when a login already exists.
     */
    boolean menuOpened = false;
    /**
     * ID of the progress dialog being shown, or -1 when none has been started.
     */
    private int loadingDialogId = -1;

    public WelcomeFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The second layout is the alternative that pickForScreenSize may return for some screen
        // sizes.
        return layoutinflater.inflate(ViewUtils.pickForScreenSize(com.telletia.liveholdempro.R.layout.welcome_screen_layout, com.telletia.liveholdempro.R.layout.welcome_screen_layout_wqxga), viewgroup, false);
    }

    @Override
    protected void setupView(View view, Bundle bundle)
    {
        // Views must be bound before the win texts are set. The click listeners read
        // accountListener only when tapped, so assigning it afterwards is enough.
        initViews(view);
        GameAssetLoader gameassetloader = TelletiaPokerApplication.applyScreenSize().initPopups();
        GameSettings gamesettings = gameassetloader.gameSettings();
        updateLanguageState(gamesettings);
        accountListener = createListener();
        setLoginWinText(gamesettings, gameassetloader);
        setGoogleWinText(gamesettings, gameassetloader);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AnalyticsReporter.reportScreen("Welcome Screen");
        // Re-adds the listeners that onPause removed. This includes the profile image listener if
        // a wait was in progress.
        refreshProfile();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        removeLanguageListeners();
    }

    private void refreshProfile()
    {
        GameAssetLoader gameassetloader = TelletiaPokerApplication.applyScreenSize().initPopups();
        GameSettings gamesettings = gameassetloader.gameSettings();
        updateLanguageState(gamesettings);
        if(profileImageRequested)
            requestProfileImage();
    }

    private void updateLanguageState(GameSettings gamesettings)
    {
        LanguageManager languagemanager = BaseApplication.getInstance().getGameClient();
        // Listeners are added only when online and the settings are missing or multi-language is
        // on. In every other case the language counts as ready at once. Both outcomes, loaded and
        // failed, end the wait.
        if(BaseApplication.getInstance().isOnlineEnabled() && (gamesettings == null || gamesettings.multiLanguageActive))
        {
            languagemanager.addListener(LanguageEventType.LANGUAGE_FAILED, this);
            languagemanager.addListener(LanguageEventType.LANGUAGE_LOADED, this);
        } else
        {
            languageReady = true;
        }
    }

    private void setGoogleWinText(GameSettings gamesettings, GameAssetLoader gameassetloader)
    {
        // The translated "WIN" label, a space and the formatted bonus amount are parsed as HTML.
        // Settings must be non-null here.
        googleLoginWinText.setText(Html.fromHtml((new StringBuilder(String.valueOf(gameassetloader.translate("WIN")))).append(" ").append(NumberUtils.formatWithCommas(gamesettings.gpRegistrationBonusAmount)).toString()));
    }

    private void setLoginWinText(GameSettings gamesettings, GameAssetLoader gameassetloader)
    {
        loginWinText.setText(Html.fromHtml((new StringBuilder(String.valueOf(gameassetloader.translate("WIN")))).append(" ").append(NumberUtils.formatWithCommas(gamesettings.facebookRegistrationBonusAmount)).toString()));
    }

    private WelcomeRequestListener createListener()
    {
        return new WelcomeRequestListener(this);
    }

    private void setupLoginButtons()
    {
        setTelletiaButtonText();
        telletiaButton.setOnClickListener(createTelletiaClickListener());
        // Once settings exist, the email button may be hidden and the coin icon is added to both
        // bonus texts.
        if(isLoggedIn())
        {
            hideTelletiaButton();
            getLabel();
        }
    }

    private void hideTelletiaButton()
    {
        // The email button is kept only if mail registration is active. INVISIBLE still reserves
        // its space in the layout.
        if(!getCurrentProfile().mailRegistrationActive)
            telletiaButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns true when game settings are available. No account or session is checked.
     */
    private boolean isLoggedIn()
    {
        return getCurrentProfile() != null;
    }

    private GameSettings getCurrentProfile()
    {
        return TelletiaPokerApplication.applyScreenSize().initPopups().gameSettings();
    }

    private android.view.View.OnClickListener createTelletiaClickListener()
    {
        return new WelcomeMenuClickListener(this);
    }

    private void setTelletiaButtonText()
    {
        telletiaButton.setText(Html.fromHtml(BaseApplication.getInstance().getUserSession().translate("LOGIN_DRAGON_PLAY_SIGN_IN")));
    }

    @Override
    public void onDispatchEvent(DispatchEvent dispatchevent)
    {
        // Type 2 carries language events and type 0 carries profile task steps. All other types
        // are ignored.
        switch(dispatchevent.getDispatchMacroType())
        {
        default:
            return;

        case 2:
            onLanguageEvent((LanguageEvent)dispatchevent);
            return;

        case 0:
            onProfileEvent((TaskState)dispatchevent);
            break;
        }
    }

    private void onLanguageEvent(LanguageEvent languageevent)
    {
        switch(languageevent.getType())
        {
        // A failed language load also unblocks the screen, so it cannot hang waiting for
        // languages.
        case LANGUAGE_LOADED: 
        case LANGUAGE_FAILED: 
            languageReady = true;
            tryFinishLoad();
            break;

        default:
            break;
        }
    }

    private void onProfileEvent(TaskState taskstate)
    {
        switch(taskstate.getStep())
        {
        // When the profile image arrives, loading may finish. The other two conditions are still
        // checked by tryFinishLoad.
        case PROFILE_IMAGE_READY: 
            tryFinishLoad();
            return;

        default:
            return;
        }
    }

    /**
     * Called by WelcomeRequestListener when the account request succeeds.
     */
    void onBuddiesLoaded(AccountProfile response)
    {
        menuOpened = true;
        // The language may have finished before the listeners were added, so the manager's busy
        // state is checked directly.
        checkLanguageLoaded();
        setBottomMenuEnabled(GuestRestrictionsManager.INSTANCE.isActionRestricted(GuestRestriction.MENU_BUDDIES_SCREEN));
        handleBuddiesResult(response);
    }

    private void checkLanguageLoaded()
    {
        LanguageManager languagemanager = BaseApplication.getInstance().getGameClient();
        // Marks the language ready only when online and the manager exists and is not busy.
        // Otherwise the flag is left for the events to set.
        if(BaseApplication.getInstance().isOnlineEnabled() && languagemanager != null && !languagemanager.isBusy())
            languageReady = true;
    }

    private void initViews(View view)
    {
        // bindViews must run first, because every setup step reads the bound fields.
        bindViews(view);
        setupFacebookLogin();
        setupGoogleLogin();
        setupGuestLogin();
        setupLoginButtons();
        setupTrustSeal();
    }

    private void bindViews(View view)
    {
        loginBackground = (ImageView)view.findViewById(com.telletia.liveholdempro.R.id.loginBackground);
        facebookButton = view.findViewById(com.telletia.liveholdempro.R.id.facebookLoginBtn);
        googleButton = view.findViewById(com.telletia.liveholdempro.R.id.googleLoginBtn);
        guestButton = (TextView)view.findViewById(com.telletia.liveholdempro.R.id.guestLoginBtn);
        telletiaButton = (TextView)view.findViewById(com.telletia.liveholdempro.R.id.telletiaLoginBtn);
        loginWinText = (TextView)view.findViewById(com.telletia.liveholdempro.R.id.loginWinText);
        googleLoginWinText = (TextView)view.findViewById(com.telletia.liveholdempro.R.id.googleLoginWinText);
        trustSealView = view.findViewById(com.telletia.liveholdempro.R.id.TRUSTeImg);
    }

    private void setupTrustSeal()
    {
        String s = BaseApplication.getInstance().getUserSession().getGameSettings().trusteUrl;
        // The seal stays unclickable when no URL is configured.
        if(s != null)
            trustSealView.setOnClickListener(createTrustClickListener(s));
    }

    private android.view.View.OnClickListener createTrustClickListener(String s)
    {
        return new TrustSealClickListener(this, s);
    }

    @Override
    public void disposeFragment()
    {
        super.disposeFragment();
        removeLanguageListeners();
    }

    private void removeLanguageListeners()
    {
        // Mirrors updateLanguageState, which adds language listeners only when online. This may
        // run several times, through onPause, onStop and disposeFragment.
        if(BaseApplication.getInstance().isOnlineEnabled())
        {
            LanguageManager languagemanager = BaseApplication.getInstance().getGameClient();
            languagemanager.removeListener(LanguageEventType.LANGUAGE_FAILED, this);
            languagemanager.removeListener(LanguageEventType.LANGUAGE_LOADED, this);
        }
        if(profileImageRequested)
            getSessionManager().removeListener(LoadStep.PROFILE_IMAGE_READY, this);
    }

    private void setupFacebookLogin()
    {
        boolean flag = getSessionManager().getGameSettings().facebookActive;
        // Without settings, a loading dialog is shown and its ID kept so onUnhandledEvent can stop
        // it. With settings, the button gets a click listener or is removed when Facebook is
        // inactive.
        if(!isLoggedIn())
            loadingDialogId = ProgressManager.startProgress(getSessionManager().translate("LOADING_DIALOG_TEXT"));
        else
        if(flag)
            facebookButton.setOnClickListener(createFacebookClickListener());
        else
            facebookButton.setVisibility(View.GONE);
    }

    private BaseDataStore getSessionManager()
    {
        return BaseApplication.getInstance().getUserSession();
    }

    private android.view.View.OnClickListener createFacebookClickListener()
    {
        return new FacebookLoginClickListener(this);
    }

    private void setupGoogleLogin()
    {
        // Same pattern as the Facebook button. The button is removed when third-party login is
        // disabled. Its dialog ID replaces the one stored just before.
        if(!isLoggedIn())
            loadingDialogId = ProgressManager.startProgress(getSessionManager().translate("LOADING_DIALOG_TEXT"));
        else
        if(!LoginManager.isThirdPartyLoginEnabled())
            googleButton.setVisibility(View.GONE);
        else
            googleButton.setOnClickListener(createGoogleClickListener());
    }

    private android.view.View.OnClickListener createGoogleClickListener()
    {
        return new GoogleLoginClickListener(this);
    }

    @Override
    public void onUnhandledEvent(DispatchEvent dispatchevent)
    {
        // The stored progress dialog is closed before exiting. Setting propagating to false keeps
        // other handlers from also processing the event.
        if(loadingDialogId != -1)
        {
            ProgressManager.stopProgress(loadingDialogId);
            loadingDialogId = -1;
        }
        BaseApplication.getInstance().exitApp(getBaseActivity(), false);
        dispatchevent.propagating = false;
    }

    private void setupGuestLogin()
    {
        BaseDataStore basedatastore = BaseApplication.getInstance().getUserSession();
        guestButton.setText(basedatastore.translate("LOGIN_PLAY_AS_GUEST"));
        guestButton.setOnClickListener(createGuestClickListener(basedatastore));
        // When guest login is unavailable, the guest button is removed. The Facebook button then
        // copies the email button's left margin so the remaining row stays aligned.
        if(basedatastore.getGameSettings() != null && !LoginManager.getInstance().isGuestLoginAvailable())
        {
            guestButton.setVisibility(View.GONE);
            ((android.view.ViewGroup.MarginLayoutParams)facebookButton.getLayoutParams()).leftMargin = ((android.view.ViewGroup.MarginLayoutParams)telletiaButton.getLayoutParams()).leftMargin;
        }
    }

    private android.view.View.OnClickListener createGuestClickListener(BaseDataStore basedatastore)
    {
        return new GuestLoginClickListener(this, basedatastore);
    }

    private void handleBuddiesResult(AccountProfile response)
    {
        // With a profile image already present, loading can finish now. Otherwise, while still
        // attached to an activity, this unsubscribes, shows an untitled progress dialog and waits
        // for PROFILE_IMAGE_READY.
        if(getSessionManager().hasProfileImage())
            tryFinishLoad();
        else
        if(getBaseActivity() != null)
        {
            unsubscribeFromEvents();
            loadingDialogId = ProgressManager.startProgress(null);
            requestProfileImage();
        }
    }

    private void requestProfileImage()
    {
        profileImageRequested = true;
        getSessionManager().addListener(LoadStep.PROFILE_IMAGE_READY, this);
    }

    final void tryFinishLoad()
    {
        // All three conditions are required. For example, a language event arriving before the
        // account request sets only languageReady, and nothing opens until menuOpened is also set.
        if(languageReady && menuOpened && LoginManager.hasSession())
            openMainScreen();
    }

    private void openMainScreen()
    {
        // Does nothing once the fragment is detached. The menu screen opens with a cleared back
        // stack, then the next queued popup is shown if the fragment is still added.
        if(getBaseActivity() != null)
        {
            ProgressManager.stopProgress(loadingDialogId);
            showPopup(MenuScreenNavigator.create(this, 15).clearBackStack().build());
            if(isAdded())
                getMenuActivity().getEventDispatcher().showNextPopup();
        }
    }

    @Override
    protected BaseSkin createFragmentSkin()
    {
        // null means this fragment uses no skin.
        return null;
    }

    @Override
    protected EventsBundle getEventsBundle()
    {
        EventsBundle eventsbundle = new EventsBundle();
        eventsbundle.eventsEnabled = true;
        eventsbundle.backEnabled = true;
        return eventsbundle;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Stopping also disposes the fragment, which removes its listeners.
        disposeFragment();
    }

    public void getLabel()
    {
        GameAssetLoader gameassetloader = TelletiaPokerApplication.applyScreenSize().initPopups();
        // The coin icon goes on the right of both bonus texts. It is skipped when no drawable
        // resolves.
        Drawable drawable = BitmapResourceLoader.getResolvedDrawable(getBaseActivity(), com.telletia.liveholdempro.R.drawable.entry_coins, gameassetloader.isServerCurrencyConverted());
        if(drawable != null)
        {
            loginWinText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            googleLoginWinText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

}
