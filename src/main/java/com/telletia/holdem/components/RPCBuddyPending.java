/*
 * Holds a pending buddy's display name, provider id and image, keeping the image through
 * Bitmap.createScaledBitmap at the source's own width and height.
 */
package com.telletia.holdem.components;

import android.graphics.Bitmap;

public class RPCBuddyPending {
	
	/**
	 * Buddy Name to display
	 */
	String buddyName;
	
	/**
	 * Buddy provider Id
	 */
	String buddyId;
	
	
	Bitmap buddyImage;
	
	
	public  RPCBuddyPending(String buddyName,String buddyId,Bitmap image){
		
		this.buddyName = buddyName;
		this.buddyId = buddyId;
		
		this.buddyImage = Bitmap.createScaledBitmap(image, image.getWidth(), image.getHeight(), false);

	}
	
	
}
