/*
 * Connects to a string-protocol server and turns each incoming message into a WidgetDataEvent for
 * listeners of this dispatcher. connect() builds a fresh StringProtocolConnector with this object
 * as its listener, and that connector calls stringProtocolResponse, which parses each message,
 * looks up its ~Type in the keys table and dispatches DATA, WIDGET_ERROR or CONNECT. A failed open
 * or a failed parse shows up as a CONNECTION_ERROR event.
 */
package com.telletia.holdem.widget.protocol;

import com.telletia.holdem.widget.DragonWidget;
import com.telletia.holdem.widget.dataobjects.WidgetData;
import com.telletia.holdem.widget.dataobjects.WidgetError;
import com.telletia.holdem.widget.protocol.WidgetDataEvent.MicroEvents;
import com.telletia.infra.conn.IStringProtocolListener;
import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.conn.StringProtocolBundle;
import com.telletia.infra.conn.StringProtocolConnector;
import com.telletia.infra.events.EventDispatcher;
import com.telletia.infra.utils.MyLog;

import java.util.Hashtable;

public class WidgetConnectorWithParser extends EventDispatcher implements IStringProtocolListener
{

	private String												address;
	private int													port;
	private String												defaultaddress;
	private StringProtocolConnector								connector;
	/**
	 * Maps the ~Type value of a message to one of the int codes below; a type missing from the
	 * table is handled as DEFAULT.
	 */
	private Hashtable<String, Integer>							keys;
	public static final int										WIDGET_DATA	= 1;
	public static final int										DEFAULT		= 2;
	public static final int										WIDGET_ERROR	= 3;

	public WidgetConnectorWithParser(String address, int port, String defaultAddress)
	{
		super();
		this.address = address;
		this.port = port;
		this.defaultaddress = defaultAddress;
		keys = new Hashtable<String, Integer>();
		keys.put("WidgetData", WIDGET_DATA);
		keys.put("WidgetError", WIDGET_ERROR);
	}

	/**
	 * Tears down any previous connector first, so a second call reconnects with a new connector
	 * rather than adding another.
	 */
	public void connect()
	{
		// Close connection
		disconnect();
		// Create a connector
		connector = new StringProtocolConnector(this);
		connector.setConnectorSettings(address, port, defaultaddress);

		try
		{
			connector.openConnection(2000);

		}
		catch(Exception e)
		{
			dispatchEvent(new WidgetDataEvent(MicroEvents.CONNECTION_ERROR));
		}
	}

	/**
	 * Only logs; no event is dispatched here, so listeners hear of failures only through connect()
	 * and message parsing.
	 */
	@Override
	public void connectionProblem(Exception e, int errorConnection)
	{
		MyLog.printLog(this, "Connection ERROR" + e.toString());

	}

	@Override
	public void stringProtocolResponse(StringProtocolBundle[] messages)
	{
		for(StringProtocolBundle message : messages)
		{
			try
			{
				MyLog.printLog(this, "stringProtocolResponse", message.getMessage());

				StringProtocol stringProtocol = StringProtocol.parse(message.getMessage());
				String type = stringProtocol.get("~Type");
				// For example ~Type=WidgetData gives 1 and a DATA event, while a missing ~Type or
				// an unknown value gives null, becomes DEFAULT and dispatches CONNECT.
				Integer trueType = (type == null) ? null : keys.get(type);
				if (trueType == null)
					trueType = DEFAULT;
					switch(trueType)
					{
						case WIDGET_DATA:
						{
							WidgetData data = new WidgetData(stringProtocol);
							dispatchEvent(new WidgetDataEvent(MicroEvents.DATA, data));
							break;
						}
						case WIDGET_ERROR:
						{
							WidgetError error = new WidgetError(stringProtocol);
							dispatchEvent(new WidgetDataEvent(MicroEvents.WIDGET_ERROR, error));
							break;
						}
						default:
						{
							// Any other message type means the connection is up
							if (this.connector != null)
								dispatchEvent(new WidgetDataEvent(MicroEvents.CONNECT));
						}
					}
			}
			catch(Exception e)
			{
				// One bad message reports CONNECTION_ERROR and posts the error to the server, and
				// the loop then goes on with the next message.
				dispatchEvent(new WidgetDataEvent(MicroEvents.CONNECTION_ERROR));
				MyLog.printException(this, e, "WIDGET_BONUS");
				e.printStackTrace();
				DragonWidget.postErrorToServer(e, "Parsing error");
			
			}
		}

	}

	/**
	 * Needs a live connector: before connect() or after disconnect() the field is null.
	 */
	public void send(StringProtocolBundle message)
	{
		connector.sendQueue(message);
	}

	public synchronized void disconnect()
	{
		if(connector != null)
		{
			connector.closeConnection();
			connector.onDispose();
		}
		connector = null;
	}

}
