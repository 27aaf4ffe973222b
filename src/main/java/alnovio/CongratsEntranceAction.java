package alnovio;

/**
 * Scales in the heading, then schedules the badge.
 */
class CongratsEntranceAction implements PendingAction {
  final CongratsPopup owner;

  CongratsEntranceAction(CongratsPopup congratsPopup) {
    this.owner = congratsPopup;
  }

  @Override
  public void run() {
    nt action = createAction();
    this.owner.applyAction(this.owner.heading, action);
  }


  /**
   * Chained after the heading's scale action.
   */
  private nt createAction() {
    return ng.a(new CongratsDelayTask(this));
  }
}
