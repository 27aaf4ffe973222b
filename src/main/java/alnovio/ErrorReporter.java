/*
 * Reports an exception with context to a server as an HTTP form POST. reportError first honours
 * the user's reportHttpErrors setting. It then posts directly or, on the main thread where network
 * access is not allowed, hands the same fields to ErrorReportTask, which calls back into
 * sendErrorToServer. The thread name is captured in reportError, so the report names the caller's
 * thread rather than the background one.
 */
package alnovio;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.telletia.infra.application.BaseApplication;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class ErrorReporter {
	
	/**
	 * Reporting is skipped only when a session with settings exists and reportHttpErrors is false;
	 * with no session or no settings the report is sent.
	 */
	public static void reportError(String url, Throwable throwable, String data, String extra,
			String versionName, boolean enooughRam) {
		BaseDataStore ds = BaseApplication.getInstance().getUserSession();
		if (ds != null){
			BaseGameSettings settings = ds.getGameSettings();
			if (settings != null && !settings.reportHttpErrors){
				return;
			}
		}
		
		String currentThreadName = Thread.currentThread().getName();
		// network access is not allowed on the main thread
		if (BaseApplication.getInstance().getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
			new ErrorReportTask().execute(new ErrorReport(url, throwable, data, extra,
				versionName, currentThreadName));
		}
		else {
			sendErrorToServer(url, throwable, data, extra,
					versionName, currentThreadName);
		}
	}

	static void sendErrorToServer(String url, final Throwable t, final String data, final String extra,
			final String versionName, final String currentThreadName) {
		// Each missing input gets a placeholder: no throwable gives this text, null data gives NO
		// DATA and a null thread name gives NO THREAD.
		String stack = "NO StackTrace";
		if (t != null) {
			StringWriter errors = new StringWriter();
			PrintWriter pw = new PrintWriter(errors);
			t.printStackTrace(pw);
			stack = errors.toString();
			pw.close();
		}

		TelephonyManager mngr = (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		String telephoneNetwork = "";
		if (mngr != null) {
			telephoneNetwork = "  Network Operator=" + mngr.getNetworkOperatorName();
		}
		String deviceInfo = "BRAND=" + Build.BRAND + "  DEVICE=" + Build.DEVICE + "  MODEL=" + Build.MODEL +
				"  VERSION.RELEASE=" + Build.VERSION.RELEASE + telephoneNetwork;

		org.apache.http.client.HttpClient client = new DefaultHttpClient();
		org.apache.http.client.methods.HttpPost httppost = new HttpPost(url);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The Data field holds data, the current date, the thread name and the stack trace, each
		// on its own line.
		StringBuffer errorMessage = new StringBuffer((data == null ? "NO DATA" : data) + "\n");
		errorMessage.append(new Date().toString() + "\n");
		errorMessage.append("currentThreadName: " + (currentThreadName == null ? "NO THREAD" : currentThreadName) + "\n");

		errorMessage.append(stack);
		nameValuePairs.add(new BasicNameValuePair("Data", errorMessage.toString()));
		// Extra is sent only when non-null; VersionName and UserAgent are always added.
		if (null != extra) {
			nameValuePairs.add(new BasicNameValuePair("Extra", extra));
		}
		nameValuePairs.add(new BasicNameValuePair("VersionName", versionName));
		nameValuePairs.add(new BasicNameValuePair("UserAgent", deviceInfo));

		Logger.debug("AppGenUtils", "postErrorToServer!!!");
		for (NameValuePair nvp : nameValuePairs) {
			Logger.debug(BaseApplication.class.getSimpleName(), nvp.getName() + "=" + nvp.getValue());
		}


		// A failed post is logged and passed to BaseApplication.reportError instead of being
		// thrown; the finally block shuts down the client's connections on both paths.
		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			client.execute(httppost);
		} catch (final Exception e) {
			BaseApplication.reportError(e,
					"Failed to post error to server");
			Logger.error("TelletiaUtils", e);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
	
}
