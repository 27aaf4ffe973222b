package com.nativex.advertiser;

import com.nativex.common.Utilities;

/**
 * Class responsible for handling the session data.
 * 
 */
public class AdvertiserSessionManager {
	
	/**
	 * Static fields, so both ids are shared process-wide and last until overwritten. Both are null
	 * until set.
	 */
	private static String publisherSessionId = null;
	private static String advertiserSessionId = null;
	
	/**
	 * Prevents instantiation.
	 */
	private AdvertiserSessionManager(){
		
	}
	
	/**
	 * Sets the publisher session id.
	 * 
	 * @param _publisherSessionId the publisher session id
	 */
	public static void setPublisherSession(String _publisherSessionId){
		publisherSessionId = _publisherSessionId;
	}
	
	/**
	 * Sets the advertiser session id.
	 * 
	 * @param _advertiserSessionId the advertiser session id
	 */
	public static void setAdvertiserSession(String _advertiserSessionId){
		advertiserSessionId = _advertiserSessionId;
	}
	
	/**
	 * Returns the advertiser session id.
	 * @return the advertiser session id
	 */
	public static String getAdvertiserSession(){
		return advertiserSessionId;
	}
	
	/**
	 * Returns the publisher session id.
	 * @return the publisher session id
	 */
	public static String getPublisherSession(){
		return publisherSessionId;
	}
	
	/**
	 * Returns true if a publisher session id is present.
	 */
	public static boolean hasPublisherSession(){
		// Presence is judged by Utilities.stringIsEmpty, so an empty id reads back from the getter
		// but counts as absent here.
		return !Utilities.stringIsEmpty(publisherSessionId);
	}
	
	/**
	 * Returns true if an advertiser session id is present.
	 */
	public static boolean hasAdvertiserSession(){
		return !Utilities.stringIsEmpty(advertiserSessionId);
	}
	
}
