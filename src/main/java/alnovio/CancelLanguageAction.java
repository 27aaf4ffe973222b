package alnovio;

import android.view.View;

/**
 * Hides the progress text, then stopLoading2 resets the language manager if a language was
 * selected.
 */
class CancelLanguageAction extends ChainedTask {
    final LanguageSelectScreen screen;

    CancelLanguageAction(final LanguageSelectScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    protected boolean doWork() {
        this.screen.getViewHolder().progressText.setVisibility(View.INVISIBLE);
        this.screen.stopLoading2("cancelAction");
        return false;
    }
}
