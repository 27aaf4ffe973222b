package alnovio;

import android.view.View;

/**
 * Hides the progress text, then stopLanguageLoading resets the language manager if a language was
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
        this.screen.stopLanguageLoading("cancelAction");
        return false;
    }
}
