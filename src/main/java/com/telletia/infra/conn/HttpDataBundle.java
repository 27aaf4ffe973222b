package com.telletia.infra.conn;

import java.util.HashMap;

/**
 * One GET request for HttpDataConnector: the URL, an id the listener matches on, extras handed back
 * with the reply, and the listener that receives the body.
 */
public class HttpDataBundle
{
	private String url;
	private String dataId;
	private Object listener;
	private byte[] sendData;
	private int priority;
	private long sendTime;
	private HashMap<String, Object> extras = new HashMap<String, Object>();

	public void addURL(String url)
	{
		this.url = url;
	}

	public String getURL()
	{
		return url;
	}

	public void addDataId(String dataId)
	{
		this.dataId = dataId;
	}

	public String getDataId()
	{
		return dataId;
	}

	public void addListener(Object listener)
	{
		this.listener = listener;
	}

	public Object getListener()
	{
		return listener;
	}

	public void addExtra(String key, Object value)
	{
		extras.put(key, value);
	}

	public Object getExtra(String key)
	{
		return extras.get(key);
	}

	public byte[] getSendData()
	{
		return sendData;
	}

	public int getPriority()
	{
		return priority;
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	public void setSendTime(long sendTime)
	{
		this.sendTime = sendTime;
	}
}
