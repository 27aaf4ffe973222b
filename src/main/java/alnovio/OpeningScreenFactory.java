/*
 * Changes DefaultUiFactory to use PokerBackgroundFragment as the general skin; the opening screen
 * is the same LoadingScreen as in the parent.
 */
package alnovio;

import com.telletia.infra.activities.OpeningGenActivity;

public class OpeningScreenFactory extends DefaultUiFactory {
    @Override
    public LoadingScreen createOpeningScreen(OpeningGenActivity activity) {
        return new LoadingScreen(activity);
    }
    
    @Override
    public BaseSkin createSkin(BaseFragment fragment) {
        return new PokerBackgroundFragment(fragment);
    }
}
