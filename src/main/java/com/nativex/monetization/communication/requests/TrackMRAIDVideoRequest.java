/*
 * Tracks playback progress of MRAID videos for one session and offer, and posts it to the server's
 * video tracking endpoint. Callers feed progress through update, which keeps the highest
 * percentage seen for each video URL. Once a video passes 95 percent, update sends a separate
 * one-video request and marks that video -1 so it is never reported again. sendRequest runs the
 * request only when no earlier run is pending and shouldExecute agrees; the wrapper listener
 * installed in the constructor records success, clears the pending flag and forwards the response
 * to the listener given through setListener.
 */
package com.nativex.monetization.communication.requests;

import com.nativex.common.OnRequestCompletedListener;
import com.nativex.common.Request;
import com.nativex.common.Request$HTTP_ACTION;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.common.Utilities;
import com.nativex.monetization.communication.AsyncTaskManager;
import com.nativex.monetization.communication.responses.TrackMRAIDVideoResponse;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.mraid.MRAIDLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TrackMRAIDVideoRequest extends Request
{	
	private String sessionId;
	private String offerId;
	/**
	 * Video URL to highest progress percentage seen; -1 marks a video whose finished event was
	 * already sent.
	 */
	Map<String, Float> videosProgress;
	OnRequestCompletedListener userListener;
	/**
	 * Set once a response succeeds; after that shouldExecute refuses every further send of this
	 * object.
	 */
	boolean successful = false;
	boolean requestIsExecuting = false;
	
	public TrackMRAIDVideoRequest(String sessionId, String offerId)
	{
		setRequestType("Track RichMedia Video");
		setHttpAction(Request$HTTP_ACTION.POST);
		setUrl(ServerConfig.applyConfiguration("Richmedia/TrackVideo"));
		
		this.sessionId = sessionId;
		this.offerId = offerId;
		this.videosProgress = new HashMap<String, Float>();
		
		// Installed through super because setListener is overridden below to store the caller's
		// listener instead of replacing this wrapper.
		super.setListener(new OnRequestCompletedListener()
		{
			public void onRequestCompleted( Response response)
			{	
				if( response != null && response.isSuccessful())
					 successful = true;
				
				requestIsExecuting = false;
				if( userListener != null)
					userListener.onRequestCompleted(response);
			}
		});
	}
	
	@Override
	public Response generateResponse()
	{
		return new TrackMRAIDVideoResponse();
	}
	
	@Override
	public void generateRequest()
	{
		// The body is built at send time, so it carries whatever progress update has stored by
		// then.
		String request = MonetizationJsonRequestManager.generateTrackMRAIDVideoRequest(sessionId, offerId, videosProgress);
		setRequest( request);
	}
	
	@Override
	public boolean shouldExecute()
	{
		//check if request is not already executed successfully
		if( successful)
		{
			MRAIDLogger.d(getRequestType() + " already executed");
			return false;
		}
		
		//check params
		if( Utilities.stringIsEmpty(sessionId))
		{
			MRAIDLogger.d(getRequestType() + " failed - no session");
			return false;
		}
		
		if( Utilities.stringIsEmpty(offerId))
		{
			MRAIDLogger.d(getRequestType() + " failed - no offer id");
			return false;
		}
		
		// check if any of the added videos has progress >= 0 
		// (a negative progress marks a video whose tracking has finished)
		boolean hasVideosToTrack = false;
		if( videosProgress.size() > 0)
		{
			Iterator<Float> it = videosProgress.values().iterator();
			while(it.hasNext())
			{
				Float videoProgress = it.next();
				if( videoProgress != null && videoProgress >= 0)
				{
					hasVideosToTrack = true;
					break;
				}
			}
		}
		
		if( !hasVideosToTrack)
		{
			MRAIDLogger.d(getRequestType() + "failed - no videos to track");
			return false;
		}
		
		return true;
	}
	
	@Override
	public void setListener(OnRequestCompletedListener listener)
	{
		userListener = listener;
	}
	
	/**
	 * Progress only rises for each video: with 40 stored, a call with 30 is ignored and a call
	 * with 60 stores 60. Negative input is dropped.
	 */
	public void update( String videoUrl, float currentProgress)
	{
		if( currentProgress < 0)
			return;
		
		Float savedProgress = videosProgress.get(videoUrl);
		
		if (savedProgress != null && savedProgress < 0){
			// we already tracked progress for this video
			return;
		}
		
		// Example: progress 96 sends the finished request and stores -1, so a later call with 50
		// returns at the check above.
		if( currentProgress > 95)
		{
			MRAIDLogger.i("Tracking video progress -> " + currentProgress + "%");
			sendVideoFinishedRequest(videoUrl, currentProgress);
			videosProgress.put(videoUrl, -1f);
		}
		else 
		{
			if( savedProgress == null)
				savedProgress = 0f;
			
			if( savedProgress < currentProgress)
			{
				MRAIDLogger.i("Updating video progress -> " + currentProgress + "%");
				videosProgress.put(videoUrl, currentProgress);
			}
		}
	}
	
	private void sendVideoFinishedRequest( String videoUrl, float progress)
	{
		// A separate request object, so the finished event is sent with its own pending and
		// success flags and with only this one video in its map.
		TrackMRAIDVideoRequest videoFinishedRequest = new TrackMRAIDVideoRequest(sessionId, offerId);
		videoFinishedRequest.videosProgress.put(videoUrl, progress);
		videoFinishedRequest.setListener(new OnRequestCompletedListener()
		{
			public void onRequestCompleted(Response response)
			{
				if(response != null && response.isSuccessful()){
					MRAIDLogger.i("Video finished event sent");
				}
				else {
					MRAIDLogger.i("Video finished event failed");
				}
			}
		});
		videoFinishedRequest.sendRequest();
	}
	
	/**
	 * The flag and the synchronized method allow only one execution at a time. The wrapper
	 * listener clears the flag when the response comes, successful or not.
	 */
	public synchronized void sendRequest()
	{
		// A call made while an earlier run is still pending is dropped, not queued.
		if( !requestIsExecuting)
			if( shouldExecute())
			{
				requestIsExecuting = true;
				AsyncTaskManager.getInstance().executeImmediate(this);
			}
	}
}
