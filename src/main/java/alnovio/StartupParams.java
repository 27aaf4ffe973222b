package alnovio;

import android.content.Intent;

/**
 * What the app was opened with from outside: the action named by the intent's "ddl" extra, and
 * whether it has been used.
 */
public class StartupParams {
	public boolean consumed;
	private final ExternalAction externalAction;

	public StartupParams(Intent intent) {
		externalAction = new ExternalAction(intent.getStringExtra("ddl"));
	}

	public ExternalAction getExternalAction() {
		return externalAction;
	}
}
