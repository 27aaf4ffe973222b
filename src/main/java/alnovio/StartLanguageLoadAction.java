/*
 * The confirm task for the popup from startLanguageDownload. doWork marks the screen as loading,
 * records the chosen index and shows 0% with a progress dialog. It then registers the listener for
 * three language and three dynamic link event types, zeroes the step and link counters, and starts
 * the load last. Doing the setup first means events from the load find selectedIndex set and the
 * counters fresh. totalSteps and dynamicLinkTotal are not reset and keep their old values until
 * the first event arrives.
 */
package alnovio;

import android.view.View;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;

class StartLanguageLoadAction extends ChainedTask {
    final LanguageSelectScreen screen;
    final int index;
    final LanguageSelectScreen listener;

    StartLanguageLoadAction(final LanguageSelectScreen screen, final int index, final LanguageSelectScreen listener) {
        super();
        this.screen = screen;
        this.index = index;
        this.listener = listener;
    }

    @Override
    protected boolean doWork() {
        this.screen.isLoading = true;
        final TextView progressText = screen.getViewHolder().progressText;
        // handleLanguageEvent matches incoming events against this index.
        screen.selectedIndex = this.index;
        progressText.setText("0%");
        progressText.setVisibility(View.VISIBLE);
        screen.loadingDialogId = ProgressManager.startProgress(screen.languages.get(this.index).loadingMessage);
        final LanguageManager language = BaseApplication.getInstance().getGameClient();
        language.addListener(LanguageEventType.LANGUAGE_FAILED, this.listener);
        language.addListener(LanguageEventType.LANGUAGE_LOADED, this.listener);
        language.addListener(LanguageEventType.PROGRESS_REPORT, this.listener);
        DynamicLinksManager.INSTANCE.addListener(DynamicLinkEventType.DYNAMIC_LINK_PROGRESS, this.listener);
        DynamicLinksManager.INSTANCE.addListener(DynamicLinkEventType.DYNAMIC_LINKS_COMPLETE, this.listener);
        DynamicLinksManager.INSTANCE.addListener(DynamicLinkEventType.DYNAMIC_LINKS_COMPLETE_WITH_FAILURES, this.listener);
        screen.currentSteps = 0;
        screen.dynamicLinkProgress = 0;
        language.load(screen.languages.get(this.index), false);
        return false;
    }
}
