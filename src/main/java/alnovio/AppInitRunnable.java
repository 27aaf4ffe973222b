/*
 * Finishes host setup on the Android UI thread: it registers the server-error event, then binds
 * the state machine.
 */
package alnovio;

class AppInitRunnable implements Runnable {


		final StateMachineHost app;
		
		AppInitRunnable(StateMachineHost app) {
			this.app = app;
		}
		
		@Override
		public void run() {
			app.registerServerError();
			app.bindStateMachine(app.stateMachine);
		}
	}
