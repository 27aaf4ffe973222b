/*
 * Game-table stage: touches that no actor handles make the seat manager refresh its seats, after
 * the parent's overlay check.
 */
package alnovio;

public class GameStage extends DismissOnTouchStage
{
    public GameStage()
    {
        super( StageId.GAME_STAGE);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        boolean handled = super.touchDown(screenX, screenY, pointer, button);

        if (handled == false)
        {
            StageManager.INSTANCE.getSeatManager().refreshSeats();
        }

        return handled;
    }
}
