/*
 * Base class for menu screens. It reads a flag from the fragment arguments, shows the ticker when
 * the fragment resumes and hides it when it pauses, and sends each handled event through the game
 * popup controller before passing it on to the subclass. The popup controller comes from whichever
 * activity type hosts the fragment. DPBaseActivity.backPressedToMainMenu is static state shared
 * with the activity: onCreate sets it from the arguments, and handleEvent clears it after showing
 * a popup.
 */
package alnovio;

import android.os.Bundle;
import android.view.View;

import com.telletia.holdem.activities.base.DPBaseActivity;
import com.telletia.holdem.activities.base.DPBaseMenuActivity;
import com.telletia.holdem.fragments.channelsubbottommenu.ChannelSubBottomMenuFragmentLogic;
import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.liveholdempro.R;

public abstract class BaseMenuFragment extends BaseFragment  {

    public AccountSettings accountListener;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // A missing key yields false, so any fragment opened with arguments overwrites the
            // static flag. Without arguments, the previous value stays.
            DPBaseActivity.backPressedToMainMenu = args.getBoolean("BackPressedToMainMenuKey", false);
        }
    }

    @Override protected abstract EventsBundle getEventsBundle();

    @Override public void onResume() {
        super.onResume();
        BaseActivity baseActivity = getBaseActivity();
        // The ticker is shown here and hidden in onPause under the same restoreLimitedTimeSale
        // check.
        if (ViewUtils.restoreLimitedTimeSale()) {
            baseActivity.dispatch(new TickerEvent(TickerEventType.SHOW_TICKER));
        }
        // Popups queued for ScreenTiming.START are shown only once the activity reports its screen
        // ready. pendingPopups is static, so the queue is shared across controllers.
        if (baseActivity.isScreenReady()) {
            GamePopupController popupController = getEventSourceProvider().getEventDispatcher();
            if (!GamePopupController.pendingPopups.isEmpty()) {
                popupController.showPopupForEvent(ScreenTiming.START);
            }
        }
    }

    @Override public void onPause() {
        super.onPause();
        if (ViewUtils.restoreLimitedTimeSale()) {
            getBaseActivity().dispatch(new TickerEvent(TickerEventType.HIDE_TICKER));
        }
    }

    @Override public void onStop() {
        super.onStop();

        // Account callbacks are detached only when the activity is finishing, not on every stop,
        // and the detached listener is whatever subclasses stored in accountListener.
        if (getBaseActivity().isFinishing()) {
            LoginManager accountManager = (LoginManager) getBaseActivity().getSettings().getManager(R.id.mng_account);
            if (accountManager != null) {
                accountManager.clearCallbacks(accountListener);
            }
        }
    }

    public void onMenuItemSelected(int menuItemId) {}

    public abstract void onUnhandledEvent(DispatchEvent event);

    @Override protected void handleEvent(DispatchEvent event) {
        // An EXIT popup takes priority and consumes the event. Otherwise, a set back-to-main-menu
        // flag shows a ScreenFactory popup once and clears the flag. Only when neither applies
        // does the subclass receive the event.
        boolean gamePopupShown = getEventSourceProvider().getEventDispatcher().showPopupForEvent(ScreenTiming.EXIT);

        if (!gamePopupShown) {
            if (DPBaseActivity.backPressedToMainMenu) {
                showPopup(ScreenFactory.createPopup(this, 15).build());
                DPBaseActivity.backPressedToMainMenu = false;
            } else {
                onUnhandledEvent(event);
            }
        }
    }

    private EventSourceProvider getEventSourceProvider() {
        // Any host that is not a DPBaseActivity is cast to DPBaseMenuActivity to supply the
        // provider.
        if (super.getBaseActivity() instanceof DPBaseActivity) {
            return getDPBaseActivity();
        } else {
            return getMenuActivity();
        }
    }

    public DPBaseActivity getDPBaseActivity() {
        return (DPBaseActivity) super.getBaseActivity();
    }

    public DPBaseMenuActivity getMenuActivity() {
        return (DPBaseMenuActivity) super.getBaseActivity();
    }

    @Override protected abstract void setupView(View view, Bundle savedInstanceState);

    public void refreshMenu() {
        getMenuActivity().getTotalBottomMenuLogic().refreshMenu();
    }

    @Override protected abstract BaseSkin createFragmentSkin();

    /**
     * Passes the flag to applySoundSetting of the sub bottom menu logic. When there is no menu
     * activity or no such logic, nothing happens.
     */
    public void setBottomMenuEnabled(boolean enable) {
        DPBaseMenuActivity menuActivity = getMenuActivity();
        if (menuActivity != null) {
            ChannelSubBottomMenuFragmentLogic bottomMenuLogic = menuActivity.getSubBottomMenuLogic();
            if (bottomMenuLogic != null) {
                bottomMenuLogic.applySoundSetting(enable);
            }
        }
    }

    public void showFloatingBar(String floatingBarMessage) {
        // getDimension returns the floatingBarTextSize dimension in pixels, which is then used as
        // the ticker text size.
        getMenuActivity().getSaleTopMenuLogic().expandTicker(floatingBarMessage, getResources().getDimension(R.dimen.floatingBarTextSize));
    }
}
