/*
 * Builds a scene and a top-bar panel on a scene container for a state-machine host, and lets
 * callers rebuild, pause, resume and dispose the scene.
 */
package alnovio;

public abstract class SceneHost extends StateMachineHost {

	protected TopBarPanel stage;
	
	/**
	 * Calls the abstract createSceneContainer during construction, before subclass fields are set.
	 */
	protected ScreenStage sceneContainer = createSceneContainer();
	
	public SceneHost() {
		super();
		// initScene runs before initStage, which adds the stage to sceneContainer.
		initScene();
		initStage();
	}
	
	
	@Override
	protected void bindStateMachine(EventRegistry registry) {
	}
	
	@Override
	protected void handleMessage(MessageType type, GameMessage data) {
	}
	
	protected void initStage() {
		stage = new TopBarPanel();
		sceneContainer.addActor(stage);
	}
	
	public TopBarPanel getStage() {
		return stage;
	}
	
	public void refreshScene() {
		getScene().remove();
		
		initScene();
	}
	
	public void pauseScene() {
		getScene().runDeferredActions();
	}
	
	public void resumeScene() {
		getScene().resetPanel();
	}
	
	@Override
	public void dispose() {
		super.dispose();
		if(getScene() != null) {
			getScene().dispose();
		}
		if(stage != null) {
			stage.dispose();
		}
	}
	
	
	protected abstract ScreenStage createSceneContainer();
	
	public abstract AbstractBottomBarPanel getScene();
	
	protected abstract void initScene();
}
