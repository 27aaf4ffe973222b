/*
 * Chained task that builds the target screen from the destination's screenDest and the destination
 * itself, then asks the host activity to show it; it returns false.
 */
package alnovio;

/**
 * Defines a transaction for showing a Game Screen 
 */
class ScreenAction extends ChainedTask
{
    final ActionBuilder owner;
    final ActivityHost activity;
    final ScreenDestination screen;
    

    
    ScreenAction(ActionBuilder owner, ActivityHost activity, ScreenDestination screen) {
        this.owner = owner;
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    protected boolean doWork() {                        
        NavigationResult nextScreen = ScreenFactory.create(activity, screen.screenDest, screen).build();
        activity.showScreen(nextScreen);        
        return false;
    }
}
