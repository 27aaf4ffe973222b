/*
 * Posts Open Graph requests only while the Facebook session holds the publish_actions permission;
 * otherwise the requests are dropped. Before posting, it replaces each url's {AccessToken}
 * placeholder with the current Facebook access token, then hands the lists to the parent's
 * postAll.
 */
package alnovio;

import java.util.ArrayList;

public class OpenGraphPostTask extends HttpPostTask
{
	@Override
	protected Void doInBackground(ArrayList<OpenGraphRequest>... listOfPost) 
	{
		return postAll(listOfPost);
	}
	
	protected static String getOpenGraphLogTag()
	{
		return "AsyncOpenGraphTask";
	}
	
	@Override
	protected Void postAll(ArrayList<OpenGraphRequest>... listOfPost) 
	{
		Logger.debug(getOpenGraphLogTag(), "**** Trying to post open graphs");
		
		// in case we don't have permissions for publish_actions
		if (!FacebookHelper.hasPermission("publish_actions"))
		{			
			Logger.debug(getOpenGraphLogTag(), "**** No permission to post to open graph");
			return null;
		}
		
		// replace accessToken place holders with real access tokens
		replaceAccessTokens(listOfPost);
				
		return super.postAll(listOfPost);
	}
	
	private ArrayList<OpenGraphRequest>[] replaceAccessTokens(ArrayList<OpenGraphRequest>... listsOfOpenGraph) 
	{
		final int length = listsOfOpenGraph.length;
		for (int i = 0; i < length; i++) 
		{
			for (OpenGraphRequest openGraph : listsOfOpenGraph[i]) 
			{
				if(openGraph != null && openGraph.url != null)
				{
					// The url is changed in place, so the request objects keep the real token
					// after this task.
					openGraph.url = openGraph.url.replace("{AccessToken}", FacebookHelper.getAccessToken());
				}
			}
		}
			
		return listsOfOpenGraph;
	}
}
