package alnovio;

import android.content.Intent;

import com.telletia.infra.managers.startup.ExternalGenLaunchActivity;

/**
 * Hands the intent the activity was launched with over for processing.
 */
public class ExternalLaunchRunnable implements Runnable{
	
	final ExternalGenLaunchActivity activity;
	
	public ExternalLaunchRunnable(ExternalGenLaunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		
		// The intent is read when run executes, so an intent set on the activity before then is
		// the one processed.
		Intent intentToProcess = activity.getIntent(); 
			
		ResourceCleaner.getInstance().processIntent(intentToProcess);
		
	}
}
