/*
 * Holds an error packet: a Port read under the packet prefix, plus a notification parsed from the
 * "WidgetNotification." sub-keys only when their Title key is present.
 */
package com.telletia.holdem.widget.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;

public class WidgetError extends DataObject {

	private int port;
	private WidgetNotification notificationData;

	public WidgetError(StringProtocol st) throws Exception{ 		
		this(st, "", null);
	}

	public WidgetError(StringProtocol st, String packetPrefix, EnumWrapperGen e) throws Exception{ 		
		super(st, packetPrefix, e);
		int port = st.getKeyInt(packetPrefix + "Port", true);
		if (st.getKeyString(packetPrefix + "WidgetNotification.Title", false) != null)
			notificationData = new WidgetNotification(st, packetPrefix + "WidgetNotification.", e);
		
		this.port = port;
	}
	
	/**
	 * This getter is package-private, so only classes in the dataobjects package can read the
	 * port.
	 */
	int getPort() {
		return port;
	}

	public WidgetNotification getNotificationData() {
		return notificationData;
	}
}
