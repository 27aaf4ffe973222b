/*
 * Pending action that starts the congratulations sequence. It scales the heading in, and the
 * appended run action starts the two-second wait before the badge is built.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

class CongratsEntranceAction implements PendingAction {
  final CongratsPopup owner;

  CongratsEntranceAction(CongratsPopup congratsPopup) {
    this.owner = congratsPopup;
  }

  @Override
  public void run() {
    RunnableAction action = createAction();
    this.owner.applyAction(this.owner.heading, action);
  }


  private RunnableAction createAction() {
    return Actions.run(new CongratsDelayTask(this));
  }
}
