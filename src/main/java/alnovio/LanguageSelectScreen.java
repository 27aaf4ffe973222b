/*
 * A fragment that lists the available languages with their flags and runs a language download
 * while showing a percentage. onResume asks for the language list, and a LIST_LANGUAGES message
 * replaces the list contents. startLanguageDownload shows a confirmation popup, and its
 * StartLanguageLoadAction sets selectedIndex, isLoading and loadingDialogId, then registers this
 * screen as a listener. onDispatchEvent routes the resulting language, image and dynamic link
 * events. Language steps make up 70% of the shown figure and dynamic links 30%, and when the links
 * complete the screen stops loading and navigates back. stopLanguageLoading and disposeFragment
 * undo that state and the listeners.
 */
package alnovio;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LanguageSelectScreen extends BaseMenuFragment implements Labeled, EventHandler {
    /**
     * setupView creates this list, so any method that indexes it depends on setupView having run.
     */
    ArrayList<LanguageItem> languages;
    private Bitmap placeholderFlag;
    /**
     * Maps a flag key to its bitmap. The entry holds the placeholder until the image event stores
     * the loaded bitmap.
     */
    private HashMap<String, Bitmap> flagCache;
    /**
     * -1 means no download is running. stopLanguageLoading resets the language manager only when this is
     * not -1.
     */
    int selectedIndex = -1;
    boolean isLoading = false;
    /**
     * -1 means no dialog is running. Only onUnhandledEvent sets this back to -1.
     */
    int loadingDialogId = -1;
    private boolean pendingBack = false;
    /**
     * currentSteps and totalSteps come from PROGRESS_REPORT events. dynamicLinkProgress and
     * dynamicLinkTotal come from dynamic link events.
     */
    int currentSteps;
    private int totalSteps;
    private int dynamicLinkTotal;
    int dynamicLinkProgress;
    private int totalProgress;

    public void clearLanguages() {
        languages.clear();
        refreshList();
    }

    @Override
    public void onMessage(GameMessage message) {
        MessageType datatype = message.getDatatype();
        // Only messages whose type belongs to the infrastructure enum are handled; all others are
        // ignored.
        if (datatype.getEnumId() == R.id.enum_infra_type) {
            switch ((InfraEventType) datatype) {
                case LIST_LANGUAGES:
                    clearLanguages();
                    // clearLanguages runs first because addLanguages only appends.
                    addLanguages((LanguageItem[]) ((LanguageList) message).getElements());
                    break;
                case CHANGE_LANGUAGE:
                    TelletiaPokerApplication.applyScreenSize().resetState();
                    break;
            }
        }
    }

    /**
     * stopLanguageLoading does not touch isLoading, so it is cleared here before the back
     * navigation.
     */
    private void moveToMainMenu() {
        stopLanguageLoading("moveToMainMenu()");
        isLoading = false;
        getBaseActivity().onBackPressed();
    }

    @Override
    public void onDispatchEvent(DispatchEvent event) {
        // event groups: 2 = language, 7 = image loading, 12 = dynamic links
        switch (event.getDispatchMacroType()) {
            case 2:
                handleLanguageEvent((LanguageEvent) event);
                break;
            case 7:
                handleImageEvent((ImageLoadEvent) event);
                break;
            case 12:
                handleDynamicLinkEvent((DynamicLinkEvent)event);
                break;
        }
    }

    private void handleDynamicLinkEvent(DynamicLinkEvent event) {
        // The total is overwritten by every dynamic link event, whatever its type.
        dynamicLinkTotal = event.total;
        switch (event.getDynamicLinkType()) {
            case DYNAMIC_LINK_FAILED:
                // A failed link adds its loaded count to the progress, while a progress event
                // replaces the count outright.
                this.dynamicLinkProgress += event.loaded;
                break;
            case DYNAMIC_LINK_PROGRESS:
                this.dynamicLinkProgress = event.loaded;
                break;
            case DYNAMIC_LINKS_COMPLETE:
            case DYNAMIC_LINKS_COMPLETE_WITH_FAILURES:
                DynamicLinksManager.INSTANCE.removeListener(DynamicLinkEventType.DYNAMIC_LINK_PROGRESS, this);
                DynamicLinksManager.INSTANCE.removeListener(DynamicLinkEventType.DYNAMIC_LINKS_COMPLETE, this);
                dynamicLinkProgress = event.loaded;
                dynamicLinkProgress = event.loaded;
                // Completion, with or without failures, ends the download and leaves the screen.
                moveToMainMenu();
                break;
        }
        // This runs for every event type, including after moveToMainMenu.
        refreshProgressText();
    }

    private void handleImageEvent(ImageLoadEvent event) {
        switch (event.getStatus()) {
            // Only successful loads are used. The bitmap replaces the placeholder under the
            // request's key, and refreshList redraws the rows.
            case SUCCEEDED:
                Bitmap bitmap;
                bitmap = (Bitmap) event.request.result.data;
                flagCache.put(event.request.getKey(), bitmap);
                refreshList();
                break;
        }
    }

    /**
     * Clearing isLoading lets startLanguageDownload start a new download later. The popup offers
     * retry through LoadLanguageAction and cancel through CancelLanguageAction, using the selected
     * language's texts. selectedIndex must still be valid here.
     */
    private void retryLanguageLoad() {
        isLoading = false;
        LanguageItem language = languages.get(selectedIndex);
        String errorMessage = language.errorMessage;
        LoadLanguageAction loadAction = new LoadLanguageAction(this, language);
        CancelLanguageAction cancelAction = new CancelLanguageAction(this);
        ConfigObjectFactory factory = (ConfigObjectFactory)ClientHub.getInstance().getMessages();
        ServerPopupInfo popupInfo = factory.createBaseObject();
        popupInfo.button = cancelAction;
        popupInfo.text = errorMessage;
        popupInfo.setButtons(factory.createSimpleNodeFrom(loadAction, language.retryButtonText), factory.createSimpleNodeFrom(cancelAction, language.exitButtonText));
        getBaseActivity().showPopup(popupInfo);
    }

    public void stopLanguageLoading(String s) {
        Logger.log(this, ("stopLoading() FROM " + s));
        // Setting the index back to -1 means that repeated calls reset the language manager only
        // once.
        if (selectedIndex != -1) {
            Logger.log(this, ("*** stopping language manager"));
            BaseApplication.getInstance().getGameClient().reset();
            selectedIndex = -1;
        }
        TextView progressText = getViewHolder().progressText;
        // View.INVISIBLE, so the text keeps its layout space while hidden.
        if (progressText.getVisibility() == View.VISIBLE) {
            progressText.setVisibility(View.INVISIBLE);
        }
        Logger.log(this, ("*** stopping loading dialog"));
        // The dialog is stopped with whatever id is stored, and the id itself is left unchanged.
        ProgressManager.stopProgress(loadingDialogId);
    }

    private void resetSession() {
        BaseApplication.getInstance().getDataStore().requestLanguages();
    }

    private void showNoLanguagesMessage() {
        this.getViewHolder().emptyView.setText(BaseApplication.getInstance().getUserSession().translate("LANGUAGE_NONE_AVAILABLE"));
    }

    /**
     * Entries are appended without any duplicate check.
     */
    private void addLanguages(final LanguageItem[] languages) {
        for (int i = 0; i < languages.length; i++) {
            this.languages.add(languages[i]);
        }
        this.refreshList();
    }

    private void showSelectLabel() {
        this.getViewHolder().titleText.setText(BaseApplication.getInstance().getUserSession().translate("LANGUAGE_SELECT"));
    }

    /**
     * On a cache miss, this requests the image and caches the placeholder under the key. Later
     * calls with the same key then return the placeholder without a second request, until a
     * SUCCEEDED image event replaces the entry.
     */
    protected Bitmap loadFlagImage(final String s) {
        Bitmap placeholderFlag = this.flagCache.get(s);
        if (placeholderFlag == null) {
            final ImageRequest imageRequest = new ImageRequest(s, this, SaveMode.SAVE_TO_DB, BitmapLoader.class);
            imageRequest.addParam("FlagImage", s);
            BaseApplication.getInstance().getTelemetry().load(imageRequest);
            placeholderFlag = this.placeholderFlag;
            this.flagCache.put(s, placeholderFlag);
        }
        return placeholderFlag;
    }

    protected ArrayList<LanguageItem> getLanguages() {
        return this.languages;
    }

    @Override
    protected void setupView(final View view, final Bundle bundle) {
        // The cache and the list are created here, before any event can use them.
        placeholderFlag = BaseApplication.getInstance().getScreen().loadBitmap(233, true);
        flagCache = new HashMap<>();
        languages = new ArrayList<>();
        showSelectLabel();
        showNoLanguagesMessage();
        initBackButton(view);
    }

    /**
     * Assumes the list's adapter is a BaseAdapter.
     */
    protected void refreshList() {
        ((BaseAdapter) this.getViewHolder().languageList.getAdapter()).notifyDataSetChanged();
    }

    protected LanguageViewHolder getViewHolder() {
        return (LanguageViewHolder) this.getSkin().getData();
    }

    protected boolean handleLanguageEvent(final LanguageEvent event) {
        final TextView progressText = this.getViewHolder().progressText;
        // Events are accepted only for the language being downloaded, matched by localeId. Any
        // other event hides a visible progress text.
        if (this.selectedIndex != -1 && this.languages.get(this.selectedIndex).localeId == event.language.localeId) {
            switch (event.getType()) {
                case LANGUAGE_LOADED:
                    Logger.log(this, ("LANGUAGE_LOADED"));
                    // Only the language listeners are removed here. The dynamic link listeners
                    // stay, and the screen is left later on dynamic link completion.
                    final LanguageManager languageManager = BaseApplication.getInstance().getGameClient();
                    languageManager.removeListener(LanguageEventType.LANGUAGE_FAILED, this);
                    languageManager.removeListener(LanguageEventType.LANGUAGE_LOADED, this);
                    languageManager.removeListener(LanguageEventType.PROGRESS_REPORT, this);
                    refreshProgressText();
                    break;
                case LANGUAGE_FAILED:
                    Logger.log(this, ("LANGUAGE_FAILED"));
                    // LANGUAGE_FAILED and PROGRESS_REPORT return true. LANGUAGE_LOADED falls
                    // through to return false.
                    retryLanguageLoad();
                    return true;
                case PROGRESS_REPORT:
                    currentSteps = event.progress;
                    totalSteps = event.progressMax;
                    refreshProgressText();
                    return true;
                default:
                    return false;
            }
        } else if (progressText.getVisibility() == View.VISIBLE) {
            progressText.setVisibility(View.INVISIBLE);
        }
        return false;
    }

    protected void refreshProgressText() {
        Logger.log(this, ("updateProgress()"));
        final TextView progressText = this.getViewHolder().progressText;
        // Language steps fill 70 points and links 30. For example, 5 of 10 steps give 35, and 3 of
        // 6 links add 15, for 50%. When both step counts are 0, the float division gives NaN,
        // which casts to 0.
        this.totalProgress = (int) (70.0f * (this.currentSteps / (float) this.totalSteps));
        // Link progress is added only once a total greater than zero has arrived.
        if (this.dynamicLinkTotal > 0) {
            this.totalProgress += (int) (30.0f * (this.dynamicLinkProgress / (float) this.dynamicLinkTotal));
        }
        progressText.setText(this.totalProgress + "%");
        Logger.log(this, ("-----> totalProgress = " + this.totalProgress));
        progressText.postInvalidate();
    }

    protected void startLanguageDownload(final int n) {
        // Nothing happens if the chosen language is already the saved one or a download is
        // running. The popup's first button runs StartLanguageLoadAction, and its second button
        // has a null task.
        if (BaseApplication.getInstance().getGameClient().getSavedLanguageId() != this.languages.get(n).localeId && !this.isLoading) {
            final ServerPopupInfo popupInfo = ClientHub.getInstance().getMessages().createServerPopupInfo();
            final StartLanguageLoadAction startLanguageLoadAction = new StartLanguageLoadAction(this, n, this);
            final ConfigObjectFactory configObjectFactory = (ConfigObjectFactory) ClientHub.getInstance().getMessages();
            popupInfo.setTexts(null, null, this.languages.get(n).changeLanguageMessage);
            popupInfo.setButtons(configObjectFactory.createSimpleNodeFrom(startLanguageLoadAction, ""), configObjectFactory.createSimpleNodeFrom((ChainedTask) null, ""));
            popupInfo.popupType = 5;
            this.getBaseActivity().showPopup(popupInfo);
        }
    }

    /**
     * Removes all six listeners that StartLanguageLoadAction registers.
     */
    @Override
    public void disposeFragment() {
        Logger.log(this, ("dispose()"));
        final LanguageManager languageManager = BaseApplication.getInstance().getGameClient();
        languageManager.removeListener(LanguageEventType.LANGUAGE_FAILED, this);
        languageManager.removeListener(LanguageEventType.LANGUAGE_LOADED, this);
        languageManager.removeListener(LanguageEventType.PROGRESS_REPORT, this);
        DynamicLinksManager.INSTANCE.removeListener(DynamicLinkEventType.DYNAMIC_LINK_PROGRESS, this);
        DynamicLinksManager.INSTANCE.removeListener(DynamicLinkEventType.DYNAMIC_LINKS_COMPLETE, this);
        DynamicLinksManager.INSTANCE.removeListener(DynamicLinkEventType.DYNAMIC_LINKS_COMPLETE_WITH_FAILURES, this);
        super.disposeFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsReporter.reportScreen("Change Language");
        // The language list is asked for on every resume, not only the first.
        this.resetSession();
    }

    @Override
    protected EventsBundle getEventsBundle() {
        final EventsBundle eventsBundle = new EventsBundle();
        eventsBundle.eventsEnabled = true;
        eventsBundle.backEnabled = true;
        return eventsBundle;
    }

    @Override
    public void onUnhandledEvent(final DispatchEvent event) {
        // Any unhandled event closes the loading dialog. While a download runs, it also cancels
        // the download, navigates back and stops the event from propagating.
        if (this.loadingDialogId != -1) {
            ProgressManager.stopProgress(this.loadingDialogId);
            this.loadingDialogId = -1;
        }
        if (this.isLoading) {
            this.moveToMainMenu();
            event.propagating = false;
        }
    }

    @Override
    protected BaseSkin createFragmentSkin() {
        return AppContext.instance.getSkinFactory().createLanguageSkin(this);
    }

    @Override
    public String getLabel() {
        return LanguageSelectScreen.class.getSimpleName();
    }
}
