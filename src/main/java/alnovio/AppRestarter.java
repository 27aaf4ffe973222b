package alnovio;

/**
 * Marks a restart of the application: the analytics start a new session on SM_APP_RESTART.
 */
public class AppRestarter {

	public void restart() {
		EventRegistry.dispatch(SystemMessageType.SM_APP_RESTART, new ConstantMessage(SystemMessageType.SM_APP_RESTART));
	}
}
