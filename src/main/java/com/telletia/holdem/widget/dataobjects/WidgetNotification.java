/*
 * Holds a notification's title, message and delay in minutes, read from the Title, Message and
 * DelayMinutes keys under the given prefix. In this package, WidgetData and WidgetError create it
 * only after finding the Title key, so the prefix they pass already ends in "WidgetNotification.".
 */
package com.telletia.holdem.widget.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;

public class WidgetNotification extends DataObject {
	
	private String title;
	private String message;
	private int delayMinutes;
	
	public WidgetNotification(StringProtocol st, String packetPrefix, EnumWrapperGen e)
			throws Exception {
		super(st, packetPrefix, e);
		
		String title = st.getKeyString(packetPrefix + "Title", true);
		String message = st.getKeyString(packetPrefix + "Message", true);
		int delayMinutes = st.getKeyInt(packetPrefix + "DelayMinutes", true);
		
		this.title = title;
		this.message = message;
		this.delayMinutes = delayMinutes;
	}
	
	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public int getDelayMinutes() {
		return delayMinutes;
	}
	
	@Override
	public String toString() {
		// The parts are joined with no separator between them.
		return "WidgetNotification: Title = " + title + "Message = " + message + "DelayMinutes = " + delayMinutes;
	}

}
