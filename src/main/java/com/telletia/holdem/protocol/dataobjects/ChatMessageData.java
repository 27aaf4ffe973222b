/*
 * Represents one chat line with its sender, text and color. It is either parsed from protocol
 * fields or built directly with the second constructor for messages created locally.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;

import java.io.Serializable;

/**
 * Describes the relevante information for chat message activity
 */
public class ChatMessageData extends DataObject implements Serializable {
	/**
	 * Serves both as the field's initial value and as the third argument passed when reading the
	 * Color key.
	 */
	public static final int DEFAULT_MESSAGE_COLOR = 0xffffffff;
	
	public String sender;
	public String message;
	public int color = DEFAULT_MESSAGE_COLOR;
	public boolean systemMessage;
	
	public ChatMessageData(StringProtocol st, String prefix,EnumWrapperGen ew) throws Exception
	{
		super(st, prefix,ew);
		
		sender = st.getKeyString(prefix+"Sender", true);
		message = st.getKeyString(prefix+"Message", true);
		color = st.getKeyInt(prefix+"Color", false, DEFAULT_MESSAGE_COLOR);
		// Messages parsed from the protocol are always marked as non-system. Only the direct
		// constructor can set systemMessage to true.
		systemMessage = false;
	}
	
	public ChatMessageData(String sender, String message,int color, boolean systemMessage){
		this.sender = sender;
		this.message = message;
		this.color = color;
		this.systemMessage = systemMessage;
	}
	
	@Override
	public void toString(StringBuffer sb) {
		super.toString(sb);
		sb.append("color = "+color); sb.append("\n");
		sb.append("sender = "+sender); sb.append("\n");
		sb.append("message = "+message); sb.append("\n");
		sb.append("----\n");
	}
}
