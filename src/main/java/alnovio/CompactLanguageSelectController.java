/*
 * Overrides loadScreenSize from the LoginRegOptionsScreen base to return the fixed value 188;
 * everything else is inherited.
 */
package alnovio;

public class CompactLanguageSelectController extends LoginRegOptionsScreen {
    public CompactLanguageSelectController(final BaseFragment fragment) {
        super(fragment);
    }

    @Override
    protected int loadScreenSize() {
        return 188;
    }
}
