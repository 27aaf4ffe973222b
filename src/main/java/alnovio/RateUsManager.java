/*
 * Enum singleton that decides whether to show the rate-us popup and builds it. showRateUsPopup
 * checks the settings flag, then the state from getRatedState, then, only after a dismissal, the
 * interval from isCoolingPeriodOver. It picks title and text by trigger and state. The popup's
 * buttons, RateUsConfirmAction and RateUsCancelAction, write the version and timestamp keys these
 * checks read back. markDismissed sets an in-memory flag, which showRateUsPopup clears once it has
 * either blocked a popup as too soon or gone on to show one.
 */
package alnovio;

import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;

/***
 * Shared singleton for using in the entire game.
 */
public enum RateUsManager {
    INSTANCE;

    static final String tag = RateUsManager.class.getSimpleName();

    private boolean dismissed;

    /**
     * Returns true if the rate us option is on in the game settings.
     * This method is separate from the popup active flag.
     */
    public boolean isRateUsEnabled() {
        // Reads rateUsActive, whereas showRateUsPopup checks rateUsPopupActive.
        return BaseApplication.getInstance().getUserSession().getGameSettings().rateUsActive;
    }

    public void markDismissed() {
        dismissed = true;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    /**
     * Looks up in the local DB the version the rate us popup was last shown for
     * and compares it to the current version.
     */
    public RateUsState getRatedState() {
        // Versions are compared as strings. For example, stored "41" with app version 42 gives
        // RATED_PREVIOUS_VERSION, and stored "42" gives RATED_CURRENT_VERSION.
        String shownVersion = CacheManager.INSTANCE.getString("RateUsShownForVersion");
        RateUsState state;

        if (shownVersion == null) { // Special case for first time (or after clearing app data)
            Logger.debug(tag, "wasRateUsShown() = FALSE");
            state = RateUsState.NEVER_RATED;
        }
        else {
            String currentVersion = String.valueOf(PackageUtils.getAppVersion());
            Logger.debug(tag, "wasRateUsShown()",
                "shownForVersion=", shownVersion,
                "currentVersion=", currentVersion);

            if (currentVersion.equals(shownVersion)) {
                state = RateUsState.RATED_CURRENT_VERSION;
            }
            else {
                state = RateUsState.RATED_PREVIOUS_VERSION;
            }
        }

        return state;
    }

    public void showRateUsPopup(ActivityHost activity, RateUsTrigger trigger) {
        Logger.debug(tag, "showRateUsPopup()", "activity=", activity);
        final BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
        // A null settings object ends the call with only an error log.
        final BaseGameSettings settings = BaseApplication.getInstance().getUserSession().getGameSettings();

        if (settings == null) { // Uninitialized
            Logger.error(tag, ">>> GameSettings returned as NULL, cannot continue...");
        }
        else if (!settings.rateUsPopupActive) {
            Logger.error(tag, new Object[]{">>> GameSettings rate us flag was send as FALSE"});
        }
        else {
            RateUsState state = getRatedState();

            // A version already rated suppresses the popup without touching the dismissed flag.
            if (state == RateUsState.RATED_CURRENT_VERSION) {
                Logger.error(tag, new Object[]{">>> Rate us popup was already shown for current version! No need to show again."});
            }
            // If too soon return silently, no notifications
            else if (dismissed && !isCoolingPeriodOver()) {
                // Clearing the flag here means the next call skips the interval check and can show
                // the popup.
                Logger.error(tag, new Object[]{">>> Too soon, interval time has not yet elapsed."});
                dismissed = false;
            }
            else {
                // Only NEVER_RATED and RATED_PREVIOUS_VERSION reach this switch, so the inner
                // switches need no other case. The triggers differ in title key. The text for a
                // previous version is always the re-rate text, and DYNAMIC_BUTTON uses it for a
                // never-rated user too.
                switch (trigger) {
                    case EARN_GOLD:
                        switch (state) {
                            case NEVER_RATED:
                                showPopup(activity,
                                          dataStore.translate("RATE_DAILY_DRAW_TITLE"),
                                          dataStore.translate("RATE_DAILY_DRAW_TEXT"));
                                break;
                            case RATED_PREVIOUS_VERSION:
                                showPopup(activity,
                                          dataStore.translate("RATE_DAILY_DRAW_TITLE"),
                                          dataStore.translate("RE_RATE_US_POPUP_TEXT"));
                                break;
                        }
                        break;
                        
                    case LEAVE_TABLE:
                        switch (state) {
                            case NEVER_RATED:
                                showPopup(activity,
                                          dataStore.translate("RATE_ON_LEAVE_TABLE_TITLE"),
                                          dataStore.translate("RATE_ON_LEAVE_TABLE_TEXT"));
                                break;
                            case RATED_PREVIOUS_VERSION:
                                showPopup(activity,
                                          dataStore.translate("RATE_ON_LEAVE_TABLE_TITLE"),
                                          dataStore.translate("RE_RATE_US_POPUP_TEXT"));
                                break;
                        }
                        break;
                        
                    case DYNAMIC_BUTTON:
                        switch (state) {
                            case NEVER_RATED:
                                showPopup(activity,
                                          dataStore.translate("RATE_US_POPUP_TITLE"),
                                          dataStore.translate("RE_RATE_US_POPUP_TEXT"));
                                break;
                            case RATED_PREVIOUS_VERSION:
                                showPopup(activity,
                                          dataStore.translate("RATE_US_POPUP_TITLE"),
                                          dataStore.translate("RE_RATE_US_POPUP_TEXT"));
                                break;
                        }
                        
                        break;
                }

                // Showing a popup ends any pending dismissal, so a later cancel needs a fresh
                // markDismissed before the interval is checked again.
                dismissed = false;
            }
        }
    }

    private void showPopup(ActivityHost activity, String title, String text) {
        Logger.debug(tag, ">>> Showing rate us popup");
        final BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
        // This is the version RateUsConfirmAction stores, so it matches what getRatedState later
        // compares.
        final String currentVersion = String.valueOf(PackageUtils.getAppVersion());
        ServerPopupInfo spi = ClientHub.getInstance().getMessages().createServerPopupInfo();
        spi.setVisibleAndCloseable(false);
        spi.setTexts(title, null, text);

        // Set buttons
        spi.setButtons(
                ClientHub.getInstance().getMessages().createButtonInfo(
                        new RateUsConfirmAction(this,
                                dataStore,
                                currentVersion,
                                activity),
                        dataStore.translate("BUTTON_RANK_DAILY_DRAW")),
                ClientHub.getInstance().getMessages().createButtonInfo(
                        new RateUsCancelAction(this), dataStore.translate("BUTTON_CANCEL")));
        spi.mainDialog = true;
        spi.extraText = "RATE_US_POPUP";
        activity.showPopupDialog(spi);
    }

    /**
     * Returns true when no timestamp is stored or when the configured number of hours has passed
     * since the cancel. For example, an interval of 24 gives 86,400,000 ms, so a cancel 10 hours
     * ago gives false.
     */
    private static boolean isCoolingPeriodOver() {
        boolean result = true;
        Logger.debug(tag, "isCoolingPeriodOver()");
        String savedTimeStr = CacheManager.INSTANCE.getString("RateUsLastShownTime");

        if (TextUtils.isEmpty(savedTimeStr)) {
            Logger.debug(tag, ">>> No saved time was found, assuming interval elapsed...");
        }
        else {
            long savedTime = Long.valueOf(savedTimeStr);
            long savedIntervalHours = BaseApplication.getInstance().getUserSession().getGameSettings().rateUsInterval;
            // savedIntervalHours is a long, so the multiplication runs in long arithmetic and
            // large hour counts do not overflow int.
            long intervalMilis = savedIntervalHours * 60 * 60 * 1000;
            result = (System.currentTimeMillis() - savedTime) < intervalMilis ? false : true;
        }

        return result;
    }
}
