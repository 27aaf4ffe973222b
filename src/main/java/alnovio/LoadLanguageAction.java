/*
 * The retry task from LanguageSelectScreen's failure popup. It asks the language manager to load
 * the stored language again, passing the same false flag as the first load.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

class LoadLanguageAction extends ChainedTask {
    final LanguageSelectScreen screen;
    final LanguageItem language;

    LoadLanguageAction(final LanguageSelectScreen screen, final LanguageItem language) {
        super();
        this.screen = screen;
        this.language = language;
    }

    @Override
    protected boolean doWork() {
        BaseApplication.getInstance().getGameClient().load(this.language, false);
        return false;
    }
}
