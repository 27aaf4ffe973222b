/*
 * Carries one amount, read from the key formed by the prefix plus "Amount", and appends it to the
 * text dump between the base fields and a closing dashed line.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;

@SuppressWarnings("serial")
public class LotteryDrawData extends DataObject {
	public int amount;
	
	/**
	 * Leaves amount at 0 and passes only the enum wrapper on.
	 */
	public LotteryDrawData(EnumWrapperGen enums) {
		super(enums);
	}


	public LotteryDrawData(StringProtocol st, String data, EnumWrapperGen enums) throws Exception{
		super(st,data,enums);
		
		amount = st.getKeyInt(data+"Amount", true);
	}

	@Override
	public void toString(StringBuffer sb) {
		super.toString(sb);
		
		sb.append("amount = " + amount);sb.append("\n");
		
		sb.append("----\n");
	}
}
