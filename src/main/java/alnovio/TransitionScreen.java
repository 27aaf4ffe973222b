/*
 * Screen shown between game screens; enter receives the screen being waited on, and every hide
 * disposes this screen's assets.
 */
package alnovio;

public abstract class TransitionScreen extends ScreenBase implements TableScreenHost {

    public TransitionScreen(TableGameBase game) {
        super(game);
    }

    @Override
    public void hide() {
        super.hide();
        getAssets().dispose();
    }

    public abstract void enter(TableScreenHost previousScreen, ResourceListener listener);

    public abstract TableScreenHost getPreviousScreen();
}
