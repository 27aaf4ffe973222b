/*
 * Sends an error report off the main thread. ErrorReporter starts this task when it is called on
 * the main thread. Only the first ErrorReport passed is sent, and none is ignored.
 */
package alnovio;

import android.os.AsyncTask;

class ErrorReportTask extends AsyncTask< ErrorReport, Void, Void > {
	private static final String TAG = ErrorReportTask.class.getSimpleName();
	public ErrorReportTask() {
		Logger.debug(TAG, "Task Created!" );
	}
		
	@Override
	protected Void doInBackground( ErrorReport... args ) {
		Logger.debug(TAG, "doInBackground with - ", args );
		if ( null != args &&  0 < args.length ) {
			ErrorReport er = args[ 0 ];
			ErrorReporter.sendErrorToServer(er.url, er.throwable, er.data, er.extra, er.versionName, er.threadName);
		}
		return null;
	}
}
