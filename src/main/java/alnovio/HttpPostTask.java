/*
 * Sends each request in a list as a body-less HTTP POST to its url on an AsyncTask background
 * thread, with one client shared across the list. A status other than 200 is logged and reported
 * with the response headers, and an exception is logged and reported; in both cases the loop moves
 * on to the next request. The task always yields null.
 */
package alnovio;

import android.os.AsyncTask;

import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpPostTask extends AsyncTask<ArrayList<OpenGraphRequest>, Void, Void>
{
	/**
	 * Delegates to postAll, so a subclass can add steps before posting by overriding that method
	 * alone.
	 */
	@Override
	protected Void doInBackground(ArrayList<OpenGraphRequest>... listOfPost) 
	{
		return postAll(listOfPost);
	}
	
	public HttpPostTask() 
	{
		Logger.debug(getTag(), "Post Request task Created!");
	}
	
	protected static String getTag()
	{
		return "AsyncHttpPostTask";
	}
	
	protected Void postAll(ArrayList<OpenGraphRequest>... listOfPost)
	{
		Logger.debug(getTag(), "**** Trying to Http Post");
		
		if (listOfPost == null || listOfPost.length == 0) 
		{				
			Logger.debug(getTag(), "**** No Post Requests Supplied");
			return null;
		}
		
		// Only the first list is posted; any further lists passed to execute are ignored.
		ArrayList<OpenGraphRequest> list = listOfPost[0];
				
		if(list.isEmpty()) 
		{				
			Logger.debug(getTag(), "**** No Post Requests in array - Empty Requests");
			return null;
		}			
		
		HttpClient client = new DefaultHttpClient();
		
		for (OpenGraphRequest opg : list) 
		{
			try 
			{
		        HttpPost post = new HttpPost(opg.url);
		      
				Logger.debug(getTag(), "**** Sending HttpPost request...", "\n URL = ", opg.url);
			     
				HttpResponse response = client.execute(post);
				Logger.debug(getTag(), "**** Received response...");
				
				// check the response status
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK)
				{		    		
					// do nothing...
					Logger.debug(getTag(), "**** All is good, post request posted...");
				}
				else
				{							
					String headers = HttpUtils.headersToString(response);
					
					Logger.debug(getTag(), "**** Post request for URL ", (opg.url + " with error code>>> " + statusCode + " >>> response headers: " + headers));
					
					// report the error...
					BaseApplication.reportError(new Throwable(), "[AsyncOpenGraphTask] Post request for URL>>> " + opg.url + 
							" with error code>>> " + statusCode + " >>> response headers: " + headers);
				}
				
				// Consuming the body releases the connection so the shared client can run the next
				// request.
				if (response.getEntity() != null)
				{
					response.getEntity().consumeContent();
				}
			} 
			catch (Exception e) 
			{
				String eMessage ="Exception while trying to post url=" + opg.url;
				
				Logger.logException(getTag(), e,  eMessage);				
				BaseApplication.reportError(e, eMessage);
			}		

		}
		// Reached after every request has been tried, since each failure is caught inside the
		// loop.
		client.getConnectionManager().shutdown();
		return null;
	}
}
