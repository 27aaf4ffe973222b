package alnovio;

class PlayAreaFadeIn implements PendingAction {
	final TableScene table;
	final float progress;
	
	PlayAreaFadeIn(TableScene table, float progress) {
		this.table  = table;
		this.progress = progress;
	}
	
	@Override
	public void execute() {
		SceneAction action = ActionBuilder.parallel(
				ActionBuilder.scaleTo(1f, 1f, progress),
				ActionBuilder.moveTo(ScreenConfig.width * 0.188f,
						ScreenConfig.toWorldY(0.62f), progress));
		
		// The settle step runs only after this move ends, so it reads playArea's final position.
		this.table.playArea.addAction(ActionBuilder.sequence(action, ActionBuilder.run(new PlayAreaSettle(this))));
	}
}
