/*
 * Wraps a single hand description string, read from the prefix plus "HandDesc", and appends it to
 * the base text dump followed by a dashed separator line.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;

@SuppressWarnings("serial")
public class PlayerHandDescData extends DataObject {
	public String handDesc;
	
	public PlayerHandDescData(StringProtocol st, String data, EnumWrapperGen enums) throws Exception{
		super(st,data,enums);
		
		handDesc = st.getKeyString(data+"HandDesc", true);
	}

	@Override
	public void toString(StringBuffer sb) {
		super.toString(sb);

		sb.append("handDesc = " + handDesc);sb.append("\n");
		
		
		sb.append("----\n");
	}

}
