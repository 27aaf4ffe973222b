/*
 * Runs a login or registration form whose layout and submit action depend on the screenMode
 * argument: 0 builds the login form and 1 the registration form. The click listeners call
 * validateInput, then send requests through LoginManager. Replies arrive via
 * RegistrationLoginCallback in onLoginResponse, which uses awaitingResponse and facebookFlow to
 * either open a follow-up screen directly or wait for a profile image. Navigation after that wait
 * is gated by actionDone, profileReady, languageReady and dynamicLinksReady, each changed by its
 * own handler, and navigateWhenReady posts RegistrationCompleteTask once all of them allow it.
 * disposeFragment removes the language, dynamic-link and profile-image listeners and stops the
 * timeout timer.
 */
package alnovio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import java.util.List;

public class RegistrationFragment extends BaseMenuFragment implements EventHandler {
    /**
     * When true together with awaitingResponse, onSelected clicks submit again when the screen
     * returns; setupView resets it to false.
     */
    private boolean autoSubmit;
    /**
     * Cleared by both email submit listeners; handleLoginResult takes the screen-mode branch only
     * while it is false.
     */
    boolean facebookFlow;
    /**
     * True from sending a request until its reply. onLoginResponse ignores replies while it is
     * false, and a registration server error clears it.
     */
    boolean awaitingResponse;
    /**
     * The email, password and screen name fields are filled by validateInput and read by the click
     * listeners when they build requests.
     */
    String email;
    String password;
    String screenName;
    /**
     * Read from the "ScreenMode" argument and defaulting to 0; mode 0 lays out login, mode 1
     * registration, and other values get neither layout.
     */
    protected int screenMode;
    /**
     * Read from "ScreenExit". It triggers the must-register popup on creation, and in mode 1 it
     * makes an unhandled event exit the app. It is cleared once a login reply is handled.
     */
    private boolean exitMode;
    /**
     * Guards getLabel so hints and listeners are set once; it stays false while mode 1 waits for a
     * session.
     */
    private boolean viewsInitialized = false;
    private List<String> emailHistory;
    /**
     * The three ready flags are the gates checked by navigateWhenReady. languageReady starts true
     * when multi-language is off, and dynamicLinksReady is set at creation in mode 1 or by a
     * dynamic-links completion event.
     */
    private boolean profileReady = false;
    private boolean languageReady = false;
    private boolean dynamicLinksReady = false;
    /**
     * Set by RegistrationCompleteTask so navigation runs once; cleared when a new reply arrives or
     * auto-submit fires.
     */
    boolean actionDone = false;
    protected String buttonLabel;
    /**
     * Bounds the wait for the profile image; its FINISHED event opens the profile gate even
     * without the image.
     */
    private StageTimer timeoutTimer;
    /**
     * Id returned by ProgressManager.startProgress, or -1 when this screen has not started a
     * dialog.
     */
    int loadingDialogId = -1;


    @Override
    public void onResume() {
        super.onResume();
        AnalyticsReporter.reportScreen("Registration Screen");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
        Bundle args = getArguments();
        // Defaults are reset on each view creation, so missing arguments mean login mode and no
        // exit popup.
        screenMode = 0;
        exitMode = false;
        viewsInitialized = false;
        if (args != null) {
            screenMode = args.getInt("ScreenMode", 0);
            exitMode = args.getBoolean("ScreenExit", false);
            // Mode 1 opens the dynamic-links gate at once instead of waiting for its completion
            // event.
            if (screenMode == 1) {
                dynamicLinksReady = true;
            }
        }
        if (exitMode) {
            ServerPopupInfo popup = ClientHub.getInstance().getMessages().createServerPopupInfo();
            popup.title = dataStore.translate("GUEST_REGISTRATION_TITLE");
            popup.text = dataStore.translate("MUST_REGISTER");
            // The popup's single OK button has no task attached, so it only closes the popup.
            popup.setButtonArray(new ButtonInfo[]{new ButtonInfo((ChainedTask) null, dataStore.translate("BUTTON_OK"))});
            getBaseActivity().showPopupDialog(popup);
        }
        return v;
    }

    @Override
    protected void setupView(View v, Bundle savedInstanceState) {
        LanguageManager languageManager = BaseApplication.getInstance().getGameClient();
        // Language events are awaited only when online and multi-language are both on; otherwise
        // that gate is opened immediately.
        if (BaseApplication.getInstance().isOnlineEnabled() && BaseApplication.getInstance().getUserSession().getGameSettings().multiLanguageActive) {
            languageManager.addListener(LanguageEventType.LANGUAGE_FAILED, this);
            languageManager.addListener(LanguageEventType.LANGUAGE_LOADED, this);
        } else {
            languageReady = true;
        }

        registerDynamicLinks();
        autoSubmit = false;
        loadEmailHistory();
        getLabel();
        // The click listeners read accountListener only when clicked, so assigning it after
        // getLabel has wired them still works.
        accountListener = new RegistrationLoginCallback(this);
    }

    /**
     * Fills the email field's dropdown with saved addresses and pre-fills the first one; an empty
     * history leaves the field untouched.
     */
    private void setupEmailDropdown() {
        if (!emailHistory.isEmpty()) {
            ArrayAdapter adapter = new ArrayAdapter(getBaseActivity(), android.R.layout.simple_dropdown_item_1line, emailHistory);
            getViews().emailField.setAdapter(adapter);
            getViews().emailField.setText(emailHistory.get(0));
        }
    }

    private void loadEmailHistory() {
        emailHistory = new EmailHistoryLoader().loadEmails(getBaseActivity());
        setupEmailDropdown();
    }


    /**
     * Picks the next step after a reply. In mode 1 on the email flow, an existing account waits
     * for the profile and a new one opens the follow-up screen. In mode 0 or the Facebook flow,
     * justRegistered opens that same screen and anything else waits for the profile. Other modes
     * on the email flow do nothing.
     */
    private void handleLoginResult(AccountProfile data) {
        BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
        if (screenMode == 1) {
            // In mode 1 the stored guest account is cleared before the next screen is chosen.
            dataStore.getLoginDetails().setGuestAccount(null, null);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_settings", false);
        if ((screenMode != 0) && !facebookFlow) {
            if (screenMode == 1) {
                if (data.existingAccount){
                    waitForProfile();
                }else{
                    ProgressManager.stopProgress(loadingDialogId);
                    showPopup(MenuScreenNavigator.createScreen(this, 16).withoutBackStack().withArguments(bundle).build());
                }
            }
        } else if (data.justRegistered) {
            ProgressManager.stopProgress(loadingDialogId);
            showPopup(MenuScreenNavigator.createScreen(this, 16).withArguments(bundle).withoutBackStack().build());
        } else {
            waitForProfile();
        }
    }

    /**
     * Opens the profile gate at once if the image is already stored. Otherwise it listens for
     * PROFILE_IMAGE_READY and starts timeoutTimer, whose FINISHED event opens the gate anyway, and
     * shows a spinner with no text while waiting.
     */
    private void waitForProfile() {
        BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
        if (dataStore.hasProfileImage()) {
            profileReady = true;
            navigateWhenReady();
        } else {
            dataStore.addListener(LoadStep.PROFILE_IMAGE_READY, this);
            timeoutTimer = new StageTimer(null);
            timeoutTimer.schedule(3000L, 1);
            timeoutTimer.addListener(UiEventType.FINISHED, this);
            timeoutTimer.restart();
            loadingDialogId = ProgressManager.startProgress((String) null);
        }
    }

    @Override
    public void disposeFragment() {
        if(BaseApplication.getInstance().isOnlineEnabled()) {
            LanguageManager languageManager = BaseApplication.getInstance().getGameClient();
            languageManager.removeListener(LanguageEventType.LANGUAGE_FAILED, this);
            languageManager.removeListener(LanguageEventType.LANGUAGE_LOADED, this);
        }
        unregisterDynamicLinks();
        if (this.timeoutTimer != null) {
            this.timeoutTimer.stop();
        }
        BaseApplication.getInstance().getUserSession().removeListener(LoadStep.PROFILE_IMAGE_READY, this);
        super.disposeFragment();
    }

    private void unregisterDynamicLinks() {
        DynamicLinksManager.INSTANCE.removeListener(DynamicLinkEventType.DYNAMIC_LINK_PROGRESS, this);
        DynamicLinksManager.INSTANCE.removeListener(DynamicLinkEventType.DYNAMIC_LINKS_COMPLETE, this);
        DynamicLinksManager.INSTANCE.removeListener(DynamicLinkEventType.DYNAMIC_LINKS_COMPLETE_WITH_FAILURES, this);
    }

    private void registerDynamicLinks() {
        DynamicLinksManager.INSTANCE.addListener(DynamicLinkEventType.DYNAMIC_LINK_PROGRESS, this);
        DynamicLinksManager.INSTANCE.addListener(DynamicLinkEventType.DYNAMIC_LINKS_COMPLETE, this);
        DynamicLinksManager.INSTANCE.addListener(DynamicLinkEventType.DYNAMIC_LINKS_COMPLETE_WITH_FAILURES, this);
    }

    /**
     * Called by every gate handler; it posts the completion task only when all three ready flags
     * are set and actionDone is false.
     */
    private void navigateWhenReady() {
        if (!this.actionDone && this.profileReady && this.languageReady && this.dynamicLinksReady) {
            BaseActivity activity = getBaseActivity();
            // A detached fragment has no activity, and then nothing is posted.
            if (activity != null) {
                activity.runOnUiThread(new RegistrationCompleteTask(this));
            }
        }
    }

    //region view binding
    private RegistrationViews getViews() {
        // The skin's data object holds the RegistrationViews; the cast relies on the skin built in
        // createFragmentSkin.
        return (RegistrationViews) getSkin().getData();
    }
    //endregion

    @Override
    public void onUnhandledEvent(DispatchEvent event) {
        // A dialog started by this screen is stopped and its id forgotten before handling.
        if (loadingDialogId != -1) {
            ProgressManager.stopProgress(loadingDialogId);
            loadingDialogId = -1;
        }
        // Mode 0 opens another screen and stops propagation. Mode 1 exits the app only in
        // exitMode, otherwise the event keeps propagating, as it does in any other mode.
        switch (screenMode) {
            case 0:
                showPopup(MenuScreenNavigator.createScreen(this, 8).build());
                event.propagating = false;
                return;
            case 1:
                if (exitMode) {
                    BaseApplication.getInstance().exitApp(getBaseActivity(), true);
                    event.propagating = false;
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onSelected(int id, boolean wasAddedToStack) {
        super.onSelected(id, wasAddedToStack);
        // On return with any id but 1, a pending auto-submit clicks submit again and clears
        // actionDone so navigation can run again. Otherwise the pending wait is dropped and
        // getLabel retries setup, which completes mode 1 once a session exists.
        if (id != 1) {
            if (autoSubmit && awaitingResponse) {
                autoSubmit = false;
                this.actionDone = false;
                getViews().submitButton.performClick();
                return;
            }
            awaitingResponse = false;
            getLabel();
        }
    }

    @Override
    public void onMessage(GameMessage msg) {
        MessageType type = msg.getDatatype();
        // Only infra-category messages are examined. Of these, only SERVER_ERROR with a
        // Registration error code, in mode 1 and with an activity present, reaches the UI.
        if (type.getCategoryId() == R.id.enum_infra_type) {
            switch ((InfraEventType) type) {
                case SERVER_ERROR:
                    BaseActivity activity = getBaseActivity();
                    if (activity != null) {
                        ServerErrorData error = (ServerErrorData) msg;
                        if (error.errorCode == ErrorCode.Registration && screenMode == 1) {
                            ButtonInfo b1 = null;
                            ButtonInfo b2 = null;
                            if (error.buttons != null) {
                                // The first two server buttons go into the popup; later ones are
                                // ignored, and missing ones stay null.
                                for (int i = 0; i < error.buttons.length; i++) {
                                    switch (i) {
                                        case 0:
                                            b1 = error.buttons[i];
                                            break;
                                        case 1:
                                            b2 = error.buttons[i];
                                            break;
                                    }
                                }
                            }
                            ServerPopupInfo pi = ClientHub.getInstance().getMessages().createServerPopupInfo();
                            pi.setButtons(b1, b2);
                            pi.text = error.message;
                            activity.showPopupDialog(pi);
                            if (error.invalidFieldIndexes.length > 0) {
                                Message message = new Message();
                                message.what = 0;
                                Bundle bundle = new Bundle();
                                bundle.putIntArray("InvalidFields", error.invalidFieldIndexes);
                            }
                            // Clearing the wait makes onLoginResponse ignore any later reply until
                            // a fresh submit.
                            awaitingResponse = false;
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    void onLoginResponse(AccountProfile data) {
        // If the language manager exists and is idle, the language gate opens here, so a load that
        // already finished does not block navigation.
        LanguageManager languageManager = BaseApplication.getInstance().getGameClient();
        if(BaseApplication.getInstance().isOnlineEnabled()) {
            if (languageManager != null && !languageManager.isBusy()) {
                languageReady = true;
            }
        }
        // actionDone is cleared so this reply can navigate again even after an earlier completion.
        this.actionDone = false;
        // Only replies to a request sent from this screen are handled. exitMode is cleared so a
        // later unhandled event no longer exits the app.
        if (this.awaitingResponse) {
            this.awaitingResponse = false;
            exitMode = false;
            handleLoginResult(data);
        }
    }

    /**
     * Sets up hints, keyboard behaviour and the mode-specific layout once. Mode 1 without a
     * session shows a loading dialog and returns false, leaving viewsInitialized false for a later
     * retry. Otherwise it marks the views ready and returns true. Calls after that return false
     * without doing anything.
     */
    protected boolean getLabel() {
        if (!viewsInitialized) {
            BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
            RegistrationViews views = getViews();
            views.emailField.setHint(dataStore.translate("EMAIL"));
            // Email focus is cleared after a 400 ms delay, following the pre-fill from the
            // dropdown.
            new Handler().postDelayed(new ClearEmailFocusTask(this, views), 400);
            views.passwordField.setHint(dataStore.translate("ENETR_PASSWORD"));
            views.passwordField.setOnEditorActionListener(new PasswordEditorActionListener(this, views));
            // The soft keyboard stays hidden when the screen opens.
            getBaseActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (screenMode != 1 || LoginManager.hasSession()) {
                ProgressManager.stopProgress(loadingDialogId);
                viewsInitialized = true;
                switch (screenMode) {
                    case 0:
                        views.screenNameField.setVisibility(View.GONE);
                        views.facebookButton.setVisibility(View.GONE);
                        views.orLoginText.setVisibility(View.GONE);
                        views.titleText.setText(dataStore.translate("LOGIN_TITLE"));
                        views.noteText.setText(dataStore.translate("LOGIN_NOTE"));
                        buttonLabel = dataStore.translate("BUTTON_LOGIN");
                        views.submitButton.setText(buttonLabel);
                        views.submitButton.setOnClickListener(new LoginClickListener(this, dataStore));
                        SpannableString content = new SpannableString(dataStore.translate("BUTTON_FORGOT_PASSWORD"));
                        // The underline covers the whole translated text, from 0 to its length.
                        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                        views.forgotPasswordButton.setText(content);
                        views.forgotPasswordButton.setOnClickListener(new ForgotPasswordClickListener(this));
                        break;
                    case 1:
                        BaseGameSettings settings = dataStore.getGameSettings();
                        views.forgotPasswordButton.setVisibility(View.GONE);
                        views.titleText.setVisibility(View.GONE);
                        views.noteText.setVisibility(View.GONE);
                        // Without Facebook active, the Facebook button and the "or" text are
                        // hidden; otherwise they are labelled and wired.
                        if (!settings.facebookActive) {
                            views.facebookButton.setVisibility(View.GONE);
                            views.orLoginText.setVisibility(View.GONE);
                        } else {
                            views.facebookButton.setText(dataStore.translate("FB_REGISTER"));
                            StringUtils.fitTextToView(views.facebookButton);
                            views.facebookButton.setOnClickListener(new RegistrationFacebookClickListener(this));
                            views.orLoginText.setText(dataStore.translate("OR_LOGIN_DETAILS"));
                        }
                        InputFilter[] filter = new InputFilter[1];
                        // The screen-name length is capped by the resource value; validateInput
                        // checks the minimum from game settings.
                        filter[0] = new InputFilter.LengthFilter(getResources().getInteger(R.integer.screen_name_length));
                        views.screenNameField.setFilters(filter);
                        views.screenNameField.setHint(dataStore.translate("SCREEN_NAME"));
                        buttonLabel = dataStore.translate("BUTTON_REGISTER");
                        views.submitButton.setText(buttonLabel);
                        views.submitButton.setOnClickListener(new RegisterClickListener(this));
                        break;
                }
                return true;
            }
            // An earlier dialog is stopped before its id is replaced, so repeated retries do not
            // stack spinners.
            if (loadingDialogId != -1) {
                ProgressManager.stopProgress(loadingDialogId);
            }
            loadingDialogId = ProgressManager.startProgress(dataStore.translate("LOADING_DIALOG_TEXT"));
        }
        return false;
    }

    @Override
    protected EventsBundle getEventsBundle() {
        // Enables back handling and event delivery for this screen.
        EventsBundle events = new EventsBundle();
        events.backEnabled = true;
        events.eventsEnabled = true;
        return events;
    }

    /**
     * Checks every field, marks each bad one with an error and focus, and stores email, password
     * and screenName for the listeners. Focus ends on the last failing field, and the result is
     * true only if all checks pass.
     */
    final boolean validateInput() {
        Logger.debug("validation", new Object[]{"starting validtion"});
        boolean passedValidation = true;
        BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
        // Email is reset first, so a hidden email field always fails validation.
        this.email = null;
        RegistrationViews views = getViews();
        if (views.emailField.getVisibility() == View.VISIBLE) {
            this.email = views.emailField.getText().toString();
        }
        if (this.email == null || this.email.length() == 0 || !StringUtils.isValidEmail(this.email)) {
            views.emailField.setError(dataStore.translate("ERROR_EMAIL_INVALID"));
            views.emailField.requestFocus();
            Logger.debug("validation", new Object[]{"email : " + this.email});
            passedValidation = false;
        }

        this.password = views.passwordField.getText().toString();
        // Passwords need at least 5 characters: "abcd" fails and "abcde" passes.
        if (this.password.length() < 5) {
            views.passwordField.setError(dataStore.translate("ERROR_PASSWORD_INVALID"));
            views.passwordField.requestFocus();
            Logger.debug("validation", new Object[]{"Password : " + this.password.length()});
            passedValidation = false;
        }
        if (screenMode == 1) {
            this.screenName = views.screenNameField.getText().toString();

            // For example, with a minimum of 4 the name "Bob" fails, and "{CHARS}" in the message
            // becomes "4".
            int screenNamLengthSetting = BaseApplication.getInstance().getUserSession().getGameSettings().screenNameMinLength;
            if (this.screenName.length() < screenNamLengthSetting) {
                String error = BaseApplication.getInstance().getUserSession().translate("SCREEN_NAME_TOO_SHORT");
                error = error.replace("{CHARS}", String.valueOf(screenNamLengthSetting));
                views.screenNameField.setError(error);
                views.screenNameField.requestFocus();
                Logger.debug("validation", new Object[]{"Screen name length is too short: " + this.screenName});
                passedValidation = false;
            } else if (this.screenName.length() == 0) {
                views.screenNameField.setError(dataStore.translate("ERROR_SCREENNAME_EMPTY"));
                views.screenNameField.requestFocus();
                Logger.debug("validation", new Object[]{"Screen name is empty: " + this.screenName});
                passedValidation = false;
            }
        }

            return passedValidation;

    }

    @Override
    public void onDispatchEvent(DispatchEvent event) {
        // Routes by macro type code to the handler for the class the event is cast to; other codes
        // are ignored. Each handler opens one gate and retries navigation.
        switch (event.getDispatchMacroType()) {
            case 2:
                onLanguageEvent((LanguageEvent) event);
                break;
            case 12:
                onDynamicLinksEvent((DynamicLinkEvent) event);
                break;
            case 0:
                onProfileImageEvent((TaskState) event);
                break;
            case 5:
                onTimeoutEvent((UiEvent) event);
                break;
        }
    }

    /**
     * Completion with or without failures opens the gate; progress events are ignored.
     */
    private void onDynamicLinksEvent(DynamicLinkEvent event) {
        switch (event.getDynamicLinkType()) {
            case DYNAMIC_LINKS_COMPLETE:
            case DYNAMIC_LINKS_COMPLETE_WITH_FAILURES:
                this.dynamicLinksReady = true;
                navigateWhenReady();
                return;
            default:
                return;
        }
    }

    /**
     * A failed load opens the gate like a successful one, so a language error does not block
     * navigation.
     */
    private void onLanguageEvent(LanguageEvent event) {
        switch (event.getType()) {
            case LANGUAGE_FAILED:
            case LANGUAGE_LOADED:
                this.languageReady = true;
                navigateWhenReady();
                return;
            default:
                return;
        }
    }

    /**
     * The end of the timer counts as the profile being ready, even without the image.
     */
    private void onTimeoutEvent(UiEvent event) {
        switch (event.getUiEventType()) {
            case FINISHED:
                this.profileReady = true;
                navigateWhenReady();
                return;
            default:
                return;
        }
    }

    private void onProfileImageEvent(TaskState event) {
        switch (event.getStep()) {
            case PROFILE_IMAGE_READY:
                // The timer is stopped so it cannot make a second readiness call after the image
                // arrives.
                if (this.timeoutTimer != null) {
                    this.timeoutTimer.stop();
                }
                this.profileReady = true;
                navigateWhenReady();
                return;
            default:
                return;
        }
    }

    @Override
    protected BaseSkin createFragmentSkin() {
        return ((DefaultUiFactory) AppContext.instance.getUiFactory()).createCompactLanguageSelectSkin(this);
    }

}
