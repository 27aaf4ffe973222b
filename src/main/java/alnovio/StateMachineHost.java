/*
 * Gives each host an event registry and splits incoming messages by thread. A server error is
 * handled at once on the dispatching thread, while every other message is posted to the render
 * thread and reaches handleMessage there. Setup finishes on the Android UI thread, which registers
 * the server-error event and binds the registry.
 */
package alnovio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Disposable;
import com.telletia.liveholdempro.R;

public abstract class StateMachineHost implements Named, Disposable {

	/**
	 * Initialised before the constructor body, so getKeepPolicy runs while subclass fields are
	 * still unset.
	 */
	EventRegistry stateMachine = new EventRegistry(this, false, getKeepPolicy());

	protected StateMachineHost() {
		final Runnable initApp = new AppInitRunnable(this);
		GdxUtils.runOnAndroidUiThread(initApp);
	}

	
	
	
	

	void registerServerError() {
		stateMachine.register(InfraEventType.SERVER_ERROR);
	}

	
	
	@Override
	public final synchronized void dispatch(MessageType type, GameMessage data, Object sender) {
		if(type.getTypeId() == R.id.enum_infra_type) {
			final InfraEventType infraEvent = (InfraEventType) type;
			
			
			switch(infraEvent) {
			case SERVER_ERROR: onServerError((ServerErrorData) data);
			break;
			default: postToRenderThread(type, data);
			break;
			}
		}
		else {
			postToRenderThread(type, data);
		}
	}

	private void postToRenderThread(final MessageType type,
			final GameMessage data) {
		final Runnable postedMessage = new MessageDispatchRunnable(this, type, data);
		Gdx.app.postRunnable(postedMessage);
	}
	
	

	



	protected void onServerError(ServerErrorData data) {
		
	}




	/* Implements Named */
	@Override
	public String getDisplayName() {
		return this.getClass().getSimpleName();
	}




	protected abstract void handleMessage(MessageType type, GameMessage data);
	
	

	protected abstract void bindStateMachine(EventRegistry stateMachine);

	protected RetentionPolicy getKeepPolicy() {
		return RetentionPolicy.KEEP_ALL;
	}
	
	@Override
	public void dispose() {
		//Default implementation is a no-op
	}
}
